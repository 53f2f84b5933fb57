/*
 * Handles the outcome of a Facebook game request dialog for Activity_SendMagic. An error or a
 * cancel finishes the activity. A success shows a network-error toast only when the result is null
 * and leaves the activity open either way.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

class ShareCallback4 implements FacebookCallback<com.facebook.share.widget.GameRequestDialog.Result> {
    final Activity_SendMagic activity;

    ShareCallback4(Activity_SendMagic activity) {
        this.activity = activity;
    }

    @Override
    public void onError(FacebookException error) {
        activity.finish();
        error.printStackTrace();
    }

    @Override
    public void onSuccess(com.facebook.share.widget.GameRequestDialog.Result result) {
        if (result == null) {
            Toast.makeText(activity.getApplicationContext(), "Network error", 0).show();
        }
    }

    @Override
    public void onCancel() {
        activity.finish();
    }
}
