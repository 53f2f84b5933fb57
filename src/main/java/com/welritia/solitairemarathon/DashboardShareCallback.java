/*
 * Handles the result of a Facebook share from the dashboard. Cancel and error are only logged,
 * while a success advances one of two share stages kept on SPreferenceManager.
 */
package com.welritia.solitairemarathon;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.json.JSONObject;
import app.media.Logger;

// Callback for the result of a Facebook share.
class DashboardShareCallback implements FacebookCallback<Sharer.Result> {
    final Dashboard_Activity dashboardActivity;

    DashboardShareCallback(Dashboard_Activity parent) {
        this.dashboardActivity = parent;
    }

    @Override
    public void onCancel() {
        Logger.debug("Dashboard_Activity", "_SHARE onCancel : ");
    }

    @Override
    public void onError(FacebookException error) {
        Logger.debug("Dashboard_Activity", "_SHARE onError : ");
    }

    @Override
    public void onSuccess(Sharer.Result result) {
        Logger.debug("Dashboard_Activity", "_SHARE onSuccess : ");
        try {
            // The first success moves shareStage from 0 to 1 and sends an "SGS" request carrying
            // the user id. After that, a success only moves inviteShareStage from 0 to 1. Once
            // both stages are nonzero, a success changes nothing.
            if (SPreferenceManager.shareStage == 0) {
                SPreferenceManager.shareStage = 1;
                JSONObject data = new JSONObject();
                data.put("userId", GameSession.userId);
                JSONObject payload = new JSONObject();
                payload.put("data", data);
                payload.put("en", "SGS");
                ServerConnector.emitEvent("req", payload);
            } else if (SPreferenceManager.inviteShareStage == 0) {
                SPreferenceManager.inviteShareStage = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
