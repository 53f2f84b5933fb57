/*
 * Handles the result of a Facebook login started from Dashboard_Activity. On success it puts the
 * access token string in SPreferenceManager.pendingUrl and saves the whole token as JSON in the
 * activity's private preferences. It then asks the Graph API for the user's profile, and
 * FacebookProfileCallback3 handles the reply. On error or cancel it re-enables both login buttons
 * and closes the progress dialog if one is showing.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;

class FacebookLoginCallback6 implements FacebookCallback<LoginResult> {
    final Dashboard_Activity activity;

    FacebookLoginCallback6(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        result.getRecentlyDeniedPermissions();
        AccessToken token = result.getAccessToken();
        SPreferenceManager.pendingUrl = token.getToken();
        // Gson turns the full AccessToken into JSON so it can be stored as one string under
        // "tokenPROSKEY".
        String tokenJson = new Gson().toJson(token);
        Dashboard_Activity.prefs = activity.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
        Dashboard_Activity.prefsEditor = Dashboard_Activity.prefs.edit();
        Dashboard_Activity.prefsEditor.putString("tokenPROSKEY", tokenJson);
        // commit() writes synchronously, so the token is saved before the profile request below
        // starts.
        Dashboard_Activity.prefsEditor.commit();
        SPreferenceManager.pendingUrl = result.getAccessToken().getToken();
        // The request uses the SDK's current token; the reply arrives asynchronously in
        // FacebookProfileCallback3.
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback3(this));
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(bundle);
        request.executeAsync();
    }

    @Override
    public void onError(FacebookException error) {
        activity.fbLoginButton.setEnabled(true);
        activity.fbLoginPlayScreen.setEnabled(true);
        // Because of the null and isShowing checks, this works whether or not a dialog was ever
        // opened.
        if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onCancel() {
        activity.fbLoginButton.setEnabled(true);
        activity.fbLoginPlayScreen.setEnabled(true);
        if(activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
