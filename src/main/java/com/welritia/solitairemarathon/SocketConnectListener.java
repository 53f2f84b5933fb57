/*
 * Listener for the Socket.IO connect event. While ServerConnector.reconnectEnabled is true, logged
 * as the first connection, it clears that flag, resets loginChecks and sends code 76 to
 * Login_Activity.serverHandler. On later connections it sends code 1889 to a screen handler and,
 * if the socket reports connected, sends an RJTABLE request. Every call ends by resetting the idle
 * timer.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import io.socket.emitter.Emitter;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

final class SocketConnectListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        if (ServerConnector.reconnectEnabled) {
            ServerConnector.reconnectEnabled = false;
            // A fresh empty map is used, so login checks start over on this connection.
            ServerConnector.loginChecks = new HashMap<>();
            Login_Activity.serverHandler.sendEmptyMessage(76);
            Logger.debug("Connection", "_SOCKET :First Time CONNECTED");
        } else {
            Logger.debug("Connection", "_SOCKET :Second Time CONNECTED " + ServerConnector.socket.connected());
            // Only one handler receives 1889, and MainActivity.handler takes precedence. If both
            // are null nothing is sent.
            if (MainActivity.handler != null) {
                Message msg = new Message();
                msg.what = 1889;
                MainActivity.handler.sendMessage(msg);
            } else if (ServerConnector.eventHandler != null) {
                Logger.debug("Connection", "_fb  if (xhandler != null)");
                Message msg = new Message();
                msg.what = 1889;
                ServerConnector.eventHandler.sendMessage(msg);
            }
            if (ServerConnector.socket.connected()) {
                // The short-circuit skips the length check when there is no MainActivity handler.
                // For example, fbPermissionValue "abc12" (length 5) sends no tableId, while
                // "abc123" with MainActivity.handler set adds it.
                if (MainActivity.handler == null || SPreferenceManager.fbPermissionValue.length() <= 5) {
                    try {
                        JSONObject inner = new JSONObject();
                        inner.put("userId", GameSession.userId);
                        JSONObject outer = new JSONObject();
                        outer.put("data", inner);
                        outer.put("en", "RJTABLE");
                        // The payload is {"data":{"userId":...},"en":"RJTABLE"}, emitted as a
                        // "req" event.
                        ServerConnector.emitEvent("req", outer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject inner = new JSONObject();
                        inner.put("userId", GameSession.userId);
                        inner.put("tableId", SPreferenceManager.fbPermissionValue);
                        JSONObject outer = new JSONObject();
                        outer.put("data", inner);
                        outer.put("en", "RJTABLE");
                        ServerConnector.emitEvent("req", outer);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // This runs after both branches, so every connect restarts the idle countdown.
        ServerConnector.resetIdleTimer();
    }
}
