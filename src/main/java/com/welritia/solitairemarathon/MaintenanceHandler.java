/*
 * Handles maintenance messages on the dashboard. On 46 it restarts the maintenance timer from the
 * message's start time, remove time and text, then either forwards the message to an open
 * MaintenancePopup or opens one. On 48 it opens MaintenanceScreen and finishes the dashboard. It
 * also clears the notifications and the dashboard's static handlers, then disconnects the socket
 * with reconnect enabled. The two checks are independent ifs, and the callback always returns
 * false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.util.Timer;

import org.json.JSONObject;
import app.media.Logger;

class MaintenanceHandler implements Handler.Callback {
    final Dashboard_Activity activity;

    MaintenanceHandler(Dashboard_Activity dashboard_Activity) {
        this.activity = dashboard_Activity;
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 46) {
            Logger.debug("Dashboard_Activity", "_MAINTENANCE mmn received in Dashboard_Activity");
            // Any running timer is cancelled and replaced before parsing, so only one countdown
            // runs even if 46 arrives repeatedly.
            if (this.activity.maintenanceTimer != null) {
                this.activity.maintenanceTimer.cancel();
            }
            this.activity.maintenanceTimer = null;
            this.activity.maintenanceTimer = new Timer();
            try {
                JSONObject data = new JSONObject(message.obj.toString()).getJSONObject("data");
                // The fields may sit directly under data or be nested in MAINTAINANCE_DATA; both
                // shapes are read the same way.
                if (data.has("MAINTAINANCE_DATA")) {
                    data = data.getJSONObject("MAINTAINANCE_DATA");
                }
                String removeAfter = data.getString("RemoveAfter");
                String startAfter = data.getString("StartAfter");
                String text = data.getString("m");
                // StartAfter and RemoveAfter must be whole-number strings. A parse failure lands
                // in the catch, which only logs it, and the popup step below still runs.
                Dashboard_Activity.startMaintenanceTimerOn(this.activity, Long.valueOf(Long.parseLong(startAfter)), Long.valueOf(Long.parseLong(removeAfter)), text);
            } catch (Exception e) {
                Logger.debug("Dashboard_Activity", "EXP == " + e);
            }
            // An open popup receives the message as what 49 instead of a second popup instance
            // being started.
            if (MaintenancePopup.visible) {
                Message popupMessage = new Message();
                popupMessage.what = 49;
                popupMessage.obj = message.obj;
                MaintenancePopup.handler.sendMessage(popupMessage);
            } else {
                Intent intent = new Intent(this.activity, MaintenancePopup.class);
                intent.putExtra("data", message.obj.toString());
                this.activity.startActivity(intent);
            }
        }
        if (message.what == 48) {
            Intent screenIntent = new Intent(this.activity, MaintenanceScreen.class);
            screenIntent.putExtra("data", message.obj.toString());
            screenIntent.setFlags(335577088);
            this.activity.startActivity(screenIntent);
            this.activity.finish();
            SPreferenceManager.notificationList.clear();
            System.gc();
            Dashboard_Activity.messageHandler = null;
            Dashboard_Activity.configHandler = null;
            Dashboard_Activity.uiHandler = null;
            try {
                // reconnectEnabled is set before the disconnect; a failing disconnect is only
                // logged.
                ServerConnector.reconnectEnabled = true;
                ServerConnector.socket.disconnect();
            } catch (Exception ex) {
                Logger.debug("Dashboard_Activity", "EXP == " + ex);
            }
        }
        return false;
    }
}
