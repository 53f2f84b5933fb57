/*
 * Runs on the UI thread after each head-to-head timer tick. Once the shared timerCount reaches
 * exactly -1, it sends a "CFPR" request carrying both user ids, stops refreshTimer and closes the
 * activity.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;

class CancelRequestRunnable implements Runnable {

    final HeadToHeadTimerTask timerTask;

    CancelRequestRunnable(HeadToHeadTimerTask headToHeadTimerTask) {
        this.timerTask = headToHeadTimerTask;
    }

    @Override
    public void run() {
        // Reads timerCount when this runnable executes, not when it was posted; any other value,
        // including lower ones, does nothing.
        if (timerTask.activity.timerCount == -1) {
            try {
                JSONObject data = new JSONObject();
                data.put("userId", timerTask.activity.userId);
                data.put("rUserId", timerTask.activity.rUserId);

                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "CFPR");
                ServerConnector.emitEvent("req", request);

                timerTask.activity.refreshTimer.cancel();
                timerTask.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
