/*
 * Routes messages sent to a ChangeAvatar screen's handler by their what code. Codes 42 and 5 first
 * dismiss the screen's progress dialog if it is showing; 42 then closes the screen and passes the
 * payload on to ChangeAvatar.permissionHandler, and 5 opens Activity_getcoin with the payload.
 * Code 109 parses an upload reply and hands the UI update to a runnable on the UI thread. Codes
 * 1888 and 1889 show the reconnecting state or dismiss the dialog, and other codes do nothing.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class AvatarMessageHandler implements Handler.Callback {
    final ChangeAvatar activity;

    AvatarMessageHandler(ChangeAvatar activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 42) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            activity.finish();
            // A new Message is built because the incoming one is still in use by the looper while
            // it is being dispatched, so sending it again would be rejected.
            Message pmsg = new Message();
            pmsg.what = 42;
            pmsg.obj = msg.obj;
            ChangeAvatar.permissionHandler.sendMessage(pmsg);
        } else if (msg.what == 5) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
            Intent getcoin = new Intent(activity.getApplicationContext(), Activity_getcoin.class);
            getcoin.putExtra("DATA", msg.obj.toString());
            activity.startActivity(getcoin);
        } else if (msg.what == 109) {
            try {
                // A reply that is not JSON or lacks isUploaded (or image when uploaded) throws,
                // and the exception is only printed.
                JSONObject obj = new JSONObject(msg.obj.toString());
                if (obj.getBoolean("isUploaded")) {
                    final String url = obj.getString("image");
                    activity.runOnUiThread(new AvatarUrlUpdater(this, url));
                } else {
                    activity.runOnUiThread(new AvatarUploadFailureTask(this));
                }
            } catch (Exception e) {
                System.err.println(e);
            }
        } else if (msg.what == 1888) {
            activity.showReconnecting();
        } else if (msg.what == 1889 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
