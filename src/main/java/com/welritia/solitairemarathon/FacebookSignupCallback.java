/*
 * Receives the profile of the user who just logged in with Facebook and stores its details in
 * SPreferenceManager. It then builds an "FBSignup" request, emits it to the server and shows the
 * login screen's loading dialog. The id and name fields are required: a missing one throws
 * JSONException, which is only printed, so no request is sent.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Invoked with the Facebook user profile; stores it and sends the signup request to the server.
class FacebookSignupCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback {
    final LoginFacebookCallback holder;

    FacebookSignupCallback(LoginFacebookCallback callback) {
        this.holder = callback;
    }

    @Override
    public void onCompleted(JSONObject user, com.facebook.GraphResponse response) {
        try {
            String userId = user.getString("id");
            this.holder.loginActivity.unusedLabel = userId;
            SPreferenceManager.setFbId(this.holder.loginActivity.unusedLabel);
            // Email is optional in the profile and is sent as an empty string when absent.
            String email = "";
            if (user.has("email")) {
                email = user.getString("email");
            }
            String userName = user.getString("name");
            // The picture address is built by inserting the Facebook id into a fixed Graph picture
            // path that asks for a 90 by 90 image.
            String profilePicUrl = "https://graph.facebook.com/" + userId + "/picture?height=90&width=90";
            String guestId = SPreferenceManager.getGuestUserId();
            SPreferenceManager.setCurrentUserId(guestId);
            JSONArray permissions = new JSONArray();
            permissions.put("public_profile");
            permissions.put("user_friends");
            permissions.put("email");
            JSONObject signupData = new JSONObject();
            signupData.put("ult", "FB");
            signupData.put("sno", this.holder.loginActivity.serialNumber);
            signupData.put(UserDataKeys.nameKey, userName);
            signupData.put(UserDataKeys.emailKey, email);
            signupData.put(UserDataKeys.facebookIdKey, userId);
            signupData.put("prms", permissions);
            signupData.put("at", this.holder.loginActivity.unusedText);
            signupData.put("det", "android");
            signupData.put(UserDataKeys.profilePicKey, profilePicUrl);
            signupData.put("giftCode", GameSession.statusText);
            signupData.put("pushid", SPreferenceManager.selectedCountry);
            signupData.put("LanguageCode", SPreferenceManager.getLanguage());
            signupData.put("dids", SPreferenceManager.getGcmRegistrationId());
            signupData.put("v", GameSession.avatarUrl);
            // The values sent in the request are also saved as the login type, serial number and
            // social profile, so they outlive this callback.
            SPreferenceManager.setLoginType("FB");
            SPreferenceManager.setCsNo(this.holder.loginActivity.serialNumber);
            SPreferenceManager.setSocialName(userName);
            SPreferenceManager.setSocialEmail(email);
            SPreferenceManager.setSocialId(userId);
            SPreferenceManager.setSocialPhotoUrl(profilePicUrl);
            SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
            JSONObject payload = new JSONObject();
            payload.put("data", signupData);
            payload.put("en", "FBSignup");
            // Set before the emit, so the flag is already in place when any reply to this request
            // is handled.
            this.holder.loginActivity.pendingRedirect = true;
            ServerConnector.emitEvent("req", payload);
            this.holder.loginActivity.showLoadingDialog();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            // Any other exception only shows a short retry toast. Neither catch undoes the
            // preferences already saved above it.
            Toast.makeText(this.holder.loginActivity, "Please try again!", Toast.LENGTH_SHORT).show();
        }
    }
}
