/*
 * Handles Facebook login results for Activity_FacebookAdd. On success it keeps the token string in
 * pendingLabel and saves the whole AccessToken as Gson JSON under tokenPROSKEY. If no permission
 * was just denied, it sends a Graph "me" request whose reply FacebookProfileCallback2 handles.
 * Otherwise it restarts the read-permission login. Cancel and error both re-enable the login
 * button and dismiss the progress dialog.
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

class FacebookLoginCallback4 implements FacebookCallback<LoginResult> {
    final Activity_FacebookAdd activity;

    FacebookLoginCallback4(Activity_FacebookAdd activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        AccessToken token = loginResult.getAccessToken();
        activity.pendingLabel = token.getToken();
        String JSONStringToken = new Gson().toJson(token);
        // Mode 0 is MODE_PRIVATE, and commit() writes to disk synchronously on this thread before
        // returning.
        activity.prefs = activity.getSharedPreferences("myGamePreferences", 0);
        activity.editor = activity.prefs.edit();
        activity.editor.putString("tokenPROSKEY", JSONStringToken);
        activity.editor.commit();
        activity.pendingLabel = loginResult.getAccessToken().getToken();
        // Any denied permission, for example user_friends, sends the user through login again with
        // public_profile and user_friends.
        if (loginResult.getRecentlyDeniedPermissions().size() == 0) {
            GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback2(this));
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,email,gender, birthday");
            request.setParameters(parameters);
            // executeAsync returns at once and the profile arrives later in the callback, so the
            // return stops the re-login below from also running.
            request.executeAsync();
            return;
        }
        activity.loginManager.logInWithReadPermissions(activity, Arrays.asList(new String[]{"public_profile", "user_friends"}));
    }

    @Override
    public void onCancel() {
        activity.fbLoginButton.setEnabled(true);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onError(FacebookException error) {
        activity.fbLoginButton.setEnabled(true);
        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
    }
}
