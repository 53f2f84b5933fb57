package com.welritia.solitairemarathon;

import android.content.Context;

/**
 * Tells whether any network is connected, for the context it was made with.
 */
class NetworkChecker {

    private final Context context;

    NetworkChecker(Context context) {
        this.context = context;
    }

    boolean isConnected() {
        // Checked on every call; the result is not cached.
        return SPreferenceManager.isNetworkAvailable(context);
    }
}
