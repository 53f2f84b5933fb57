/*
 * Image loading listener for Activity_WinnerScreen whose completion callback just defers to
 * SimpleImageLoadingListener, so a loaded image gets no extra handling here; the other callbacks
 * keep the base class's empty behavior.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class WinnerImageLoadListener extends SimpleImageLoadingListener {
    private final Activity_WinnerScreen activity;

    WinnerImageLoadListener(Activity_WinnerScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
