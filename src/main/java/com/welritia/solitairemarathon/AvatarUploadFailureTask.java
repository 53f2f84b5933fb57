package com.welritia.solitairemarathon;

import android.widget.Toast;

/**
 * Shows the upload failure toast using the avatar activity as context.
 */
class AvatarUploadFailureTask implements Runnable {

	final AvatarUpdateHolder holder;

	AvatarUploadFailureTask(AvatarUpdateHolder holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		Toast.makeText(holder.avatar, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
	}
}
