/*
 * Whenever the system UI visibility changes and bit 4 is clear in the new flags, reapplies the
 * fixed value 5894 to the decor view. When bit 4 is set, nothing is done.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class ImmersiveModeListener implements View.OnSystemUiVisibilityChangeListener {
    final ImmersiveActivity controller;
    final View decorView;

    ImmersiveModeListener(ImmersiveActivity immersionController, View view) {
        this.controller = immersionController;
        this.decorView = view;
    }

    @Override
    public void onSystemUiVisibilityChange(int uiFlags) {
        if ((uiFlags & 4) == 0) {
            this.decorView.setSystemUiVisibility(5894);
        }
    }
}
