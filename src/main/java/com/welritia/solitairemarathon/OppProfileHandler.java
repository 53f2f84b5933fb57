/*
 * Any message sent to this callback finishes Activity_oppUserProfile and clears both of its static
 * handlers. The message code is never read.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class OppProfileHandler implements Handler.Callback 
{
	final Activity_oppUserProfile activity;

	OppProfileHandler(Activity_oppUserProfile profile)
	{
		activity = profile;
	}

	@Override
	public boolean handleMessage(Message msg) 
	{
		activity.finish();
		Activity_oppUserProfile.handler = null;
		Activity_oppUserProfile.resumeHandler = null;

		return false;
	}
}
