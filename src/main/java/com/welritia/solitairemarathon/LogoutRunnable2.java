package com.welritia.solitairemarathon;

import android.content.Intent;

/**
 * Closes the current screen, clears saved notifications and opens the login screen.
 */
class LogoutRunnable2 implements Runnable {
    final FacebookProfileCallback owner;

    LogoutRunnable2(FacebookProfileCallback paramFacebookProfileCallback) {
        this.owner = paramFacebookProfileCallback;
    }

    @Override
    public void run() {
        this.owner.loginCallback.activity.finish();
        SPreferenceManager.notificationList.clear();
        Intent localIntent = new Intent(this.owner.loginCallback.activity.getApplicationContext(), Login_Activity.class);
        // Flag bits combined into a single int; change them here only as a set.
        localIntent.addFlags(335577088);
        this.owner.loginCallback.activity.startActivity(localIntent);
        this.owner.loginCallback.activity.overridePendingTransition(17432576, 17432577);
    }
}
