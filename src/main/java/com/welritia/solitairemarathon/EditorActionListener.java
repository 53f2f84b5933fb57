/*
 * Hides the soft keyboard when the user presses the search action in an Activity_Buddy text field,
 * and reports whether that action was consumed.
 */
package com.welritia.solitairemarathon;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
	final Activity_Buddy activity;
	final EditText editText;
	
	EditorActionListener(Activity_Buddy activity, EditText editText) {
		super();
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled;
		// action id 3 is the search action
		if(actionId == 3) {
			((InputMethodManager)this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
			// Returning true consumes the search action. The window token of editText identifies
			// which window's keyboard is hidden.
			handled = true;
		} else {
			// Any other action returns false, so its default handling still runs.
			handled = false;
		}

		return handled;
	}
}
