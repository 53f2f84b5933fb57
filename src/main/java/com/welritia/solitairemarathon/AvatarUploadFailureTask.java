/*
 * Shows a long toast on the holder's activity saying the image upload failed and asking the user
 * to try again.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

class AvatarUploadFailureTask implements Runnable {

	final AvatarMessageHandler holder;

	AvatarUploadFailureTask(AvatarMessageHandler holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		Toast.makeText(holder.activity, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
	}
}
