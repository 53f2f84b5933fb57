/*
 * Facebook share callback for the quests screen. Errors and cancels are only logged, while a
 * successful share updates two static flags and closes the screen.
 */
package com.welritia.solitairemarathon;

import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.json.JSONObject;
import app.media.Logger;

class ShareCallback2 implements com.facebook.FacebookCallback<Sharer.Result>
{
	final Activity_Quests quests;

	ShareCallback2(Activity_Quests questsActivity)
	{
		quests = questsActivity;
	}

	public void onError(FacebookException error)
	{
		Logger.debug("Activity_Quests", "_SHARE onError : ");
	}

	public void onSuccess(Sharer.Result result)
	{
		try
		{
			// On the first success, with x at 0, x becomes 1 and an SGS req with the user id is
			// emitted. On a later success y is set to 1 without emitting, and once both flags are
			// 1 only the finish happens.
			if(SPreferenceManager.x == 0)
			{
				SPreferenceManager.x = 1;

				JSONObject obj1 = new JSONObject();
				obj1.put("userId", GameSession.userId);
				JSONObject finalObject = new JSONObject();
				finalObject.put("data", obj1);
				finalObject.put("en", "SGS");
				ServerConnector.emitEvent("req", finalObject);
			}
			else if(SPreferenceManager.y == 0)
			{
				SPreferenceManager.y = 1;                
			}

			quests.finish();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	public void onCancel()
	{
		Logger.debug("Activity_Quests", "_SHARE onCancel : ");
	}
}
