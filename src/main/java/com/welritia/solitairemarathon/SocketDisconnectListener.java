/*
 * Listener for the Socket.IO disconnect event. It acts only when ServerConnector.reconnectEnabled
 * is false, which the connect listener sets on its first call. If the socket already reports
 * connected, it only logs. If idleTimedOut is set, it sends code 2101 to the dashboard handler and
 * does not reconnect. Otherwise it reconnects to socketUrl, sends 211 to the dashboard and sends
 * 1888 to MainActivity.handler or, when that is null, to ServerConnector.eventHandler.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import io.socket.emitter.Emitter;
import app.media.Logger;

final class SocketDisconnectListener implements Emitter.Listener {
    @Override
    public void call(Object... args) {
        String logTag;
        if (!ServerConnector.reconnectEnabled) {
            Logger.debug("Connection", "_SOCKET : disconnect");

            if (ServerConnector.socket.connected()) {
                logTag = "_SOCKET : check socket is connected ";
                Logger.debug("Connection", logTag);
            } else {
                // Both returns skip the reconnect, so an idle timeout ends the session even when
                // no dashboard handler exists.
                if (ServerConnector.idleTimedOut) {
                    Logger.debug("Connection", "Disconnected due to Ideal time.............................!");
                    Message msg = new Message();
                    msg.what = 2101;
                    if (Dashboard_Activity.messageHandler == null) {
                        return;
                    }
                    Dashboard_Activity.messageHandler.sendMessage(msg);
                    return;
                }
                Logger.debug("Connection", "_SOCKET : socket is disconnected try to again socket connect ");
                // The reconnect starts before the handlers are told, so the new connection is
                // already under way when they show their reconnect state.
                ServerConnector.connectSocket(ServerConnector.socketUrl);
                Message msg = new Message();
                msg.what = 211;
                if (Dashboard_Activity.messageHandler != null) {
                    Dashboard_Activity.messageHandler.sendMessage(msg);
                }
                if (MainActivity.handler != null) {
                    // A new Message is needed because the 211 one has already been queued and
                    // cannot be sent again.
                    msg = new Message();
                    msg.what = 1888;
                    MainActivity.handler.sendMessage(msg);
                    logTag = "_SOCKET : socket is disconnected if (MainActivity.handler != null)";
                    Logger.debug("Connection", logTag);
                } else if (ServerConnector.eventHandler != null) {
                    Logger.debug("Connection", "_SOCKET : socket is disconnected if sendMessage");
                    msg = new Message();
                    msg.what = 1888;
                    ServerConnector.eventHandler.sendMessage(msg);
                }
            }
        }
    }
}
