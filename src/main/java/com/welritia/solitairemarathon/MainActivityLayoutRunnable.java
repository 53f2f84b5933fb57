/*
 * Places parts of the game screen relative to the board's vsTag view. Both column frames take its
 * x and get fixed fractions of the screen height as y. The combo label is sized and anchored
 * around the tag's bottom right corner. Because it reads view positions, the result depends on
 * running after vsTag has been laid out.
 */
package com.welritia.solitairemarathon;

import android.view.Gravity;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import app.media.Logger;

// Posted to set column frame positions, label typeface/size, and position the combo label.
class MainActivityLayoutRunnable implements Runnable {
    final MainUiRunnable layoutOwner;

    MainActivityLayoutRunnable(MainUiRunnable owner) {
        this.layoutOwner = owner;
    }

    @Override
    public void run() {
        MainActivity activity = this.layoutOwner.mainActivity;
        float columnX = activity.boardView.vsTag.getX();
        activity.frameContainers[1].setX(columnX);
        RelativeLayout layout = activity.frameContainers[1];
        double scaledHeight = activity.screenHeight;
        // The multiply is done in double and cast before the integer divide. For a screen height
        // of 1280, frame 1 gets 640 / 100 = 6 and frame 0 below gets 16000 / 100 = 160.
        layout.setY((int) (scaledHeight * 0.5d) / 100);
        activity.frameContainers[0].setX(columnX);
        RelativeLayout layout2 = activity.frameContainers[0];
        double scaledHeight2 = activity.screenHeight;
        layout2.setY((int) (scaledHeight2 * 12.5d) / 100);
        activity.comboLabel.setTypeface(SPreferenceManager.getTypeface());
        activity.comboLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.scaleForHeight(20));
        this.layoutOwner.mainActivity.comboLabel.bringToFront();
        // The label is square and scales with screen height: 36 px at 1280, 18 px at 640.
        int labelWidth = (activity.screenHeight * 36) / 1280;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(labelWidth, labelWidth, Gravity.BOTTOM);
        float centerX = activity.boardView.vsTag.getX() + activity.boardView.vsTag.getWidth();
        // Subtracting half the width centres the label on the tag's right edge. The bottom margin
        // is the tag's bottom minus the same half width.
        float labelX = centerX - (labelWidth / 2);
        params.leftMargin = (int) labelX;
        params.bottomMargin = (int) ((activity.boardView.vsTag.getY() + activity.boardView.vsTag.getHeight()) - (labelWidth / 2));
        activity.comboLabel.setLayoutParams(params);
        Logger.debug("MainActivity", " setting x:- " + activity.boardView.vsTag.getX() + " setting y:- " + this.layoutOwner.mainActivity.boardView.vsTag.getY());
    }
}
