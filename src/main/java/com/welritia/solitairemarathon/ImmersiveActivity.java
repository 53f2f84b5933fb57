/*
 * Base activity that, on creation, hides the status and navigation bars in sticky immersive mode
 * and installs an ImmersiveModeListener on the decor view for later visibility changes. Each time
 * the window gains focus it passes the decor view to AdManager.setImmersiveMode.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class ImmersiveActivity extends Activity {

    private void hideSystemUi() {
        // The sticky immersive flag exists only from API 19, so older devices keep their system
        // bars and get no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

            final View decorView = getWindow().getDecorView();
            ImmersiveModeListener listener = new ImmersiveModeListener(this, decorView);
            decorView.setOnSystemUiVisibilityChangeListener(listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideSystemUi();
    }

    @Override
    public void onWindowFocusChanged(boolean isFocused) {
        super.onWindowFocusChanged(isFocused);
        if (isFocused) {
            AdManager.setImmersiveMode(getWindow().getDecorView());
        }
    }
}
