/*
 * Receives the result of a string network request. A response is logged and stored in the static
 * SPreferenceManager.moreGamesResponse for other screens to read. An error only prints its stack
 * trace and leaves the stored value as it was.
 */
package com.welritia.solitairemarathon;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import app.media.Logger;

class LoginResponseListener implements StringRequestListener {
    final Login_Activity activity;

    LoginResponseListener(Login_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(ANError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Login_Activity", "More Gmae Response " + response);
        SPreferenceManager.moreGamesResponse = response;
    }
}
