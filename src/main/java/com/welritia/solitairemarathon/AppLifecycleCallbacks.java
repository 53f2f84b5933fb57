package com.welritia.solitairemarathon;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps ServerConnector's current activity on the screen the user sees, so dialogs and intents
 * built from getCurrentActivity() start from the live screen.
 */
class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    final SPreferenceManager application;

    AppLifecycleCallbacks(SPreferenceManager application) {
        this.application = application;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // On resume rather than on create, so a screen that comes back to the front becomes
        // current again.
        ServerConnector.setCurrentActivity(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
