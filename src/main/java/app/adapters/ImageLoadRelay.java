/*
 * Image-loading callback that keeps a reference to an OnlineFriendAdapter and, when a load
 * completes, only passes the event on to the library's base listener.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadRelay extends SimpleImageLoadingListener {
    final OnlineFriendAdapter owner;

    ImageLoadRelay(OnlineFriendAdapter adapter)
    {
       super();
        owner=adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
    }


}
