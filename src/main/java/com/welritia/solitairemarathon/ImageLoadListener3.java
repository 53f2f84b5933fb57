/*
 * Image loading listener for MainActivity whose only override, onLoadingComplete, passes straight
 * to the SimpleImageLoadingListener behaviour.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener3 extends SimpleImageLoadingListener {
    final MainActivity activity;

    ImageLoadListener3(MainActivity activity) {
        this.activity = activity;
    }

    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }
}
