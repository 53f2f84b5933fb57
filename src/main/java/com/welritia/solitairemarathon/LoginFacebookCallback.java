/*
 * Handles the outcome of the Facebook login button in Login_Activity. On success it serializes the
 * access token with Gson, stores it in the activity's preferences editor under "tokenPROSKEY",
 * commits, and starts an asynchronous Graph "me" request whose result goes to
 * FacebookSignupCallback. On error or cancel it re-enables the guest and Facebook buttons so the
 * user can try again. An error also calls handleLoginError first.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.google.gson.Gson;
import app.media.Logger;

// Callback for the Facebook login button flow in the Login screen
class LoginFacebookCallback implements FacebookCallback<LoginResult> {

    final Login_Activity loginActivity;

    LoginFacebookCallback(Login_Activity activity) {
        loginActivity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        // Once the user is logged in, grab the access token and store it in preferences
        final AccessToken accessToken = loginResult.getAccessToken();
        loginActivity.unusedText = accessToken.getToken();

        final Gson gson = new Gson();
        // Gson writes the whole AccessToken object as JSON, so the stored string can later be
        // turned back into a token with Gson.
        final String json = gson.toJson(accessToken);
        loginActivity.editor.putString("tokenPROSKEY", json);
        // commit writes the preference synchronously, so the token is saved before the Graph
        // request below starts.
        loginActivity.editor.commit();
        loginActivity.unusedText = loginResult.getAccessToken().getToken();

        // Make the Graph Request once the access token is obtained
        final GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookSignupCallback(this));
        final Bundle parameters = new Bundle();
        parameters.putString("fields", "id,email,name,gender, birthday");
        request.setParameters(parameters);
        // executeAsync returns at once and delivers the profile to FacebookSignupCallback later,
        // so onSuccess finishes before any profile data exists.
        request.executeAsync();
    }

    @Override
    public void onError(FacebookException error) {
        loginActivity.handleLoginError();
        try {
            // Enabling txtGuest sits in its own try so that an exception there is only logged and
            // fbLogin is still re-enabled on the next line.
            Login_Activity.txtGuest.setEnabled(true);
        } catch (Exception e) {
            Logger.debug("Login_Activity", "EXP == " + e);
            e.printStackTrace();
        }
        Login_Activity.fbLogin.setEnabled(true);
        error.printStackTrace();
    }

    @Override
    public void onCancel() {
        Logger.debug("Login_Activity", "_login onCancel()");
        try {
            Login_Activity.txtGuest.setEnabled(true);
        } catch (Exception e) {
            Logger.debug("Login_Activity", "EXP == " + e);
            e.printStackTrace();
        }
        Login_Activity.fbLogin.setEnabled(true);
    }
}
