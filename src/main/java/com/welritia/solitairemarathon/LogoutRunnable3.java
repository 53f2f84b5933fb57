package com.welritia.solitairemarathon;

import android.content.Intent;

class LogoutRunnable3 implements Runnable {
    final FacebookProfileCallback3 host;

    LogoutRunnable3(FacebookProfileCallback3 host) {
        this.host = host;
    }

    @Override
    public void run() {
        // Notifications are cleared and login is restarted after the current activity finishes.
        this.host.owner.activity.finish();
        SPreferenceManager.notificationList.clear();
        Intent loginIntent = new Intent(this.host.owner.activity, Login_Activity.class);
        // This int is a combination of Intent flag bits.
        loginIntent.addFlags(335577088);
        this.host.owner.activity.startActivity(loginIntent);
        this.host.owner.activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
