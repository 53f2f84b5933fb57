/*
 * Runs on the UI thread after each MainActivityTimerTask tick and shows the remaining time held in
 * animDuration. It advances pageCount, keeps the best label in step with the board view, and shows
 * the countdown text once the time falls inside the priced window. At zero it stops autoPlayTimer
 * and the music and refreshes the screen. While GameSession.isRefreshing is set it also places the
 * tutorial popup, previewFrame, for the board view's tutorialStep, scaling sizes and margins from
 * a 720 by 1280 reference layout.
 */
package com.welritia.solitairemarathon;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import app.media.SoundManager;

class MainActivityUiUpdater implements Runnable {
    final MainActivityTimerTask timerTask;

    MainActivityUiUpdater(MainActivityTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // pageCount rises by one per tick.
        this.timerTask.activity.pageCount++;
        int visibility;
        // The best label mirrors boardView.bestLabelVisible on every tick, so a change in the
        // board view shows within one tick.
        if (this.timerTask.activity.boardView.bestLabelVisible) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }
        this.timerTask.activity.bestLabel.setVisibility(visibility);
        MainActivity activity = this.timerTask.activity;
        int currentPage = activity.pageCount;
        // The threshold is priceMultiplier minutes in seconds. For example, priceMultiplier 2
        // gives 120.0, so the text appears from animDuration 120 downward.
        if (activity.animDuration <= GameSession.priceMultiplier * 60.0) {
            // While isTimeLocked is set the text is left alone, but isCardAnimation is still
            // cleared below.
            if (!GameSession.isTimeLocked) {
                GameSession.isPriceLoaded = true;
                this.timerTask.activity.movesText.setVisibility(View.VISIBLE);
                // shareText keeps the formatted remaining time in a static field and is set to
                // "0:0" at zero.
                MainActivity.shareText = MainActivity.formatTime((long) this.timerTask.activity.animDuration);
                this.timerTask.activity.movesText.setText(this.timerTask.activity.modeText + " " + MainActivity.shareText + " " + this.timerTask.activity.dateText);
                this.timerTask.activity.movesText.invalidate();
            }
            GameSession.isCardAnimation = false;
        }
        // Because animDuration falls by one per tick, this fires on the single tick where it
        // reaches 10.
        if (this.timerTask.activity.animDuration == 10) {
            SoundManager.restartMusic();
        }
        // isPriceLoaded is cleared one tick before the zero handling as well as at zero.
        if (this.timerTask.activity.animDuration == 1) {
            GameSession.isPriceLoaded = false;
        }
        // Using <= rather than == also catches values below zero.
        if (this.timerTask.activity.animDuration <= 0) {
            MainActivity.shareText = "0:0";
            GameSession.isPriceLoaded = false;
            this.timerTask.activity.autoPlayTimer.cancel();
            this.timerTask.activity.movesText.setVisibility(View.INVISIBLE);
            SoundManager.stopMusic();
            this.timerTask.activity.refreshOnUiThread();
        }
        // bonusText follows SessionState.playerVisible. bringToFront keeps it above its siblings
        // while shown.
        if (SessionState.playerVisible) {
            this.timerTask.activity.bonusText.bringToFront();
            this.timerTask.activity.bonusText.setVisibility(View.VISIBLE);
        } else {
            this.timerTask.activity.bonusText.setVisibility(View.INVISIBLE);
        }
        // Everything below only positions the tutorial popup, so without the refresh flag the tick
        // ends here.
        if (!GameSession.isRefreshing) {
            return;
        }
        MainActivity screen = this.timerTask.activity;
        FrameLayout.LayoutParams layoutParams;
        FrameLayout.LayoutParams inUse;
        // Each step sets the popup text from tutorialStrings keyed by the step number. Width
        // scales by maxCombo/720 and height and top margin by screenHeight/1280, multiplying
        // before the integer division. For example, maxCombo 1080 and screenHeight 1920 give width
        // 450, height 406, leftMargin 330 and topMargin 655, each truncated. Unlike later steps,
        // step 0 leaves previewFrame's visibility and background as they are.
        if (screen.boardView.tutorialStep == 0) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("0"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 220) / 720;
            inUse.topMargin = (screen.screenHeight * 437) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 1) {
            screen.dateLabel.setVisibility(View.VISIBLE);
            this.timerTask.activity.dateLabel.setText(SPreferenceManager.tutorialStrings.get("14"));
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("1"));
            // Step 1 uses a 290 reference width and step 3 uses 330. All other steps use 300.
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 290) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 435) / 720;
            inUse.topMargin = (screen.screenHeight * 103) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 2) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("2"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 114) / 720;
            inUse.topMargin = (screen.screenHeight * 438) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 3) {
            screen.dateLabel.setVisibility(View.VISIBLE);
            this.timerTask.activity.dateLabel.setText(SPreferenceManager.tutorialStrings.get("14"));
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("3"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 330) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 320) / 720;
            inUse.topMargin = (screen.screenHeight * 103) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 4) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("4"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 340) / 720;
            inUse.topMargin = (screen.screenHeight * 351) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 5) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("5"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 416) / 720;
            inUse.topMargin = (screen.screenHeight * 450) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 6) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            // Steps 6 to 10 and 100 each set their own popup background. Steps 1 to 5 keep
            // whatever background previewFrame already has.
            this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.tutorial_bottompopup);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("6"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 240) / 720;
            inUse.topMargin = (screen.screenHeight * 170) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 7) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.tutorial_toppopup);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("7"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 20) / 720;
            inUse.topMargin = (screen.screenHeight * 520) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 8) {
            screen.dateLabel.setVisibility(View.INVISIBLE);
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.tutorial_toprightpopup);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("8"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 410) / 720;
            inUse.topMargin = (screen.screenHeight * 520) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 9) {
            screen.dateLabel.setVisibility(View.VISIBLE);
            this.timerTask.activity.dateLabel.setText(SPreferenceManager.tutorialStrings.get("14"));
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.tutorial_leftpopup);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("9"));
            inUse = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
            screen = this.timerTask.activity;
            inUse.leftMargin = (screen.maxCombo * 110) / 720;
            inUse.topMargin = (screen.screenHeight * 250) / 1280;
            this.timerTask.activity.previewFrame.setLayoutParams(inUse);
        } else if (screen.boardView.tutorialStep == 10) {
            screen.dateLabel.setVisibility(View.VISIBLE);
            this.timerTask.activity.dateLabel.setText(SPreferenceManager.tutorialStrings.get("12"));
            this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
            this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.without_arrowpopup);
            this.timerTask.activity.bestText.setText(SPreferenceManager.tutorialStrings.get("10"));
            // Step 10 centres the popup with Gravity.CENTER and sets no margins.
            layoutParams = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, Gravity.CENTER);
            screen = this.timerTask.activity;
            this.timerTask.activity.previewFrame.setLayoutParams(layoutParams);
        } else if (screen.boardView.tutorialStep == 100) {
            try {
                screen.previewFrame.setVisibility(View.VISIBLE);
                this.timerTask.activity.dateLabel.setVisibility(View.VISIBLE);
                this.timerTask.activity.dateLabel.setText(SPreferenceManager.tutorialStrings.get("13"));

                this.timerTask.activity.previewFrame.setVisibility(View.VISIBLE);
                this.timerTask.activity.previewFrame.setBackgroundResource(R.drawable.tutorial_toppopup);
                // This step's text comes from marathonTutorialStrings rather than tutorialStrings.
                // The try block means any failure here only prints a stack trace.
                this.timerTask.activity.bestText.setText((SPreferenceManager
                        .marathonTutorialStrings.get("8")));
                layoutParams = new FrameLayout.LayoutParams((screen.maxCombo * 300) / 720, (screen.screenHeight * 271) / 1280, 48);
                int margin = (screen.maxCombo * 200) / 720;
                layoutParams.leftMargin = margin;
                layoutParams.topMargin = (screen.screenHeight * 430) / 1280;
                this.timerTask.activity.previewFrame.setLayoutParams(layoutParams);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
