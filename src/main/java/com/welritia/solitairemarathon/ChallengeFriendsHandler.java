/*
 * Dispatches messages posted to the challenge-friends screen by Message.what. 230 rebuilds the
 * friend list. 10 fills GameSession with the player and opponent of a started match and moves to
 * MainActivity. 20 opens a friend-request screen, 70 opens the head-to-head screen, 36 opens
 * Activity_login_Odher and 9874 replaces the selection. Each payload is read as
 * msg.obj.toString(), and most branches parse it as JSON with a top-level data object. The
 * branches work on fields of the Activity_ChallengeFriends the handler was built with and on
 * static GameSession values, where isRequestSent links the 70 and 10 branches.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.media.Logger;
import models.FbFriend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ChallengeFriendsHandler implements Handler.Callback {
    /**
     * Screen whose friendList, friendsAdapter, selectedFriend and selectedIds this handler
     * rewrites, on the thread of the Handler that owns this callback.
     */
    final Activity_ChallengeFriends activity;

    ChallengeFriendsHandler(Activity_ChallengeFriends paramActivity_ChallengeFriends) {
        this.activity = paramActivity_ChallengeFriends;
    }

    @Override
    public boolean handleMessage(Message paramMessage) {
        try {
            // A failure while logging is printed and does not stop the dispatch below.
            Logger.debug("Activity_ChallengeFriends", "_CHALLENGE ---" + paramMessage.what);
        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
        if (paramMessage.what == 230) {
            try {
                // Clearing first makes each 230 message a full replacement of the list. If parsing
                // throws part way, the list keeps the friends added so far and the adapter is not
                // notified.
                this.activity.friendList.clear();
                JSONArray localJSONArray4 = new JSONObject(paramMessage.obj.toString()).getJSONObject("data").getJSONArray("friends");
                for (int j = 0; j < localJSONArray4.length(); j++) {
                    JSONObject localJSONObject4 = localJSONArray4.getJSONObject(j);
                    // Entries carrying fId pass it as the fifth FbFriend argument with an empty
                    // sixth. Entries without it pass an empty fifth and their _id as the sixth, so
                    // each FbFriend gets one of the two ids and an empty string in the other slot.
                    if (localJSONObject4.has("fId")) {
                        // selectedFriend is reused as a scratch reference, so after the loop it
                        // points at the last friend parsed.
                        this.activity.selectedFriend = new FbFriend(localJSONObject4.getString("det"), this.activity.shortenName(localJSONObject4.getString("un")), localJSONObject4.getString("pp"), localJSONObject4.getBoolean("online"), localJSONObject4.getString("fId"), "");
                        this.activity.friendList.add(this.activity.selectedFriend);
                    } else {
                        this.activity.selectedFriend = new FbFriend(localJSONObject4.getString("det"), this.activity.shortenName(localJSONObject4.getString("un")), localJSONObject4.getString("pp"), localJSONObject4.getBoolean("online"), "", localJSONObject4.getString("_id"));
                        this.activity.friendList.add(this.activity.selectedFriend);
                    }
                }
                // The adapter is told of the change only after the whole array parsed without
                // error.
                this.activity.friendsAdapter.notifyDataSetChanged();
            } catch (Exception localException2) {
                localException2.printStackTrace();
            }
        } else if (paramMessage.what == 10 && GameSession.isRequestSent) {
            // Reached only for what 10 while GameSession.isRequestSent is true; with the flag
            // false, a what-10 message matches no branch and is ignored. The raw payload is kept
            // in RequestKeys.emptyText before parsing.
            RequestKeys.emptyText = paramMessage.obj.toString();
            try {
                JSONArray localJSONArray3 = new JSONObject(RequestKeys.emptyText).getJSONObject("data").getJSONArray("user");
                // The user array is read as two entries. If entry 0 carries the stored
                // GameSession.userId, it is the player and entry 1 is the opponent; otherwise the
                // roles swap and userId is replaced by entry 1's _id. Player values go to userId,
                // lastMessage, playerFlagUrl, language, playerName and playerDeviceType; opponent
                // values go to gender, opponentFlagUrl, email, friendsList and opponentDeviceType.
                if (GameSession.userId.equals(localJSONArray3.getJSONObject(0).getString("_id"))) {
                    GameSession.userId = localJSONArray3.getJSONObject(0).getString("_id");
                    GameSession.lastMessage = localJSONArray3.getJSONObject(0).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(0).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(0).getString("level");
                    GameSession.playerName = localJSONArray3.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = localJSONArray3.getJSONObject(0).getString("det");
                    GameSession.gender = localJSONArray3.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(1).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(1).getString("level");
                    GameSession.friendsList = localJSONArray3.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = localJSONArray3.getJSONObject(1).getString("det");
                    String str4 = localJSONArray3.getJSONObject(0).getString("pp");
                    // A picture value is prefixed with AdManager.imagesUrl only when it lacks the
                    // substring https. For example, avatars/7.png becomes imagesUrl +
                    // avatars/7.png, while a value containing https keeps what was assigned above.
                    if (!str4.contains("https"))
                        GameSession.lastMessage = AdManager.imagesUrl + str4;
                    String str3 = localJSONArray3.getJSONObject(1).getString("pp");
                    if (!str3.contains("https"))
                        GameSession.gender = AdManager.imagesUrl + str3;
                } else {
                    // Mirror of the branch above with entries 0 and 1 swapped.
                    GameSession.userId = localJSONArray3.getJSONObject(1).getString("_id");
                    GameSession.lastMessage = localJSONArray3.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(1).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(1).getString("level");
                    GameSession.playerName = localJSONArray3.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = localJSONArray3.getJSONObject(1).getString("det");
                    GameSession.gender = localJSONArray3.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(0).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + localJSONArray3.getJSONObject(0).getString("level");
                    GameSession.friendsList = localJSONArray3.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = localJSONArray3.getJSONObject(0).getString("det");
                    String str5 = localJSONArray3.getJSONObject(1).getString("pp");
                    if (!str5.contains("https"))
                        GameSession.lastMessage = AdManager.imagesUrl + str5;
                    String str6 = localJSONArray3.getJSONObject(0).getString("pp");
                    if (!str6.contains("https"))
                        GameSession.gender = AdManager.imagesUrl + str6;
                }
            } catch (Exception localException3) {
                localException3.printStackTrace();
            }
            // Navigation sits outside the try, so even when parsing fails part way, MainActivity
            // still starts, isRequestSent and syncPending are cleared and this screen finishes.
            // Any GameSession fields assigned before the failure stay in place.
            Intent localIntent7 = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(localIntent7);
            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;
            this.activity.finish();
        } else if (paramMessage.what == 20) {
            try {
                JSONObject localJSONObject3 = new JSONObject(paramMessage.obj.toString());
                // Only a status of receiver acts. The intent passes the other user's un, pp and
                // _id from comp as name, url and oid, and this user's _id from you as id, with
                // play false and from true. Any other status does nothing, and this screen stays
                // open underneath.
                if (localJSONObject3.getJSONObject("data").getString("status").equals("receiver")) {
                    String str1 = localJSONObject3.getJSONObject("data").getJSONObject("comp").getString("un");
                    String localObject2 = localJSONObject3.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String localObject1 = localJSONObject3.getJSONObject("data").getJSONObject("you").getString("_id");
                    String localObject8 = localJSONObject3.getJSONObject("data").getJSONObject("comp").getString("_id");
                    Activity_ChallengeFriends localActivity_ChallengeFriends2 = this.activity;
                    Intent localIntent6 = new Intent(localActivity_ChallengeFriends2, Activity_Frd_Requests.class);
                    localIntent6.putExtra("play", false);
                    localIntent6.putExtra("name", str1);
                    localIntent6.putExtra("url", localObject2);
                    localIntent6.putExtra("id", localObject1);
                    localIntent6.putExtra("oid", localObject8);
                    localIntent6.putExtra("from", true);
                    localActivity_ChallengeFriends2.startActivity(localIntent6);
                }
            } catch (JSONException localJSONException5) {
                localJSONException5.printStackTrace();
            }
        } else if (paramMessage.what == 70) {
            // Sets GameSession.isRequestSent, the flag the what-10 branch requires, then starts
            // Activity_frd_headtohead with the raw payload as DATA and va true, and finishes this
            // screen.
            Activity_ChallengeFriends localObject7 = this.activity;
            Intent localIntent5 = new Intent(localObject7, Activity_frd_headtohead.class);
            localIntent5.putExtra("DATA", paramMessage.obj.toString());
            localIntent5.putExtra("va", true);
            GameSession.isRequestSent = true;
            localObject7.startActivity(localIntent5);
            this.activity.finish();
        } else if (paramMessage.what == 36) {
            // Forwards the raw payload as DATA to Activity_login_Odher without finishing this
            // screen.
            if (paramMessage.obj.toString() != null) {
                Activity_ChallengeFriends localActivity_ChallengeFriends1 = this.activity;
                Intent localIntent4 = new Intent(localActivity_ChallengeFriends1, Activity_login_Odher.class);
                localIntent4.putExtra("DATA", paramMessage.obj.toString());
                localActivity_ChallengeFriends1.startActivity(localIntent4);
            }
        } else if (paramMessage.what == 9874) {
            // The payload string becomes the only entry of selectedIds before setupImmersiveMode
            // is called.
            Logger.debug("Activity_ChallengeFriends", "_CHALLENGE handler come " + paramMessage.obj.toString());
            this.activity.selectedIds.clear();
            this.activity.selectedIds.add(paramMessage.obj.toString());
            this.activity.setupImmersiveMode();
        }
        // Returning false lets the Handler's own handleMessage run after this callback, as
        // Handler.Callback specifies.
        return false;
    }
}
