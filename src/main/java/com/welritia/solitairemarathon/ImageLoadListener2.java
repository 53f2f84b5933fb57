/*
 * Image-loading listener tied to a MainActivity. Its completion callback only passes through to
 * SimpleImageLoadingListener's default, so loads get the library's plain handling.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageLoadListener2 extends SimpleImageLoadingListener {
	final MainActivity activity;

	ImageLoadListener2(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		super.onLoadingComplete(imageUri, view, bitmap);

	}
}
