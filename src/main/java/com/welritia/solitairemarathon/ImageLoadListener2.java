package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image loading callback tied to MainActivity.
 */
class ImageLoadListener2 extends e.d.a.b.f.c_2 {
	final MainActivity activity;

	ImageLoadListener2(MainActivity activity) {
		this.activity = activity;

	}

	@Override
	public void a(String imageUri, View view, Bitmap bitmap) {
		// Only defers to the parent behaviour.
		super.a(imageUri, view, bitmap);

	}
}
