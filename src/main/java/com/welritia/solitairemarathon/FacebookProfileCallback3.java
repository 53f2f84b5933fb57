/*
 * Takes the Facebook profile reply requested by FacebookLoginCallback6 and turns it into a local
 * social login. It first emits a "logout" request to the server. It then reads id, name and an
 * optional email, builds a signup JSON object and saves the same profile data in
 * SPreferenceManager. Next it schedules LogoutRunnable3 for two seconds later and sets the
 * activity's frameFlag. Any JSON or other failure falls back to the activity's
 * facebookLoginWithEmail().
 */
package com.welritia.solitairemarathon;

import android.os.Build;
import android.os.Handler;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FacebookProfileCallback3 implements GraphRequest.GraphJSONObjectCallback {
    final FacebookLoginCallback6 loginCallback;

    FacebookProfileCallback3(FacebookLoginCallback6 loginCallback) {
        this.loginCallback = loginCallback;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response) {
        loginCallback.activity.showProgressDialog();
        String id = "";
        String email = "";
        String name = "";
        try
        {
            System.out.println("LLLLLLLLLLLLL: "+object);
            JSONObject accData = new JSONObject();
            JSONArray arrData = new JSONArray();
            // The logout request has its own try, so a JSON failure there is printed and the login
            // carries on.
            try {
                JSONObject objData = new JSONObject();
                objData.put("data", accData);
                objData.put("en", "logout");
                arrData.put(objData);
                ServerConnector.emitEvent("req", objData);
            } catch (JSONException js){
                js.printStackTrace();
            }

            // id and name are required: getString throws JSONException when a key is missing,
            // which leads to facebookLoginWithEmail(). A null object ends in the generic catch,
            // which has the same fallback.
            id = object.getString("id");
            SPreferenceManager.setFbId(id);

            // Email is optional; when it is absent the exception is printed and email stays at its
            // initial value.
            try {
                email = object.getString("email");
            }catch(Exception e) {
                e.printStackTrace();

            }
            name = object.getString("name");


            // Builds the profile picture URL from the id; for example, id 123 gives
            // ".../123/picture?height=90&width=90".
            String imgvalue  = ("https"+"://graph.facebook.com/v2.8/"+id+"/picture?height=90&width=90"
            );


            // Copies the stored guest user id into the current user id before the Facebook
            // identity is recorded.
            SPreferenceManager.setCurrentUserId(SPreferenceManager.getGuestUserId());

            JSONObject obj = new JSONObject();
            JSONArray prmsArr = new JSONArray();
            prmsArr.put("public_profile");
            prmsArr.put("user_friends");
            prmsArr.put("email");
            obj.put("ult","FB");
            obj.put("sno",Build.SERIAL);
            obj.put(UserDataKeys.nameKey,name);
            obj.put(UserDataKeys.emailKey,email);

            obj.put(UserDataKeys.facebookIdKey,id);

            obj.put("prms",prmsArr);
            // "at" carries the token string that FacebookLoginCallback6 saved in pendingUrl.
            obj.put("at",SPreferenceManager.pendingUrl);
            obj.put("det","android");
            obj.put(UserDataKeys.profilePicKey,imgvalue);
            obj.put("giftCode",GameSession.statusText);
            obj.put("pushid",SPreferenceManager.selectedCountry);
            obj.put("LanguageCode", SPreferenceManager.getLanguage());
            obj.put("dids",SPreferenceManager.getGcmRegistrationId());

            // Mirrors the payload fields into SPreferenceManager; the GCM registration id is also
            // stored as the CdId.
            SPreferenceManager.setLoginType("FB");
            SPreferenceManager.setCsNo(Build.SERIAL);
            SPreferenceManager.setSocialName(name);
            SPreferenceManager.setSocialEmail(email);
            SPreferenceManager.setSocialId(id);
            SPreferenceManager.setSocialPhotoUrl(imgvalue);
            SPreferenceManager.setCdId(SPreferenceManager.getGcmRegistrationId());

            JSONObject dataobj = new JSONObject();
            dataobj.put("data",obj);
            dataobj.put("en", "FBSignup");
            loginCallback.activity.showProgressDialog();

            Handler logoutHandler= new Handler();
            // LogoutRunnable3 runs two seconds later on this thread's Looper.
            logoutHandler.postDelayed(new LogoutRunnable3(this), 2000);

            loginCallback.activity.frameFlag=true;

        }catch(JSONException e)

        {
            loginCallback.activity.facebookLoginWithEmail();
            e.printStackTrace();

        }
        catch(Exception e){
            loginCallback.activity.facebookLoginWithEmail();

        }
    }
}
