package com.welritia.solitairemarathon;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Gives the name field that was just made visible the focus and opens the keyboard on it. Posted
 * with a delay by the profile (player name) and team (team name) screens.
 */
class ShowKeyboardRunnable implements Runnable {
    final EditText field;

    ShowKeyboardRunnable(Activity_Profile profile) {
        this.field = profile.nameEditText;
    }

    ShowKeyboardRunnable(Activity_Team team) {
        this.field = team.teamNameEdit;
    }

    @Override
    public void run() {
        // Focus has to come first, because showSoftInput opens the keyboard only for the view that
        // holds focus.
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as a request the user did not make, so the system may leave the
        // keyboard closed.
        imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
    }
}
