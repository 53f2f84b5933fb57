/*
 * Receives the outcome of a Facebook login started from Dashboard_Activity. On success it keeps
 * the access token string in SPreferenceManager.pendingUrl and saves the whole token as Gson JSON
 * in the "myGamePreferences" file. It then starts an asynchronous Graph "me" request handled by
 * EmptyGraphCallback. On cancel or error it re-enables the login button and closes the progress
 * dialog if it is showing.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.os.Bundle;

import com.google.gson.Gson;

class FacebookLoginCallback5 implements com.facebook.FacebookCallback<com.facebook.login.LoginResult>
{
    private final Dashboard_Activity dashboard;

    FacebookLoginCallback5( Dashboard_Activity activity )
    {
        dashboard = activity;
    }

    @Override
    public void onSuccess(com.facebook.login.LoginResult loginResult)
    {
        com.facebook.AccessToken token = loginResult.getAccessToken();
        SPreferenceManager.pendingUrl = token.getToken();

        Gson gson = new Gson();
        String json = gson.toJson(token);

        // The preferences and editor are stored into Dashboard_Activity's static fields, replacing
        // whatever those fields held before.
        Dashboard_Activity.prefs = dashboard.getSharedPreferences( "myGamePreferences", Context.MODE_PRIVATE );
        Dashboard_Activity.prefsEditor = Dashboard_Activity.prefs.edit();
        Dashboard_Activity.prefsEditor.putString("tokenPROSKEY", json);
        Dashboard_Activity.prefsEditor.commit();

        SPreferenceManager.pendingUrl = loginResult.getAccessToken().getToken();

        loginResult.getRecentlyDeniedPermissions();

        // The Graph request uses the SDK's current access token, not the local token variable.
        com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest( com.facebook.AccessToken.getCurrentAccessToken(),
                new EmptyGraphCallback( this ));

        Bundle parameters = new Bundle();
        // Limits the Graph response to the listed profile fields.
        parameters.putString("fields", "id,name,email,gender, birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel()
    {
        dashboard.fbLoginButton.setEnabled( true );

        // Only a dialog that exists and is showing is dismissed, so a cancel before the dialog was
        // created just re-enables the button.
        if( dashboard.progressDialog != null && dashboard.progressDialog.isShowing() )
            dashboard.progressDialog.dismiss();
    }

    @Override
    public void onError( com.facebook.FacebookException error )
    {
        dashboard.fbLoginButton.setEnabled( true );

        if( dashboard.progressDialog != null && dashboard.progressDialog.isShowing() )
            dashboard.progressDialog.dismiss();
    }
}
