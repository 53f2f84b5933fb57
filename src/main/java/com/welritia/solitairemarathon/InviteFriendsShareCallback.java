/*
 * Handles the result of the Facebook game request dialog. Cancel and error close the invite
 * screen. A non-null result first runs sendInvitedFriends and then reports the recipients to the
 * server as an "IFBF" request.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;

// Facebook callback — handles the invite dialog result.
class InviteFriendsShareCallback implements FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result> {
    final Activity_inviatable_frd_list inviteFriendsActivity;

    InviteFriendsShareCallback(Activity_inviatable_frd_list parent) {
        this.inviteFriendsActivity = parent;
    }

    @Override
    public void onError(FacebookException exception) {
        this.inviteFriendsActivity.finish();
        exception.printStackTrace();
    }

    @Override
    public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
        // A null result counts as a failure: the screen stays open, the invite button is
        // re-enabled for another try and a network error toast appears.
        if (result != null) {
            Toast.makeText(this.inviteFriendsActivity, "Successfull", Toast.LENGTH_SHORT).show();
            this.inviteFriendsActivity.sendInvitedFriends();
            try {
                JSONObject inviteData = new JSONObject();
                inviteData.put("id", GameSession.userId);
                // The recipient id list is wrapped in a JSONArray. A failure while building or
                // emitting the payload is only printed, after the success toast has already shown.
                inviteData.put("friendsArr", new JSONArray(result.getRequestRecipients()));
                JSONObject payload = new JSONObject();
                payload.put("data", inviteData);
                payload.put("en", "IFBF");
                ServerConnector.emitEvent("req", payload);
                Logger.debug("Activity_inviatable_frd_list", "INVITEDATA::" + payload);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        this.inviteFriendsActivity.appInviteButton.setEnabled(true);
        Toast.makeText(this.inviteFriendsActivity.getApplicationContext(), "Network error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        this.inviteFriendsActivity.finish();
    }
}
