/*
 * Image loading listener for MainActivity whose completion callback only calls the library's base
 * implementation. It keeps a reference to the activity but never uses it.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainImageLoadListener3 extends SimpleImageLoadingListener {
    final MainActivity activity;

    MainImageLoadListener3(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        super.onLoadingComplete(str, view, bitmap);
    }
}
