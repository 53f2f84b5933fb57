/*
 * Image loading listener holding a MainActivity; its completion callback only passes through to
 * SimpleImageLoadingListener.
 */
package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class MainImageLoadListener2 extends SimpleImageLoadingListener
{
	final MainActivity activity;


	MainImageLoadListener2(MainActivity main)
	{
		this.activity = main;
	}


	@Override
	public void onLoadingComplete(String loadedImageUri, View view, Bitmap loadedImage) 
	{
		super.onLoadingComplete(loadedImageUri, view, loadedImage);
	}
}
