package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Passes every callback to the parent implementation without adding behaviour.
 */
class ImageLoadListener extends e.d.a.b.f.c_2 {
    final MainActivity activity;

    ImageLoadListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(String s, View v, Bitmap imgBitmap) {
        super.a(s, v, imgBitmap);
    }
}
