/*
 * Handles button clicks in a Login_Activity dialog, with the branch chosen by the action code
 * given at construction. Action 1 restarts Login_Activity with a fade. Actions 2 to 5 clear the
 * stored preferences, send a logout request, drop the socket, finish the activity and open the
 * store page; 2 and 3 also log out of Facebook. Any other code only dismisses the dialog, which
 * every click does last.
 */
package com.welritia.solitairemarathon;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only the values 1 to 5 do more than dismiss the dialog.
     */
    private final int action;
    private final Login_Activity loginActivity;
    private final Dialog dialog;

    DialogClickListener(Login_Activity activity, int action, Dialog lostDialog) {
        this.loginActivity = activity;
        this.action = action;
        this.dialog = lostDialog;
    }

    @Override
    public void onClick(View view) {
        JSONObject restartData;
        JSONArray logoutArr;
        if (this.action == 1) {
            Intent restartIntent =
                    new Intent(this.loginActivity, Login_Activity.class);
            // A fresh Login_Activity is started before finish(), so the login screen comes back as
            // a new instance, with the fade animations replacing the default transition.
            this.loginActivity.startActivity(restartIntent);
            this.loginActivity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            this.loginActivity.finish();
        } else if (this.action == 2) {
            // clear() removes all values in the preferences file behind this editor, and commit()
            // writes that change synchronously.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            // Also ends the Facebook SDK login session held by LoginManager.
            com.facebook.login.LoginManager.getInstance().logOut();
            try {
                JSONObject logoutData = new JSONObject();
                JSONObject logoutRequest = new JSONObject();
                logoutRequest.put("data", logoutData);
                // The request is an envelope with the event name under "en" and an empty payload
                // under "data", sent on the "req" channel.
                logoutRequest.put("en", "logout");
                ServerConnector.emitEvent("req", logoutRequest);
                try {
                    ServerConnector.reconnectEnabled = true;
                    GameSession.isVip = false;
                    // reconnectEnabled and isVip are reset before socket.disconnect() runs, so they change
                    // even if that call throws.
                    ServerConnector.socket.disconnect();
                } catch (Exception e) {
                    // A failure in disconnect, such as a null socket, is logged here and does not
                    // stop the finish and store page steps below.
                    Logger.debug("Login_Activity", "EXP == " + e);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                // If building the request throws, nothing is sent and the socket is left
                // connected, yet the activity still finishes and opens the store page.
                e.printStackTrace();
            }
            // finish() only marks the activity to close, so openMarketPage can still use it right
            // after.
            this.loginActivity.finish();
            this.loginActivity.openMarketPage("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
        } else if (this.action == 3) {
            // Same steps as action 2: clear preferences, Facebook logout, logout request,
            // disconnect, finish and store page.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            com.facebook.login.LoginManager.getInstance().logOut();
            try {
                restartData = new JSONObject();
                JSONObject restartRequest = new JSONObject();
                restartRequest.put("data", restartData);
                restartRequest.put("en", "logout");
                ServerConnector.emitEvent("req", restartRequest);
                try {
                    ServerConnector.reconnectEnabled = true;
                    GameSession.isVip = false;
                    ServerConnector.socket.disconnect();
                } catch (Exception e) {
                    Logger.debug("Login_Activity", "EXP == " + e);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.loginActivity.finish();
            this.loginActivity.openMarketPage("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
        } else if (this.action == 4) {
            // Like action 3 but without the Facebook logout, so the Facebook session is left as it
            // is.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            try {
                restartData = new JSONObject();
                JSONObject restartRequest = new JSONObject();
                restartRequest.put("data", restartData);
                restartRequest.put("en", "logout");
                ServerConnector.emitEvent("req", restartRequest);
                try {
                    ServerConnector.reconnectEnabled = true;
                    GameSession.isVip = false;
                    ServerConnector.socket.disconnect();
                } catch (Exception e) {
                    Logger.debug("Login_Activity", "EXP == " + e);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.loginActivity.finish();
            this.loginActivity.openMarketPage("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
        } else if (this.action == 5) {
            // Same steps as action 4, again without the Facebook logout.
            SPreferenceManager.prefsEditor.clear();
            SPreferenceManager.prefsEditor.commit();
            try {
                restartData = new JSONObject();
                JSONObject restartRequest = new JSONObject();
                restartRequest.put("data", restartData);
                restartRequest.put("en", "logout");
                logoutArr = new JSONArray();
                logoutArr.put(restartRequest);
                ServerConnector.emitEvent("req", restartRequest);
                try {
                    ServerConnector.reconnectEnabled = true;
                    GameSession.isVip = false;
                    ServerConnector.socket.disconnect();
                } catch (Exception e) {
                    Logger.debug("Login_Activity", "EXP == " + e);
                    e.printStackTrace();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            this.loginActivity.finish();
            this.loginActivity.openMarketPage("https://play.google.com/store/apps/details?id=com.welritia.solitairemarathon");
        }
        // Runs after whichever branch ran, and on its own for codes outside 1 to 5.
        this.dialog.dismiss();
    }
}
