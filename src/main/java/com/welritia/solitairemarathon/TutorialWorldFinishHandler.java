package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

// Handler that finishes the tutorial activity when a message arrives
class TutorialWorldFinishHandler implements Handler.Callback {

    private final Tutorial_World tutorialWorld;

    TutorialWorldFinishHandler(Tutorial_World activity) {
        tutorialWorld = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        tutorialWorld.finish();
        // The static handler is cleared after finishing, so later messages cannot reach this
        // activity.
        Tutorial_World.activeHandler = null;
        return false;
    }
}
