/*
 * Click listener that plays the button sound and asks the server to reset the current user's world
 * tour.
 */
package com.welritia.solitairemarathon;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import app.media.SoundManager;

class WorldTourResetClickListener implements View.OnClickListener {
    final Activity_WorldTour activity;

    WorldTourResetClickListener(Activity_WorldTour activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SoundManager.playButton();
        try {
            JSONObject userObj = new JSONObject();
            userObj.put("uid", GameSession.userId);
            userObj.put("reset", true);
            JSONObject rootObj = new JSONObject();
            rootObj.put("data", userObj);
            rootObj.put("en", "RWT");
            // Sends {"en":"RWT","data":{"uid":..., "reset":true}} on the "req" channel. No reply
            // is handled here.
            ServerConnector.emitEvent("req", rootObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
