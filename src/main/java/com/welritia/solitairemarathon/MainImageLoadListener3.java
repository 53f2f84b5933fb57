package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load callback for MainActivity; only defers to the base behaviour.
 */
class MainImageLoadListener3 extends e.d.a.b.f.c_2 {
    final MainActivity activity;

    MainImageLoadListener3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void a(String str, View view, Bitmap bitmap) {
        super.a(str, view, bitmap);
    }
}
