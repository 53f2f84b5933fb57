/*
 * Rebuilds the notification list from a server message whose obj is JSON with a "data" array. It
 * clears the shared items list, turns each entry into a NotificationItem and refreshes the
 * adapter. When the list is empty, it shows the "133" status text.
 */
package com.welritia.solitairemarathon;

import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import models.NotificationItem;

class NotificationLoader implements Runnable {
    final NotificationHandler owner;
    final Message message;

    NotificationLoader(NotificationHandler handler, Message message) {
        this.owner = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The list is cleared first so repeated messages replace the items instead of adding
            // to them.
            owner.notification.items.clear();
            JSONObject object = new JSONObject(this.message.obj.toString());
            JSONArray jsonArray = object.getJSONArray("data");
            NotificationItem notificationItems;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject data = jsonArray.getJSONObject(i);
                // Only "Free Magic" entries read the "magic" count. All other types get 0, so they
                // never need a "magic" field.
                if ("Free Magic".equals(data.getString("mt"))) {
                    notificationItems = new NotificationItem("", data.getString("pp"), data.getString("nid"), owner.notification.shortenName(data.getString("name")), data.getString("mt"), data.getString("id"), data.getString("date"), data.getInt("magic"), data.getString("msg"));
                    owner.notification.currentItem = notificationItems;
                } else {
                    notificationItems = new NotificationItem("", data.getString("pp"), data.getString("nid"), owner.notification.shortenName(data.getString("name")), data.getString("mt"), data.getString("id"), data.getString("date"), 0, data.getString("msg"));
                    owner.notification.currentItem = notificationItems;
                }
                owner.notification.items.add(owner.notification.currentItem);
            }
            owner.notification.buddyAdapter.refresh();
            if (owner.notification.items.size() == 0) {
                owner.notification.statusText.setText(SPreferenceManager.messageStrings.get("133"));
                owner.notification.statusText.setVisibility(View.VISIBLE);
            } else {
                owner.notification.statusText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the counters are cleared and the progress dialog is cancelled
        // even when parsing fails.
        owner.notification.clearCounters();
        if (Activity_Notification.progressDialog != null) {
            Activity_Notification.progressDialog.cancel();
        }
    }
}
