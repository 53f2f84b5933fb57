/*
 * Routes socket messages for the invite-friends screen by their what code. Code 72 closes the
 * screen. While MainActivity's handler exists, every code except 1001 is copied to it. Code 1001
 * loads the invited names and starts the friends fetch, and codes 1 and 2 return to the dashboard
 * with the message data. Codes 1888 and 1889 drive the reconnect and progress dialogs, and any
 * other code goes to the dashboard's handler.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

// Handler for socket messages (RECIEVE_INVITED, etc.) in Activity_inviatable_frd_list.
class InviteFriendsHandlerCallback implements Handler.Callback {
    final Activity_inviatable_frd_list inviteFriendsActivity;

    InviteFriendsHandlerCallback(Activity_inviatable_frd_list parent) {
        this.inviteFriendsActivity = parent;
    }

    @Override
    public boolean handleMessage(Message msg) {
        Intent intent;
        String pageType;
        try {
            // A null obj would throw here; the empty catch keeps dispatch going.
            Logger.debug("Activity_inviatable_frd_list", "_Invitescreen (Invitescreen data )" + msg.obj.toString());
        } catch (Exception e) {
        }
        if (msg.what == 72) {
            Activity_inviatable_frd_list.loadHandler = null;
            this.inviteFriendsActivity.finish();
            return false;
        } else if (MainActivity.handler != null && msg.what != 1001) {
            Message msg2 = new Message();
            msg2.what = msg.what;
            msg2.obj = msg.obj;
            MainActivity.handler.sendMessage(msg2);
        } else if (msg.what == 36) {
            Intent intent2 = new Intent(this.inviteFriendsActivity, Activity_login_Odher.class);
            intent2.putExtra("DATA", msg.obj.toString());
            this.inviteFriendsActivity.startActivity(intent2);
        } else if (msg.what == 1001) {
            Logger.debug("Activity_inviatable_frd_list", "_FBINVITEPROBLEM  RECIEVE_INVITED invite--->");
            // The finally block calls fetchFriends even when parsing fails. If parsing fails
            // before the array is read, selectedNames keeps its previous value.
            Activity_inviatable_frd_list.checkedStates = new HashMap<>();
            try {
                JSONArray invitedArray = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("ifl");
                this.inviteFriendsActivity.selectedNames = new String[invitedArray.length()];
                int invLen = invitedArray.length();
                for (int i = 0; i < invLen; i++) {
                    this.inviteFriendsActivity.selectedNames[i] = invitedArray.get(i).toString();
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            } finally {
                this.inviteFriendsActivity.fetchFriends();
            }
        }
        if (msg.what == 1) {
            if (this.inviteFriendsActivity.progressDialog != null && this.inviteFriendsActivity.progressDialog.isShowing()) {
                this.inviteFriendsActivity.progressDialog.dismiss();
            }
            if (this.inviteFriendsActivity.inviteInProgress) {
                try {
                    // The flag is only cleared when the response carries an "_id".
                    JSONObject dataObj = new JSONObject(msg.obj.toString());
                    dataObj.getJSONObject("data").getString("_id");
                    this.inviteFriendsActivity.inviteInProgress = false;
                } catch (Exception e3) {
                }
            }
            Intent intent3 = new Intent(this.inviteFriendsActivity, Dashboard_Activity.class);
            intent3.putExtra("DATA", msg.obj.toString());
            pageType = "f";
            intent = intent3;
        } else if (msg.what == 2) {
            // Code 2 relies on progressDialog existing, because it is dismissed without the null
            // check used for code 1.
            this.inviteFriendsActivity.progressDialog.dismiss();
            Intent intent4 = new Intent(this.inviteFriendsActivity, Dashboard_Activity.class);
            intent4.putExtra("DATA", msg.obj.toString());
            pageType = "g";
            intent = intent4;
        } else if (msg.what == 1888) {
            this.inviteFriendsActivity.showReconnectDialog();
            return false;
        } else if (msg.what == 1889) {
            if (this.inviteFriendsActivity.progressDialog != null && this.inviteFriendsActivity.progressDialog.isShowing()) {
                this.inviteFriendsActivity.progressDialog.dismiss();
            }
            return false;
        } else {
            // Codes not handled above, including 36 and 1001, are also passed to the dashboard's
            // handler when it exists.
            if (Dashboard_Activity.messageHandler != null) {
                Message msg3 = new Message();
                msg3.what = msg.what;
                msg3.obj = msg.obj;
                Dashboard_Activity.messageHandler.sendMessage(msg3);
            }
            return false;
        }
        // Codes 1 and 2 both end here, with TYPE "f" or "g". The handler always returns false, so
        // the owning Handler also runs its own handleMessage.
        intent.putExtra("TYPE", pageType);
        intent.addFlags(67108864);
        this.inviteFriendsActivity.startActivity(intent);
        this.inviteFriendsActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.inviteFriendsActivity.finish();
        return false;
    }
}
