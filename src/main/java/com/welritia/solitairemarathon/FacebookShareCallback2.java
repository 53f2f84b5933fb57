/*
 * Listens for the end of a Facebook share dialog. Only a successful share with reward set sends a
 * "WWS" request carrying GameSession.userId to the server. Every outcome logs
 * ServerConnector.rewardStoryPending.
 */
package com.welritia.solitairemarathon;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.json.JSONObject;
import app.media.Logger;

final class FacebookShareCallback2 implements FacebookCallback<Sharer.Result> {
    /**
     * When false, a successful share only logs and sends nothing.
     */
    final boolean reward;

    FacebookShareCallback2(boolean reward) {
        this.reward = reward;
    }

    @Override
    public void onError(FacebookException error) {
        Logger.debug( "Connection", "_SHARE onError : "+ServerConnector.rewardStoryPending);
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        if (reward) {
            // Any failure while building or emitting the request is printed, and the success
            // logging below still runs.
            try {
                JSONObject objdata = new JSONObject();
                objdata.put("userId", GameSession.userId);

                JSONObject obj = new JSONObject();
                obj.put("data", objdata);
                obj.put("en", "WWS");
                ServerConnector.emitEvent("req", obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug( "Connection", "_SHARE onSuccess : "+ServerConnector.rewardStoryPending);
        Logger.debug( "Connection", "FreeMagicReward:::::::::::"+FreeMagicReward.handler);
    }

    @Override
    public void onCancel() {
        Logger.debug( "Connection", "_SHARE onCancel : "+ServerConnector.rewardStoryPending);
    }
}
