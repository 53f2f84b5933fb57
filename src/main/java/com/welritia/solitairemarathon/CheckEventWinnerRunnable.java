/*
 * Sends one checkEventWinner request on the req channel, shaped as en checkEventWinner with data
 * holding event and tableId, where tableId comes from SPreferenceManager.fbPermissionValue.
 */
package com.welritia.solitairemarathon;

import org.json.JSONObject;

class CheckEventWinnerRunnable implements Runnable {
    final MainActivityDelayRunnable2 task;

    CheckEventWinnerRunnable(MainActivityDelayRunnable2 paramrefreshtask) {
        this.task = paramrefreshtask;
    }

    @Override
    public void run() {
        if (!this.task.activity.isAnimating) {
            try {
                JSONObject localJSONObject1 = new JSONObject();
                localJSONObject1.put("event", "founcation");
                localJSONObject1.put("tableId", SPreferenceManager.fbPermissionValue);
                JSONObject localJSONObject2 = new JSONObject();
                localJSONObject2.put("data", localJSONObject1);
                localJSONObject2.put("en", "checkEventWinner");
                ServerConnector.emitEvent("req", localJSONObject2);
            } catch (Exception localException) {
                localException.printStackTrace();
            }
            // isAnimating is set even when building or emitting failed, so later runs send nothing
            // until other code clears the flag.
            this.task.activity.isAnimating = true;
        }
    }
}
