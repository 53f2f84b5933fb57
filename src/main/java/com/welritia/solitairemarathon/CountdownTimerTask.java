package com.welritia.solitairemarathon;

import java.util.TimerTask;

/**
 * TimerTask that decrements the idle timeout
 * and disconnects once it runs out.
 */
final class CountdownTimerTask extends TimerTask {
    @Override
    public void run() {
        // Runs once per timer period; disconnects when the count goes below zero, so a value of 0
        // allows one more tick.
        ServerConnector.idleTimeoutSeconds--;
        if (ServerConnector.idleTimeoutSeconds < 0) {
            ServerConnector.idleTimedOut = true;
            if (ServerConnector.idleTimer != null) {
                // Cancels and clears the shared timer so it stops firing after the disconnect.
                ServerConnector.idleTimer.cancel();
                ServerConnector.idleTimer = null;
            }
            ServerConnector.disconnectSocket();
        }
    }
}
