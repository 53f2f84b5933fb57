package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/**
 * Base for screens that host fragments: portrait, immersive full-screen mode kept on by
 * ImmersiveModeListener2.
 */
public class BaseGameActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.setPortraitOrientation(this);
        View decorView = getWindow().getDecorView();
        AdManager.setImmersiveMode(decorView);
        // Bars brought back by a swipe or by the keyboard trigger this listener.
        decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener2(this, decorView));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Dialogs and other windows can reset the flags, so they are applied again on focus.
        if (hasFocus) {
            AdManager.setImmersiveMode(getWindow().getDecorView());
        }
    }
}
