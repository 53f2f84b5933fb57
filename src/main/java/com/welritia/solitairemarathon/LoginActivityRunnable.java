/*
 * Runnable that calls Login_Activity.checkLoginState when run, so the check can be scheduled as a
 * task.
 */
package com.welritia.solitairemarathon;

class LoginActivityRunnable implements Runnable {
    final Login_Activity activity;

    LoginActivityRunnable(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.checkLoginState();
    }
}
