/*
 * Routes messages for the opponent profile screen by their what code. Four codes go to
 * ProfileMessageTask on the UI thread, while two others show the reconnecting state or close the
 * progress dialog. Code 20 parses a request payload. When this user is the receiver, the request
 * is answered at once with a "BFR" event during a game, or otherwise opened in
 * Activity_Frd_Requests. Every path returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class FriendRequestHandler implements Handler.Callback {
  final Activity_oppUserProfile activity;

  FriendRequestHandler(Activity_oppUserProfile activity_oppUserProfile) {
    activity = activity_oppUserProfile;
  }

  @Override
  public boolean handleMessage(Message message) {
    int what = message.what;
    switch (what) {
      default:
        if (what == 1888) {
          activity.showReconnecting();
        } else if (what == 1889 && activity.progressDialog != null && activity.progressDialog.isShowing()) {
          activity.progressDialog.dismiss();
        }
        return false;
      case 28:
      case 15:
      case 25:
      case 205:
        activity.runOnUiThread(new ProfileMessageTask(this, message));
        return false;
      case 20:
        try {
          // message.obj must be non-null; its string form is parsed as JSON, and a missing key
          // ends this case through the catch below.
          String sData = message.obj.toString();
          JSONObject response = new JSONObject(sData);
          String status = response.getJSONObject("data").getString("status");
          long timer = (response.getJSONObject("data").getLong("timer") / 1000L % 60L);
          String compName = response.getJSONObject("data").getJSONObject("comp").getString("un");

          // pictureUrl is stored on the activity before the status check, so it updates for any
          // status.
          activity.pictureUrl = response.getJSONObject("data").getJSONObject("comp").getString("pp");
          String userId = response.getJSONObject("data").getJSONObject("you").getString("_id");
          String rUserId = response.getJSONObject("data").getJSONObject("comp").getString("_id");
          // Any status other than receiver leaves the screen unchanged.
          if (status.equals("receiver")) {
            // While in a game the request is answered directly instead of opening the request screen.
            if (GameSession.isInGame) {
              try {
                JSONObject data = new JSONObject();
                data.put("userId", userId);
                data.put("rUserId", rUserId);
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "BFR");
                ServerConnector.emitEvent("req", request);
              } catch (Exception exception) {
                exception.printStackTrace();
              }
            } else {
              Intent intent = new Intent(activity, Activity_Frd_Requests.class);
              // The play extra records whether ConnectionState's timer is running at this moment.
              if (ConnectionState.timerRunning)
                intent.putExtra("play", true);
              else
                intent.putExtra("play", false);
              intent.putExtra("name", compName);
              intent.putExtra("url", activity.pictureUrl);
              // id carries the _id from you and oid the _id from comp, matching userId and rUserId
              // in the in-game event.
              intent.putExtra("id", userId);
              intent.putExtra("oid", rUserId);
              activity.startActivity(intent);
            }
          }
        } catch (JSONException jsonException) {
          jsonException.printStackTrace();
        }
        return false;
    }
  }
}
