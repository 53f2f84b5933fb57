/*
 * Ends the current screen and returns to login. It finishes the owning activity, empties the
 * shared notification list and starts Login_Activity with a fade transition.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

class SessionLogoutRunnable implements Runnable
{

	final FacebookLoginCallback sessionHolder;

	SessionLogoutRunnable(FacebookLoginCallback facebooklogincallback)
	{
		sessionHolder = facebooklogincallback;
	}

	@Override
	public void run()
	{
		sessionHolder.owner.activity.finish();
		SPreferenceManager.notificationList.clear();
		Intent intent = new Intent(sessionHolder.owner.activity.getApplicationContext(), Login_Activity.class);
		// Together these flags clear the existing task, so the login screen becomes its only
		// activity and Back cannot return to the old screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		sessionHolder.owner.activity.startActivity(intent);
		sessionHolder.owner.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		
	}

}
