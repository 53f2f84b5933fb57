/*
 * Finishes the LevelScreen for any message and clears the static LevelScreen.screenHandler, so it
 * no longer points at the closed screen. It returns false.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class LevelScreenFinishHandler implements Handler.Callback {
    final LevelScreen screen;

    LevelScreenFinishHandler(LevelScreen screen) {
        this.screen = screen;
    }

    @Override
    public boolean handleMessage(Message msg) {
        screen.finish();
        LevelScreen.screenHandler = null;
        return false;
    }
}
