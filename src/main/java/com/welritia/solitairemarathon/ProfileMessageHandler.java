/*
 * Dispatches server messages that reach the profile screen's Handler. Codes 28, 15, 25 and 205 are
 * passed to a MessageForwarder on the UI thread; 210, 229, 103, 100 and 101 are handled on the
 * profile directly, and any other code is copied to Dashboard_Activity.messageHandler, or to
 * MainActivity.handler when that is null, before a second chain handles codes such as 1001, 38,
 * 37, 4, 5, 1888 and 1889. The branches read and set Activity_Profile fields such as
 * progressDialog, the deck and avatar JSON and stringArray, and open follow-up screens. Every path
 * returns false.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class ProfileMessageHandler implements Handler.Callback {
    final Activity_Profile profile;

    ProfileMessageHandler(Activity_Profile profile) {
        this.profile = profile;
    }

    @Override
    public boolean handleMessage(Message message) {
        // message.obj.toString throws when obj is null; the catch keeps logging from stopping the
        // dispatch below.
        try {
            Logger.log("Activity_Profile", "UserProfile " + message.obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        int msgCode = message.what;
        if (msgCode != 28 && msgCode != 15 && msgCode != 25 && msgCode != 205) {
            // Codes 210, 229, 103, 100 and 101 are handled here; any other code is forwarded by
            // the last two branches before the second chain runs.
            if (msgCode == 210) {
                Activity_Profile activity = this.profile;
                // Refreshes the shortened player name on the profile, then passes the message on
                // to the dashboard handler.
                activity.userNameText.setText(activity.shortenName(GameSession.playerName));
                this.profile.userNameText.invalidate();
                // A copy of the message is passed on after use here, as in the other forwards.
                Message msg = new Message();
                msg.what = message.what;
                msg.obj = message.obj;
                Dashboard_Activity.messageHandler.sendMessage(msg);
            } else if (msgCode == 229) {
                try {
                    JSONObject user = new JSONObject(message.obj.toString());
                    String type = user.getString("type");
                    // Only non-Facebook types get popup 20; the profile closes either way, also
                    // when parsing fails.
                    if (!type.equals("fb")) {
                        Intent openPopup = new Intent(this.profile, MessagePopup.class);
                        openPopup.putExtra("index", 20);
                        this.profile.startActivity(openPopup);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.profile.finish();
            } else if (msgCode == 103) {
                this.profile.progressDialog.cancel();
                Intent intent = new Intent(this.profile, LevelScreen.class);
                // The raw reply text is passed to LevelScreen under "data".
                intent.putExtra("data", message.obj.toString());
                this.profile.startActivity(intent);
            } else if (msgCode == 100) {
                Activity_Profile activity = this.profile;
                // deckState counts deck replies, with code 100 filling myDeckJson and 101
                // allDeckJson; the count rises and openChangeDeck runs even if parsing fails,
                // leaving the previous JSON in place.
                ++activity.deckState;
                try {
                    activity.myDeckJson = new JSONObject(message.obj.toString());
                } catch (Exception e) {
                    Logger.log("Activity_Profile", "EXP == " + e);
                }
                this.profile.openChangeDeck();
            } else if (msgCode == 101) {
                Activity_Profile activity = this.profile;
                ++activity.deckState;
                try {
                    activity.allDeckJson = new JSONObject(message.obj.toString());
                } catch (Exception e) {
                    Logger.log("Activity_Profile", "EXP == " + e);
                }
                this.profile.openChangeDeck();
            } else if (Dashboard_Activity.messageHandler != null) {
                // A new Message is built because the one being handled still belongs to the looper
                // and cannot be sent again.
                Message msg = new Message();
                msg.what = message.what;
                msg.obj = message.obj;
                Dashboard_Activity.messageHandler.sendMessage(msg);
                // Code 20 closes the profile and clears its static handler and active flag,
                // returning before the second chain; without a dashboard handler it goes to
                // MainActivity and the profile stays open.
                if (message.what == 20) {
                    this.profile.finish();
                    Activity_Profile.activityHandler = null;
                    Activity_Profile.isActive = false;
                    return false;
                }
            } else if (MainActivity.handler != null) {
                Message msg = new Message();
                msg.what = message.what;
                msg.obj = message.obj;
                MainActivity.handler.sendMessage(msg);
            }
        } else {
            // Codes 28, 15, 25 and 205 are left to MessageForwarder on the UI thread and skip
            // everything below.
            this.profile.runOnUiThread(new MessageForwarder(this, message));
            return false;
        }
        // Reached by all codes but the four forwarded ones and code 20 sent to the dashboard, so
        // codes such as 1888 or 4 may already have been copied to another handler by the branches
        // above.
        msgCode = message.what;
        if (msgCode == 28 || msgCode == 15) {
            this.profile.finish();
            Activity_Profile.isActive = false;
            Message msg = new Message();
            msg.what = message.what;
            msg.obj = message.obj;
            if (MainActivity.handler != null) {
                MainActivity.handler.sendMessage(msg);
            }
        } else if (msgCode == 1001) {
            JSONArray jsonArray;
            try {
                jsonArray = new JSONObject(message.obj.toString()).getJSONObject("data").getJSONArray("ifl");
                // Sized to the "ifl" array and filled with each element's string form; the finally
                // opens the invite screen even when parsing fails, with stringArray unchanged.
                this.profile.stringArray = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); ++i) {
                    this.profile.stringArray[i] = jsonArray.get(i).toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                this.profile.openInviteScreen();
            }
        } else if (msgCode == 38) {
            try {
                // Stores the user's avatar reply, then requests the avatar list with an
                // "AvatarList" event carrying empty data.
                this.profile.myAvatarJson = new JSONObject(message.obj.toString());
                JSONObject requestData = new JSONObject();
                JSONObject request = new JSONObject();
                request.put("data", requestData);
                request.put("en", "AvatarList");
                JSONArray requestArray = new JSONArray();
                requestArray.put(request);
                ServerConnector.emitEvent("req", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgCode == 37) {
            this.profile.progressDialog.dismiss();
            // Closes the profile and clears its static handler before the full avatar list is
            // parsed and the change-avatar screen opened.
            this.profile.finish();
            Activity_Profile.activityHandler = null;
            try {
                this.profile.allAvatarJson = new JSONObject(message.obj.toString());
                this.profile.openChangeAvatar();
                this.profile.finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msgCode == 4) {
            ProgressDialog dialog = this.profile.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.profile.progressDialog.dismiss();
            }
            // Codes 4 and 5 open Activity_getmagic and Activity_getcoin with the raw reply under
            // "DATA", using a fade transition; code 5 follows the same steps.
            Intent intent = new Intent(this.profile.getApplicationContext(), Activity_getmagic.class);
            intent.putExtra("DATA", message.obj.toString());
            this.profile.startActivity(intent);
            this.profile.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (msgCode == 5) {
            ProgressDialog dialog = this.profile.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.profile.progressDialog.dismiss();
            }
            Intent intent = new Intent(this.profile.getApplicationContext(), Activity_getcoin.class);
            intent.putExtra("DATA", message.obj.toString());
            this.profile.startActivity(intent);
            this.profile.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else if (msgCode == 1888) {
            // 1888 shows the reconnecting dialog and 1889 dismisses a showing progress dialog.
            this.profile.showReconnectingDialog();
        } else if (msgCode == 1889 && this.profile.progressDialog != null && this.profile.progressDialog.isShowing()) {
            this.profile.progressDialog.dismiss();
        }
        return false;
    }
}
