/*
 * Handles the Graph API reply for invitable friends on the dashboard: it keeps each returned entry
 * whose name is not in the dashboard's values array, then opens the friends list screen if any
 * remain or a MessagePopup otherwise, and finally dismisses the progress dialog if it is showing.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;

class InvitableFriendsCallback implements com.facebook.GraphRequest.Callback {
    final Dashboard_Activity dashboard;

    InvitableFriendsCallback(Dashboard_Activity dashboard) {
        this.dashboard = dashboard;
    }

    public void onCompleted(com.facebook.GraphResponse response) {
        Logger.debug("Dashboard_Activity", "_FBINVITEPROBLEM   --->" + response.toString());
        ArrayList<JSONObject> invitableFriends = new ArrayList();
        Intent intent;
        try {
            JSONArray data = new JSONObject(response.getRawResponse()).getJSONArray("data");
            for (int c = 0; c < data.length(); c++) {
                JSONObject info = data.getJSONObject(c);
                String languageName = info.getString("name");
                // For example, with values {A, B} and returned names A and C, only the C entry is
                // kept.
                if (!Arrays.asList(this.dashboard.values).contains(languageName)) {
                    invitableFriends.add(info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Logger.debug("Dashboard_Activity", "_FBINVITEPROBLEM--->invitableFriends--" + invitableFriends.toString());
            if (invitableFriends.size() > 0) {
                intent = new Intent(this.dashboard.getApplicationContext(), Activity_inviatable_frd_list.class);
                this.dashboard.startActivity(intent);
            } else {
                intent = new Intent(this.dashboard, MessagePopup.class);
                intent.putExtra("index", 1);
                this.dashboard.startActivity(intent);
            }
            if (this.dashboard.progressDialog != null && this.dashboard.progressDialog.isShowing()) {
                this.dashboard.progressDialog.dismiss();
            }
        }
    }
}
