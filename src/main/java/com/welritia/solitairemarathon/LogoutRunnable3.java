/*
 * Runnable that finishes the activity reached through host.loginCallback, empties
 * SPreferenceManager.notificationList and opens Login_Activity with a fade transition.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;

class LogoutRunnable3 implements Runnable {
    final FacebookProfileCallback3 host;

    LogoutRunnable3(FacebookProfileCallback3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The intent below still uses this activity as its context after finish is requested.
        this.host.loginCallback.activity.finish();
        SPreferenceManager.notificationList.clear();
        Intent loginIntent = new Intent(this.host.loginCallback.activity, Login_Activity.class);
        loginIntent.addFlags(335577088);
        this.host.loginCallback.activity.startActivity(loginIntent);
        // This must come right after startActivity so the fade applies to the transition that was
        // just started.
        this.host.loginCallback.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
