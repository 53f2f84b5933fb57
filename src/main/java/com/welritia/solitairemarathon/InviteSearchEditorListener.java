/*
 * When the keyboard action on the search box is search, this hides the soft keyboard and reports
 * the action as handled. Any other action returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class InviteSearchEditorListener implements TextView.OnEditorActionListener {
    final EditText searchBox;
    final Activity_inviatable_frd_list activity;

    InviteSearchEditorListener(Activity_inviatable_frd_list activity, EditText searchBox) {

        this.activity = activity;
        this.searchBox = searchBox;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Starts as false, so actions other than search are left to the default handling.
        boolean handled = false;
        // 3 is the search action of the keyboard
        if (actionId == 3) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
            handled = true;
        }

        return handled;
    }
}
