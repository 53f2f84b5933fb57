/*
 * Receives the Facebook Graph user object after login. It first emits a "logout" request with
 * empty data. It then reads the user's id, optional email and name, stores them and the derived
 * profile picture address in SPreferenceManager, and builds an "FBSignup" payload. After that it
 * schedules SessionLogoutRunnable one second later and marks the activity as logged in. Any
 * failure along the way ends in the activity's onFacebookLoginError.
 */
package com.welritia.solitairemarathon;

import android.os.Build;
import android.os.Handler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookLoginCallback implements com.facebook.GraphRequest.GraphJSONObjectCallback {

    final FacebookLoginCallback2 owner;

    FacebookLoginCallback(FacebookLoginCallback2 owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted(JSONObject userObject, com.facebook.GraphResponse k) {
        // Holds a JSONException from the inner block so the error path after the outer try can
        // report it.
        JSONException error;
        try {
            // A failure to build the logout request is only printed, so the login handling below
            // still runs.
            try {

                JSONObject objJson = new JSONObject();
                JSONObject event = new JSONObject();
                event.put("data", objJson);
                String evteventName = "logout";
                event.put("en", evteventName);
                ServerConnector.emitEvent("req", event);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            try {
                String fName = "";
                String fEm = "";
                // getString throws JSONException when "id" or "name" is absent, which leads to
                // onFacebookLoginError. Email is optional and stays empty when the key is missing.
                String id = userObject.getString("id");
                SPreferenceManager.setFbId(id);
                if (userObject.has("email")) {
                    fEm = userObject.getString("email");
                }
                fName = userObject.getString("name");
                String facebookURL = "https://graph.facebook.com/v2.8/" + id + "/picture?height=90&width=90";

                // The current user id is set back to the stored guest id before the Facebook
                // details are saved.
                SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

                JSONArray arr = new JSONArray();
                arr.put("public_profile");
                arr.put("user_friends");
                arr.put("email");
                JSONObject objJson = new JSONObject();
                objJson.put("ult", "FB");
                objJson.put("sno", Build.SERIAL);
                objJson.put(UserDataKeys.nameKey, fName);
                objJson.put(UserDataKeys.emailKey, fEm);
                objJson.put(UserDataKeys.facebookIdKey, owner.activity.facebookId);
                objJson.put("prms", arr);
                objJson.put("at", owner.activity.pendingMessage);
                objJson.put("giftCode", GameSession.statusText);
                objJson.put("det", "android");
                objJson.put(UserDataKeys.profilePicKey, facebookURL);
                objJson.put("giftCode", GameSession.statusText);
                objJson.put("pushid", SPreferenceManager.selectedCountry);
                objJson.put("LanguageCode", SPreferenceManager.getLanguage());
                objJson.put("dids", SPreferenceManager.getGcmRegistrationId());


                SPreferenceManager.setLoginType("FB");
                SPreferenceManager.setCsNo(Build.SERIAL);
                SPreferenceManager.setSocialName(fName);
                SPreferenceManager.setSocialEmail(fEm);
                SPreferenceManager.setSocialId(id);
                SPreferenceManager.setSocialPhotoUrl(facebookURL);

                SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());

                JSONObject event1 = new JSONObject();
                event1.put("data", objJson);
                String eventName = "FBSignup";
                event1.put("en", eventName);
                // new Handler() attaches to the calling thread's Looper, so this callback must run
                // on a thread that has one.
                Handler h = new Handler();
                h.postDelayed(new SessionLogoutRunnable(this), 1000);
                owner.activity.facebookLoggedIn = true;
                // Returning here skips the error reporting after the try blocks.
                return;
            } catch (JSONException e) {
                error = e;
            }
        } catch (Exception e) {
            owner.activity.onFacebookLoginError();
            return;
        }
        owner.activity.onFacebookLoginError();
        error.printStackTrace();
    }
}
