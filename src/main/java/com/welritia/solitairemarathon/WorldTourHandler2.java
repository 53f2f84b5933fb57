/*
 * Dispatches messages for the US_Tour screen by their what code. Each branch updates the tour's
 * country list, city list or progress display, opens another activity, or sends a further request
 * through ServerConnector.emitEvent. US_Tour's static progressDialog is shared across branches:
 * several dismiss or cancel it after checking that it is non-null and showing, and others call
 * showProgress only while the activity is not finishing. In most branches message.obj is read as
 * JSON text, every branch returns false, and any code not listed falls through to the final else
 * and does nothing.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import models.CityInfo;
import models.Country;
import app.media.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Handles server messages for the US tour screen.
 */
class WorldTourHandler2 implements Handler.Callback {

    /**
     * The screen whose public fields and static state every branch reads and changes.
     */
    final US_Tour tour;

    WorldTourHandler2(US_Tour tour) {
        this.tour = tour;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Clears the current country view by hiding the second container, stopping the hand
        // animation and emptying the city container, then asks for fresh data with a RUST event
        // for the current user.
        if (message.what == 1515) {
            tour.secondContainer.setVisibility(View.INVISIBLE);

            // clearAnimation is called only when an animation is attached, and the null check
            // skips it when playHand is absent.
            if (tour.playHand != null && tour.playHand.getAnimation() != null) {
                Logger.debug("Activity_WorldTour", "AnimationProblem clear Animation");
                tour.playHand.clearAnimation();
            }
            tour.cityContainer.setBackgroundResource(0);

            // City views are removed only when cityButtons holds entries; a null or empty array
            // leaves the container's children in place.
            if (tour.cityButtons != null && tour.cityButtons.length > 0) {
                tour.cityContainer.removeAllViews();
            }

            try {
                JSONObject dataObj = new JSONObject();
                dataObj.put("uid", GameSession.userId);
                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "RUST");
                ServerConnector.emitEvent("req", reqObj);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            tour.countryAdapter.notifyDataSetChanged();
            return false;

        } else if (message.what == 552) {
            // Dismisses the world tour dialog, resets SPreferenceManager.cityIndex to 0, reloads
            // the tour with requestUsTour, and then calls showUnlockResult with true.
            tour.getWorldTourDialog().dismiss();
            tour.unlockLayout.setVisibility(View.GONE);
            tour.mainFrame.setVisibility(View.VISIBLE);
            SPreferenceManager.cityIndex = 0;
            // showProgress is skipped while the activity is finishing, so no progress dialog opens
            // for a screen that is closing.
            if (!tour.isFinishing()) {
                US_Tour.showProgress();
            }
            tour.requestUsTour();
            tour.showUnlockResult(true);
            return false;

        } else if (message.what == 3256) {
            Logger.debug("Activity_WorldTour", "reset received");
            try {
                // A reply with an enable key passes that boolean to showResetButton, for example
                // {"enable":false} passes false; a reply without the key closes the screen. Parse
                // failures are only logged.
                JSONObject json = new JSONObject(message.obj.toString());
                if (json.has("enable")) {
                    boolean enable = json.getBoolean("enable");
                    tour.showResetButton(enable);
                } else {
                    tour.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.debug("Activity_WorldTour", "reset world tour exp >>>>>>>> " + e);
            }
            return false;

        } else if (message.what == 2567) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.dismiss();
            }
            // The raw text is handed to setUnlockData before the unlock panel is made visible, so
            // the panel appears already filled.
            tour.setUnlockData(message.obj.toString());
            tour.unlockCountryLayout.setVisibility(View.VISIBLE);
            return false;

        } else if (message.what == 1124) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.dismiss();
            }
            try {
                // The unlock panel is hidden before err is read, so it stays hidden even if
                // parsing fails. When err is false, the congratulation screen opens for the
                // country at index US_Tour.unlockCount and the tour reloads. When err is true,
                // flow falls through to the magic plan request below. A missing err key or bad
                // JSON returns without doing either.
                JSONObject json = new JSONObject(message.obj.toString());
                tour.unlockCountryLayout.setVisibility(View.GONE);
                if (!json.getBoolean("err")) {
                    Intent intent = new Intent(tour, CongUnlockCountry.class);
                    intent.putExtra("country",
                            tour.countries.get(US_Tour.unlockCount).getName());
                    intent.putExtra("countryPP",
                            tour.countries.get(US_Tour.unlockCount).getImagePath());
                    tour.startActivity(intent);
                    tour.overridePendingTransition(17432576, 17432577);
                    tour.requestUsTour();
                    return false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
            // Reached only when the reply parsed and err was true: shows progress and sends
            // magicStoreNew with getMagicPlan for the current user.
            try {
                US_Tour.showProgress();
                JSONObject dataObj = new JSONObject();
                dataObj.put("msg", "getMagicPlan");
                dataObj.put(UserDataKeys.userIdKey, GameSession.userId);
                JSONObject reqObj = new JSONObject();
                reqObj.put("data", dataObj);
                reqObj.put("en", "magicStoreNew");
                ServerConnector.emitEvent("req", reqObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (message.what == 4) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.dismiss();
            }
            // The raw message text is forwarded unchanged to Activity_getmagic under DATA.
            Intent intent = new Intent(tour, Activity_getmagic.class);
            intent.putExtra("DATA", message.obj.toString());
            tour.startActivity(intent);
            tour.overridePendingTransition(17432576, 17432577);
            return false;

        } else if (message.what == 334) {
            try {
                Logger.debug("US_Tour", "handleMessage: us_t  ----------------------> -----------------> ");
                // The country list is rebuilt from scratch: it is cleared, filled from the data
                // entries in order, then followed by a fixed Reset entry with sr_no 500. A data
                // array of 5 entries therefore gives 6 countries.
                tour.countries.clear();
                JSONObject json = new JSONObject(message.obj.toString());
                JSONArray dataArr = json.getJSONArray("data");
                for (int i = 0; i < dataArr.length(); i++) {
                    // unlockData and nextCountry are tour fields, so after the loop they hold the
                    // last entry parsed.
                    tour.unlockData = dataArr.getJSONObject(i);
                    // unlockCount takes the sr_no of the last entry whose active is 1, and it is
                    // later used directly as an index into countries. For example, sr_no 2 selects
                    // countries.get(2), the third item added.
                    if (tour.unlockData.getInt("active") == 1) {
                        US_Tour.unlockCount = tour.unlockData.getInt("sr_no");
                    }
                    tour.nextCountry = new Country(
                            tour.unlockData.getInt("active"),
                            tour.unlockData.getString("country"),
                            tour.unlockData.getString("c_image"),
                            tour.unlockData.getInt("sr_no"));
                    tour.countries.add(tour.nextCountry);
                }
                Logger.debug("Activity_WorldTour", "SRNO:::: Lenth" + dataArr.length());

                tour.nextCountry = new Country(1, "Reset", "drawable://2131165368", 500);
                tour.countries.add(tour.nextCountry);
                tour.countryAdapter.notifyDataSetChanged();
                Logger.debug("Activity_WorldTour", "SRNO::::" + US_Tour.unlockCount);

                tour.runOnUiThread(new DelayedScrollRunnable(this));

                Logger.debug("Activity_WorldTour", "AnimationProblem ANICOUNTRYWIN" + SPreferenceManager.countryUnlocked);

                // After a country unlock, the icon and map request use the entry just before
                // unlockCount; otherwise they use unlockCount itself. With unlockCount 3 that is
                // index 2 in the first case and index 3 in the second.
                if (SPreferenceManager.countryUnlocked) {
                    ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + tour.countries.get(US_Tour.unlockCount - 1).getImagePath(), tour.countryIcon1, tour.imageOptions);
                    US_Tour.requestUsMap(US_Tour.unlockCount - 1);
                } else {
                    ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + tour.countries.get(US_Tour.unlockCount).getImagePath(), tour.countryIcon1, tour.imageOptions);
                    US_Tour.requestUsMap(US_Tour.unlockCount);
                }

                // Progress is cancelled only after the map request is issued, and only if it is
                // still showing.
                if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                    US_Tour.progressDialog.cancel();
                }
                Logger.debug("Activity_WorldTour", "TOTAL DATA:::---->" + tour.countries.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (message.what == 336) {
            try {
                Logger.debug("US_Tour", "handleMessage: us_map");
                // The panel is shown and progress hidden before parsing, so a parse failure still
                // leaves the panel visible with no progress.
                tour.secondContainer.setVisibility(View.VISIBLE);
                US_Tour.hideProgress();
                JSONObject json = new JSONObject(message.obj.toString());
                tour.isUnlocked = json.getJSONObject("data").getInt("done");
                JSONArray cityArr = json.getJSONObject("data").getJSONArray("city");
                tour.cities.clear();
                // cityWinCount is reset and then summed over each city's star value; for example,
                // stars 3, 2 and 0 give 5.
                tour.cityWinCount = 0;
                for (int i = 0; i < cityArr.length(); i++) {
                    JSONObject cityObj = cityArr.getJSONObject(i);
                    tour.cityWinCount = tour.cityWinCount + cityObj.getInt("star");
                    tour.currentCity = new CityInfo(
                            cityObj.getInt("star"),
                            cityObj.getInt("no"),
                            cityObj.getString("c_name"),
                            cityObj.getInt("active"));
                    tour.cities.add(tour.currentCity);

                    // The win icon is set again for every city. Unless isUnlocked is 1, which
                    // forces the win image each time, only the last city's active value decides
                    // it. An empty city array leaves the icon unchanged.
                    if (cityObj.getInt("active") == 2 || tour.isUnlocked == 1) {
                        tour.allCityWinIcon.setBackgroundResource(R.drawable.worldtourwinstatus1);
                    } else {
                        tour.allCityWinIcon.setBackgroundResource(R.drawable.worldtourallcityicon);
                    }
                }

                tour.countryNameText.setText(json.getJSONObject("data").getString("country"));

                // max_star is optional; without it, updateCityProgress receives 0 in that
                // position.
                if (json.getJSONObject("data").has("max_star")) {
                    tour.updateCityProgress(
                            json.getJSONObject("data").getInt("msg"),
                            json.getJSONObject("data").getInt("max_star"),
                            json.getJSONObject("data").getString("cnt_name"));
                } else {
                    tour.updateCityProgress(
                            json.getJSONObject("data").getInt("msg"),
                            0,
                            json.getJSONObject("data").getString("cnt_name"));
                }

                // sr is turned into a zero-based index by subtracting 1, so sr 4 loads index 3;
                // the city count and the active value are passed alongside it.
                tour.loadCountry(
                        json.getJSONObject("data").getInt("sr") - 1,
                        json.getJSONObject("data").getJSONArray("city").length(),
                        json.getJSONObject("data").getInt("active"));
                tour.countryAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;

        } else if (message.what == 1311) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.cancel();
            }
            return false;

        } else if (message.what == 1312) {
            // As above, progress is shown only while the screen is not finishing.
            if (!tour.isFinishing()) {
                US_Tour.showProgress();
            }
            return false;

        } else if (message.what == 25) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.cancel();
            }
            // Marks a challenge as open and stores the message text in ConnectionState.lastTarget
            // before starting MainActivity and finishing this screen.
            GameSession.isChallengeOpen = true;
            ConnectionState.lastTarget = message.obj.toString();
            Intent intent = new Intent(tour, MainActivity.class);
            tour.startActivity(intent);
            tour.overridePendingTransition(17432576, 17432577);
            tour.finish();
            return false;

        } else if (message.what == 24) {
            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.cancel();
            }
            // Forwards the raw text, together with US_Tour.worldCity and worldStar, to the
            // cooldown screen; this screen stays open.
            Intent intent = new Intent(tour, Activity_cooldown_active.class);
            intent.putExtra("DATA", message.obj.toString());
            intent.putExtra("wt_c", US_Tour.worldCity);
            intent.putExtra("wt_s", US_Tour.worldStar);
            tour.startActivity(intent);
            tour.overridePendingTransition(17432576, 17432577);
            return false;

        } else if (message.what == 36) {
            if (message.obj.toString() != null) {
                // The raw text is forwarded to Activity_login_Odher under DATA.
                Intent intent = new Intent(tour, Activity_login_Odher.class);
                intent.putExtra("DATA", message.obj.toString());
                tour.startActivity(intent);
            }
            return false;

        } else if (message.what == 10 && GameSession.isRequestSent) {
            // Code 10 is handled only while GameSession.isRequestSent is true; otherwise it
            // reaches the final else, which does nothing.
            RequestKeys.emptyText = message.obj.toString();
            try {
                JSONObject json = new JSONObject(RequestKeys.emptyText);
                JSONArray userArr = json.getJSONObject("data").getJSONArray("user");
                // The user array is read as two entries. Comparing entry 0's _id with
                // GameSession.userId decides which entry fills the player fields, and the other
                // entry fills the opponent fields.
                if (GameSession.userId.equals(userArr.getJSONObject(0).getString("_id"))) {
                    GameSession.userId = userArr.getJSONObject(0).getString("_id");
                    GameSession.lastMessage = userArr.getJSONObject(0).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + userArr.getJSONObject(0).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + userArr.getJSONObject(0).getString("level");
                    GameSession.playerName = userArr.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = userArr.getJSONObject(0).getString("det");
                    GameSession.gender = userArr.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + userArr.getJSONObject(1).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + userArr.getJSONObject(1).getString("level");
                    GameSession.friendsList = userArr.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = userArr.getJSONObject(1).getString("det");

                    // A picture value that does not contain https is prefixed with
                    // AdManager.imagesUrl, so "a.png" becomes imagesUrl + "a.png"; a value that
                    // already contains https is kept as read.
                    String tmp = userArr.getJSONObject(0).getString("pp");
                    if (!tmp.contains("https")) {
                        GameSession.lastMessage = AdManager.imagesUrl + tmp;
                    }
                    String tmp2 = userArr.getJSONObject(1).getString("pp");
                    if (!tmp2.contains("https")) {
                        GameSession.gender = AdManager.imagesUrl + tmp2;
                    }
                } else {
                    // Here entry 1 is taken as the player, so its _id replaces GameSession.userId.
                    GameSession.userId = userArr.getJSONObject(1).getString("_id");
                    GameSession.lastMessage = userArr.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + userArr.getJSONObject(1).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + userArr.getJSONObject(1).getString("level");
                    GameSession.playerName = userArr.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = userArr.getJSONObject(1).getString("det");
                    GameSession.gender = userArr.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + userArr.getJSONObject(0).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + userArr.getJSONObject(0).getString("level");
                    GameSession.friendsList = userArr.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = userArr.getJSONObject(0).getString("det");

                    String tmp = userArr.getJSONObject(1).getString("pp");
                    if (!tmp.contains("https")) {
                        GameSession.lastMessage = AdManager.imagesUrl + tmp;
                    }
                    String tmp2 = userArr.getJSONObject(0).getString("pp");
                    if (!tmp2.contains("https")) {
                        GameSession.gender = AdManager.imagesUrl + tmp2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // MainActivity starts even when parsing failed. Afterwards both flags are cleared, so
            // later code 10 messages are ignored until isRequestSent is set again, and progress is
            // dismissed.
            Intent intent = new Intent(tour, MainActivity.class);
            tour.startActivity(intent);
            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;

            if (US_Tour.progressDialog != null && US_Tour.progressDialog.isShowing()) {
                US_Tour.progressDialog.dismiss();
            }
            return false;

        } else {
            if (message.what == 20) {
                Logger.debug("Activity_WorldTour", "GET FPRR EVENT COME");
                try {
                    // Only a status of receiver leads to any action. If the player is not in a
                    // game, isInGame is set and the friend request screen opens with both names
                    // and ids; if the player is already in a game, a BFR event with the two ids is
                    // sent instead. Any other status is ignored.
                    JSONObject json = new JSONObject(message.obj.toString());
                    String status = json.getJSONObject("data").getString("status");
                    String friendName = json.getJSONObject("data").getJSONObject("comp").getString("un");
                    String friendPic = json.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String userId = json.getJSONObject("data").getJSONObject("you").getString("_id");
                    String friendId = json.getJSONObject("data").getJSONObject("comp").getString("_id");

                    if (status.equals("receiver")) {
                        if (!GameSession.isInGame) {
                            GameSession.isInGame = true;
                            Intent intent = new Intent(tour, Activity_Frd_Requests.class);
                            intent.putExtra("name", friendName);
                            intent.putExtra("url", friendPic);
                            intent.putExtra("id", userId);
                            intent.putExtra("oid", friendId);
                            tour.startActivity(intent);
                        } else {
                            try {
                                JSONObject dataObj = new JSONObject();
                                dataObj.put("userId", userId);
                                dataObj.put("rUserId", friendId);
                                JSONObject event = new JSONObject();
                                event.put("data", dataObj);
                                event.put("en", "BFR");
                                ServerConnector.emitEvent("req", event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (message.what == 1888) {
                // 1888 refreshes the screen and 1889 only dismisses progress; any other code
                // reaching here does nothing.
                tour.refreshTourScreen();
            } else if (message.what == 1889) {
                ProgressDialog dialog = US_Tour.progressDialog;
                if (dialog != null && dialog.isShowing()) {
                    US_Tour.progressDialog.dismiss();
                }
            }
            return false;
        }
    }
}
