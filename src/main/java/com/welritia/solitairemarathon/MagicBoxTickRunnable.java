/*
 * Runs on the UI thread once per CountdownTask3 tick. It advances the progress image and counts
 * the tick, then either shows the remaining time or, when the count reaches zero, finishes the
 * magic countdown.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

class MagicBoxTickRunnable implements Runnable {
    final CountdownTask3 task;

    MagicBoxTickRunnable(CountdownTask3 paramcountdowntask3) {
        this.task = paramcountdowntask3;
    }

    @Override
    public void run() {
        Dashboard_Activity.progressTarget += this.task.activity.progressStep;
        // The progress image is updated only while Activity_MagicBox has a messageHandler.
        if (Activity_MagicBox.messageHandler != null)
            Activity_MagicBox.progressBackground.setImageLevel((int) Dashboard_Activity.progressTarget);
        this.task.activity.clickCount = 1 + this.task.activity.clickCount;
        // CountdownTask3 has already lowered progressTotal before posting this, so a total of 1
        // becomes 0 and this run takes the finish path: 240 goes to the MagicBox screen,
        // progressFinished is set, the text reads Collect Magic and the timer stops.
        if (this.task.activity.progressTotal <= 0) {
            this.task.activity.startMagicProgress();
            Dashboard_Activity.rewardStage++;
            if (Activity_MagicBox.messageHandler != null) {
                Message localMessage = new Message();
                localMessage.what = 240;
                Activity_MagicBox.messageHandler.sendMessage(localMessage);
            }
            Dashboard_Activity.progressFinished = true;
            this.task.activity.magicTimerText.setText("Collect Magic");
            this.task.activity.progressTimer.cancel();
            return;
        }
        this.task.activity.magicTimerText.setText(Dashboard_Activity.formatMinutesSeconds(this.task.activity.progressTotal));
    }
}
