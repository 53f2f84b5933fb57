/*
 * Handler callback that, for any message, finishes Activity_Profile and clears its two static
 * handlers, returning false so the Handler still processes the message.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ProfileFinishCallback implements Handler.Callback {
    ProfileFinishCallback(Activity_Profile activity_Profile) {
        this.profile = activity_Profile;

    }

    public boolean handleMessage(Message msg) {
        this.profile.finish();
        Activity_Profile.activityHandler = null;
        Activity_Profile.uiHandler = null;
        return false;
    }

    final Activity_Profile profile;
}
