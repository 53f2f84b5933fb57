/*
 * Handles messages for Activity_WorldTour, choosing the work by msg.what and mostly reading JSON
 * from msg.obj's string. Code 213 loads the country list, sets Activity_WorldTour.wtCountry and
 * requests that country's map, and 214 then fills in its cities and progress. Codes 996 and 10235
 * drive the unlocking of a country, and 1515 and 3265 drive a tour reset. Other codes open screens
 * for magic, cooldown, challenges, friend requests and matched games, or show and dismiss the
 * shared static progressDialog. State passes through fields of the activity and static fields of
 * Activity_WorldTour and GameSession. Every branch returns false, so the Handler's own
 * handleMessage also runs.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import app.media.Logger;
import models.CityInfo;
import models.Country;

class WorldTourHandler implements Handler.Callback {
    /**
     * Log tag used by every debug line in this class.
     */
    private static final String TAG = "Activity_WorldTour";

    final Activity_WorldTour activity;

    WorldTourHandler(Activity_WorldTour tour) {
        activity = tour;
    }

    @Override
    public boolean handleMessage(Message msg) {

        String data;
        // Clears the shown map: it hides the city container, stops any running hand animation and
        // removes the map's children. It then sends an "RWT" request with the user id and
        // refreshes the country list.
        if (msg.what == 1515) {
            activity.secondContainer.setVisibility(View.INVISIBLE);
            ImageView tick = activity.playingHand;
            if (tick != null && tick.getAnimation() != null) {
                Logger.debug(TAG, "AnimationProblem clear Animation");
                activity.playingHand.clearAnimation();
            }
            // Index 125 must exist in countryFlags or this throws before the reset request is
            // sent.
            activity.mapLayer.setBackgroundResource(activity.countryFlags[125]);
            ImageView[] views = activity.cityTiles;
            // Children are removed only when cityTiles is non-null and non-empty. Otherwise the
            // map layer keeps its views.
            if (views != null && views.length > 0) {
                activity.mapLayer.removeAllViews();
            }
            try {
                JSONObject jobject = new JSONObject();
                jobject.put("uid", GameSession.userId);
                JSONObject jobject1 = new JSONObject();
                jobject1.put("data", jobject);
                jobject1.put("en", "RWT");
                ServerConnector.emitEvent("req", jobject1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even if building the request threw, because that exception is only printed.
            activity.adapter.notifyDataSetChanged();
            return false;
        } else if (msg.what == 10235) {
            // The dialog is static on Activity_WorldTour, so each branch checks that it exists and
            // is showing before closing it.
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.dismiss();
            }
            // updateUnlockData receives the raw reply string, and the unlock panel is shown after
            // it returns.
            activity.updateUnlockData(msg.obj.toString());
            activity.unlockCountryLayout.setVisibility(View.VISIBLE);
            return false;
        }
        if (msg.what == 996) {
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.dismiss();
            }

            JSONObject jobject;
            try {
                data = msg.obj.toString();
                jobject = new JSONObject(data);
                // The unlock panel is hidden only once the reply parses, so a malformed reply
                // leaves it visible.
                activity.unlockCountryLayout.setVisibility(View.GONE);

                // When "err" is false, the CongUnlockCountry screen opens for the current country
                // and the tour is requested again. Otherwise a progress dialog is shown and a
                // "getMagicPlan" request is sent on "magicStoreNew".
                if (!jobject.getBoolean("err")) {
                    Intent intent = new Intent(activity, CongUnlockCountry.class);
                    // wtCountry is used as a list index, so it must be within the countries list
                    // loaded by message 213.
                    String averageCountry = activity.countries.get(Activity_WorldTour.wtCountry).getName();
                    intent.putExtra("country", averageCountry);
                    // The same variable is reused to hold the image path sent as "countryPP".
                    averageCountry = activity.countries.get(Activity_WorldTour.wtCountry).getImagePath();
                    intent.putExtra("countryPP", averageCountry);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(
                            android.R.anim.fade_in,
                            android.R.anim.fade_out);
                    activity.requestWorldTour();
                } else {
                    try {
                        // The dialog is shown before the request is sent, so it is already up
                        // while the reply is awaited.
                        Activity_WorldTour.showProgressDialog();

                        JSONObject jobject2 = new JSONObject();
                        jobject2.put("msg", "getMagicPlan");
                        jobject2.put(UserDataKeys.userIdKey, GameSession.userId);
                        JSONObject jobject1 = new JSONObject();
                        jobject1.put("data", jobject2);
                        jobject1.put("en", "magicStoreNew");

                        ServerConnector.emitEvent("req", jobject1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return false;

        }
        if (msg.what == 4) {
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.dismiss();
            }

            // The raw reply string is passed through unchanged as "DATA" for Activity_getmagic.
            Intent intent = new Intent(activity, Activity_getmagic.class);
            intent.putExtra("DATA", msg.obj.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
            return false;
        } else if (msg.what == 3265) {
            Logger.debug(TAG, "reset received");
            try {
                data = msg.obj.toString();
                JSONObject jobject = new JSONObject(data);

                // A reply with "enable" shows or hides the reset button through addResetButton,
                // and a reply without it finishes the activity. A parse failure only logs.
                if (jobject.has("enable")) {
                    activity.addResetButton(jobject.getBoolean("enable"));
                } else {
                    activity.finish();
                }
            } catch (Exception exp) {
                exp.printStackTrace();
                Logger.debug(TAG, "reset world tour exp >>>>>>>> " + exp);
            }
            return false;
        } else if (msg.what == 1311) {
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                // Uses cancel rather than dismiss, so any cancel listener set on the dialog also
                // fires.
                Activity_WorldTour.progressDialog.cancel();
            }
            return false;
        } else if (msg.what == 1312) {
            // Does not show the dialog once the activity is finishing.
            if (!activity.isFinishing()) {
                Activity_WorldTour.showProgressDialog();
            }
            return false;
        }

        // When user requests a Challenge From WorldTour
        else if (msg.what == 25) {
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.cancel();
            }

            // The challenge flag and the raw target string go into shared static state before
            // MainActivity starts, and this screen then finishes.
            GameSession.isChallengeOpen = true;
            ConnectionState.lastTarget = msg.obj.toString();

            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
            activity.finish();
            return false;
        } else if (msg.what == 24) {
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.cancel();
            }

            // The cooldown screen gets the raw reply plus the last tour country and city from
            // Activity_WorldTour's static fields.
            Intent intent = new Intent(activity, Activity_cooldown_active.class);
            intent.putExtra("DATA", msg.obj.toString());
            intent.putExtra("wt_c", Activity_WorldTour.lastWtCountry);
            intent.putExtra("wt_s", Activity_WorldTour.lastWtCity);
            activity.startActivity(intent);
            activity.overridePendingTransition(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out);
            return false;
        } else if (msg.what == 36) {
            if (msg.obj.toString() != null) {
                // Opens Activity_login_Odher with the raw reply string as "DATA".
                Intent intent = new Intent(activity, Activity_login_Odher.class);
                intent.putExtra("DATA", msg.obj.toString());
                activity.startActivity(intent);
            }
            return false;
        }

        // Incoming friend request
        else if (msg.what == 20) {
            Logger.debug(TAG, "GET FPRR EVENT COME");
            String details = msg.obj.toString();

            try {
                JSONObject jobj = new JSONObject(details);

                // All five fields are read before the status is checked. A reply missing any of
                // them fails into the catch even when the status is not "receiver".
                String gameType = jobj.getJSONObject("data").getString("status");
                String compName = jobj.getJSONObject("data").getJSONObject("comp").getString("un");
                String compPic = jobj.getJSONObject("data").getJSONObject("comp").getString("pp");
                String userId = jobj.getJSONObject("data").getJSONObject("you").getString("_id");
                String opponentId = jobj.getJSONObject("data").getJSONObject("comp").getString("_id");

                // Only the "receiver" status is acted on, and any other status is ignored. If no
                // game is running, the request screen opens; otherwise a "BFR" request is sent
                // with both ids.
                if (gameType.equals("receiver")) {
                    if (GameSession.isInGame == false) {
                        // Set before the screen starts, so a second request that arrives meanwhile
                        // takes the "BFR" path.
                        GameSession.isInGame = true;
                        Intent intent = new Intent(activity, Activity_Frd_Requests.class);
                        intent.putExtra("name", compName);
                        intent.putExtra("url", compPic);
                        intent.putExtra("id", userId);
                        intent.putExtra("oid", opponentId);
                        activity.startActivity(intent);

                    } else {
                        try {
                            JSONObject jobject = new JSONObject();
                            jobject.put("userId", userId);
                            jobject.put("rUserId", opponentId);

                            JSONObject jobject1 = new JSONObject();
                            jobject1.put("data", jobject);
                            jobject1.put("en", "BFR");

                            ServerConnector.emitEvent("req", jobject1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;

        } else if (msg.what == 213) {
            try {
                // The list is cleared first, so a parse failure partway through leaves only the
                // countries added so far.
                activity.countries.clear();
                JSONObject jobj = new JSONObject(msg.obj.toString());
                JSONArray jarr = jobj.getJSONArray("data");
                for (int i = 0; i < jarr.length(); i++) {
                    activity.jsonData = jarr.getJSONObject(i);
                    // wtCountry comes from the entry whose "active" is 1. If several entries
                    // match, the last one wins; if none match, wtCountry keeps its earlier value.
                    if (activity.jsonData.getInt("active") == 1) {
                        Activity_WorldTour.wtCountry = activity.jsonData.getInt("sr_no");
                    }
                    activity.nextCountry = new Country(activity.jsonData.getInt("active"),
                            activity.jsonData.getString("country"), activity.jsonData.getString("c_image"),
                            activity.jsonData.getInt("sr_no"));
                    activity.countries.add(activity.nextCountry);

                }
                Logger.debug(TAG, "SRNO:::: Lenth" + jarr.length());
                // A fixed "Coming Soon" entry with serial 500 is always appended after the
                // server's countries, so the list holds one more item than the reply.
                activity.nextCountry = new Country(1, "Coming Soon", SPreferenceManager.comingSoonWorld, 500);
                activity.countries.add(activity.nextCountry);
                activity.adapter.notifyDataSetChanged();

                Logger.debug(TAG, "SRNO::::" + Activity_WorldTour.wtCountry);
                // runOnUiThread runs ScrollBackTask at once when already on the UI thread, and
                // otherwise posts it.
                activity.runOnUiThread(new ScrollBackTask(this));
                Logger.debug(TAG, "AnimationProblem ANICOUNTRYWIN" + SPreferenceManager.countryUnlocked);
                // After a country win the previous index is shown; with wtCountry 0 that index
                // is -1 and throws into the catch.
                if (!SPreferenceManager.countryUnlocked) {
                    ImageLoader.getInstance().displayImage(
                            UserDataKeys.baseUrlKey
                                    + activity.countries.get(Activity_WorldTour.wtCountry).getImagePath(),
                            activity.currentCountryIcon, activity.displayOptions);

                    // Using wtCountry as an index assumes sr_no values match list positions.
                    Activity_WorldTour.requestMap(Activity_WorldTour.wtCountry);
                } else {
                    ImageLoader.getInstance().displayImage(
                            UserDataKeys.baseUrlKey
                                    + activity.countries.get(Activity_WorldTour.wtCountry - 1)
                                    .getImagePath(), activity.currentCountryIcon, activity.displayOptions);
                    // The map is requested for the same index whose image is shown.
                    Activity_WorldTour.requestMap(Activity_WorldTour.wtCountry - 1);
                }

                // The dialog is cancelled only when every step above succeeded. An exception skips
                // this and leaves it showing.
                if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                    Activity_WorldTour.progressDialog.cancel();
                }

                Logger.debug(TAG, "TOTAL DATA:::---->" + activity.countries.size());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (msg.what == 214) {
            try {
                // The city container is shown and the progress dialog hidden before parsing, so
                // both change even if the reply is malformed.
                activity.secondContainer.setVisibility(View.VISIBLE);
                Activity_WorldTour.hideProgressDialog();
                JSONObject jobj = new JSONObject(msg.obj.toString());
                activity.unlockState = jobj.getJSONObject("data").getInt("done");

                JSONArray jarr = jobj.getJSONObject("data").getJSONArray(
                        "city");
                activity.cities.clear();
                int count = jarr.length();
                // Reset before the loop. cityWinCount ends as the sum of every city's "star", e.g.
                // stars 3, 2 and 0 give 5.
                activity.cityWinCount = 0;
                for (int i = 0; i < count; i++) {

                    JSONObject l = jarr.getJSONObject(i);
                    activity.cityWinCount = activity.cityWinCount + l.getInt("star");

                    activity.currentCity = new CityInfo(l.getInt("star"),
                            l.getInt("no"), l.getString("c_name"),
                            l.getInt("active"));
                    activity.cities.add(activity.currentCity);
                    // The icon is set on every pass, so the last city decides it unless
                    // unlockState is 1, which forces the win image. With no cities, the icon keeps
                    // its old image.
                    if (l.getInt("active") == 2 || activity.unlockState == 1) {

                        activity.allCityWinIcon.setBackgroundResource(R.drawable.worldtourwinstatus1);

                    } else {

                        activity.allCityWinIcon.setBackgroundResource(R.drawable.worldtourallcityicon);

                    }
                }
                activity.currentCountryName.setText(jobj.getJSONObject("data").getString(
                        "country"));
                // "max_star" is optional, and when it is absent updateCityProgress receives 0.
                if (jobj.getJSONObject("data").has("max_star")) {
                    activity.updateCityProgress(jobj.getJSONObject("data").getInt(
                            "msg"),
                            jobj.getJSONObject("data").getInt("max_star"),
                            jobj.getJSONObject("data").getString(
                                    "cnt_name"));

                } else {
                    activity.updateCityProgress(jobj.getJSONObject("data").getInt(
                            "msg"), 0,
                            jobj.getJSONObject("data").getString(
                                    "cnt_name"));
                }

                // "sr" is the country's own serial number (1-based); minus one it is the country's
                // index in the flag, country and city-position lists.
                int totalCities = jobj.getJSONObject("data").getInt(
                        "sr") - 1;
                // Counts every city in the reply, whatever its stars.
                int totalWinCities = jobj.getJSONObject("data")
                        .getJSONArray("city").length();
                int colWinImage = jobj.getJSONObject("data").getInt(
                        "active");

                // showCountry receives the country index, the city count and the country's
                // "active" value, and the adapter is refreshed after it.
                activity.showCountry(totalCities, totalWinCities,
                        colWinImage);
                activity.adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (msg.what == 10 && GameSession.isRequestSent) {

            // Code 10 is handled only while GameSession.isRequestSent is true; otherwise it
            // matches no later test and nothing happens. The raw reply is stored before parsing,
            // so it is kept even if parsing fails.
            RequestKeys.emptyText = msg.obj.toString();

            try {
                JSONArray pictures = new JSONObject(RequestKeys.emptyText)
                        .getJSONObject("data").getJSONArray("user");
                // The "user" array must hold two entries. The entry whose "_id" matches
                // GameSession.userId fills the player fields and the other fills the opponent
                // fields. If entry 0 does not match, entry 1 is taken as the player and its id
                // replaces GameSession.userId.
                if (GameSession.userId.equals(pictures.getJSONObject(0)
                        .getString("_id"))) {

                    GameSession.userId = pictures.getJSONObject(0)
                            .getString("_id");
                    GameSession.lastMessage = pictures.getJSONObject(0).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + pictures.getJSONObject(0).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + pictures.getJSONObject(0).getString("level");
                    GameSession.playerName = pictures.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = pictures.getJSONObject(0).getString("det");

                    GameSession.gender = pictures.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + pictures.getJSONObject(1).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + pictures.getJSONObject(1).getString("level");
                    GameSession.friendsList = pictures.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = pictures.getJSONObject(1).getString("det");

                    // A "pp" value containing "https" is kept as is, and any other value is
                    // prefixed with AdManager.imagesUrl. This overwrites the lastMessage and
                    // gender values set just above.
                    String img1 = pictures.getJSONObject(0).getString("pp");
                    if (img1.contains("https")) {
                        GameSession.lastMessage = img1;
                    } else {
                        GameSession.lastMessage = AdManager.imagesUrl + img1;
                    }

                    String img2 = pictures.getJSONObject(1).getString("pp");
                    if (img2.contains("https")) {
                        GameSession.gender = img2;
                    } else {
                        GameSession.gender = AdManager.imagesUrl + img2;
                    }

                } else {

                    GameSession.userId = pictures.getJSONObject(1)
                            .getString("_id");
                    GameSession.lastMessage = pictures.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + pictures.getJSONObject(1).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + pictures.getJSONObject(1).getString("level");
                    GameSession.playerName = pictures.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = pictures.getJSONObject(1).getString("det");

                    GameSession.gender = pictures.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + pictures.getJSONObject(0).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + pictures.getJSONObject(0).getString("level");
                    GameSession.friendsList = pictures.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = pictures.getJSONObject(0).getString("det");

                    // Same rule as the other branch, with the entry roles swapped.
                    String img1 = pictures.getJSONObject(1).getString("pp");
                    if (img1.contains("https")) {
                        GameSession.lastMessage = img1;
                    } else {
                        GameSession.lastMessage = AdManager.imagesUrl + img1;
                    }

                    String img2 = pictures.getJSONObject(0).getString("pp");
                    if (img2.contains("https")) {
                        GameSession.gender = img2;
                    } else {
                        GameSession.gender = AdManager.imagesUrl + img2;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // MainActivity starts and both request flags clear even when parsing failed, because
            // the catch only prints.
            Intent intent = new Intent(activity, MainActivity.class);

            activity.startActivity(intent);

            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;

            if (Activity_WorldTour.progressDialog != null
                    && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.dismiss();
            }

            return false;

        } else if (msg.what == 1888) {
            // Code 1888 hands the reconnect display to the activity.
            activity.showReconnecting(); // when Disconnected the user
            return false;

        } else if (msg.what == 1889) {
            // Code 1889 only dismisses the progress dialog.
            if (Activity_WorldTour.progressDialog != null && Activity_WorldTour.progressDialog.isShowing()) {
                Activity_WorldTour.progressDialog.dismiss();
            }
            return false;

        }

        // Codes not matched above end here and do nothing.
        return false;

    }
}
