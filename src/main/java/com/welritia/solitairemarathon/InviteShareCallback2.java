/*
 * Callback for a Facebook game request dialog on the team-challenge friends screen. Cancel does
 * nothing, an error prints its stack trace, and success reacts only to a null result.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class InviteShareCallback2 implements FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result> {
    final Activity_TeamChallengeFriends activity;

    InviteShareCallback2(Activity_TeamChallengeFriends activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        error.printStackTrace();
    }

    @Override
    public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
        if (result == null) {
            // Duration 0 is Toast.LENGTH_SHORT. A non-null result produces no feedback.
            Toast.makeText(activity.getApplicationContext(), "Network error", 0).show();
        }
    }
}
