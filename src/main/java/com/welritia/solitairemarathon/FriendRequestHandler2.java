/*
 * Handles every message for the friend request screen the same way. Unless the request was
 * accepted, it sends a "CFPR" request naming both user ids. It then clears the in-game flag and
 * the static screen handler and finishes Activity_Frd_Requests.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class FriendRequestHandler2 implements Handler.Callback {
    private final Activity_Frd_Requests activity;

    FriendRequestHandler2(Activity_Frd_Requests activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // msg is never read: every message closes the screen, and only the request is skipped when
        // accepted is true.
        if (!this.activity.accepted) {
            try {
                final JSONObject dataObj = new JSONObject();
                dataObj.put("userId", this.activity.userId);
                dataObj.put("rUserId", this.activity.rUserId);
                final JSONObject packet = new JSONObject();
                packet.put("data", dataObj);
                packet.put("en", "CFPR");
                ServerConnector.emitEvent("req", packet);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        GameSession.isInGame = false;
        Activity_Frd_Requests.screenHandler = null;
        Activity_Frd_Requests.screenHandler = null;
        this.activity.finish();
        // Returning false lets the Handler's own handleMessage run for this message too.
        return false;
    }
}
