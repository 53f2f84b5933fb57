/*
 * Handles two codes for the login screen. Code 47 stores the payload as configData. Code 48 closes
 * the screen, marks the server connector for reconnection, disconnects its socket and opens
 * MaintenanceScreen with the payload. The two checks are separate ifs, but a message has one what
 * value, so at most one runs.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import app.media.Logger;

class LoginMessageHandler implements Handler.Callback {
    final Login_Activity activity;

    LoginMessageHandler(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 47) {
            try {
                activity.configData = msg.obj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (msg.what == 48) {
            activity.finish();
            try {
                // reconnectEnabled is already true when the disconnect happens. A failed
                // disconnect is only logged, and the maintenance screen still opens.
                ServerConnector.reconnectEnabled = true;
                ServerConnector.socket.disconnect();
            } catch (Exception e2) {
                Logger.debug("Login_Activity", "EXP == " + e2);
                e2.printStackTrace();
            }
            Intent mIntent = new Intent(activity, MaintenanceScreen.class);
            mIntent.putExtra("data", msg.obj.toString());
            activity.startActivity(mIntent);
            // The two values are passed as the enter and exit animation resource ids.
            activity.overridePendingTransition(17432576, 17432577);
        }
        return false;
    }
}
