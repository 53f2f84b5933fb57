/*
 * Turns a Facebook Graph response into the invite list. It parses the "data" array and keeps each
 * friend whose name is not in selectedNames. If at least one friend remains, the friends page
 * loads and the invite button is enabled. Otherwise a message popup opens with index 1 and this
 * screen finishes.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;

// Graph request callback — collects the friends that have not been invited yet.
class InvitableFriendsGraphCallback implements com.facebook.GraphRequest.Callback {
    final Activity_inviatable_frd_list inviteFriendsActivity;

    InvitableFriendsGraphCallback(Activity_inviatable_frd_list parent) {
        this.inviteFriendsActivity = parent;
    }

    @Override
    public void onCompleted(com.facebook.GraphResponse response) {
        // The list is reset before parsing, so a parse failure leaves it empty and leads to the
        // popup rather than to stale entries.
        this.inviteFriendsActivity.friendList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(response.getRawResponse());
            Logger.debug("Activity_inviatable_frd_list", "_FBINVITEPROBLEM   invite--->" + json.toString());
            JSONArray jsonArray = json.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String fbName = jsonObj.getString("name");
                // Matching is by display name, so two friends with the same name are both dropped
                // if that name is in selectedNames.
                if (!Arrays.asList(this.inviteFriendsActivity.selectedNames).contains(fbName)) {
                    this.inviteFriendsActivity.friendList.add(jsonObj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.inviteFriendsActivity.friendList.size() > 0) {
            this.inviteFriendsActivity.loadFriendsPage();
            this.inviteFriendsActivity.appInviteButton.setEnabled(true);
            return;
        }
        Intent i2 = new Intent(this.inviteFriendsActivity, MessagePopup.class);
        i2.putExtra("index", 1);
        this.inviteFriendsActivity.startActivity(i2);
        this.inviteFriendsActivity.finish();
    }
}
