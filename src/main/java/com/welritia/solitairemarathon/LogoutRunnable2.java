/*
 * Finishes the leaderboard reached through owner.loginCallback and empties
 * SPreferenceManager.notificationList. It then starts Login_Activity from the application context
 * with fixed intent flags and a transition.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

class LogoutRunnable2 implements Runnable {
    final FacebookProfileCallback owner;

    LogoutRunnable2(FacebookProfileCallback paramFacebookProfileCallback) {
        this.owner = paramFacebookProfileCallback;
    }

    @Override
    public void run() {
        this.owner.loginCallback.leaderboard.finish();
        SPreferenceManager.notificationList.clear();
        Intent localIntent = new Intent(this.owner.loginCallback.leaderboard.getApplicationContext(), Login_Activity.class);
        localIntent.addFlags(335577088);
        this.owner.loginCallback.leaderboard.startActivity(localIntent);
        this.owner.loginCallback.leaderboard.overridePendingTransition(17432576, 17432577);
    }
}
