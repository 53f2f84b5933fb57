/*
 * Handles server messages for the head-to-head match screen, by their what code. Codes 20, 1888,
 * 1889, 11 and 36 are dealt with in place and return early, so the screen stays open. Codes 5, 9
 * and 10 start another activity and then reach the finish() at the end. Before MainActivity
 * starts, codes 9 and 10 copy names, pictures and flag URLs from the reply into static GameSession
 * fields. Every path returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class HeadToHeadWorldHandler implements Handler.Callback {
    final Activity_HeadtoHeadWithWorld activity;

    HeadToHeadWorldHandler(Activity_HeadtoHeadWithWorld activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        int what = msg.what;
        // Logging is best effort: a null msg.obj throws here, and the exception is swallowed.
        try {
            Logger.debug("Activity_HeadtoHeadWithWorld", msg.obj.toString());
        } catch (Exception ex) {
        }

        if(what == 20){
            try {
                JSONObject jobject = new JSONObject(msg.obj.toString());

                // If any of the five keys is missing, JSONException is thrown, printed, and
                // nothing is sent.
                String type = jobject.getJSONObject("data").getString("status");
                Long timer = jobject.getJSONObject("data").getLong("timer");
                String cname = jobject.getJSONObject("data").getJSONObject("comp").getString("pp");
                // compId is the "you" user's _id and fbid is the "comp" user's _id; they go out as
                // userId and rUserId.
                String compId = jobject.getJSONObject("data").getJSONObject("you")
                        .getString("_id");
                String fbid = jobject.getJSONObject("data").getJSONObject("comp")
                        .getString("_id");

                // The "BFR" request is sent only when the status is "receiver" and
                // GameSession.isInGame is true; in every other case nothing is sent.
                if (type.equals("receiver")){
                    if(GameSession.isInGame == true){
                        try{
                            JSONObject obj = new JSONObject();
                            obj.put("userId", compId);
                            obj.put("rUserId", fbid);

                            JSONObject objdata = new JSONObject();
                            objdata.put("data", obj);
                            objdata.put("en", "BFR");
                            ServerConnector.emitEvent("req", objdata);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        return false;
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return false;
        }
        // Shows the activity's reconnecting state and keeps the screen open.
        if(what == 1888) {

            activity.showReconnecting();
            return false;
        }
        // Emits a "PR" request with the current user's id, then dismisses the progress dialog even
        // if the emit failed.
        if(what == 1889) {
            try{
                JSONObject objdata = new JSONObject();
                objdata.put("id", GameSession.userId);

                JSONObject obj = new JSONObject();
                obj.put("data", objdata);
                obj.put("en", "PR");
                ServerConnector.emitEvent("req", obj);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if(activity.progressDialog!=null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            return false;
        }

        // The back button is hidden before parsing, so it stays hidden even when parsing fails;
        // MainActivity still starts.
        if(what == 9){
            activity.backButton.setVisibility(View.GONE);
            try {
                JSONObject myjsonobject = new JSONObject(msg.obj.toString());
                // These four keys are required, and every read comes before any assignment, so a
                // missing key skips all GameSession updates.
                String compName = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("un");
                String compPic = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                String compFlag = myjsonobject.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                String youName = myjsonobject.getJSONObject("data").getJSONObject("you").getString("un");

                // The player's own flag is optional; without it, youCountryFlag is just
                // UserDataKeys.baseUrlKey.
                String youFlag = "";
                if (myjsonobject.getJSONObject("data").getJSONObject("you").has("countryFlag")) {
                    youFlag = myjsonobject.getJSONObject("data").getJSONObject("you").getString("countryFlag");
                }

                GameSession.playerName = youName;
                GameSession.friendsList = compName;
                String compImage = AdManager.imagesUrl + compPic;
                String compCountryFlag = UserDataKeys.baseUrlKey + compFlag;
                String youCountryFlag = UserDataKeys.baseUrlKey + youFlag;


                // A pp that starts with "https" is used as it is; any other pp gets
                // AdManager.imagesUrl in front, so "a.png" becomes imagesUrl + "a.png". The result
                // is stored in GameSession.gender. A pp shorter than five characters throws here,
                // after playerName and friendsList have already been set.
                if (compPic.substring(0, 5).equals("https"))
                    GameSession.gender = compPic;
                else
                    GameSession.gender = compImage;
                GameSession.playerFlagUrl = youCountryFlag;
                GameSession.opponentFlagUrl = compCountryFlag;

            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(activity, MainActivity.class);
            // syncPending is set to true before MainActivity starts.
            ConnectionState.syncPending = true;
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }

        // Forwards the reply's coin count to Dashboard_Activity.messageHandler as message 22 with
        // arg1 set to the coins; for example, {"data":{"coin":500}} sends arg1 500. A missing key
        // or a null messageHandler is printed and ignored.
        if(what == 11) {

            try {
                JSONObject myjsonobject = new JSONObject(msg.obj.toString());
                int coins = myjsonobject.getJSONObject("data").getInt("coin");

                Message msg1 = new Message();
                msg1.what = 22;
                msg1.arg1 = coins;
                Dashboard_Activity.messageHandler.sendMessage(msg1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        // Opens Activity_login_Odher with the raw reply in the "DATA" extra and keeps this screen
        // open.
        if(what == 36) {
            Intent intent = new Intent(activity, Activity_login_Odher.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
            return false;
        }
        // Dismisses any progress dialog, opens Activity_getcoin with the raw reply, then falls
        // through to finish() below.
        if(what == 5) {
            if (activity.progressDialog != null && activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
            Intent intent = new Intent(activity, Activity_getcoin.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);

        } else if (what == 10){
            Logger.debug("Activity_HeadtoHeadWithWorld"," gcr received 22222222222222222");
            // The raw reply is stored in RequestKeys.emptyText before parsing, so it is kept even
            // when parsing fails.
            RequestKeys.emptyText = msg.obj.toString();

            try {
                JSONObject myjsonobject = new JSONObject(RequestKeys.emptyText);
                JSONArray category_array = myjsonobject.getJSONObject("data").getJSONArray("user");
                // An entry whose _id equals GameSession.userId fills the player fields; every
                // other entry fills the opponent fields, so with more than two users the last such
                // entry wins. A missing key stops the loop partway and leaves the fields already
                // set in place.
                for (int ind = 0; ind < category_array.length(); ind++) {
                    if(GameSession.userId.equals(category_array.getJSONObject(ind).getString("_id"))) {
                        GameSession.playerName = category_array.getJSONObject(ind).getString("un");
                        GameSession.language = SPreferenceManager.getFullUrl(
                                category_array.getJSONObject(ind).getString("level"));
                        GameSession.playerDeviceType = category_array.getJSONObject(ind).getString("det");
                        GameSession.lastMessage =
                                SPreferenceManager.getFullUrl(category_array.getJSONObject(ind).getString("pp"));
                        GameSession.playerFlagUrl = SPreferenceManager.getFullUrl(
                                category_array.getJSONObject(ind).getString("countryFlag"));

                    }
                    else {
                        GameSession.friendsList = category_array.getJSONObject(ind).getString("un");
                        GameSession.email = category_array.getJSONObject(ind)
                                .getString("level");
                        GameSession.opponentDeviceType = category_array.getJSONObject(ind).getString("det");
                        GameSession.gender = SPreferenceManager.getFullUrl(
                                category_array.getJSONObject(ind).getString("pp"));
                        GameSession.opponentFlagUrl = SPreferenceManager.getFullUrl(
                                category_array.getJSONObject(ind).getString("countryFlag"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // MainActivity starts whether or not parsing succeeded, and isRequestSent is cleared
            // after the start.
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            GameSession.isRequestSent = false;
        } else if (what != 9) {
            // only messages 5, 9 and 10 close this screen
            return false;
        }

        activity.finish();
        return false;
    }
};
