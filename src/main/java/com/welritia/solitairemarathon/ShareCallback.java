/*
 * Facebook share callback for FreeMagicReward: the first successful share sets firstShareDone and
 * sends an SGS request event with the user id, the second only sets secondShareDone, and each
 * success then refreshes the share labels; cancel and error are just logged.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;
import app.media.Logger;

class ShareCallback implements com.facebook.FacebookCallback<com.facebook.share.Sharer.Result> {
    final FreeMagicReward reward;

    ShareCallback(FreeMagicReward freeMagicReward) {
        this.reward = freeMagicReward;
    }

    public void onSuccess(com.facebook.share.Sharer.Result result) {
        try {
            JSONObject jObj;
            JSONObject emitJsonObject;
            if (SPreferenceManager.firstShareDone == 0) {
                // The flag is set before the event is built, so if building or emitting throws,
                // the catch skips updateShareLabels but the share still counts as done.
                SPreferenceManager.firstShareDone = 1;
                jObj = new JSONObject();
                jObj.put("userId", GameSession.userId);
                emitJsonObject = new JSONObject();
                emitJsonObject.put("data", jObj);
                emitJsonObject.put("en", "SGS");
                ServerConnector.emitEvent("req", emitJsonObject);
            } else if (SPreferenceManager.secondShareDone == 0) {
                SPreferenceManager.secondShareDone = 1;
            }
            this.reward.updateShareLabels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCancel() {
        Logger.debug("FreeMagicReward", "_SHARE onCancel : ");
    }

    public void onError(com.facebook.FacebookException error) {
        Logger.debug("FreeMagicReward", "_SHARE onError : ");
    }
}
