/*
 * Dispatches messages for the lucky-draw screen by msg.what, parsing JSON from msg.obj into
 * Activity_LuckyDraw's fields and views or into static GameSession state. Code 237 loads the
 * user's deck, the card offer and the play count, then opens either the my-card or the buy-card
 * tab. Code 238 shows the draw result on the winner tab. Code 10, acted on only while
 * GameSession.isRequestSent is true, assigns the two match players and moves to MainActivity.
 * Codes 20, 70 and 36 open other screens, and 1888 and 1889 show the reconnect dialog or dismiss
 * progress. Every branch returns false, so Handler's own handleMessage still runs.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;
import models.PlayerInfo;

class LuckyDrawHandler implements Handler.Callback {

    private final Activity_LuckyDraw luckyDraw;

    LuckyDrawHandler(Activity_LuckyDraw activity) {
        luckyDraw = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 237) {
            // The progress dialog is dismissed before parsing, so the wait indicator goes away
            // even if the JSON below is malformed.
            if (luckyDraw.progressDialog != null && luckyDraw.progressDialog.isShowing())
                luckyDraw.progressDialog.dismiss();

            Logger.debug("Activity_LuckyDraw", "LCS DATA:::" + msg.obj.toString());
            JSONObject item = null;
            try {
                // purchasedCards is cleared before parsing, so a reply that fails partway leaves
                // an empty list rather than old cards mixed with new ones.
                luckyDraw.purchasedCards.clear();
                item = new JSONObject(msg.obj.toString());
                JSONArray jArray = item.getJSONObject("data").getJSONArray("deck");
                // totalCount takes the l_w_magic value and replaces <m> in templates "154" and
                // "155"; for example 500 puts 500 in both texts.
                luckyDraw.totalCount = item.getJSONObject("data").getInt("l_w_magic");

                String text0 = SPreferenceManager.messageStrings.get("154");
                text0 = text0.replace("<m>", "" + luckyDraw.totalCount);
                luckyDraw.buyCardMessageSecond.setText(text0);

                text0 = SPreferenceManager.messageStrings.get("155");
                text0 = text0.replace("<m>", "" + luckyDraw.totalCount);
                luckyDraw.buyCardMsg.setText(text0);

                // buy_card is optional and only its first entry is read, for the billing product
                // id, the plan id and the price. developerPayload is set before
                // initBillingConnection runs; LuckyDrawServiceConnection later lowercases it as
                // the SKU.
                if (item.getJSONObject("data").has("buy_card")) {

                    JSONArray purchaseData = item.getJSONObject("data").getJSONArray("buy_card");
                    luckyDraw.developerPayload = purchaseData.getJSONObject(0).getString("InAppIdAndroid");
                    luckyDraw.planId = purchaseData.getJSONObject(0).getString("_id");

                    // Price is cast to float before concatenation, so 4.99 prints as "$4.99" and 5
                    // as "$5.0".
                    luckyDraw.buyText.setText(
                            SPreferenceManager.popupTextStrings.get("15")
                                    + " $" + (float) (purchaseData.getJSONObject(0).getDouble("Price")));

                    luckyDraw.initBillingConnection();
                    luckyDraw.initBilling();
                }

                if (item.getJSONObject("data").has("t_p")) {
                    luckyDraw.purchasedCount = item.getJSONObject("data").getInt("t_p");
                    // t_p is compared with SPreferenceManager.freeCardPlay: when equal, the button
                    // shows message "157", otherwise heading "2". The counter reads, for example,
                    // "(2/3)" for t_p 2 and freeCardPlay 3.
                    if (luckyDraw.purchasedCount == SPreferenceManager.freeCardPlay)
                        luckyDraw.playNowText.setText(SPreferenceManager.messageStrings.get("157"));
                    else
                        luckyDraw.playNowText.setText(SPreferenceManager.headingStrings.get("2"));
                    luckyDraw.playNowMsgText.setText("(" + item.getJSONObject("data").getInt("t_p") + "/" + SPreferenceManager.freeCardPlay + ")");
                }

                // A non-empty deck enables every card view, fills the purchased list and opens the
                // my-card tab; an empty deck shows the buy-card message and opens the buy-card
                // tab. Both branches set all three buttons and frames, so exactly one tab is
                // selected and visible.
                if (jArray.length() > 0) {
                    Logger.debug("Activity_LuckyDraw", "LCS DATA DECK SIZE >0");
                    luckyDraw.buyCardMessage.setVisibility(View.INVISIBLE);
                    for (int k = 0; k < luckyDraw.cardViews.length; k++) {
                        luckyDraw.cardViews[k].setClickable(true);
                    }
                    for (int k = 0; k < jArray.length(); k++) {
                        luckyDraw.purchasedCards.add(jArray.getString(k));
                    }
                    // The adapter must be notified after purchasedCards changes, or the list keeps
                    // drawing its old contents.
                    luckyDraw.purchasedCardAdapter.notifyDataSetChanged();
                    luckyDraw.myCardButton.setSelected(true);
                    luckyDraw.buyCardButton.setSelected(false);
                    luckyDraw.winnerButton.setSelected(false);
                    luckyDraw.myCardFrame.setVisibility(View.VISIBLE);
                    luckyDraw.buyCardFrame.setVisibility(View.INVISIBLE);
                    luckyDraw.winnerFrame.setVisibility(View.INVISIBLE);
                } else {
                    luckyDraw.buyCardMessage.setVisibility(View.VISIBLE);
                    luckyDraw.myCardButton.setSelected(false);
                    luckyDraw.buyCardButton.setSelected(true);
                    luckyDraw.winnerButton.setSelected(false);
                    Logger.debug("Activity_LuckyDraw", "LCS DATA DECK SIZE !>0");
                    luckyDraw.myCardFrame.setVisibility(View.INVISIBLE);
                    luckyDraw.buyCardFrame.setVisibility(View.VISIBLE);
                    luckyDraw.winnerFrame.setVisibility(View.INVISIBLE);
                }

                // refreshCardStates runs only after the list and tab are set, and is skipped if
                // any parse step above threw.
                luckyDraw.refreshCardStates();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (msg.what == 238) {
            // The winner tab is switched to before parsing, so it appears even if the reply is
            // malformed.
            luckyDraw.myCardFrame.setVisibility(View.INVISIBLE);
            luckyDraw.buyCardFrame.setVisibility(View.INVISIBLE);
            luckyDraw.winnerFrame.setVisibility(View.VISIBLE);
            luckyDraw.myCardButton.setSelected(false);
            luckyDraw.buyCardButton.setSelected(false);
            luckyDraw.winnerButton.setSelected(true);

            if (luckyDraw.progressDialog != null && luckyDraw.progressDialog.isShowing())
                luckyDraw.progressDialog.dismiss();

            // purchaseInProgress is reset here and set true only when the current user's id is
            // among the winners; it then picks the win or loss layout below.
            luckyDraw.purchaseInProgress = false;
            luckyDraw.winnerItems.clear();

            Logger.debug("Activity_LuckyDraw", "DLW DATA:::" + msg.obj.toString());
            try {
                JSONObject item = new JSONObject(msg.obj.toString());

                JSONArray jsonArray = item.getJSONObject("data").getJSONObject("win").getJSONArray("user");

                luckyDraw.showWinnerCard(item.getJSONObject("data").getJSONObject("win").getString("win_card"));
                // pendingCount is static on Activity_LuckyDraw, so it outlives this activity
                // instance; it replaces <m> in popup text "72".
                Activity_LuckyDraw.pendingCount = item.getJSONObject("data").getInt("lucky_win_magic");

                // isc 0 makes the collect text clickable at full opacity; any other value disables
                // it at half alpha.
                if (item.getJSONObject("data").getInt("isc") == 0) {
                    luckyDraw.magicCollectText.setClickable(true);
                    luckyDraw.magicCollectText.setAlpha(1f);
                } else {
                    luckyDraw.magicCollectText.setClickable(false);
                    luckyDraw.magicCollectText.setAlpha(0.5f);
                }

                Logger.debug("Activity_LuckyDraw", "DLW DATA Size:::" + jsonArray.length());

                // Each user entry becomes currentWinner, so currentWinner ends as the last entry.
                // The current user's entry loads its picture into winnerProfile and is kept out of
                // winnerItems, while every other entry is added to that list.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    luckyDraw.currentWinner = new PlayerInfo(object.getString("_id"),
                            object.getString("pp"), object.getString("un"));

                    if (GameSession.userId.equals(object.getString("_id"))) {
                        // Picture values containing "https" are used as full URLs; others are
                        // prefixed with AdManager.imagesUrl.
                        if (object.getString("pp").contains("https")) {
                            ImageLoader.getInstance().displayImage(object.getString("pp"), luckyDraw.winnerProfile, luckyDraw.imageOptions);
                        } else {
                            ImageLoader.getInstance().displayImage(AdManager.imagesUrl + object.getString("pp"), luckyDraw.winnerProfile, luckyDraw.imageOptions);
                        }
                        luckyDraw.purchaseInProgress = true;
                    } else {
                        luckyDraw.winnerItems.add(luckyDraw.currentWinner);
                    }
                }
                String congoText = SPreferenceManager.popupTextStrings.get("72");
                congoText = congoText.replace("<m>", "" + Activity_LuckyDraw.pendingCount);
                luckyDraw.congratulationText.setText(SPreferenceManager.headingStrings.get("14") + "\n" + congoText);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If parsing threw, purchaseInProgress stays false from the reset above and the loss
            // layout is shown.
            if (luckyDraw.purchaseInProgress) {
                luckyDraw.userLossLayout.setVisibility(View.INVISIBLE);
                luckyDraw.userWinLayout.setVisibility(View.VISIBLE);
            } else {
                luckyDraw.userLossLayout.setVisibility(View.VISIBLE);
                luckyDraw.userWinLayout.setVisibility(View.INVISIBLE);
            }

            luckyDraw.winnerAdapter.notifyDataSetChanged();
            luckyDraw.winMessageText.setText(SPreferenceManager.popupTextStrings.get("71"));
            // Text "71" is visible only when winnerItems is empty, meaning no other user is in the
            // list.
            if (luckyDraw.winnerItems.size() > 0)
                luckyDraw.winMessageText.setVisibility(View.INVISIBLE);
            else luckyDraw.winMessageText.setVisibility(View.VISIBLE);
        } else if (msg.what == 10 && GameSession.isRequestSent) {
            RequestKeys.emptyText = msg.obj.toString();
            try {
                JSONObject jobj = new JSONObject(RequestKeys.emptyText);
                JSONArray jArray = jobj.getJSONObject("data").getJSONArray("user");

                // The user array holds two entries. The entry whose _id equals the current userId
                // fills the player fields and the other fills the second set of fields. For
                // example, if entry 1 holds the current id, the else branch copies entry 1 as the
                // player and entry 0 as the other side.
                if (GameSession.userId.equals(jArray.getJSONObject(0).getString("_id"))) {
                    GameSession.userId = jArray.getJSONObject(0).getString("_id");
                    GameSession.lastMessage = jArray.getJSONObject(0).getString("pp");
                    // countryFlag and level are both stored with UserDataKeys.baseUrlKey in front.
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jArray.getJSONObject(0).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + jArray.getJSONObject(0).getString("level");
                    GameSession.playerName = jArray.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = jArray.getJSONObject(0).getString("det");

                    GameSession.gender = jArray.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jArray.getJSONObject(1).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + jArray.getJSONObject(1).getString("level");
                    GameSession.friendsList = jArray.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = jArray.getJSONObject(1).getString("det");

                    // Picture values are first stored as sent, then replaced with an
                    // AdManager.imagesUrl-prefixed value when they lack "https", the same rule
                    // used for winner pictures.
                    String PPString = jArray.getJSONObject(0).getString("pp");
                    if (!PPString.contains("https"))
                        GameSession.lastMessage = AdManager.imagesUrl + PPString;

                    PPString = jArray.getJSONObject(1).getString("pp");
                    if (!PPString.contains("https"))
                        GameSession.gender = AdManager.imagesUrl + PPString;

                } else {
                    // When entry 0 does not match, userId is overwritten with entry 1's id, so
                    // entry 1 is taken as the current user.
                    GameSession.userId = jArray.getJSONObject(1).getString("_id");
                    GameSession.lastMessage = jArray.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jArray.getJSONObject(1).getString("countryFlag");
                    GameSession.language = UserDataKeys.baseUrlKey + jArray.getJSONObject(1).getString("level");
                    GameSession.playerName = jArray.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = jArray.getJSONObject(1).getString("det");

                    GameSession.gender = jArray.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jArray.getJSONObject(0).getString("countryFlag");
                    GameSession.email = UserDataKeys.baseUrlKey + jArray.getJSONObject(0).getString("level");
                    GameSession.friendsList = jArray.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = jArray.getJSONObject(0).getString("det");

                    String PPString = jArray.getJSONObject(1).getString("pp");
                    if (!PPString.contains("https"))
                        GameSession.lastMessage = AdManager.imagesUrl + PPString;

                    PPString = jArray.getJSONObject(0).getString("pp");
                    if (!PPString.contains("https"))
                        GameSession.gender = AdManager.imagesUrl + PPString;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The move to MainActivity happens even if parsing failed. Clearing isRequestSent
            // afterwards makes any further code 10 on this handler be ignored.
            Intent activ = new Intent(luckyDraw, MainActivity.class);
            luckyDraw.startActivity(activ);
            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;
            luckyDraw.finish();

        } else if (msg.what == 20) {
            try {
                JSONObject item = new JSONObject(msg.obj.toString());

                // Only a "receiver" status opens the friend request screen. Its extras carry the
                // other player's name, picture and id ("oid") and the user's own id ("id"), with
                // play false and from true.
                if ((item.getJSONObject("data").getString("status")).equals("receiver")) {
                    String comp_un = item.getJSONObject("data").getJSONObject("comp").getString("un");
                    String comp_url = item.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String you_rkn = item.getJSONObject("data").getJSONObject("you").getString("_id");
                    String comp_rkn = item.getJSONObject("data").getJSONObject("comp").getString("_id");
                    Intent activ = new Intent(luckyDraw, Activity_Frd_Requests.class);

                    activ.putExtra("play", false);
                    activ.putExtra("name", comp_un);
                    activ.putExtra("url", comp_url);
                    activ.putExtra("id", you_rkn);
                    activ.putExtra("oid", comp_rkn);
                    activ.putExtra("from", true);
                    luckyDraw.startActivity(activ);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 70) {
            // Code 70 hands the raw reply to the head-to-head screen and sets isRequestSent, which
            // gates code 10 handling, before finishing this screen.
            Intent intent1 = new Intent(luckyDraw, Activity_frd_headtohead.class);
            intent1.putExtra("DATA", msg.obj.toString());
            intent1.putExtra("va", true);
            GameSession.isRequestSent = true;
            luckyDraw.startActivity(intent1);
            luckyDraw.finish();
        } else if (msg.what == 36) {
            if (msg.obj.toString() != null) {
                // Code 36 passes the raw text as "DATA" and keeps this screen open, unlike codes
                // 10 and 70.
                Intent intent = new Intent(luckyDraw, Activity_login_Odher.class);
                intent.putExtra("DATA", msg.obj.toString());
                luckyDraw.startActivity(intent);
            }
        } else if (msg.what == 9874) {
            Logger.debug("Activity_LuckyDraw", "_CHALLENGE handler come " + msg.obj.toString());

        } else if (msg.what == 1888) {
            // 1888 only shows the reconnect dialog, and 1889 only dismisses a showing progress
            // dialog.
            luckyDraw.showReconnectDialog();
        } else if (msg.what == 1889) {
            if (luckyDraw.progressDialog != null && luckyDraw.progressDialog.isShowing())
                luckyDraw.progressDialog.dismiss();
        }
        return false;
    }
}
