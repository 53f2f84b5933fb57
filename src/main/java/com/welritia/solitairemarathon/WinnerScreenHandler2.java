/*
 * Handles server messages for the winner screen by what code. Code 36 opens Activity_login_Odher,
 * and code 20 opens the friend-request screen when the status is "receiver". Codes 9 and 10 act
 * only while GameSession.isRequestSent is true. Code 24 opens the cooldown screen and code 23
 * returns to MainActivity. Every path returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class WinnerScreenHandler2 implements Handler.Callback {
    final Activity_WinnerScreen activity;

    WinnerScreenHandler2(Activity_WinnerScreen activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Starts Activity_login_Odher but leaves this screen open.
        if(msg.what == 36) {
            Intent intent = new Intent(activity, Activity_login_Odher.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
        }

        if(msg.what == 20){
            try {
                JSONObject jobject = new JSONObject(msg.obj.toString());

                // A missing key throws JSONException, which is printed, and nothing is opened.
                String type = jobject.getJSONObject("data").getString("status");
                Long timer = jobject.getJSONObject("data").getLong("timer");
                String cname = jobject.getJSONObject("data").getJSONObject("comp").getString("un");
                String cpic = jobject.getJSONObject("data").getJSONObject("comp").getString("pp");
                String compId = jobject.getJSONObject("data").getJSONObject("you")
                        .getString("_id");
                String fbid = jobject.getJSONObject("data").getJSONObject("comp")
                        .getString("_id");

                // Only a "receiver" status opens Activity_Frd_Requests, with "play" set to false
                // and the comp user's name, picture and _id plus the "you" _id as extras; this
                // screen then closes.
                if (type.equals("receiver")){
                    Intent intent = new Intent(activity, Activity_Frd_Requests.class);
                    intent.putExtra("play", false);
                    intent.putExtra("name", cname);
                    intent.putExtra("url", cpic);
                    intent.putExtra("id", compId);
                    intent.putExtra("oid", fbid);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        if(msg.what==9){
            // Code 9 only updates GameSession and starts nothing. Here countryFlag is required for
            // both users, so a missing flag skips every update.
            if (GameSession.isRequestSent == true) {
                try {
                    JSONObject myjsonobject = new JSONObject(msg.obj.toString());
                    String compName = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("un");
                    String compPic = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                    String compFlag = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                    String youName = myjsonobject.getJSONObject("data").getJSONObject("you").getString("un");
                    String youFlag = myjsonobject.getJSONObject("data").getJSONObject("you").getString("countryFlag");

                    GameSession.friendsList = compName;
                    String compImage = AdManager.imagesUrl + compPic;
                    String compCountryFlag = UserDataKeys.baseUrlKey + compFlag;
                    String youCountryFlag = UserDataKeys.baseUrlKey + youFlag;


                    // A pp that starts with "https" is used directly; any other pp gets
                    // AdManager.imagesUrl in front. A pp shorter than five characters throws after
                    // friendsList has already been set.
                    if (compPic.substring(0, 5).equals("https"))
                        GameSession.gender = compPic;
                    else
                        GameSession.gender = compImage;


                    GameSession.playerFlagUrl = youCountryFlag;
                    GameSession.opponentFlagUrl = compCountryFlag;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(msg.what==10){

            // While isRequestSent is false the message is ignored. Otherwise the raw reply is
            // stored in RequestKeys.emptyText for MainActivity, syncPending is cleared, and
            // isRequestSent is reset once MainActivity has started.
            if(GameSession.isRequestSent == true){

                RequestKeys.emptyText = msg.obj.toString();
                Intent intent = new Intent(activity, MainActivity.class);
                ConnectionState.syncPending = false;
                activity.startActivity(intent);
                GameSession.isRequestSent = false;
                activity.finish();
            }
        }

        // Passes the raw reply to Activity_cooldown_active in the "DATA" extra, fades across, and
        // closes this screen.
        if(msg.what == 24) {
            Intent intent = new Intent(activity, Activity_cooldown_active.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
        }

        // Returns to MainActivity with a fade and closes this screen.
        if(msg.what == 23) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
        }
        return false;
    }
};
