/*
 * Handles the server reply to a team rename: for messages with what 263 it reads data.success, on
 * success copies the trimmed input to the team screen's static name label and closes the editor,
 * otherwise opens MessagePopup with index 26 and the attempted name.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class TeamRenameHandlerCallback implements Handler.Callback {
    final Activity_editTeamName activity;

    TeamRenameHandlerCallback(Activity_editTeamName activity_editTeamName) {
        this.activity = activity_editTeamName;
    }

    public boolean handleMessage(Message msg) {
        if (msg.what == 263) {
            try {
                // A null obj or malformed JSON throws here and is caught below, leaving the editor
                // open with no popup.
                JSONObject responseData = new JSONObject(msg.obj.toString()).getJSONObject("data");
                if (responseData.getBoolean("success")) {
                    Activity_Team.teamNameLabel.setText(this.activity.noteInput.getText().toString().trim());
                    this.activity.finish();
                } else {
                    Intent duplicateIntent = new Intent(this.activity, MessagePopup.class);
                    duplicateIntent.putExtra("tname", this.activity.noteInput.getText().toString().trim());
                    duplicateIntent.putExtra("index", 26);
                    this.activity.startActivity(duplicateIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
