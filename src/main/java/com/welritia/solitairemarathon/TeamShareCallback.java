/*
 * Facebook share callback for the team screen. Errors and cancellations are only logged under the
 * Activity_Team tag, and success does nothing.
 */
package com.welritia.solitairemarathon;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import app.media.Logger;

class TeamShareCallback implements FacebookCallback<com.facebook.share.Sharer.Result> {
    final Activity_Team activity;

    TeamShareCallback(Activity_Team activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookException error) {
        // The log line carries no details from the exception.
        Logger.debug("Activity_Team", "_SHARE onError : ");
    }

    @Override
    public void onSuccess(com.facebook.share.Sharer.Result result) {
    }

    @Override
    public void onCancel() {
        Logger.debug("Activity_Team", "_SHARE onCancel : ");
    }
}
