/*
 * Dispatches HistoryActivity messages by their what code: show the reconnect prompt, hide the
 * progress indicator, load history JSON into the list, or close the activity. Any other code is
 * forwarded to the dashboard handler when one exists. Any exception, including malformed JSON or a
 * null obj, is logged and swallowed, and the method always returns false.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;
import app.media.Logger;

class HistoryMessageHandler implements Handler.Callback {
   final HistoryActivity activity;

   HistoryMessageHandler(HistoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean handleMessage(Message message) {
      try {
         if(message.what == 1888) {
            this.activity.showReconnectDialog();
         } else if(message.what == 1889) {
            this.activity.hideProgress();
         } else if(message.what == 2024) {
            this.activity.hideProgress();
            // Expects obj's text to be a JSON object with a "data" array. That array is stored in
            // historyData before a new HistoryAdapter is created and attached.
            JSONObject response = new JSONObject(message.obj.toString());
            this.activity.historyData = response.getJSONArray("data");
            Logger.debug(this.activity.logTag, "DATA = " + this.activity.historyData.length());
            this.activity.historyList.setAdapter(this.activity.new HistoryAdapter());
         } else if(message.what == 72) {
            this.activity.finish();
         } else if(Dashboard_Activity.messageHandler != null) {
            // forward everything else to the dashboard
            Message forwarded = new Message();
            // The forwarded copy keeps the same what code and carries obj as a String; a null obj
            // throws here and is caught below.
            forwarded.obj = message.obj.toString();
            forwarded.what = message.what;
            // When Dashboard_Activity.messageHandler is null, unmatched messages are dropped.
            Dashboard_Activity.messageHandler.sendMessage(forwarded);
         }
      } catch (Exception e) {
         Logger.debug(this.activity.logTag, "listenEvent == EXP == " + e);
         e.printStackTrace();
      }

      // Returning false lets the Handler also run its own handleMessage.
      return false;
   }
}
