/*
 * Dispatches messages for the team-challenge friends screen by what code. Codes 230 and 220
 * rebuild the activity's friends list from server JSON and set the empty-list message and login
 * button. Code 10, handled only while GameSession.isRequestSent is set, fills GameSession's player
 * and opponent fields from a two-user payload and moves to MainActivity. Codes 20, 70 and 36 open
 * other screens with the payload, and 9874 sends a game request to a single friend. Every path
 * returns false, so the Handler's own handleMessage still runs.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.view.View;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;
import models.FbFriend;

class FriendsMessageHandler implements Handler.Callback {
    final Activity_TeamChallengeFriends activity;

    FriendsMessageHandler(Activity_TeamChallengeFriends activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Shared by both catch blocks below.
        Exception e;
        if (msg.what == 230) {
            try {
                // The list is cleared first, so each reply replaces the previous list instead of
                // adding to it. If parsing fails partway, the list keeps the entries added so far
                // and the adapter is not notified.
                activity.friends.clear();
                JSONObject temp = new JSONObject(msg.obj.toString());
                JSONArray array = temp.getJSONObject("data").getJSONArray("friends");
                for (int i = 0; i < array.length(); i++) {
                    temp = array.getJSONObject(i);
                    boolean isNewRecord = true;
                    // Any friend whose _id is already in Activity_Team.teamNames is skipped. The
                    // loop does not stop at a match, but a single match is enough to clear the
                    // flag.
                    for (int j = 0; j < Activity_Team.teamNames.size(); j++) {
                        if (temp.getString("_id").equals(Activity_Team.teamNames.get(j))) {
                            isNewRecord = false;
                        }
                    }
                    if (isNewRecord) {
                        // fId is optional. When it is absent, an empty string is stored in its
                        // place.
                        if (temp.has("fId")) {
                            activity.selectedFriend = new FbFriend(temp.getString("det"), activity.shortenName(temp.getString("un")), temp.getString("pp"), temp.getBoolean("online"), temp.getString("fId"), temp.getString("_id"));
                        } else {
                            activity.selectedFriend = new FbFriend(temp.getString("det"), activity.shortenName(temp.getString("un")), temp.getString("pp"), temp.getBoolean("online"), "", temp.getString("_id"));
                        }
                        activity.friends.add(activity.selectedFriend);
                    }
                }
                activity.adapter.notifyDataSetChanged();
                activity.errorMessage.setVisibility(View.INVISIBLE);
                // Guest login hides the list and shows the login button. A non-guest with friends
                // changes nothing here. A non-guest with zero friends, for example "FB" with an
                // empty array, reaches the else branch, which shows the message and hides the
                // button.
                if (SPreferenceManager.getLoginType().equals("GUEST") || activity.friends.size() > 0) {
                    if (SPreferenceManager.getLoginType().equals("GUEST")) {
                        activity.friendList.setVisibility(View.INVISIBLE);
                        activity.fbLoginButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    activity.errorMessage.setText("Sorry but none of your friends are\nplaying this awesome game!");
                    activity.errorMessage.setVisibility(View.VISIBLE);
                    activity.fbLoginButton.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e1) {
                e = e1;
                e.printStackTrace();
                // Returning here skips the adapter notify and all visibility changes.
                return false;
            }
        } else if (msg.what == 220) {
            try {
                activity.friends.clear();
                JSONObject masterObject = new JSONObject(msg.obj.toString());
                // This payload is a top-level data array of {name, pp, id}, with online set to
                // false and empty det and fId. Without data, the list stays cleared, the adapter
                // is not notified and the "no buddy" message is shown.
                if (masterObject.has("data")) {
                    JSONArray array = masterObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject current = array.getJSONObject(i);
                        activity.selectedFriend = new FbFriend("", activity.shortenName(current.getString("name")), current.getString("pp"), false, "", current.getString("id"));
                        activity.friends.add(activity.selectedFriend);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
                if (activity.friends.size() > 0) {
                    activity.errorMessage.setVisibility(View.INVISIBLE);
                } else {
                    activity.errorMessage.setText("You haven't any buddy yet!");
                    activity.errorMessage.setVisibility(View.VISIBLE);
                }
            } catch (Exception e12) {
                e = e12;
                e.printStackTrace();
                return false;
            }
        } else if (msg.what == 10 && GameSession.isRequestSent) {
            // The raw payload is also kept in RequestKeys.emptyText.
            RequestKeys.emptyText = msg.obj.toString();
            try {
                JSONObject obj = new JSONObject(RequestKeys.emptyText);
                JSONArray dat = obj.getJSONObject("data").getJSONArray("user");
                // If GameSession.userId matches the first user's _id, index 0 is this player and
                // index 1 the opponent. Otherwise the roles swap. For userId "a" and users
                // [{_id:"b"},{_id:"a"}], the else branch runs and reads the player from index 1.
                if (GameSession.userId.equals(dat.getJSONObject(0).getString("_id"))) {
                    GameSession.userId = dat.getJSONObject(0).getString("_id");
                    GameSession.lastMessage = dat.getJSONObject(0).getString("pp");
                    // countryFlag and level values are stored with UserDataKeys.baseUrlKey put in
                    // front.
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + dat.getJSONObject(0).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + dat.getJSONObject(0).getString("level");
                    GameSession.playerName = dat.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = dat.getJSONObject(0).getString("det");
                    GameSession.gender = dat.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + dat.getJSONObject(1).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + dat.getJSONObject(1).getString("level");
                    GameSession.friendsList = dat.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = dat.getJSONObject(1).getString("det");
                    String clickProfileAvatarUrl = dat.getJSONObject(0).getString("pp");
                    // A pp value without "https" is treated as a relative path and gets
                    // AdManager.imagesUrl put in front. For example, "a.png" becomes imagesUrl +
                    // "a.png", while a full https URL is kept as is.
                    if (!clickProfileAvatarUrl.contains("https")) {
                        GameSession.lastMessage = AdManager.imagesUrl + clickProfileAvatarUrl;
                    }
                    String giftAvatarUrl = dat.getJSONObject(1).getString("pp");
                    if (!giftAvatarUrl.contains("https")) {
                        giftAvatarUrl = AdManager.imagesUrl + giftAvatarUrl;
                        GameSession.gender = giftAvatarUrl;
                    }
                } else {
                    GameSession.userId = dat.getJSONObject(1).getString("_id");
                    GameSession.lastMessage = dat.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + dat.getJSONObject(1).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + dat.getJSONObject(1).getString("level");
                    GameSession.playerName = dat.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = dat.getJSONObject(1).getString("det");
                    GameSession.gender = dat.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + dat.getJSONObject(0).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + dat.getJSONObject(0).getString("level");
                    GameSession.friendsList = dat.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = dat.getJSONObject(0).getString("det");
                    String clickProfileAvatarUrl = dat.getJSONObject(1).getString("pp");
                    if (!clickProfileAvatarUrl.contains("https")) {
                        GameSession.lastMessage = AdManager.imagesUrl + clickProfileAvatarUrl;
                    }
                    String giftAvatarUrl = dat.getJSONObject(0).getString("pp");
                    if (!giftAvatarUrl.contains("https")) {
                        giftAvatarUrl = AdManager.imagesUrl + giftAvatarUrl;
                        GameSession.gender = giftAvatarUrl;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            // Both flags are cleared so this code 10 handling does not run again until a new
            // request sets isRequestSent.
            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;
            activity.finish();
            return false;
        } else if (msg.what == 20) {
            try {
                JSONObject obj = new JSONObject(msg.obj.toString());
                // Only the "receiver" side opens Activity_Frd_Requests. It passes the opponent's
                // (comp) name and picture, this user's _id as id and the opponent's _id as oid.
                if (obj.getJSONObject("data").getString("status").equals("receiver")) {
                    String opName = obj.getJSONObject("data").getJSONObject("comp").getString("un");
                    String opPic = obj.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String fromId = obj.getJSONObject("data").getJSONObject("you").getString("_id");
                    String toId = obj.getJSONObject("data").getJSONObject("comp").getString("_id");
                    Intent i = new Intent(activity, Activity_Frd_Requests.class);
                    i.putExtra("play", false);
                    i.putExtra("name", opName);
                    i.putExtra("url", opPic);
                    i.putExtra("id", fromId);
                    i.putExtra("oid", toId);
                    i.putExtra("from", true);
                    activity.startActivity(i);
                }
            } catch (JSONException e4) {
                e4.printStackTrace();
            }
        } else if (msg.what == 209) {
            // Code 209 is accepted with no work.
            return false;
        } else {
            if (msg.what == 70) {
                Intent i = new Intent(activity, Activity_frd_headtohead.class);
                i.putExtra("DATA", msg.obj.toString());
                i.putExtra("va", true);
                // Setting isRequestSent before the launch is what allows a later code 10 message
                // to be handled.
                GameSession.isRequestSent = true;
                activity.startActivity(i);
                activity.finish();
                return false;
            } else if (msg.what == 36) {
                // Passes the payload unchanged to Activity_login_Odher.
                if (msg.obj.toString() != null) {
                    Intent i = new Intent(activity, Activity_login_Odher.class);
                    i.putExtra("DATA", msg.obj.toString());
                    activity.startActivity(i);
                }
            } else if (msg.what == 9874) {
                Logger.debug("Activity_TeamChallengeFriends", "_CHALLENGE handler come " + msg.obj.toString());
                // friendIds is reset to exactly the one id in the payload, so sendGameRequest
                // targets only that friend.
                activity.friendIds.clear();
                activity.friendIds.add(msg.obj.toString());
                activity.sendGameRequest();
            }
        }
        return false;
    }
}
