/*
 * Routes messages for the notification screen by their what code. One code loads items on the UI
 * thread, one opens a login screen, one rebuilds the list from JSON, one shows a reconnecting
 * state, one reloads after a delay, one updates the two counter badges, and one closes the
 * progress dialog. Codes not listed do nothing. It always returns false, so the Handler's own
 * handleMessage also runs.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import models.NotificationItem;
import app.media.Logger;

class NotificationHandler implements Handler.Callback {

	final Activity_Notification notification;

	NotificationHandler(Activity_Notification notification) {
		this.notification = notification;
	}

	public boolean handleMessage(Message msg) {
		if (msg.what == 218) {
			this.notification.runOnUiThread(new NotificationLoader(this, msg));
		} else if (msg.what == 36) {
			if (msg.obj.toString() != null) {
				Intent intent = new Intent(this.notification, Activity_login_Odher.class);
				// The whole message payload goes to the next screen as text under the DATA extra.
				intent.putExtra("DATA", msg.obj.toString());
				this.notification.startActivity(intent);
			}
		} else if (msg.what == 223) {
			try {
				// Cleared first so the list holds only this response. If parsing fails partway,
				// the items added so far remain and the adapter refresh is skipped.
				this.notification.items.clear();
				JSONArray messages = new JSONObject(msg.obj.toString()).getJSONArray("data");
				JSONObject message;
				for(int i = 0; i < messages.length(); i++)
				{
					message = messages.getJSONObject(i);
					// The first field is always empty and the count is always 0, and the name is
					// shortened before it is stored.
					this.notification.currentItem = new NotificationItem("", message.getString("pp"), message.getString("nid"), this.notification.shortenName(message.getString("name")), message.getString("mt"), message.getString("id"), message.getString("date"), 0, message.getString("msg"));
					this.notification.items.add(this.notification.currentItem);
				}
				this.notification.buddyAdapter.notifyDataSetChanged();
				// An empty response shows message 134 in place of the list.
				if(this.notification.items.size() == 0) {
					this.notification.statusText.setText(SPreferenceManager.messageStrings.get("134"));
					this.notification.statusText.setVisibility(View.VISIBLE);
				} else {
					this.notification.statusText.setVisibility(View.GONE);
				}
				// Runs only after a complete parse, since any exception jumps to the catch first.
				this.notification.clearCounters();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1888) {
			this.notification.showReconnecting();
		} else if (msg.what == 1023) {
			this.notification.reloadAfterDelay();
		} else if (msg.what == 226) {
			Logger.debug("Activity_Notification","NCDATA Notification Screen "  + msg.obj.toString());
			try {
				JSONObject notifyCounters = new JSONObject(msg.obj.toString());
				int notificationCount = notifyCounters.getJSONObject("data").getInt("noti");
				// A count of zero or less clears the badge text and hides the badge while keeping
				// its space.
				if(notificationCount > 0) {
					this.notification.notificationCounter.setVisibility(View.VISIBLE);
					this.notification.notificationCounter.setText("" + notificationCount);
				} else {
					this.notification.notificationCounter.setText("");
					this.notification.notificationCounter.setVisibility(View.INVISIBLE);
				}
				int chatCount = notifyCounters.getJSONObject("data").getInt("msg");
				if(chatCount > 0) {
					this.notification.chatCounter.setVisibility(View.VISIBLE);
					this.notification.chatCounter.setText("" + chatCount);
				} else {
					this.notification.chatCounter.setText("");
					this.notification.chatCounter.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 1889) {
			// Both checks are needed: the static dialog may never have been made or may already be
			// closed.
			if (Activity_Notification.progressDialog != null && Activity_Notification.progressDialog.isShowing()) {
				Activity_Notification.progressDialog.dismiss();
			}
		}
		return false;
	}
}
