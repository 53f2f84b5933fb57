/*
 * Activity base that fixes portrait orientation via AdManager in onCreate, then on API 19 and
 * later sets a fixed system-UI flag value and attaches ImmersiveModeListener3 to restore it;
 * regaining window focus asks AdManager to reapply immersive mode.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public class BaseActivity extends Activity {
    /**
     * Private, so NewFutures' public method of the same name does not override it.
     */
    private void setupImmersiveMode() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new ImmersiveModeListener3(this, decorView));
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.setPortraitOrientation(this);
        setupImmersiveMode();
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            AdManager.setImmersiveMode(getWindow().getDecorView());
        }
    }
}
