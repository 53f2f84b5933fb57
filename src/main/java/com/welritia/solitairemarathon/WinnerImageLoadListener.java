package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passes load-complete events straight to the superclass and adds nothing.
 */
class WinnerImageLoadListener extends e.d.a.b.f.c_2 {
    private final Activity_WinnerScreen activity;

    WinnerImageLoadListener(Activity_WinnerScreen activity) {
        this.activity = activity;
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
    }
}
