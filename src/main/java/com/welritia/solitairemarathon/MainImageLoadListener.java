/*
 * Universal Image Loader listener holding a MainActivity; its load-complete callback only runs the
 * SimpleImageLoadingListener default, and all other loading events keep the default empty
 * handling.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainImageLoadListener extends SimpleImageLoadingListener {

	  final MainActivity mainActivity;

	  MainImageLoadListener(MainActivity activity) {
		  mainActivity = activity;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	      super.onLoadingComplete(imageUri, view, loadedImage);
	}

  
}
