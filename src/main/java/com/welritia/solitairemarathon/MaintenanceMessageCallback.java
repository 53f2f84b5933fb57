/*
 * Reacts to handler messages whose what code is 49 by parsing the message object as JSON and
 * passing its "data" object to the popup's applyMaintenanceData. Parse errors are logged and
 * swallowed.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import app.media.Logger;

class MaintenanceMessageCallback implements Handler.Callback {
  final MaintenancePopup popup;
  
  MaintenanceMessageCallback(MaintenancePopup popup) {
    this.popup = popup;
  }
  
  public boolean handleMessage(Message message) {
    if (message.what == 49)
      try {
        Logger.debug("MaintenancePopup", "_MAINTENANCE mmn received in popup");
        this.popup.applyMaintenanceData((new JSONObject(message.obj.toString())).getJSONObject("data"));
      } catch (Exception exception) {
        Logger.debug("MaintenancePopup", "_MAINTENANCE mm error maintenance popup : " + exception);
      }  
    // Returning false for every message, 49 included, lets the handler's own handleMessage run
    // after this callback.
    return false;
  }
}
