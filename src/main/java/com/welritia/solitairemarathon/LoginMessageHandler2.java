/*
 * Handles two login-screen messages. Code 75 carries a JSON server address; it is turned into a
 * URL and passed to ServerConnector.connectSocket. Code 76 logs a fixed list of location names
 * through the activity and then calls setScreenAndLogin2(). Other codes do nothing, and every call
 * returns false.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class LoginMessageHandler2 implements Handler.Callback {
    final Login_Activity activity;
    LoginMessageHandler2(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 75) {
            String server_url = "";
            try {
                JSONObject jsonobject = new JSONObject(msg.obj.toString());
                String host = jsonobject.getString("host");
                String port = jsonobject.getString("port");
                String protocol = jsonobject.getString("proto");

                // For example, proto "https", host "h" and port "3000" join as proto + "://" +
                // host + ":" + port into one address.
                server_url = protocol+"://" + host + ":" + port;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // connectSocket is called even when parsing failed, with server_url still at its
            // initial value.
            ServerConnector.connectSocket(server_url);
        }
        else if (msg.what == 76) {
            activity.logLocation("mobile");
            activity.logLocation("afterPopupText");
            activity.logLocation("marathon_play");
            activity.logLocation("marathon_tournament");
            activity.logLocation("play");
            activity.logLocation("LEVEL NAME");
            activity.logLocation("message");
            activity.logLocation("tutorial");
            activity.logLocation("tournament");
            activity.logLocation("result");
            activity.logLocation("marathon_result");
            activity.logLocation("marathon_tutorial");
            activity.logLocation("header");
            activity.logLocation("onetime_purchase");
            activity.logLocation("Questpopup");
            activity.logLocation("Worldtour");
            activity.logLocation("team");
            activity.logLocation("History");

            // setScreenAndLogin2 runs only after every location name has been logged.
            activity.setScreenAndLogin2();
        }
        return false;
    }
};
