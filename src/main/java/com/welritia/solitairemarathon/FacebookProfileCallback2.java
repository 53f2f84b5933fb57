/*
 * Turns the Graph profile fetched after a Facebook login into an FBSignup request to the game
 * server. It first emits a logout request. It then reads id, name and the optional email, builds a
 * 90×90 picture URL and fills the payload with device, session and preference values. It records
 * the social identity in SPreferenceManager, emits the signup, marks login as not completed and
 * shows the progress dialog while the screen is alive. Failures restart the Facebook login with a
 * toast.
 */
package com.welritia.solitairemarathon;

import android.os.Build;
import android.widget.Toast;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback2 implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback4 loginCallback;

    FacebookProfileCallback2(FacebookLoginCallback4 loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        try {
            // A failure to build the logout packet is only printed, so the signup still goes
            // ahead.
            try {
                JSONObject logout = new JSONObject();
                JSONObject packet = new JSONObject();
                logout.put("data", packet);
                logout.put("en", "logout");
                ServerConnector.emitEvent("req", logout);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing id or name throws JSONException, which leads to the "Invalid response
            // received!" branch. A null object, as on a failed Graph request, throws
            // NullPointerException and leads to the generic branch.
            String id = object.getString("id");
            SPreferenceManager.setFbId(id);
            String email = "";
            // Without an email field the payload carries an empty string.
            if (object.has("email")) {
                email = object.getString("email");
            }
            String name = object.getString("name");
            String profilePic = "https://graph.facebook.com/v2.8/" + id + "/picture?height=90&width=90";
            SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());
            JSONArray prms = new JSONArray();
            prms.put("public_profile");
            prms.put("user_friends");
            prms.put("email");
            JSONObject data = new JSONObject();
            data.put("ult", "FB");
            data.put("sno", Build.SERIAL);
            data.put(UserDataKeys.nameKey, name);
            data.put(UserDataKeys.emailKey, email);
            data.put(UserDataKeys.facebookIdKey, id);
            data.put("prms", prms);
            // pendingLabel holds the access token string that FacebookLoginCallback4 stored before
            // this request.
            data.put("at", loginCallback.activity.pendingLabel);
            data.put("det", "android");
            data.put(UserDataKeys.profilePicKey, profilePic);
            data.put("giftCode", GameSession.statusText);
            data.put("pushid", SPreferenceManager.selectedCountry);
            data.put("LanguageCode", SPreferenceManager.getLanguage());
            data.put("dids", SPreferenceManager.getGcmRegistrationId());
            data.put("v", GameSession.avatarUrl);
            SPreferenceManager.setLoginType("FB");
            SPreferenceManager.setCsNo(Build.SERIAL);
            SPreferenceManager.setSocialName(name);
            SPreferenceManager.setSocialEmail(email);
            SPreferenceManager.setSocialId(id);
            SPreferenceManager.setSocialPhotoUrl(profilePic);
            SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());
            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "FBSignup");
            ServerConnector.emitEvent("req", req);
            // The flag is cleared only after the signup has been emitted.
            ServerConnector.loginCompleted = false;
            // The dialog is shown only if it exists and the activity is not finishing, because
            // showing a dialog for a closing activity fails.
            if (loginCallback.activity.progressDialog != null && !loginCallback.activity.isFinishing()) {
                loginCallback.activity.progressDialog.show();
            }
        } catch (JSONException e2) {
            loginCallback.activity.startFacebookLogin();
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(loginCallback.activity, "Invalid response received!", 0).show();
            e2.printStackTrace();
        } catch (Exception e3) {
            loginCallback.activity.startFacebookLogin();
            Toast.makeText(loginCallback.activity, "Please try again!", 0).show();
        }
    }
}
