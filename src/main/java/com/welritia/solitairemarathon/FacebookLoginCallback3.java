/*
 * Handles the Facebook login result for the leaderboard screen. On success it keeps the token
 * string in selectedType, saves the Gson-serialized token in the myGamePreferences private
 * preferences under tokenPROSKEY, and starts an asynchronous Graph "me" request whose answer goes
 * to FacebookProfileCallback. Cancel and error both re-enable the login layout and close the
 * dialog.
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

class FacebookLoginCallback3 implements FacebookCallback<LoginResult> {

	final Leaderboard leaderboard;

	FacebookLoginCallback3(Leaderboard leaderboard) {
		this.leaderboard = leaderboard;
	}

	@Override
	public void onSuccess(LoginResult loginResult) {

		loginResult.getRecentlyDeniedPermissions();
		AccessToken accessToken = loginResult.getAccessToken();
		leaderboard.selectedType=accessToken.getToken();
		Gson gson = new Gson();
		String fbAccessToken = gson.toJson(accessToken);
		Leaderboard.prefs = leaderboard.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
		Leaderboard.prefsEditor = Leaderboard.prefs.edit();
		Leaderboard.prefsEditor.putString("tokenPROSKEY", fbAccessToken);
		// commit() writes synchronously, so the saved token is on disk before the profile request
		// starts.
		Leaderboard.prefsEditor.commit();
		AccessToken token = loginResult.getAccessToken();
		leaderboard.selectedType = token.getToken();
		// FacebookProfileCallback receives this callback so it can reach the leaderboard and its
		// selectedType through it.
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new FacebookProfileCallback(this));
		Bundle parameters = new Bundle();
		// Only these fields are requested, and they are the ones FacebookProfileCallback reads
		// from the returned JSON.
		parameters.putString("fields", "id,name,email,gender, birthday");
		request.setParameters(parameters);
		request.executeAsync();

	}

	@Override
	public void onCancel() {
		leaderboard.fbLoginLayout.setEnabled(true);
		leaderboard.dismissDialog();
	}

	@Override
	public void onError(FacebookException exception) {

		leaderboard.fbLoginLayout.setEnabled(true);
		leaderboard.dismissDialog();
	}
}
