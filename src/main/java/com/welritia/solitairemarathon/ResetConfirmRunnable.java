package com.welritia.solitairemarathon;

import org.json.JSONObject;

class ResetConfirmRunnable implements Runnable {
    final PlaytimeCountdownTask owner;

    ResetConfirmRunnable(PlaytimeCountdownTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Only proceeds once the countdown has run out (-1 or lower); otherwise this runnable does
        // nothing.
        if (owner.activity.secondsLeft <= -1) {
            try {
                GameSession.isInGame = false;
                JSONObject jobj = new JSONObject();
                JSONObject jobj_Data = new JSONObject();
                jobj_Data.put("userId", owner.activity.userId);
                jobj_Data.put("rUserId", owner.activity.opponentId);
                jobj.put("data", jobj_Data);
                jobj.put("en", "CFPR");
                ServerConnector.emitEvent("req", jobj);
                // The countdown timer is cancelled before finish, after the "CFPR" request has been
                // emitted.
                owner.activity.cancelTimer();
                owner.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
