/*
 * Receives the result of a Facebook login started from the friends head-to-head screen. On success
 * it hides the head-to-head layout and keeps the token string in pendingMessage. It also stores
 * the whole access token as JSON in shared preferences. If no permission was denied, it starts an
 * async Graph "me" request whose result goes to FacebookLoginCallback; otherwise it asks for the
 * read permissions again. Cancel and error both re-enable the login button and make the layout
 * fully visible again.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

import java.util.Arrays;

class FacebookLoginCallback2 implements FacebookCallback<LoginResult> {
    final FacebookFrdWithHeadtoHeadActivity activity;

    FacebookLoginCallback2(FacebookFrdWithHeadtoHeadActivity facebookFrdWithHeadtoHeadActivity) {
        this.activity = facebookFrdWithHeadtoHeadActivity;
    }

    @Override
    public void onSuccess(LoginResult l) {
        this.activity.headToHeadLayout.setAlpha(0.0f);
        AccessToken accessToken = l.getAccessToken();
        this.activity.pendingMessage = accessToken.getToken();
        // Gson turns the full token object into a single string so it fits in one preferences
        // entry.
        String json = new Gson().toJson(accessToken);
        FacebookFrdWithHeadtoHeadActivity.preferences = this.activity.getSharedPreferences("myGamePreferences", 0);
        FacebookFrdWithHeadtoHeadActivity.editor = FacebookFrdWithHeadtoHeadActivity.preferences.edit();
        FacebookFrdWithHeadtoHeadActivity.editor.putString("tokenPROSKEY", json);
        FacebookFrdWithHeadtoHeadActivity.editor.apply();
        this.activity.pendingMessage = l.getAccessToken().getToken();
        // Only an empty list of recently denied permissions leads to the profile request and
        // resets ServerConnector.loginCompleted.
        if (l.getRecentlyDeniedPermissions().size() == 0) {
            GraphRequest newMeRequest = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookLoginCallback(this));
            Bundle bundle = new Bundle();
            bundle.putString("fields", "id,name,email,gender, birthday");
            newMeRequest.setParameters(bundle);
            newMeRequest.executeAsync();
            ServerConnector.loginCompleted = false;
            return;
        }
        // Asks again for public_profile and user_friends; the result comes back through this same
        // callback.
        this.activity.loginManager.logInWithReadPermissions(this.activity, Arrays.asList(new String[]{"public_profile", "user_friends"}));
    }

    @Override
    public void onCancel() {
        this.activity.fbLoginButton.setEnabled(true);
        this.activity.headToHeadLayout.setAlpha(1.0f);
    }

    @Override
    public void onError(FacebookException error) {
        this.activity.fbLoginButton.setEnabled(true);
        this.activity.headToHeadLayout.setAlpha(1.0f);
    }
}
