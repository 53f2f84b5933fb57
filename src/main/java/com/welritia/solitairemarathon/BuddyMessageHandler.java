package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import models.Buddy;

/**
 * Routes server messages for Activity_Buddy: the FBFI (219), BI (220) and BUI (221) lists, the
 * reloads after a block (2028) or unblock (2027) from a row, the answer to a row's challenge (70)
 * and the reconnect dialog. It always returns false.
 */
class BuddyMessageHandler implements Handler.Callback {
    final Activity_Buddy activity;

    BuddyMessageHandler(Activity_Buddy activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 219 || msg.what == 220 || msg.what == 221) {
            // Every list reply ends the loading dialog, even one that fails to parse.
            activity.dismissDialog();
            // The reply code decides the row type: Facebook friend, buddy or blocked buddy.
            String type = msg.what == 219 ? "fb" : (msg.what == 220 ? "buddy" : "block");
            try {
                // Cleared before parsing; if parsing throws, the refresh below is skipped and the
                // lists stay empty or partly filled.
                activity.buddyList.clear();
                activity.pendingBuddyList.clear();
                JSONObject masterObject = new JSONObject(msg.obj.toString());
                // With no "data" key the list stays empty and the 149 status text is shown.
                if (masterObject.has("data")) {
                    JSONArray array = masterObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject current = array.getJSONObject(i);
                        // id, name and pp are required, and a row without them throws and ends the
                        // loop; the other fields fall back to an empty string, 0 or false.
                        activity.selectedBuddy = new Buddy(current.getString("id"), activity.shortenName(current.getString("name")),
                                current.getString("pp"), current.optString("levelName"), current.optInt("f_magic"),
                                current.optString("fId"), current.optBoolean("online") ? 1 : 0, type);
                        // The full list is kept apart, so the search can filter and restore it.
                        activity.pendingBuddyList.add(activity.selectedBuddy);
                        activity.buddyList.add(activity.selectedBuddy);
                    }
                }
                activity.buddyAdapter.refresh();
                activity.updateEmptyView();
                if (activity.buddyList.size() > 0) {
                    activity.statusText.setVisibility(View.INVISIBLE);
                } else {
                    activity.statusText.setText(SPreferenceManager.messageStrings.get("149"));
                    activity.statusText.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 2027) {
            // The unblocked buddy leaves the blocked list.
            activity.loadBuddyList(3);
        } else if (msg.what == 2028) {
            // The blocked buddy leaves the buddy list.
            activity.loadBuddyList(2);
        } else if (msg.what == 70) {
            // The challenged buddy is asked to play (FRR): the friend-match wait screen takes over.
            Intent intent = new Intent(activity, Activity_frd_headtohead.class);
            // The wait screen gets the reply as DATA, and va is always true on this path.
            intent.putExtra("DATA", msg.obj.toString());
            intent.putExtra("va", true);
            activity.startActivity(intent);
            // Finished, so back does not return to the buddy list.
            activity.finish();
        } else if (msg.what == 1888) {
            activity.showReconnectDialog();
        } else if (msg.what == 1889) {
            activity.dismissDialog();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }
}
