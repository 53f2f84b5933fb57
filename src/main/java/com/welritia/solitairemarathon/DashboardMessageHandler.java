/*
 * Handles messages on a Handler for the dashboard screen. For code 42 it parses the message
 * object's text as JSON, builds a profile picture URL and loads it into the dashboard's profile
 * image; every other code is ignored.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;

class DashboardMessageHandler implements Handler.Callback
{
    final Dashboard_Activity dashboard;


    DashboardMessageHandler(Dashboard_Activity activity)
    {
        this.dashboard = activity;
    }


    @Override
    public boolean handleMessage(Message message)
    {
        if (message.what == 42)
        {
            try 
            {
            	JSONObject jsonObject = new JSONObject(message.obj.toString());
            	// The "pp" string under "data" is appended to AdManager.imagesUrl. If either key
            	// is missing, a JSONException is thrown before the assignment, so lastMessage
            	// keeps its old value and no image is loaded.
            	GameSession.lastMessage = (AdManager.imagesUrl + jsonObject.getJSONObject("data").getString("pp"));
            	ImageLoader.getInstance().displayImage(GameSession.lastMessage, this.dashboard.profileImage, this.dashboard.imageOptions);

            } 
            catch (JSONException exception) 
            {
            	exception.printStackTrace();
            }

        }

        return false;
    }
}
