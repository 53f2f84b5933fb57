/*
 * Image loading listener holding a MainActivity; its completion callback only runs the base
 * SimpleImageLoadingListener behaviour.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainImageLoadListener4 extends SimpleImageLoadingListener {
    final MainActivity activity;

    MainImageLoadListener4(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLoadingComplete(String string, View view, Bitmap bitmap) {
        super.onLoadingComplete(string, view, bitmap);
    }
}
