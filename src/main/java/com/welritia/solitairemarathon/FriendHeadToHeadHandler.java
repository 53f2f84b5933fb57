/*
 * Dispatches server messages for the friends head-to-head screen by their what code. Some codes
 * only update static GameSession fields, parse data on the screen, or show and hide dialogs, and
 * then return early. Others open another screen and fall through to the shared finish() at the
 * end. GameSession.isRequestSent links the codes: 70 sets it, 9 and 10 are handled only while it
 * is set, and 10 clears it. The callback always returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class FriendHeadToHeadHandler implements Handler.Callback {
    final FacebookFrdWithHeadtoHeadActivity activity;

    FriendHeadToHeadHandler(FacebookFrdWithHeadtoHeadActivity facebookFrdWithHeadtoHeadActivity) {
        this.activity = facebookFrdWithHeadtoHeadActivity;
    }

    @Override
    public boolean handleMessage(Message message) {
        // The 243 payload is handed to the screen as a string for parsing and is also logged.
        if (message.what == 243) {
            this.activity.parseFriendsWithoutCountry(message.obj.toString());
            Logger.debug("FacebookFrdWithHeadtoHeadActivity", "GETWF:::::::::" + message.obj.toString());
        } else {
            Intent intent;
            if (message.what == 21) {
                Message forward = new Message();
                forward.what = 55;
                forward.obj = message.obj;
            } else if (message.what == 1) {
                // While reconnecting, the flag is cleared only if the payload parses and holds
                // data._id. A parse failure leaves the flag set, but the dashboard still opens.
                if (this.activity.isReconnecting) {
                    try {
                        new JSONObject(message.obj.toString()).getJSONObject("data").getString("_id");
                        this.activity.isReconnecting = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The payload travels as DATA with TYPE f; codes 1 and 2 differ only in the TYPE
                // extra.
                intent = new Intent(this.activity, Dashboard_Activity.class);
                intent.putExtra("DATA", message.obj.toString());
                intent.putExtra("TYPE", "f");
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                // Codes 1, 2 and 5 apply this same pair of transition resources.
                this.activity.overridePendingTransition(17432576, 17432577);
            } else if (message.what == 2) {
                intent = new Intent(this.activity, Dashboard_Activity.class);
                intent.putExtra("DATA", message.obj.toString());
                intent.putExtra("TYPE", "g");
                intent.addFlags(67108864);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(17432576, 17432577);
            } else if (message.what == 36) {
                // Returns before the shared finish(), so this screen stays alive.
                Intent loginIntent = new Intent(this.activity, Activity_login_Odher.class);
                loginIntent.putExtra("DATA", message.obj.toString());
                this.activity.startActivity(loginIntent);
                return false;
            } else if (message.what == 70) {
                // isRequestSent is set before the head-to-head screen starts; codes 9 and 10 act
                // only while it is true.
                Intent headToHeadIntent = new Intent(this.activity, Activity_frd_headtohead.class);
                headToHeadIntent.putExtra("DATA", message.obj.toString());
                headToHeadIntent.putExtra("va", true);
                GameSession.isRequestSent = true;
                this.activity.startActivity(headToHeadIntent);
                this.activity.finish();
                return false;
            } else if (message.what == 20) {
                try {
                    // Every field is read before the status check, so a payload missing any of
                    // them throws here and opens nothing. Only status "receiver" opens the
                    // requests screen, with play false, the opponent's name and picture, the
                    // player's id as id and the opponent's id as oid.
                    JSONObject json = new JSONObject(message.obj.toString());
                    String status = json.getJSONObject("data").getString("status");
                    String compName = json.getJSONObject("data").getJSONObject("comp").getString("un");
                    String compPic = json.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String youId = json.getJSONObject("data").getJSONObject("you").getString("_id");
                    String compId = json.getJSONObject("data").getJSONObject("comp").getString("_id");
                    if (status.equals("receiver")) {
                        intent = new Intent(this.activity, Activity_Frd_Requests.class);
                        intent.putExtra("play", false);
                        intent.putExtra("name", compName);
                        intent.putExtra("url", compPic);
                        intent.putExtra("id", youId);
                        intent.putExtra("oid", compId);
                        this.activity.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return false;
            } else if (message.what == 9 && GameSession.isRequestSent) {
                try {
                    JSONObject json = new JSONObject(message.obj.toString());
                    String compName = json.getJSONObject("data").getJSONObject("compUser").getString("un");
                    String compPic = json.getJSONObject("data").getJSONObject("compUser").getString("pp");
                    String compFlag = json.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                    json.getJSONObject("data").getJSONObject("you").getString("un");
                    String youFlag = json.getJSONObject("data").getJSONObject("you").getString("countryFlag");
                    GameSession.friendsList = compName;
                    // Relative picture paths get the image base URL prepended, while both flags
                    // always get the other base URL.
                    String compPicUrl = AdManager.imagesUrl + compPic;
                    String compFlagUrl = UserDataKeys.baseUrlKey + compFlag;
                    String youFlagUrl = UserDataKeys.baseUrlKey + youFlag;
                    // A picture value starting with https is taken as a full URL and kept as it
                    // is, so pic/a.png becomes imagesUrl plus pic/a.png. A value shorter than five
                    // characters makes substring throw. The catch only logs it, and friendsList
                    // stays set.
                    if (compPic.substring(0, 5).equals("https")) {
                        GameSession.gender = compPic;
                    } else {
                        GameSession.gender = compPicUrl;
                    }
                    // The two players' flag URLs, read by the table and the result screen; keep
                    // readers in step.
                    GameSession.playerFlagUrl = youFlagUrl;
                    GameSession.opponentFlagUrl = compFlagUrl;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            } else if (message.what == 10 && GameSession.isRequestSent) {
                // The payload is stored in RequestKeys.emptyText before the main game screen
                // starts. Clearing the flag means a repeated 10 falls to the last branch and is
                // ignored.
                RequestKeys.emptyText = message.obj.toString();
                this.activity.startActivity(new Intent(this.activity, MainActivity.class));
                GameSession.isRequestSent = false;
            } else if (message.what == 5) {
                // The progress dialog is closed first, if it is showing, and then the coin screen
                // opens with the payload.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                intent = new Intent(this.activity, Activity_getcoin.class);
                intent.putExtra("DATA", message.obj.toString());
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(17432576, 17432577);
            } else if (message.what == 1) {
                intent = new Intent(this.activity, Login_Activity.class);
                intent.putExtra("DATA", message.obj.toString());
                intent.putExtra("TYPE", "f");
                SPreferenceManager.notificationList.clear();
                intent.addFlags(335577088);
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(17432576, 17432577);
            } else if (message.what == 2) {
                intent = new Intent(this.activity, Dashboard_Activity.class);
                intent.putExtra("DATA", message.obj.toString());
                intent.putExtra("TYPE", "g");
                this.activity.startActivity(intent);
                this.activity.overridePendingTransition(17432576, 17432577);
            } else if (message.what == 1888) {
                this.activity.showReconnecting();
                return false;
            } else {
                // Any code not matched above, including 9 while no request is pending, ends here
                // without effect.
                if (message.what == 1889 && this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                return false;
            }
            // Reached after codes 21, 1, 2, 5 and, while a request is pending, 10, so each of
            // these closes this screen after its own work.
            this.activity.finish();
        }
        return false;
    }
}
