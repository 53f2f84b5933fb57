/*
 * Image loading listener for MainActivity that only forwards the completion callback to
 * SimpleImageLoadingListener.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener extends SimpleImageLoadingListener {
    final MainActivity activity;

    ImageLoadListener(MainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onLoadingComplete(String s, View v, Bitmap imgBitmap) {
        super.onLoadingComplete(s, v, imgBitmap);
    }
}
