package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Adds no behaviour; the override only delegates to the parent.
 */
class MainImageLoadListener2 extends e.d.a.b.f.c_2
{
	final MainActivity activity;


	MainImageLoadListener2(MainActivity main)
	{
		this.activity = main;
	}


	@Override
	public void a(String loadedImageUri, View view, Bitmap loadedImage) 
	{
		super.a(loadedImageUri, view, loadedImage);
	}
}
