/*
 * Handles messages for Activity_Frd_Requests. It logs each payload and acts only on code 55. For
 * that code it parses the payload as JSON, and when the data object has a cancel key it opens
 * MessagePopup with index 2 and the sender's un value. The activity is then finished.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import app.media.Logger;

class FriendRequestHandler3 implements Handler.Callback {
    final Activity_Frd_Requests activity;

    FriendRequestHandler3(Activity_Frd_Requests activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Logging is wrapped because a null payload would throw on toString, and that must not
        // stop the handling below.
        try {
            Logger.debug("Activity_Frd_Requests", "frdrequestprobelm----> " + msg.obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msg.what == 55) {
            try {
                JSONObject dataObject = new JSONObject(msg.obj.toString());
                // A missing data or un key throws and is caught, so no popup is opened.
                if (dataObject.getJSONObject("data").has("cancel")) {
                    String userName = dataObject.getJSONObject("data").getString("un");
                    Intent messageIntent = new Intent(this.activity, MessagePopup.class);
                    messageIntent.putExtra("index", 2);
                    messageIntent.putExtra("name", userName);
                    this.activity.startActivity(messageIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This sits outside the try, so code 55 finishes the activity even when parsing fails.
            this.activity.finish();
        }
        return false;
    }
}
