/*
 * Takes the Graph profile answer after a Facebook login. It emits a logout request on the socket,
 * then copies the profile id, name and email, the login type, the device serial, a 90-pixel
 * profile picture URL and the registration id into SPreferenceManager. It also builds an FBSignup
 * request from these values and the token that FacebookLoginCallback3 stored, schedules
 * LogoutRunnable2 two seconds later and marks the leaderboard as loading. If the id or name cannot
 * be read, the user is sent back through loginWithFacebook.
 */
package com.welritia.solitairemarathon;

import android.os.Build;
import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback {

	final FacebookLoginCallback3 loginCallback;

	FacebookProfileCallback(FacebookLoginCallback3 callback) {
		this.loginCallback = callback;
	}

	@Override
	public void onCompleted(JSONObject jsonObject, GraphResponse loginData) {
		loginCallback.leaderboard.showWaitDialog();
		String fbUserId;
		String fbUserName;
		String fbUserEmail = "";
		try {
			try {
				JSONObject object2 = new JSONObject();
				JSONObject messageData = new JSONObject();
				messageData.put("data", object2);
				messageData.put("en", "logout");
				new JSONArray().put(messageData);
				// The logout request carries an empty data object. A JSON failure here is only
				// logged, and the login continues.
				ServerConnector.emitEvent("req", messageData);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				// A profile with no id ends the flow here and restarts the Facebook login.
				fbUserId = jsonObject.getString("id");
				SPreferenceManager.setFbId(fbUserId);
			} catch (JSONException e) {
				loginCallback.leaderboard.loginWithFacebook();
				e.printStackTrace();
				return;
			}
			try {
				// Email is optional: when the field is absent, fbUserEmail stays empty and the
				// flow goes on.
				fbUserEmail = jsonObject.getString("email");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A missing name throws JSONException, which is caught at the end and also restarts
			// the login.
			fbUserName = jsonObject.getString("name");

			String profilePic = "https://graph.facebook.com/v2.8/" + fbUserId + "/picture?height=90&width=90";
			SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());
			JSONArray permissions = new JSONArray();
			permissions.put("public_profile");
			permissions.put("user_friends");
			permissions.put("email");
			JSONObject memberInfo = new JSONObject();
			memberInfo.put("ult", "FB");
			memberInfo.put("sno", Build.SERIAL);
			memberInfo.put(UserDataKeys.nameKey, fbUserName);
			memberInfo.put(UserDataKeys.emailKey, fbUserEmail);
			memberInfo.put(UserDataKeys.facebookIdKey, fbUserId);
			memberInfo.put("prms", permissions);
			// at is the token string that FacebookLoginCallback3 put in selectedType before the
			// profile request ran.
			memberInfo.put("at", loginCallback.leaderboard.selectedType);
			memberInfo.put("giftCode", GameSession.statusText);
			memberInfo.put("det", "android");
			memberInfo.put(UserDataKeys.profilePicKey, profilePic);
			memberInfo.put("referrer", SPreferenceManager.referralCode);
			memberInfo.put("pushid", SPreferenceManager.selectedCountry);
			memberInfo.put("LanguageCode", SPreferenceManager.getLanguage());
			memberInfo.put("dids", SPreferenceManager.getGcmRegistrationId());
			SPreferenceManager.setLoginType("FB");
			SPreferenceManager.setCsNo(Build.SERIAL);
			SPreferenceManager.setSocialName(fbUserName);
			SPreferenceManager.setSocialEmail(fbUserEmail);
			SPreferenceManager.setSocialId(fbUserId);
			SPreferenceManager.setSocialPhotoUrl(profilePic);
			SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());

			JSONObject request = new JSONObject();
			request.put("data", memberInfo);
			request.put("en", "FBSignup");
			// A no-argument Handler binds to the current thread's Looper, so this callback must
			// run on a Looper thread. LogoutRunnable2 gets this callback so it can reach the
			// leaderboard.
			new Handler().postDelayed(new LogoutRunnable2(this), 2000L);
			loginCallback.leaderboard.showWaitDialog();
			loginCallback.leaderboard.loading = true;
		} catch (JSONException e) {
			loginCallback.leaderboard.loginWithFacebook();
			e.printStackTrace();
		} catch (Exception e){
			loginCallback.leaderboard.loginWithFacebook();
		}
	}
}
