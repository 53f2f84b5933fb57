package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load listener that only forwards completion to the base class; it adds no behaviour of its
 * own.
 */
class ImageLoadListener3 extends e.d.a.b.f.c_2 {
    final MainActivity activity;

    ImageLoadListener3(MainActivity activity) {
        this.activity = activity;
    }

    public void a(String imageUri, View view, Bitmap loadedImage) {
        super.a(imageUri, view, loadedImage);
    }
}
