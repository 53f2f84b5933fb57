/*
 * Sends the payload of the given DelayedPostRunnable to ServerConnector's event handler as message
 * code 20, with the flag set to true.
 */
package com.welritia.solitairemarathon;

class DelayedJsonPoster implements Runnable {
    final DelayedPostRunnable task;

    DelayedJsonPoster(DelayedPostRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        ServerConnector.postToEventHandler(20, task.payload, true);
    }
}
