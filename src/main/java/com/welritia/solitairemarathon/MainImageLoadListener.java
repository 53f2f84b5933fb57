package com.welritia.solitairemarathon;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image load callback for MainActivity; currently only forwards the completion call to the base
 * class.
 */
class MainImageLoadListener extends e.d.a.b.f.c_2 {

	  final MainActivity mainActivity;

	  MainImageLoadListener(MainActivity activity) {
		  mainActivity = activity;
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
	      super.a(imageUri, view, loadedImage);
	}

  
}
