/*
 * Image loading listener for Activity_Frd_Requests whose completion callback only calls the
 * SimpleImageLoadingListener base and adds no behavior of its own.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class FriendImageLoadListener extends SimpleImageLoadingListener {
   final Activity_Frd_Requests activity;

   FriendImageLoadListener(Activity_Frd_Requests activity) {
      this.activity = activity;
   }

   @Override
   public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      super.onLoadingComplete(imageUri, view, loadedImage);
   }
}
