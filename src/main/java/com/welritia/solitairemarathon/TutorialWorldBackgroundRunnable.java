/*
 * Shows tutorialImages in order on frameImage, one per run, reposting itself through slideHandler
 * every second.
 */
package com.welritia.solitairemarathon;

import android.view.View;

// Posted to cycle through tutorial background images.
class TutorialWorldBackgroundRunnable implements Runnable {
    final Tutorial_World tutorialWorld;

    TutorialWorldBackgroundRunnable(Tutorial_World parent) {
        this.tutorialWorld = parent;
    }

    @Override
    public void run() {
        this.tutorialWorld.frameImage.setBackgroundResource(this.tutorialWorld.tutorialImages[this.tutorialWorld.tickCount]);
        this.tutorialWorld.tickCount++;
        // After the last image, tickCount wraps to 0 and the next button appears with no repost.
        // With 3 images, runs show 0, 1 and 2 and then stop, and a null slideHandler ends the
        // cycle early.
        if (this.tutorialWorld.tickCount >= this.tutorialWorld.tutorialImages.length) {
            this.tutorialWorld.tickCount = 0;
            this.tutorialWorld.nextButton.setVisibility(View.VISIBLE);
        } else if (this.tutorialWorld.slideHandler != null) {
            this.tutorialWorld.slideHandler.postDelayed(this, 1000L);
        }
    }
}
