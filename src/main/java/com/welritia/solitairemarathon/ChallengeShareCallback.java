/*
 * Receives the outcome of a Facebook game request dialog opened from the challenge-friends screen;
 * cancel does nothing and an error is only logged.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class ChallengeShareCallback implements FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result> {

	final Activity_ChallengeFriends friendsActivity;

	ChallengeShareCallback(Activity_ChallengeFriends activity_ChallengeFriends) {
		this.friendsActivity = activity_ChallengeFriends;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onError(FacebookException facebookError) {
		facebookError.printStackTrace();
	}

	@Override
	public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
		// A success callback with no result object is shown to the user as a short network error
		// toast; a non-null result produces no visible effect.
		if (result == null) {
			Toast.makeText(friendsActivity.getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
		}
	}
}
