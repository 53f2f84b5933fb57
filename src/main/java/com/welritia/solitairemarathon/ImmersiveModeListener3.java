/*
 * Watches system-UI visibility changes on a decor view and, whenever the value 4 is not set in the
 * new visibility, re-applies the same flag value 5894 that BaseActivity sets.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class ImmersiveModeListener3 implements View.OnSystemUiVisibilityChangeListener {
    final BaseActivity activity;
    final View decorView;

    ImmersiveModeListener3(BaseActivity baseActivity, View view) {
        this.activity = baseActivity;
        this.decorView = view;
    }

    public void onSystemUiVisibilityChange(int visibility) {
        if ((visibility & 4) == 0) {
            this.decorView.setSystemUiVisibility(5894);
        }
    }
}
