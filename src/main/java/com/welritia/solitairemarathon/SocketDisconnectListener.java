package com.welritia.solitairemarathon;

import android.os.Message;

import io.socket.emitter.Emitter;

final class SocketDisconnectListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        String logTag;
        // Disconnects during the first-connect phase are ignored entirely.
        if (!SocketActivity.reconnectEnabled) {
            AppLog.Logger.debug("Connection", "_SOCKET : disconnect");

            // A connected socket by the time this runs means the drop has already recovered, so
            // nothing is done.
            if (SocketActivity.socket.connected()) {
                logTag = "_SOCKET : check socket is connected ";
                AppLog.Logger.debug("Connection", logTag);
            } else {
                // Idle timeouts notify the dashboard with 2101 and do not reconnect.
                if (SocketActivity.idleTimedOut) {
                    AppLog.Logger.debug("Connection", "Disconnected due to Ideal time.............................!");
                    Message msg = new Message();
                    msg.what = 2101;
                    if (Dashboard_Activity.dashboardHandler == null) {
                        return;
                    }
                    Dashboard_Activity.dashboardHandler.sendMessage(msg);
                    return;
                }
                AppLog.Logger.debug("Connection", "_SOCKET : socket is disconnected try to again socket connect ");
                // Reconnects to the stored URL and then notifies the dashboard with 211 and the
                // game with 1888.
                SocketActivity.connectSocket(SocketActivity.socketUrl);
                Message msg = new Message();
                msg.what = 211;
                if (Dashboard_Activity.dashboardHandler != null) {
                    Dashboard_Activity.dashboardHandler.sendMessage(msg);
                }
                if (MainActivity.handler != null) {
                    msg = new Message();
                    msg.what = 1888;
                    MainActivity.handler.sendMessage(msg);
                    logTag = "_SOCKET : socket is disconnected if (MainActivity.handler != null)";
                    AppLog.Logger.debug("Connection", logTag);
                } else if (SocketActivity.eventHandler != null) {
                    AppLog.Logger.debug("Connection", "_SOCKET : socket is disconnected if sendMessage");
                    msg = new Message();
                    msg.what = 1888;
                    SocketActivity.eventHandler.sendMessage(msg);
                }
            }
        }
    }
}
