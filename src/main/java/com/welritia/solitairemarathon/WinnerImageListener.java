/*
 * Image-loading listener for Activity_WinnerScreen whose completion callback only passes on to
 * SimpleImageLoadingListener. Its other callbacks keep the base class's empty bodies, so the
 * activity reference it holds is not used.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WinnerImageListener extends SimpleImageLoadingListener {
    final Activity_WinnerScreen activity;

    WinnerImageListener(Activity_WinnerScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
