/*
 * Runs on the UI thread after each RequestPollTask tick. Once the activity's playTime has reached
 * exactly -1, it marks the player out of game, sends a "CFPR" request with both user ids, cancels
 * the activity timer and finishes the screen.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;

class RequestCancelRunnable implements Runnable {
    private final RequestPollTask task;

    RequestCancelRunnable(RequestPollTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // time is up: cancel the friend request and close the screen
        if (this.task.activity.playTime == -1) {
            try {
                GameSession.isInGame = false;
                final JSONObject dataObj = new JSONObject();
                dataObj.put("userId", this.task.activity.userId);
                dataObj.put("rUserId", this.task.activity.rUserId);
                final JSONObject packet = new JSONObject();
                packet.put("data", dataObj);
                packet.put("en", "CFPR");
                ServerConnector.emitEvent("req", packet);

                // cancelTimer and finish are inside the try, so if building the request throws the
                // screen stays open; since only -1 triggers, a later tick at -2 does not retry.
                this.task.activity.cancelTimer();
                this.task.activity.finish();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
