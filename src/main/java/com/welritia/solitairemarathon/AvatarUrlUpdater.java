/*
 * Records a new avatar path on the activity, shows its preloader and starts loading that image
 * into the preview view with the activity's display options.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import com.nostra13.universalimageloader.core.ImageLoader;

class AvatarUrlUpdater implements Runnable {

	final AvatarMessageHandler    holder;
	final String                avatarUrl;

	AvatarUrlUpdater(AvatarMessageHandler holder, String avatarUrl) {
		this.holder = holder;
		this.avatarUrl = avatarUrl;
	}

	@Override
	public void run() {
		holder.activity.selectedPicturePath = avatarUrl;
		holder.activity.preloader.setVisibility(View.VISIBLE);
		// The full URL is AdManager.imagesUrl followed by the stored path, and the same string is
		// then saved to GameSession.lastMessage.
		ImageLoader.getInstance().displayImage(AdManager.imagesUrl + holder.activity.selectedPicturePath, holder.activity.previewImage, holder.activity.displayOptions);
		GameSession.lastMessage = AdManager.imagesUrl + holder.activity.selectedPicturePath;
	}
}
