/*
 * Sends every change of the status toggle to the server as a "tPostStatus" request shaped
 * {"data":{"flag":isChecked},"en":"tPostStatus"} through ServerConnector. Afterwards it clears
 * ServerConnector.rewardStoryPending in every case.
 */
package com.welritia.solitairemarathon;

import android.widget.CompoundButton;

import org.json.JSONObject;

class TPostStatusCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final StatusSettingsHolder owner;

    TPostStatusCheckedListener(StatusSettingsHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the toggle changes, notify the server
        try {
            JSONObject finaldata = new JSONObject();
            finaldata.put("flag", isChecked);
            JSONObject datain = new JSONObject();
            datain.put("data", finaldata);
            datain.put("en", "tPostStatus");
            ServerConnector.emitEvent("req", datain);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because this is in finally, rewardStoryPending is cleared even when building or
            // emitting the request throws.
            ServerConnector.rewardStoryPending = false;
        }
    }
}
