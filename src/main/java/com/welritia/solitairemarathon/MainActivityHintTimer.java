package com.welritia.solitairemarathon;

import android.os.CountDownTimer;
import android.view.View;

// Keeps the counter label next to the current column while a countdown runs, hides it when finished
class MainActivityHintTimer extends CountDownTimer {

    private final MainActivity mainActivity;

    MainActivityHintTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mainActivity = activity;
    }

    /**
     * Hides the counter label once the countdown ends.
     */
    @Override
    public void onFinish() {
        mainActivity.opponentChatPopup.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        try {
            // Keep the counter label anchored next to the current column, on the side chosen by the flag
            if (ConnectionState.matchActive) {
                // With a match active the label sits one label-width to the left of the column;
                // otherwise it sits 0.8 widths to the right. Its Y is the column's Y plus half the
                // height of column 0.
                mainActivity.opponentChatPopup.setX(mainActivity.frameContainers[mainActivity.column0].getX()
                        - mainActivity.opponentChatPopup.getWidth() * 1);
                mainActivity.opponentChatPopup.setY(mainActivity.frameContainers[mainActivity.column0].getY()
                        + mainActivity.frameContainers[0].getHeight() / 2);
            } else {
                mainActivity.opponentChatPopup.setX(mainActivity.frameContainers[mainActivity.column0].getX()
                        + mainActivity.opponentChatPopup.getWidth() * 0.8f);
                mainActivity.opponentChatPopup.setY(mainActivity.frameContainers[mainActivity.column0].getY()
                        + mainActivity.frameContainers[0].getHeight() / 2);
            }
        } catch (Exception e) {
            // An out-of-range column0 or an unlaid view only logs, so the timer keeps ticking.
            e.printStackTrace();
        }
    }
}
