/*
 * Logs the user out from the dashboard: it finishes the activity, wipes stored preferences while
 * keeping the language, logs out of Facebook, resets shared session, game and ad state, and starts
 * Login_Activity with fixed flags and transition animations.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

class LogoutRunnable implements Runnable {
    final Dashboard_Activity activity;

    LogoutRunnable(Dashboard_Activity activity) {
        this.activity = activity;
    }

    public void run() {
        Intent loginIntent;
        this.activity.finish();
        // Read before clearing, so the chosen language survives the wipe.
        String language = SPreferenceManager.getLanguage();
        SPreferenceManager.prefsEditor.clear();
        SPreferenceManager.prefsEditor.commit();
        SPreferenceManager.setLanguage(language);
        com.facebook.login.LoginManager.getInstance().logOut();
        SPreferenceManager.notificationList.clear();
        Dashboard_Activity.messageHandler = null;
        SPreferenceManager.clearSessionData();
        GameSession.reset();
        AdManager.resetState();
        loginIntent = new Intent(this.activity, Login_Activity.class);
        loginIntent.addFlags(335577088);
        this.activity.startActivity(loginIntent);
        this.activity.overridePendingTransition(17432576, 17432577);
    }
}
