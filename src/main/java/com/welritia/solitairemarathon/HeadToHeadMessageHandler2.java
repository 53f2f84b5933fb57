/*
 * Dispatches messages for the head-to-head screen through one if-else chain, so at most one branch
 * runs for each message. Several codes open other screens with the raw payload; 1001 fills the
 * activity's labels from an ifl array and then always calls inviteFriend, and 20 opens the
 * friend-request screen only for a receiver status. Codes 9 and 10 depend on
 * GameSession.isChallengeSent: with a challenge sent, 9 stores opponent name, picture and flag
 * URLs in GameSession, and 10 assigns player and opponent fields from a user array, clears the
 * flag and starts MainActivity.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadToHeadMessageHandler2 implements Handler.Callback {

	final Activity_getheadtohead headToHeadActivity;

	HeadToHeadMessageHandler2(Activity_getheadtohead activity) {
		this.headToHeadActivity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
        // Code 36 forwards the payload to the other-login screen and leaves this screen open.
        if (msg.what == 36) {
            Intent intent = new Intent(headToHeadActivity, Activity_login_Odher.class);
            intent.putExtra("DATA", msg.obj.toString());
            headToHeadActivity.startActivity(intent);
        } else if (msg.what == 1001) {
            try {
                JSONObject msgObject = new JSONObject(msg.obj.toString());
                JSONArray ifl = msgObject.getJSONObject("data").getJSONArray("ifl");
                // labels is replaced only after data and ifl are found; if either is missing, the
                // old array is kept.
                headToHeadActivity.labels  = new String[ifl.length()];
                for (int i = 0 ;i < ifl.length();i++)
                    headToHeadActivity.labels[i] = ifl.get(i).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // inviteFriend runs in finally, so it is called whether or not the labels were
                // parsed.
                headToHeadActivity.inviteFriend();
            }
        } else if (msg.what == 9 && !GameSession.isChallengeSent) {
            if (Activity_HeadtoHeadWithWorld.messageHandler != null) {
                Message message = new Message();
                message.what = 9;
                Activity_HeadtoHeadWithWorld.messageHandler.sendMessage(message);
            }
        } else if (msg.what == 19) {
            // Code 19 runs the online action and then closes this screen.
            headToHeadActivity.handleOnlineClick();
            headToHeadActivity.finish();
        } else if (msg.what == 18) {
            // Code 18 opens the Facebook friends head-to-head screen with index 1, isLoggedIn true
            // and the payload, then fades out and closes this screen.
            Intent intent = new Intent(headToHeadActivity,  FacebookFrdWithHeadtoHeadActivity.class);
            intent.putExtra("index", 1);
            intent.putExtra("DATA", msg.obj.toString());
            intent.putExtra("isLoggedIn", true);
            headToHeadActivity.startActivity(intent);
            headToHeadActivity.overridePendingTransition(  R.anim.fade_in,  R.anim.fade_out);
            headToHeadActivity.finish();
        } else if (msg.what == 20) {
            try {
                JSONObject msgObject = new JSONObject(msg.obj.toString());
                String notificationType = msgObject.getJSONObject("data").getString("status");
                String username = msgObject.getJSONObject("data").getJSONObject("comp").getString("un");
                String profilePic = msgObject.getJSONObject("data").getJSONObject("comp").getString("pp");
                String userId = msgObject.getJSONObject("data").getJSONObject("you").getString("_id");

                String otherUserId = msgObject.getJSONObject("data").getJSONObject("comp").getString("_id");

                // Only the receiver status opens Activity_Frd_Requests, with play set to false.
                // Any other status is parsed and dropped.
                if (notificationType.equals("receiver")) {
                    Intent intent = new Intent(headToHeadActivity, Activity_Frd_Requests.class);
                    intent.putExtra("play", false);
                    intent.putExtra("name", username);
                    intent.putExtra("url", profilePic);
                    intent.putExtra("id", userId);
                    intent.putExtra("oid", otherUserId);
                    headToHeadActivity.startActivity(intent);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 9 && GameSession.isChallengeSent) {
            JSONObject msgObject;
            try {
                msgObject = new JSONObject(msg.obj.toString());

                String friendProfileName = msgObject.getJSONObject("data").getJSONObject("compUser").getString("un");
                String friendProfilePic = msgObject.getJSONObject("data").getJSONObject("compUser").getString("pp");
                String friendCountryFlag = msgObject.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
                msgObject.getJSONObject("data").getJSONObject("you").getString("un");
                String profileCountryFlag = msgObject.getJSONObject("data").getJSONObject("you").getString("countryFlag");

                GameSession.friendsList = friendProfileName;
                // The picture and flag values are relative paths: the picture gets
                // AdManager.imagesUrl in front and both flags get UserDataKeys.baseUrlKey.
                String friendprofileurl = AdManager.imagesUrl + friendProfilePic;
                String friendcountry =  UserDataKeys.baseUrlKey + friendCountryFlag;
                String profileimage =  UserDataKeys.baseUrlKey + profileCountryFlag;
                // A picture value that starts with https is already a full URL and is kept as it
                // is; any other value gets the image prefix. A value shorter than five characters
                // makes substring throw, and the catch below handles it.
                if(friendProfilePic.substring(0, 5).equals("https"))
                    GameSession.gender = friendProfilePic;
                else
                    GameSession.gender = friendprofileurl;

                GameSession.playerFlagUrl = profileimage;
                GameSession.opponentFlagUrl = friendcountry;


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 10 && GameSession.isChallengeSent) {
            // The raw payload is kept in RequestKeys.emptyText before it is parsed.
            RequestKeys.emptyText = msg.obj.toString();
            JSONObject msgObject;
            try {
                msgObject = new JSONObject(RequestKeys.emptyText);
                JSONArray slot = msgObject.getJSONObject("data").getJSONArray("user");
                String localProfileImage = null;
                // The roles depend on whether the session's own _id is the first user entry. If it
                // is, entry 0 supplies the player fields and entry 1 the opponent fields;
                // otherwise entry 1 supplies the player level and device and entry 0 the others.
                // Both paths need at least two entries.
                if (GameSession.userId.equals(slot.getJSONObject(0).getString("_id"))) {
                    GameSession.playerName = slot.getJSONObject(0).getString("un");
                    String String_profilepic = slot.getJSONObject(0).getString("level");
                    GameSession.language = UserDataKeys.baseUrlKey + String_profilepic;
                    GameSession.playerDeviceType = slot.getJSONObject(0).getString("det");

                    String String_userprofilepic = slot.getJSONObject(1).getString("level");
                    // The second user's value is kept as opponentDeviceType.
                    GameSession.opponentDeviceType = slot.getJSONObject(1).getString("det");
                    localProfileImage = UserDataKeys.baseUrlKey + String_userprofilepic;
                } else {
                    GameSession.friendsList = slot.getJSONObject(0).getString("un");
                    String String_profilepic = slot.getJSONObject(1).getString("level");
                    GameSession.language = UserDataKeys.baseUrlKey + String_profilepic;
                    GameSession.playerDeviceType = slot.getJSONObject(1).getString("det");

                    String String_userprofilepic = slot.getJSONObject(0).getString("level");
                    GameSession.opponentDeviceType = slot.getJSONObject(0).getString("det");
                    localProfileImage =  UserDataKeys.baseUrlKey + String_userprofilepic;
                }

                // If parsing throws before this line, GameSession.email keeps its old value.
                GameSession.email = localProfileImage;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // MainActivity starts even when parsing failed, because this runs after the catch.
            // Clearing isChallengeSent sends a later code 9 or 10 down the other branches.
            Intent intent = new Intent(headToHeadActivity, MainActivity.class);
            headToHeadActivity.startActivity(intent);
            GameSession.isChallengeSent = false;
            headToHeadActivity.finish();
        } else if (msg.what == 1888) {
            // 1888 shows the reconnect dialog, and 1889 dismisses the activity's progress dialog.
            headToHeadActivity.showReconnectDialog();
        } else if (msg.what == 1889) {
            headToHeadActivity.progressDialog.dismiss();
        } else if (msg.what == 5) {
            Intent intent;
            // Code 5 closes a showing progress dialog, opens Activity_getcoin with the payload,
            // fades out and finishes this screen.
            if ((headToHeadActivity.progressDialog != null) && (headToHeadActivity.progressDialog.isShowing()))
                headToHeadActivity.progressDialog.dismiss();
            intent = new Intent(headToHeadActivity, Activity_getcoin.class);
            intent.putExtra("DATA", msg.obj.toString());
            headToHeadActivity.startActivity(intent);
            headToHeadActivity.overridePendingTransition( android.R.anim.fade_in,  android.R.anim.fade_out);
            headToHeadActivity.finish();
        }
        // Returning false lets the Handler's own handleMessage run afterwards as well.
        return false;
	}
}
