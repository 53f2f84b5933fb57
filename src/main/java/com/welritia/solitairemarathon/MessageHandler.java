/*
 * Routes each message posted to the playing screen's Handler by its what code. Depending on the
 * code it updates MainActivity views and static state in GameSession, ConnectionState,
 * SPreferenceManager and GameConfig, opens another screen, relays a copy to another screen's
 * handler, or emits a request through ServerConnector. Payloads arrive as JSON text in msg.obj and
 * are parsed with org.json each time they are used. The first chain of branches handles at most
 * one code, and a run of independent checks after it handles more, so one message can pass several
 * of them. A normal pass ends by copying the message to the board view's handler and returning
 * false; code 74 and some code 12 cases skip that copy.
 */
package com.welritia.solitairemarathon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nostra13.universalimageloader.core.ImageLoader;
import models.GameCard;
import app.media.Logger;
import app.media.SoundManager;

/**
 * Callback for MainActivity with no state of its own; it reads and writes the activity's views and
 * fields directly, so the Handler it serves has to dispatch on the thread that created those
 * views.
 */
class MessageHandler implements Handler.Callback {
    /**
     * Activity whose views, timers and fields every branch updates; the callback keeps a strong
     * reference to it for as long as it stays registered.
     */
    final MainActivity activity;

    MessageHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {

        // Logs the raw payload. A null msg.obj throws inside toString and the empty catch only
        // skips the log line, so codes sent without a payload still reach their branches.
        try {
            Logger.debug("MainActivity", "_tournament (Mainactivity data )" + msg.obj.toString());
        } catch (Exception e) {
        }

        // Code 74 is the only branch of the first chain that returns at once: it shows the
        // disconnect dialog and skips every later check and the final copy to the board view.
        if (msg.what == 74) {
            this.activity.showDisconnectDialog();
            return false;
        } else if (msg.what == 34) {
            // The name defaults to empty, so a malformed payload still opens the popup, only
            // without a name.
            String un = "";
            try {
                un = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("un");
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // Index 0 picks the popup variant. Once it has started, the playing screen finishes,
            // but the later checks in this call still run for the same message.
            Intent i = new Intent(this.activity, MessagePopup.class);
            i.putExtra("name", un);
            i.putExtra("index", 0);
            this.activity.startActivity(i);
            this.activity.finish();
        } else if (msg.what == 207) {
            // Code 207 only stops the two running timers; views and session flags are left as they
            // are.
            if (this.activity.autoPlayTimer != null) {
                this.activity.autoPlayTimer.cancel();
            }
            if (this.activity.elapsedTimer != null) {
                this.activity.elapsedTimer.cancel();
            }

        } else if (msg.what == 21) {
            // Relays the payload to the friend request screen as code 55, only while that screen
            // has published its handler. A fresh Message is built because msg is still being
            // dispatched and cannot be sent again; the obj reference is shared, not copied.
            if (Activity_Frd_Requests.requestHandler != null) {
                Message m = new Message();
                m.what = 55;
                m.obj = msg.obj;
                Activity_Frd_Requests.requestHandler.sendMessage(m);
            }
        } else if (msg.what != 25) {
            // Likewise, code 5 is handled by the else branch further down, which opens the coin
            // screen.
            if (msg.what != 5) {
                if (msg.what == 215) {
                    // Codes 215 and 665 open the same popup variant, index 14, with the raw
                    // payload. They differ only in which SPreferenceManager flag they set first.
                    SPreferenceManager.popupShown = true;
                    Intent i2 = new Intent(this.activity, MessagePopup.class);
                    i2.putExtra("index", 14);
                    i2.putExtra("DATA", msg.obj.toString());
                    this.activity.startActivity(i2);
                } else if (msg.what == 665) {
                    SPreferenceManager.alternatePopupShown = true;
                    Intent i22 = new Intent(this.activity, MessagePopup.class);
                    i22.putExtra("index", 14);
                    i22.putExtra("DATA", msg.obj.toString());
                    this.activity.startActivity(i22);
                } else if (msg.what == 216) {
                    // The flag is set before parsing. If new_cont or new_cf is missing, the flag
                    // stays set but no congratulation screen opens.
                    SPreferenceManager.countryUnlocked = true;
                    try {
                        JSONObject data = new JSONObject(msg.obj.toString()).getJSONObject("data");
                        Intent i3 = new Intent(this.activity, CongUnlockCountry.class);
                        i3.putExtra("country", data.getString("new_cont"));
                        i3.putExtra("countryPP", data.getString("new_cf"));
                        this.activity.startActivity(i3);
                        this.activity.overridePendingTransition(17432576, 17432577);
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                } else if (msg.what == 228) {
                    // Code 228 shows popup variant 19 with the raw payload.
                    Intent i4 = new Intent(this.activity, MessagePopup.class);
                    i4.putExtra("index", 19);
                    i4.putExtra("DATA", msg.obj.toString());
                    this.activity.startActivity(i4);
                } else {
                    // Code 217 fails this test and is handled by the else branch near the end of
                    // this block, which opens the profile screen.
                    if (msg.what != 217) {
                        // Code 205 handles this player being knocked out of a tournament group. It
                        // redraws the group's seats with their status, hides the game HUD, stops
                        // the timers, notifies other open screens and schedules the result timer.
                        if (msg.what == 205) {
                            // canInteract becomes true again here; the main code 10 branch only
                            // acts while it is true.
                            this.activity.canInteract = true;
                            // nextInt(range + 1) returns 0 to range and the interstitial shows
                            // only on 1, so a range of 3 gives a one-in-four chance and a range of
                            // 0 never shows it. The range must be zero or more, because nextInt
                            // throws for a bound below one and this call sits outside any try.
                            int nextInt = new Random().nextInt(SPreferenceManager.popupChanceRange + 1);
                            this.activity.previewFrame.setVisibility(View.INVISIBLE);
                            this.activity.resultFrame.setVisibility(View.INVISIBLE);
                            if (SPreferenceManager.popupEnabled && nextInt == 1) {
                                AdManager.showInterstitial((Context) this.activity);
                            }
                            try {
                                // Each group entry carries its seat in gI. The outer loop walks
                                // seats from 0 up to the group length and uses that seat directly
                                // as the index into the view arrays.
                                JSONArray group = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("group");
                                for (int slot = 0; slot < group.length(); slot++) {
                                    this.activity.columnImages[slot].setVisibility(View.VISIBLE);
                                    this.activity.faceLabels[slot].setVisibility(View.VISIBLE);
                                    this.activity.countryFlagViews[slot].setVisibility(View.VISIBLE);
                                    // Clears any old score; it is refilled below only when the
                                    // matching entry has a score key.
                                    this.activity.rankLabels[slot].setText("");
                                    // find the group entry seated at this slot
                                    for (int entry = 0; entry < 4; entry++) {
                                        // The inner scan always reads entries 0 to 3, whatever the
                                        // group length. A group shorter than four whose seat is
                                        // not found early throws, and the catch below then ends
                                        // the whole seating pass.
                                        if (slot != group.getJSONObject(entry).getInt("gI")) {
                                            continue;
                                        }
                                        // The seat's user id is kept in userIds for later lookups,
                                        // such as the turn marker in code 16 and the seat check in
                                        // code 10.
                                        String memberId = group.getJSONObject(entry).getString("userId");
                                        this.activity.userIds[slot] = group.getJSONObject(entry).getString("userId");
                                        // The seat of this device's user is recorded in column1
                                        // and gets the highlighted background.
                                        if (GameSession.userId.equals(memberId)) {
                                            this.activity.column1 = slot;
                                            this.activity.columnLayouts[slot].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.tcu));
                                        }
                                        String memberPic = group.getJSONObject(entry).getString("pp");
                                        // A value containing https is used as a full URL; anything
                                        // else is treated as a path and prefixed, so a pp of
                                        // pic/7.png is loaded from AdManager.imagesUrl followed by
                                        // pic/7.png.
                                        if (memberPic.contains("https")) {
                                            ImageLoader.getInstance().displayImage(memberPic, this.activity.columnImages[slot], this.activity.imageOptions);
                                        } else {
                                            ImageLoader.getInstance().displayImage(AdManager.imagesUrl + memberPic, this.activity.columnImages[slot], this.activity.imageOptions);
                                        }
                                        if (group.getJSONObject(entry).has("score")) {
                                            this.activity.rankLabels[slot].setText("" + group.getJSONObject(entry).getInt("score"));
                                        }
                                        // Flag paths take UserDataKeys.baseUrlKey as their prefix
                                        // instead of the picture prefix.
                                        String memberFlag = group.getJSONObject(entry).getString("cf");
                                        if (memberFlag.contains("https")) {
                                            ImageLoader.getInstance().displayImage(memberFlag, this.activity.countryFlagViews[slot], this.activity.imageOptions);
                                        } else {
                                            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + memberFlag, this.activity.countryFlagViews[slot], this.activity.imageOptions);
                                        }
                                        this.activity.faceLabels[slot].setText(this.activity.shortenName(group.getJSONObject(entry).getString("un")));
                                        // Players whose status is lose get the overlay and a zoom
                                        // animation on their card image; other seats keep whatever
                                        // overlay state they already had.
                                        if ("lose".equals(group.getJSONObject(entry).getString("status"))) {
                                            this.activity.loseOverlays[slot].setVisibility(View.VISIBLE);
                                            this.activity.loseOverlays[slot].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.toutemp));
                                            this.activity.cardImages[slot].setVisibility(View.VISIBLE);
                                            this.activity.startZoomAnimation(this.activity.cardImages[slot]);
                                        }
                                        // Stops at the first entry for this seat, so any later
                                        // entry with the same gI is ignored.
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                // A parse failure ends seat drawing but not the knock-out handling
                                // below.
                                e.printStackTrace();
                            }
                            // The knock-out steps from here run whether or not the group parsed,
                            // so the player leaves the active game view even when the seats could
                            // not be drawn.
                            GameSession.knockedOut = true;
                            this.activity.bestLabel.setVisibility(View.INVISIBLE);
                            this.activity.leftLabel.setVisibility(View.INVISIBLE);
                            this.activity.centerLabel.setVisibility(View.INVISIBLE);
                            this.activity.levelText.setVisibility(View.INVISIBLE);
                            this.activity.movesText.setVisibility(View.INVISIBLE);
                            // With timerRunning cleared, a later friend request under code 20
                            // opens its screen with play set to false.
                            ConnectionState.timerRunning = false;
                            this.activity.bonusText.setVisibility(View.INVISIBLE);
                            this.activity.statusText2.setVisibility(View.GONE);
                            if (this.activity.autoPlayTimer != null) {
                                this.activity.autoPlayTimer.cancel();
                            }
                            if (this.activity.elapsedTimer != null) {
                                this.activity.elapsedTimer.cancel();
                            }
                            // Other screens are told through their own static handlers, and only
                            // when those handlers exist: 1212 goes to the first-exit screen, 69 to
                            // the stuck screen and 62 to the confirmation screen.
                            if (Activity_firstExit.handler != null) {
                                Message exitMsg = new Message();
                                exitMsg.what = 1212;
                                Activity_firstExit.handler.sendMessage(exitMsg);
                            }
                            this.activity.currentUserContainer.setVisibility(View.GONE);
                            try {
                                // Takes the knock-out text from the tournament strings map; any
                                // exception in that lookup falls back to the fixed English
                                // sentence.
                                this.activity.codeLabel.setText(SPreferenceManager.tournamentStrings.get("4"));
                            } catch (Exception e) {
                                this.activity.codeLabel.setText("Sorry but you are knocked out of this tournament. Better luck next time!");
                            }
                            if (Activity_stuck.handler != null) {
                                Message stuckMsg = new Message();
                                stuckMsg.what = 69;
                                Activity_stuck.handler.sendMessage(stuckMsg);
                            }
                            // GameSession.timerActive ends up false on this path whether or not an
                            // auto-play timer existed.
                            if (this.activity.autoPlayTimer != null) {
                                this.activity.autoPlayTimer.cancel();
                                GameSession.timerActive = false;
                            }
                            GameSession.timerActive = false;
                            try {
                                if (Activity_conformation_playing.handler != null) {
                                    Message confirmMsg = new Message();
                                    confirmMsg.what = 62;
                                    Activity_conformation_playing.handler.sendMessage(confirmMsg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The undo count label shows play string 2, the same text code 10 puts
                            // on the rank label for a first round.
                            this.activity.undoCountLabel.setText(SPreferenceManager.playStrings.get("2"));
                            FrameLayout knockoutFrame = this.activity.stockFrame;
                            View knockoutDivider = this.activity.divider;
                            // Shows the stock frame and runs the shake animation on it; the local
                            // variables only point at activity fields.
                            knockoutFrame.setVisibility(View.VISIBLE);
                            this.activity.stockFrame.setAnimation(this.activity.shakeAnim);
                            this.activity.stockFrame.startAnimation(this.activity.shakeAnim);
                            this.activity.progressLabel.setVisibility(View.INVISIBLE);
                            this.activity.statusText2.setVisibility(View.INVISIBLE);
                            this.activity.rankLabel.setVisibility(View.INVISIBLE);
                            if (this.activity.autoPlayTimer != null) {
                                this.activity.autoPlayTimer.cancel();
                                GameSession.timerActive = false;
                            }
                            // The result timer is started last, after all the view changes above,
                            // and receives this callback.
                            new ResultCountdownTimer(this, 2000, 1000).start();
                        } else if (msg.what == 24) {
                            Intent l = new Intent(this.activity, Activity_cooldown_active.class);
                            l.putExtra("DATA", msg.obj.toString());
                            this.activity.startActivity(l);
                            this.activity.overridePendingTransition(17432576, 17432577);
                            this.activity.finish();
                        } else if (msg.what == 226) {
                            Logger.debug("MainActivity", "NCDATA Dashboard Screen ");
                            try {
                                JSONObject obj1 = new JSONObject(msg.obj.toString());
                                // Both cnt and noti must be present. A missing key makes getInt
                                // throw, and the catch leaves both badges as they were.
                                int count = obj1.getJSONObject("data").getInt("cnt");
                                int noti = obj1.getJSONObject("data").getInt("noti");
                                if (noti > 0) {
                                    this.activity.goalLabel.setVisibility(View.VISIBLE);
                                    this.activity.comboLabel.setVisibility(View.VISIBLE);
                                    // A count under 100 shows as the number; 100 or more gets a
                                    // trailing plus, so 7 shows 7 and 150 shows 150+.
                                    if (noti < 100) {
                                        this.activity.goalLabel.setText("" + noti);
                                        this.activity.comboLabel.setText("" + noti);
                                    } else {
                                        TextView textView = this.activity.goalLabel;
                                        textView.setText(noti + "+");

                                        TextView textView1 = this.activity.comboLabel;
                                        textView1.setText(noti + "+");
                                    }
                                } else {
                                    // A count of zero or less empties and hides both badges.
                                    TextView textView2 = this.activity.goalLabel;
                                    textView2.setText("");
                                    this.activity.goalLabel.setVisibility(View.INVISIBLE);

                                    TextView textView3 = this.activity.comboLabel;
                                    textView3.setText("");
                                    this.activity.comboLabel.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }

                            // The relays run even when parsing failed, since they only forward
                            // msg.obj as it arrived.
                            if (Activity_Notification.messageHandler != null) {
                                Logger.debug("MainActivity", "NCDATA Notification Screen to Dashboard Activity ");
                                Message message = new Message();
                                message.what = 226;
                                message.obj = msg.obj;
                                Activity_Notification.messageHandler.sendMessage(message);
                            }
                            if (Dashboard_Activity.messageHandler != null) {
                                Logger.debug("MainActivity", "NCDATA Notification Screen to Dashboard Activity ");
                                Message message2 = new Message();
                                message2.what = 226;
                                message2.obj = msg.obj;
                                Dashboard_Activity.messageHandler.sendMessage(message2);
                            }

                        } else if (msg.what == 1990) {
                            // Code 1990 shows the hint card popup at the point given by X and Y.
                            // It then starts the intro countdown, which also happens when the
                            // payload could not be parsed.
                            try {
                                JSONObject data2 = new JSONObject(msg.obj.toString());
                                int x = data2.getInt("X");
                                int y = data2.getInt("Y");
                                // A payload with a flag key shows the King hint. Otherwise C picks
                                // the style, 1 for black and any other value for red, and V is
                                // turned into a rank label.
                                if (!data2.has("flag")) {
                                    int colorID = data2.getInt("C");
                                    int value = data2.getInt("V");
                                    if (colorID == 1) {
                                        this.activity.leftFrame.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.cardhintblack));
                                        this.activity.hintMessageView.setText(this.activity.nameText + "\n" + this.activity.pathText + " " + this.activity.cardRankLabel(value));
                                        this.activity.hintMessageView.setTextColor(Color.parseColor("#3D3942"));
                                    } else {
                                        this.activity.leftFrame.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.cardhintred));
                                        this.activity.hintMessageView.setText(this.activity.nameText + "\n" + this.activity.redSuitLabel + " " + this.activity.cardRankLabel(value));
                                        this.activity.hintMessageView.setTextColor(Color.parseColor("#FF3C3D"));
                                    }
                                } else {
                                    this.activity.leftFrame.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.cardhint_k));
                                    this.activity.hintMessageView.setText(this.activity.nameText + "\n" + "King");
                                    this.activity.hintMessageView.setTextColor(Color.parseColor("#3D3942"));
                                }
                                this.activity.leftFrame.setVisibility(View.VISIBLE);
                                // The size is scaled from a 720 by 1280 layout with integer
                                // division: width is maxCombo times 87 over 720, and height is
                                // screenHeight times 75 over 1280. For maxCombo 1080 and
                                // screenHeight 1920 this gives 130 by 112 pixels.
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((this.activity.maxCombo * 87) / 720, (this.activity.screenHeight * 75) / 1280, 83);
                                params.leftMargin = x;
                                // The bottom margin subtracts the popup height from Y, so Y 500
                                // with the 112 pixel height above gives 388.
                                params.bottomMargin = y - ((this.activity.screenHeight * 75) / 1280);
                                this.activity.leftFrame.setLayoutParams(params);
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                            this.activity.startIntroCountdown();
                        } else if (msg.what == 1888) {
                            // Code 1888 shows the reconnect dialog, and 1889 dismisses the
                            // progress dialog if one is showing.
                            this.activity.showReconnectDialog();
                        } else if (msg.what == 1889) {
                            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                                this.activity.progressDialog.dismiss();
                            }
                        }
                    } else {
                        // Code 217 dismisses the progress dialog first, then opens the profile
                        // screen with the raw payload and with both fromHome and fromPlaying set.
                        if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                            this.activity.progressDialog.dismiss();
                        }
                        Intent userProfile = new Intent(this.activity, Activity_Profile.class);
                        userProfile.putExtra("DATA", msg.obj.toString());
                        userProfile.putExtra("fromHome", true);
                        userProfile.putExtra("fromPlaying", true);
                        this.activity.startActivity(userProfile);
                        this.activity.overridePendingTransition(17432576, 17432577);
                    }
                }
            } else {
                // Code 5 does the same dismissal, then opens the coin screen with the raw payload.
                if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                    this.activity.progressDialog.dismiss();
                }
                Intent l2 = new Intent(this.activity, Activity_getcoin.class);
                l2.putExtra("DATA", msg.obj.toString());
                this.activity.startActivity(l2);
                this.activity.overridePendingTransition(17432576, 17432577);
            }

        } else {
            // Code 25 carries the group state for a round. It resets the HUD and hands the payload
            // to handleGroupData, and for any round other than 1 it runs the end-of-round
            // sequence.
            this.activity.canInteract = true;
            SPreferenceManager.roundInProgress = true;
            // If boolStateD is on, it is moved over to boolStateE; code 16 can switch boolStateD
            // on again from pendingBoardState.
            if (GameConfig.boolStateD) {
                GameConfig.boolStateD = false;
                GameConfig.boolStateE = true;
            }

            this.activity.isSoundOn = true;
            this.activity.boardView.touchEnabled = false;
            this.activity.bestLabel.setVisibility(View.INVISIBLE);
            this.activity.previewFrame.setVisibility(View.INVISIBLE);
            this.activity.leftLabel.setVisibility(View.INVISIBLE);
            this.activity.centerLabel.setVisibility(View.INVISIBLE);
            this.activity.levelText.setVisibility(View.INVISIBLE);
            this.activity.movesText.setVisibility(View.INVISIBLE);
            this.activity.bonusText.setVisibility(View.INVISIBLE);
            this.activity.statusText2.setVisibility(View.GONE);

            // handleGroupData receives the raw string before the round number is parsed here.
            this.activity.handleGroupData(msg.obj.toString());
            try {
                JSONObject robj = new JSONObject(msg.obj.toString());
                // The round number is kept in dealerIndex, and code 10 reads it later to pick the
                // seat layout. If parsing fails, dealerIndex keeps its old value and the
                // end-of-round steps are skipped.
                this.activity.dealerIndex = robj.getJSONObject("data").getInt("round");

                // Round 1 stops here; from round 2 on, the previous round's play is wound down.
                if (this.activity.dealerIndex != 1) {
                    ConnectionState.networkOk = true;
                    this.activity.currentUserContainer.setVisibility(View.INVISIBLE);
                    // soundMuted chooses play string 0 or 1 for the undo label and is then
                    // cleared, so it affects only the first round change after it was set.
                    if (ConnectionState.soundMuted) {
                        this.activity.undoCountLabel.setText(SPreferenceManager.playStrings.get("0"));
                    } else {
                        this.activity.undoCountLabel.setText(SPreferenceManager.playStrings.get("1"));
                    }
                    for (int i4 = 0; i4 < 4; i4++) {
                        this.activity.frameContainers[i4].setVisibility(View.INVISIBLE);
                    }
                    ConnectionState.soundMuted = false;

                    if (this.activity.elapsedTimer != null) {
                        this.activity.elapsedTimer.cancel();
                    }
                    if (this.activity.countdownTimer != null) {
                        this.activity.countdownTimer.cancel();
                    }

                    SoundManager.stopMusic();
                    // 100 is the threshold that code 16 compares the turn time against.
                    this.activity.animDuration = 100;
                    this.activity.isAnimating = true;
                    if (Activity_stuck.handler != null) {
                        Message m2 = new Message();
                        m2.what = 69;
                        Activity_stuck.handler.sendMessage(m2);
                    }
                    GameSession.timerActive = false;

                    if (this.activity.autoPlayTimer != null) {
                        this.activity.autoPlayTimer.cancel();
                    }

                    try {
                        if (Activity_conformation_playing.handler != null) {
                            Message m3 = new Message();
                            m3.what = 62;
                            Activity_conformation_playing.handler.sendMessage(m3);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    this.activity.hideBoard();

                    if (this.activity.autoPlayTimer != null) {
                        this.activity.autoPlayTimer.cancel();
                        GameSession.timerActive = false;
                    }

                    FrameLayout frameLayout = this.activity.stockFrame;
                    View view = this.activity.divider;
                    frameLayout.setVisibility(View.VISIBLE);
                    this.activity.stockFrame.setAnimation(this.activity.shakeAnim);
                    this.activity.stockFrame.startAnimation(this.activity.shakeAnim);
                    // The end timer is started last, once the board is hidden and the stock frame
                    // is shaking.
                    new GameEndTimer(this, 2000, 1000).start();
                }
            } catch (JSONException e6) {
                e6.printStackTrace();
            }
        }

        // A friend game or a draw rematch is pending: code 10 is relayed as 204 to the dashboard,
        // which opens a new table, and this screen closes. This path assumes
        // Dashboard_Activity.messageHandler is set.
        if (msg.what == 10 && (GameSession.isRequestSent || GameSession.isInviteSent)) {
            // The payload is kept in RequestKeys.emptyText and relayed as 204. ConnectionState is
            // then reset and MainActivity.handler cleared before the screen finishes, but the
            // final forward to the board view still runs for this message.
            SPreferenceManager.roundInProgress = false;
            ConnectionState.needsPlayerInfo = false;
            RequestKeys.emptyText = msg.obj.toString();
            Message message3 = new Message();
            message3.what = 204;
            message3.obj = msg.obj;
            Dashboard_Activity.messageHandler.sendMessage(message3);
            ConnectionState.reset();
            MainActivity.handler = null;
            this.activity.finish();
        } else if (msg.what == 10 && this.activity.canInteract) {
            if (this.activity.autoPlayTimer != null) {
                this.activity.autoPlayTimer.cancel();
            }
            Logger.debug("MainActivity", "GCR COME ========================== " + msg.obj.toString());
            this.activity.leftLabel.setVisibility(View.INVISIBLE);
            this.activity.centerLabel.setVisibility(View.INVISIBLE);
            this.activity.canInteract = false;
            SPreferenceManager.roundInProgress = false;
            RequestKeys.emptyText = "";
            RequestKeys.emptyText = msg.obj.toString();
            // With a tournament challenge open, the seat layout follows the round in dealerIndex.
            // Round 1 uses four seats and round 2 three, while later rounds fall to the else
            // branch and keep the existing column order.
            if (GameSession.isChallengeOpen) {
                this.activity.isRoundActive = true;
                ConnectionState.roundWaiting = false;
                GameSession.isChallengeOpen = true;
                GameSession.tournamentStarted = true;
                this.activity.rankLabel.setVisibility(View.VISIBLE);
                // Round 1 resets columnOrder to 0 through 3 and positionList to four -1 entries.
                if (this.activity.dealerIndex == 1) {
                    this.activity.columnOrder = new int[]{0, 1, 2, 3};
                    this.activity.positionList.clear();
                    this.activity.positionList.add(-1);
                    this.activity.positionList.add(-1);
                    this.activity.positionList.add(-1);
                    this.activity.positionList.add(-1);
                    this.activity.rankLabel.setText(SPreferenceManager.playStrings.get("2"));
                } else if (this.activity.dealerIndex == 2) {
                    this.activity.rankLabel.setText(SPreferenceManager.playStrings.get("11"));
                } else {
                    // Later rounds clear cfcReady, so score events outside the multi-seat layout
                    // are queued until it is set again.
                    ConnectionState.cfcReady = false;
                    this.activity.rankLabel.setText(SPreferenceManager.playStrings.get("12"));
                }
                for (int i5 = 0; i5 < 4; i5++) {
                    this.activity.frameContainers[i5].setVisibility(View.INVISIBLE);
                }
                try {
                    if (this.activity.dealerIndex == 2) {
                        // Round 2 gets three columns and three -1 positions, set before the user
                        // list is read.
                        this.activity.columnOrder = new int[]{0, 1, 2};
                        this.activity.positionList.clear();
                        this.activity.positionList.add(-1);
                        this.activity.positionList.add(-1);
                        this.activity.positionList.add(-1);
                    }
                    // matchActive selects the multi-seat layout, which places each user by gI;
                    // otherwise the two-seat layout below is used.
                    if (ConnectionState.matchActive) {
                        JSONArray data3 = new JSONObject(RequestKeys.emptyText).getJSONObject("data").getJSONArray("user");
                        for (int i6 = 0; i6 < data3.length(); i6++) {
                            // find the user seated at position i6
                            for (int i7 = 0; i7 < data3.length(); i7++) {
                                // As in code 205, each seat scans the user list for the entry
                                // whose gI matches it; a seat with no such entry keeps its
                                // container hidden.
                                if (i6 != data3.getJSONObject(i7).getInt("gI")) {
                                    continue;
                                }
                                this.activity.frameContainers[i6].setVisibility(View.VISIBLE);
                                // The seat is recognised as this user's by the id stored in
                                // userIds for that seat, not by this entry's own id, so userIds
                                // must already hold the seat's id.
                                if (GameSession.userId.equals(this.activity.userIds[i6])) {
                                    JSONObject currentgI = data3.getJSONObject(i7);
                                    GameSession.myPic = currentgI.getString("pp");
                                    this.activity.column1 = i6;
                                    // A relative picture path is made absolute with
                                    // AdManager.imagesUrl before it is kept in GameSession.myPic.
                                    if (!GameSession.myPic.contains("https")) {
                                        GameSession.myPic = AdManager.imagesUrl + GameSession.myPic;
                                    }
                                    this.activity.frameContainers[i6].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.curuser));
                                    // A missing countryFlag leaves the stored flag URL as the bare
                                    // UserDataKeys.baseUrlKey prefix.
                                    GameSession.myFlag = UserDataKeys.baseUrlKey + (data3.getJSONObject(i7).has("countryFlag") ? data3.getJSONObject(i7).getString("countryFlag") : "");
                                    GameSession.myLevel = UserDataKeys.baseUrlKey + data3.getJSONObject(i7).getString("level");
                                    GameSession.myName = data3.getJSONObject(i7).getString("un");
                                } else {
                                    this.activity.frameContainers[i6].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oppuser));
                                }
                                String ppURL = data3.getJSONObject(i7).getString("pp");
                                if (ppURL.contains("https")) {
                                    ImageLoader.getInstance().displayImage(ppURL, this.activity.columnImages[i6], this.activity.imageOptions);
                                } else {
                                    ImageLoader.getInstance().displayImage(AdManager.imagesUrl + ppURL, this.activity.columnImages[i6], this.activity.imageOptions);
                                }
                                String cfURL = data3.getJSONObject(i7).has("countryFlag") ? data3.getJSONObject(i7).getString("countryFlag") : "";
                                if (cfURL.contains("https")) {
                                    ImageLoader.getInstance().displayImage(cfURL, this.activity.foundationImages[i6], this.activity.imageOptions);
                                } else {
                                    ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + cfURL, this.activity.foundationImages[i6], this.activity.imageOptions);
                                }
                                String lURL = data3.getJSONObject(i7).getString("level");
                                if (lURL.contains("https")) {
                                    ImageLoader.getInstance().displayImage(lURL, this.activity.reserveImages[i6], this.activity.imageOptions);
                                } else {
                                    ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + lURL, this.activity.reserveImages[i6], this.activity.imageOptions);
                                }
                                // det picks the online badge: android and FB have their own, and
                                // any other value gets the iOS badge.
                                String device = data3.getJSONObject(i7).getString("det");
                                if (device.equals("android")) {
                                    this.activity.playerPlatformIcons[i6].setBackgroundResource(R.drawable.android_online);
                                } else if (device.equals("FB")) {
                                    this.activity.playerPlatformIcons[i6].setBackgroundResource(R.drawable.facebook_online);
                                } else {
                                    this.activity.playerPlatformIcons[i6].setBackgroundResource(R.drawable.ios_online);
                                }
                                this.activity.playerNameViews[i6].setText(this.activity.shortenName(data3.getJSONObject(i7).getString("un")));
                                this.activity.playerNameViews[i6].invalidate();
                                // Every seated player's card counter starts at 0.
                                MainActivity.cardLabels[i6].setText("0");
                                MainActivity.cardLabels[i6].invalidate();
                                break;
                            }
                        }
                    } else {
                        Logger.debug("MainActivity", "check data " + RequestKeys.emptyText);
                        JSONArray data4 = new JSONObject(RequestKeys.emptyText).getJSONObject("data").getJSONArray("user");
                        this.activity.frameContainers[0].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oppuser));
                        this.activity.frameContainers[1].setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.oppuser));
                        this.activity.frameContainers[0].setVisibility(View.VISIBLE);
                        this.activity.frameContainers[1].setVisibility(View.VISIBLE);
                        // In the two-seat layout this user is always drawn in column 0 and the
                        // other player in column 1. If entry 0 is not this user, entry 1 is taken
                        // as this user.
                        if (!GameSession.userId.equals(data4.getJSONObject(0).getString("_id"))) {
                            this.activity.column2 = 0;
                            data4.getJSONObject(0).getInt("gI");
                            // column2 becomes the other player's seat, assuming the seats are 0
                            // and 1: it is 0 when this user's gI is 1 and 1 otherwise. Code 202
                            // compares a sender's gI with it to decide which column the chat
                            // bubble points at.
                            if (data4.getJSONObject(1).getInt("gI") == 1) {
                                this.activity.column2 = 0;
                            } else {
                                this.activity.column2 = 1;
                            }
                            GameSession.myPic = data4.getJSONObject(1).getString("pp");
                            GameSession.myFlag = UserDataKeys.baseUrlKey + (data4.getJSONObject(1).has("countryFlag") ? data4.getJSONObject(1).getString("countryFlag") : "");
                            GameSession.myLevel = UserDataKeys.baseUrlKey + data4.getJSONObject(1).getString("level");
                            GameSession.myName = data4.getJSONObject(1).getString("un");
                            GameSession.oppPic = data4.getJSONObject(0).getString("pp");
                            GameSession.oppFlag = UserDataKeys.baseUrlKey + (data4.getJSONObject(0).has("countryFlag") ? data4.getJSONObject(0).getString("countryFlag") : "");
                            GameSession.oppLevel = UserDataKeys.baseUrlKey + data4.getJSONObject(0).getString("level");
                            GameSession.oppName = data4.getJSONObject(0).getString("un");
                            String ppURL = data4.getJSONObject(1).getString("pp");
                            if (ppURL.contains("https")) {
                                ImageLoader.getInstance().displayImage(ppURL, this.activity.columnImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + ppURL, this.activity.columnImages[0], this.activity.imageOptions);
                            }
                            String ppURL2 = data4.getJSONObject(0).getString("pp");
                            if (ppURL2.contains("https")) {
                                ImageLoader.getInstance().displayImage(ppURL2, this.activity.columnImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + ppURL2, this.activity.columnImages[1], this.activity.imageOptions);
                            }
                            String cfURL2 = data4.getJSONObject(1).has("countryFlag") ? data4.getJSONObject(1).getString("countryFlag") : "";
                            if (cfURL2.contains("https")) {
                                ImageLoader.getInstance().displayImage(cfURL2, this.activity.foundationImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + cfURL2, this.activity.foundationImages[0], this.activity.imageOptions);
                            }
                            String cfURL3 = data4.getJSONObject(0).has("countryFlag") ? data4.getJSONObject(0).getString("countryFlag") : "";
                            if (cfURL3.contains("https")) {
                                ImageLoader.getInstance().displayImage(cfURL3, this.activity.foundationImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + cfURL3, this.activity.foundationImages[1], this.activity.imageOptions);
                            }
                            String lURL2 = data4.getJSONObject(1).getString("level");
                            if (lURL2.contains("https")) {
                                ImageLoader.getInstance().displayImage(lURL2, this.activity.reserveImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + lURL2, this.activity.reserveImages[0], this.activity.imageOptions);
                            }
                            String lURL3 = data4.getJSONObject(0).getString("level");
                            if (lURL3.contains("https")) {
                                ImageLoader.getInstance().displayImage(lURL3, this.activity.reserveImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + lURL3, this.activity.reserveImages[1], this.activity.imageOptions);
                            }
                            String deviceID1 = data4.getJSONObject(1).getString("det");
                            if (deviceID1.equals("android")) {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
                            } else if (deviceID1.equals("FB")) {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
                            } else {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
                            }
                            String deviceID2 = data4.getJSONObject(0).getString("det");
                            if (deviceID2.equals("android")) {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
                            } else if (deviceID2.equals("FB")) {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
                            } else {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
                            }
                            this.activity.playerNameViews[0].setText(this.activity.shortenName(data4.getJSONObject(1).getString("un")));
                            this.activity.playerNameViews[0].invalidate();
                            MainActivity.cardLabels[0].setText("0");
                            MainActivity.cardLabels[0].invalidate();
                            this.activity.playerNameViews[1].setText(this.activity.shortenName(data4.getJSONObject(0).getString("un")));
                            this.activity.playerNameViews[1].invalidate();
                            MainActivity.cardLabels[1].setText("0");
                            MainActivity.cardLabels[1].invalidate();
                        } else {
                            // Here entry 0 is this user, and the same rule applies: column2 is 0
                            // when this user's gI is not 0, and 1 when it is.
                            this.activity.column2 = 1;
                            if (data4.getJSONObject(0).getInt("gI") != 0) {
                                this.activity.column2 = 0;
                            } else {
                                this.activity.column2 = 1;
                            }
                            data4.getJSONObject(1).getInt("gI");
                            JSONObject own = data4.getJSONObject(0);
                            GameSession.myPic = own.getString("pp");
                            GameSession.myFlag = UserDataKeys.baseUrlKey + (data4.getJSONObject(0).has("countryFlag") ? data4.getJSONObject(0).getString("countryFlag") : "");
                            GameSession.myLevel = UserDataKeys.baseUrlKey + data4.getJSONObject(0).getString("level");
                            GameSession.myName = data4.getJSONObject(0).getString("un");
                            GameSession.oppPic = data4.getJSONObject(1).getString("pp");
                            GameSession.oppFlag = UserDataKeys.baseUrlKey + (data4.getJSONObject(1).has("countryFlag") ? data4.getJSONObject(1).getString("countryFlag") : "");
                            GameSession.oppLevel = UserDataKeys.baseUrlKey + data4.getJSONObject(1).getString("level");
                            GameSession.oppName = data4.getJSONObject(1).getString("un");
                            String ppURL3 = data4.getJSONObject(0).getString("pp");
                            if (ppURL3.contains("https")) {
                                ImageLoader.getInstance().displayImage(ppURL3, this.activity.columnImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + ppURL3, this.activity.columnImages[0], this.activity.imageOptions);
                            }
                            String ppURL4 = data4.getJSONObject(1).getString("pp");
                            if (ppURL4.contains("https")) {
                                ImageLoader.getInstance().displayImage(ppURL4, this.activity.columnImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(AdManager.imagesUrl + ppURL4, this.activity.columnImages[1], this.activity.imageOptions);
                            }
                            String cfURL4 = data4.getJSONObject(0).has("countryFlag") ? data4.getJSONObject(0).getString("countryFlag") : "";
                            if (cfURL4.contains("https")) {
                                ImageLoader.getInstance().displayImage(cfURL4, this.activity.foundationImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + cfURL4, this.activity.foundationImages[0], this.activity.imageOptions);
                            }
                            String cfURL5 = data4.getJSONObject(1).has("countryFlag") ? data4.getJSONObject(1).getString("countryFlag") : "";
                            if (cfURL5.contains("https")) {
                                ImageLoader.getInstance().displayImage(cfURL5, this.activity.foundationImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + cfURL5, this.activity.foundationImages[1], this.activity.imageOptions);
                            }
                            String lURL4 = data4.getJSONObject(0).getString("level");
                            if (lURL4.contains("https")) {
                                ImageLoader.getInstance().displayImage(lURL4, this.activity.reserveImages[0], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + lURL4, this.activity.reserveImages[0], this.activity.imageOptions);
                            }
                            String lURL5 = data4.getJSONObject(1).getString("level");
                            if (lURL5.contains("https")) {
                                ImageLoader.getInstance().displayImage(lURL5, this.activity.reserveImages[1], this.activity.imageOptions);
                            } else {
                                ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + lURL5, this.activity.reserveImages[1], this.activity.imageOptions);
                            }
                            String deviceID12 = data4.getJSONObject(0).getString("det");
                            if (deviceID12.equals("android")) {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
                            } else if (deviceID12.equals("FB")) {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
                            } else {
                                this.activity.playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
                            }
                            String deviceID22 = data4.getJSONObject(1).getString("det");
                            if (deviceID22.equals("android")) {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
                            } else if (deviceID22.equals("FB")) {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
                            } else {
                                this.activity.playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
                            }
                            this.activity.playerNameViews[0].setText(this.activity.shortenName(data4.getJSONObject(0).getString("un")));
                            this.activity.playerNameViews[0].invalidate();
                            MainActivity.cardLabels[0].setText("0");
                            MainActivity.cardLabels[0].invalidate();
                            this.activity.playerNameViews[1].setText(this.activity.shortenName(data4.getJSONObject(1).getString("un")));
                            this.activity.playerNameViews[1].invalidate();
                            MainActivity.cardLabels[1].setText("0");
                            MainActivity.cardLabels[1].invalidate();
                        }
                    }
                } catch (JSONException e7) {
                    e7.printStackTrace();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                // These two calls sit outside the try, so the position updates and the deal timer
                // start even if the seating could not be read.
                this.activity.postPositionUpdates(2);
                this.activity.startDealTimer();
            } else {
                // Without an open challenge, cfcReady is cleared so score events queue instead of
                // going to the board, and the draw timer starts. Player details are copied into
                // GameSession only while needsPlayerInfo is set.
                ConnectionState.cfcReady = false;
                try {
                    if (ConnectionState.needsPlayerInfo) {
                        this.activity.startDrawTimer();
                        JSONArray users = new JSONObject(RequestKeys.emptyText).getJSONObject("data").getJSONArray("user");
                        // If entry 0's id equals this user's id, entry 0 is this user and column2
                        // is 1. Otherwise entry 1 is taken as this user, its id overwrites
                        // GameSession.userId, and column2 is 0.
                        if (GameSession.userId.equals(users.getJSONObject(0).getString("_id"))) {
                            GameSession.userId = users.getJSONObject(0).getString("_id");
                            this.activity.column2 = 1;
                            GameSession.myPic = users.getJSONObject(0).getString("pp");
                            GameSession.myFlag = UserDataKeys.baseUrlKey + (users.getJSONObject(0).has("countryFlag") ? users.getJSONObject(0).getString("countryFlag") : "");
                            GameSession.myLevel = UserDataKeys.baseUrlKey + users.getJSONObject(0).getString("level");
                            GameSession.myName = users.getJSONObject(0).getString("un");
                            GameSession.myDevice = users.getJSONObject(0).getString("det");
                            GameSession.oppPic = users.getJSONObject(1).getString("pp");
                            // The opponent's countryFlag is read here without a has check. A
                            // missing key throws, the catch below skips setUserProfileData, and
                            // needsPlayerInfo stays set for the next code 10.
                            GameSession.oppFlag = UserDataKeys.baseUrlKey + users.getJSONObject(1).getString("countryFlag");
                            GameSession.oppLevel = UserDataKeys.baseUrlKey + users.getJSONObject(1).getString("level");
                            GameSession.oppName = users.getJSONObject(1).getString("un");
                            GameSession.oppDevice = users.getJSONObject(1).getString("det");
                            String ppURL5 = users.getJSONObject(0).getString("pp");
                            if (!ppURL5.contains("https")) {
                                GameSession.myPic = AdManager.imagesUrl + ppURL5;
                            }
                            // A relative opponent picture gets the UserDataKeys.baseUrlKey prefix,
                            // while this user's gets AdManager.imagesUrl.
                            String ppURL22 = users.getJSONObject(1).getString("pp");
                            if (!ppURL22.contains("https")) {
                                GameSession.oppPic = UserDataKeys.baseUrlKey + ppURL22;
                            }
                        } else {
                            GameSession.userId = users.getJSONObject(1).getString("_id");
                            this.activity.column2 = 0;
                            GameSession.myPic = users.getJSONObject(1).getString("pp");
                            GameSession.myFlag = UserDataKeys.baseUrlKey + (users.getJSONObject(1).has("countryFlag") ? users.getJSONObject(1).getString("countryFlag") : "");
                            GameSession.myLevel = UserDataKeys.baseUrlKey + users.getJSONObject(1).getString("level");
                            GameSession.myName = users.getJSONObject(1).getString("un");
                            GameSession.myDevice = users.getJSONObject(1).getString("det");
                            GameSession.oppPic = users.getJSONObject(0).getString("pp");
                            GameSession.oppFlag = UserDataKeys.baseUrlKey + users.getJSONObject(0).getString("countryFlag");
                            GameSession.oppLevel = UserDataKeys.baseUrlKey + users.getJSONObject(0).getString("level");
                            GameSession.oppName = users.getJSONObject(0).getString("un");
                            GameSession.oppDevice = users.getJSONObject(0).getString("det");
                            String ppURL6 = users.getJSONObject(1).getString("pp");
                            if (!ppURL6.contains("https")) {
                                GameSession.myPic = AdManager.imagesUrl + ppURL6;
                            }
                            String ppURL52 = users.getJSONObject(0).getString("pp");
                            if (!ppURL52.contains("https")) {
                                GameSession.oppPic = UserDataKeys.baseUrlKey + ppURL52;
                            }
                        }
                        this.activity.setUserProfileData();
                        // needsPlayerInfo is cleared only after every field has been read and the
                        // profile views have been filled.
                        ConnectionState.needsPlayerInfo = false;
                    } else {
                        this.activity.startDrawTimer();
                    }
                } catch (Exception e9) {
                    e9.printStackTrace();
                }
            }
        }
        // Code 203 sends an SCM request whose data holds the integer in msg.obj, so an obj of 3
        // emits {"data":{"mid":3},"en":"SCM"} on the req event. A non-numeric obj makes parseInt
        // throw, and nothing is sent.
        if (msg.what == 203) {
            try {
                int mid = Integer.parseInt(msg.obj.toString());
                JSONObject data5 = new JSONObject();
                data5.put("mid", mid);
                JSONObject sendData = new JSONObject();
                sendData.put("data", data5);
                sendData.put("en", "SCM");
                ServerConnector.emitEvent("req", sendData);
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
        // Code 202 shows a chat message from another player. A text message carries its own msg,
        // while any other type looks up its text in chatMessages by mid.
        if (msg.what == 202) {
            try {
                JSONObject obj2 = new JSONObject(msg.obj.toString());
                JSONObject jData = obj2.getJSONObject("data");
                String opponentMsg = "";
                if (obj2.getJSONObject("data").getString("type").equals("text")) {
                    opponentMsg = jData.getString("msg");
                    this.activity.currentCard = new GameCard(jData.getInt("gI"), jData.getString("uname"), jData.getString("type"), jData.getString("msg"), 0, jData.getString("id"));
                } else {
                    opponentMsg = this.activity.chatMessages.get(obj2.getJSONObject("data").getInt("mid"));
                    this.activity.currentCard = new GameCard(jData.getInt("gI"), jData.getString("uname"), jData.getString("type"), opponentMsg, jData.getInt("mid"), jData.getString("id"));
                }
                // Every shown message is also appended to MainActivity.playerList as a GameCard.
                MainActivity.playerList.add(this.activity.currentCard);
                this.activity.opponentChatPopup.setVisibility(View.VISIBLE);
                this.activity.buttonRow.setVisibility(View.GONE);
                // In the multi-seat layout the bubble is placed one full width to the left of the
                // sender's container, at its vertical middle, and the hint timer gets the sender's
                // seat. A container at x 600 with a bubble 200 wide puts the bubble at x 400.
                if (ConnectionState.matchActive) {
                    int gI2 = obj2.getJSONObject("data").getInt("gI");
                    this.activity.opponentChatPopup.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chatoppuser1));
                    this.activity.opponentChatPopup.setX(this.activity.frameContainers[gI2].getX() - (((float) this.activity.opponentChatPopup.getWidth()) * 1.0f));
                    this.activity.opponentChatPopup.setY(this.activity.frameContainers[gI2].getY() + ((float) (this.activity.frameContainers[gI2].getHeight() / 2)));
                    this.activity.startHintTimer(gI2);
                } else {
                    int gI3 = obj2.getJSONObject("data").getInt("gI");
                    this.activity.opponentChatPopup.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.chatuserpopup));
                    // In the two-seat layout the sender is the other player when gI equals
                    // column2, so the bubble goes beside column 1; otherwise it goes beside column
                    // 0. In both cases it sits 0.8 of its own width to the right of the
                    // container's x.
                    if (this.activity.column2 == gI3) {
                        this.activity.opponentChatPopup.setX(this.activity.frameContainers[1].getX() + (((float) this.activity.opponentChatPopup.getWidth()) * 0.8f));
                        this.activity.opponentChatPopup.setY(this.activity.frameContainers[1].getY() + ((float) (this.activity.frameContainers[1].getHeight() / 2)));
                        this.activity.startHintTimer(1);
                    } else {
                        this.activity.opponentChatPopup.setX(this.activity.frameContainers[0].getX() + (((float) this.activity.opponentChatPopup.getWidth()) * 0.8f));
                        this.activity.opponentChatPopup.setY(this.activity.frameContainers[0].getY() + ((float) (this.activity.frameContainers[0].getHeight() / 2)));
                        this.activity.startHintTimer(0);
                    }
                }
                // The text is set last, after the position and timer; getWidth above returns the
                // bubble's width from its last layout pass.
                this.activity.opponentChatPopup.setText(opponentMsg);
            } catch (Exception e11) {
                e11.printStackTrace();
            }
        }
        // Code 201 opens the in-game chat screen, 66 asks the activity to refresh, 90 starts its
        // countdown and 91 sends a move event.
        if (msg.what == 201) {
            Intent i6 = new Intent(this.activity, Activity_PlayingChat.class);
            this.activity.startActivity(i6);
        }
        if (msg.what == 66) {
            this.activity.refreshOnUiThread();
        }
        if (msg.what == 90) {
            this.activity.startCountdown();
        }
        if (msg.what == 91) {
            this.activity.sendMoveEvent();
        }
        // Code 1111 toggles the board panel. When isBoardHidden is true, both views slide out and
        // the flag becomes false; when it is false, both views are made visible, setBoardMode gets
        // boolStateD, they slide in and the flag becomes true.
        if (msg.what == 1111) {
            if (this.activity.isBoardHidden) {
                this.activity.boardLayout.startAnimation(this.activity.slideOutAnim);
                this.activity.boardScroll.startAnimation(this.activity.slideOutAnim);
                this.activity.isBoardHidden = false;
            } else {
                this.activity.boardLayout.setVisibility(View.VISIBLE);
                this.activity.setBoardMode(GameConfig.boolStateD);
                this.activity.boardScroll.setVisibility(View.VISIBLE);
                this.activity.boardScroll.startAnimation(this.activity.slideInAnim);
                this.activity.boardLayout.startAnimation(this.activity.slideInAnim);
                this.activity.isBoardHidden = true;
            }
        }
        if (msg.what == 2029) {
            try {
                JSONObject tableNotFound = new JSONObject(msg.obj.toString());
                // The session ends only for a Message equal to table not found.! compared ignoring
                // case: the static handler is cleared and ConnectionState reset before the
                // disconnect dialog appears. Any other payload is ignored.
                if (tableNotFound.has("Message") && tableNotFound.getString("Message").equalsIgnoreCase("table not found.!")) {
                    MainActivity.handler = null;
                    ConnectionState.reset();
                    this.activity.showDisconnectDialog();
                }
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        }
        // Code 36 opens the login screen and code 4 the magic screen, each with the raw payload;
        // code 4 builds its intent from the application context.
        if (msg.what == 36) {
            Intent v = new Intent(this.activity, Activity_login_Odher.class);
            v.putExtra("DATA", msg.obj.toString());
            this.activity.startActivity(v);
        } else if (msg.what == 4) {
            Intent g = new Intent(this.activity.getApplicationContext(), Activity_getmagic.class);
            g.putExtra("DATA", msg.obj.toString());
            this.activity.startActivity(g);
        }
        // Codes 35, 33, 32 and 3 form one chain: 35 starts the poll timer, 33 opens the other
        // player's profile, 32 requests this user's profile from the server and 3 shows a profile
        // from the payload.
        if (msg.what == 35) {
            this.activity.startPollTimer();
        } else if (msg.what == 33) {
            Intent sp = new Intent(this.activity, Activity_oppUserProfile.class);
            this.activity.startActivity(sp);
        } else if (msg.what == 32) {
            try {
                JSONObject data6 = new JSONObject();
                // The request carries GameSession.userId under UserDataKeys.userIdKey with the
                // event name userProfile, emitted on req.
                data6.put(UserDataKeys.userIdKey, GameSession.userId);
                JSONObject sendData2 = new JSONObject();
                sendData2.put("data", data6);
                sendData2.put("en", "userProfile");
                ServerConnector.emitEvent("req", sendData2);
            } catch (Exception e13) {
                e13.printStackTrace();
            }
        } else if (msg.what == 3) {
            Intent userProfile2 = new Intent(this.activity, Activity_Profile.class);
            userProfile2.putExtra("DATA", msg.obj.toString());
            this.activity.startActivity(userProfile2);
            this.activity.overridePendingTransition(17432576, 17432577);
        }
        // Code 16 marks whose turn it is from the uId in data.
        if (msg.what == 16) {
            try {
                // A pending board state is applied once: pendingBoardState is cleared and
                // boolStateD is switched on.
                if (ConnectionState.pendingBoardState) {
                    ConnectionState.pendingBoardState = false;
                    GameConfig.boolStateD = true;
                }
                JSONObject msgData = new JSONObject(msg.obj.toString()).getJSONObject("data");
                String userId = msgData.getString("uId");
                // When the turn is this user's, isLocked is set true and the moves text shows the
                // status text. For anyone else, isLocked is false and the text includes
                // MainActivity.opponentId.
                if (userId.equals(GameSession.userId)) {
                    this.activity.movesText.setText(this.activity.statusText + "  " + MainActivity.lastMessage + " " + this.activity.dateText);
                    this.activity.isLocked = true;
                } else {
                    this.activity.isLocked = false;
                    if (GameSession.isChallengeOpen) {
                        this.activity.movesText.setText(this.activity.hintText + " " + this.activity.modeText + " " + MainActivity.opponentId + " " + this.activity.dateText);
                    } else {
                        this.activity.movesText.setText(this.activity.hintText + " " + this.activity.modeText + " " + MainActivity.opponentId + " " + this.activity.dateText);
                    }
                }
                // In the multi-seat layout, the seat whose stored id matches shows play string 0.
                // A seat with no stored id throws here, and the catch then also skips the time
                // check below.
                if (ConnectionState.matchActive) {
                    for (int i8 = 0; i8 < 4; i8++) {
                        if (this.activity.userIds[i8].equals(userId)) {
                            this.activity.resultTexts[i8].setText(SPreferenceManager.playStrings.get("0"));
                            this.activity.resultTexts[i8].setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
                if (msgData.has("time")) {
                    int time2 = msgData.getInt("time");
                    this.activity.startTimeMillis = 0;
                    // time arrives in milliseconds and is stored in whole seconds, so 15000
                    // becomes 15. When that is below animDuration, which codes 15 and 25 set to
                    // 100, turnTimerStarted is set and the elapsed timer starts.
                    this.activity.startTimeMillis = (int) (((long) time2) / 1000);
                    if (this.activity.startTimeMillis < this.activity.animDuration) {
                        GameSession.turnTimerStarted = true;
                        this.activity.startElapsedTimer();
                        GameSession.timerActive = false;
                    }
                }
            } catch (Exception e14) {
                e14.printStackTrace();
            }
        } else if (msg.what == 15) {
            // Code 15 ends the game: it starts MainActivity, stops every timer and the music, and
            // records the payload in GameSession.lastResult.
            Intent gameOverIntent = new Intent(this.activity, MainActivity.class);
            this.activity.startActivity(gameOverIntent);
            this.activity.canInteract = true;
            this.activity.previewFrame.setVisibility(View.INVISIBLE);
            this.activity.bestLabel.setVisibility(View.INVISIBLE);
            this.activity.leftLabel.setVisibility(View.INVISIBLE);
            this.activity.centerLabel.setVisibility(View.INVISIBLE);
            this.activity.levelText.setVisibility(View.INVISIBLE);
            this.activity.movesText.setVisibility(View.INVISIBLE);
            ConnectionState.timerRunning = false;
            GameSession.lastResult = msg.obj.toString();
            if (this.activity.elapsedTimer != null) {
                this.activity.elapsedTimer.cancel();
            }
            if (this.activity.autoPlayTimer != null) {
                this.activity.autoPlayTimer.cancel();
            }
            if (this.activity.countdownTimer != null) {
                this.activity.countdownTimer.cancel();
                // maintenanceNote is cleared only when a countdown timer existed.
                MainActivity.maintenanceNote.setText("");
            }

            SoundManager.stopMusic();
            this.activity.animDuration = 100;
            if (Activity_stuck.handler != null) {
                Message message4 = new Message();
                message4.what = 69;
                Activity_stuck.handler.sendMessage(message4);
            }
            GameSession.timerActive = false;
            if (this.activity.autoPlayTimer != null) {
                this.activity.autoPlayTimer.cancel();
            }
            this.activity.isAnimating = true;
            // The result is shown only when none of the stuck, profile or other-profile screens is
            // up. Otherwise the timers are still stopped, but no result is shown and no finish
            // timer starts.
            if (!Activity_stuck.isShowing && !Activity_Profile.isActive && !Activity_oppUserProfile.active) {
                try {
                    // resultHandled is reset to false, and both lastGameOverData and buildNumber
                    // receive the raw payload.
                    GameSession.resultHandled = false;
                    GameSession.lastGameOverData = "";
                    GameSession.lastGameOverData = msg.obj.toString();
                    // The payload must hold data.status and the p values of data.sd and data.osd;
                    // the status goes to GameSession.resultStatus and all three go to
                    // showResultText. If any is missing, the catch skips the result text and the
                    // code 62 notice, but the board is still hidden.
                    JSONObject robj2 = new JSONObject(msg.obj.toString());
                    GameSession.buildNumber = msg.obj.toString();
                    String status2 = robj2.getJSONObject("data").getString("status");
                    int myP = robj2.getJSONObject("data").getJSONObject("sd").getInt("p");
                    int oppP = robj2.getJSONObject("data").getJSONObject("osd").getInt("p");
                    GameSession.resultStatus = status2;
                    this.activity.showResultText(status2, myP, oppP);
                    if (Activity_conformation_playing.handler != null) {
                        Message m4 = new Message();
                        m4.what = 62;
                        Activity_conformation_playing.handler.sendMessage(m4);
                    }
                } catch (Exception e15) {
                    e15.printStackTrace();
                }
                this.activity.hideBoard();
                FrameLayout frameLayout2 = this.activity.stockFrame;
                View view2 = this.activity.divider;
                frameLayout2.setVisibility(View.VISIBLE);
                this.activity.stockFrame.setAnimation(this.activity.shakeAnim);
                this.activity.stockFrame.startAnimation(this.activity.shakeAnim);
                // The finish timer gets 2400 and 1000 together with this callback, and starts
                // after the stock frame begins shaking.
                new CountDownFinishTimer(this, 2400, 1000).start();
            }
        } else if (msg.what == 701) {
            // Codes 701 and 702 open the play confirmation and first-exit screens without any
            // data.
            Intent play = new Intent(this.activity, Activity_playtimeAreyousure.class);
            this.activity.startActivity(play);
        } else if (msg.what == 702) {
            Intent home = new Intent(this.activity, Activity_firstExit.class);
            this.activity.startActivity(home);
        }
        // Code 44 shows the local user's name, hides the bottom overlay and lays out the chat
        // popups before setUserProfileData runs.
        if (msg.what == 44) {
            this.activity.currentUsernameText.setText(GameSession.myName);
            MainActivity.bottomOverlay.setVisibility(View.INVISIBLE);
            this.activity.layoutChatPopups();
            this.activity.setUserProfileData();
        }
        // Code 20 is a friend request event. The timer value in milliseconds is reduced to seconds
        // within a minute, so 125000 gives 125 and then 5.
        if (msg.what == 20) {
            try {
                JSONObject objDataMatch = new JSONObject(msg.obj.toString());
                String key = objDataMatch.getJSONObject("data").getString("status");
                this.activity.lastTapMillis = (int) ((objDataMatch.getJSONObject("data").getLong("timer") / 1000) % 60);
                // These fields hold the request's parties: shareUrl the other user's name,
                // bestTimeText their picture, languageCode this user's id and promoText the other
                // user's id.
                this.activity.shareUrl = objDataMatch.getJSONObject("data").getJSONObject("comp").getString("un");
                this.activity.bestTimeText = objDataMatch.getJSONObject("data").getJSONObject("comp").getString("pp");
                this.activity.languageCode = objDataMatch.getJSONObject("data").getJSONObject("you").getString("_id");
                this.activity.promoText = objDataMatch.getJSONObject("data").getJSONObject("comp").getString("_id");
                // Only the receiver side acts. With blockFriendRequests set it sends a BFR request
                // with both ids; otherwise it opens the request screen with the stored values and
                // the current ConnectionState.timerRunning.
                if (!key.equals("receiver")) {
                } else if (GameSession.blockFriendRequests) {
                    try {
                        JSONObject obj3 = new JSONObject();
                        obj3.put("userId", this.activity.languageCode);
                        obj3.put("rUserId", this.activity.promoText);
                        JSONObject sendSub = new JSONObject();
                        sendSub.put("data", obj3);
                        sendSub.put("en", "BFR");
                        ServerConnector.emitEvent("req", sendSub);
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                } else {
                    Logger.debug("MainActivity", "_frd   check flag " + ConnectionState.timerRunning);
                    Intent intent = new Intent(this.activity, Activity_Frd_Requests.class);
                    intent.putExtra("play", ConnectionState.timerRunning);
                    intent.putExtra("name", this.activity.shareUrl);
                    intent.putExtra("url", this.activity.bestTimeText);
                    intent.putExtra("id", this.activity.languageCode);
                    intent.putExtra("oid", this.activity.promoText);
                    this.activity.startActivity(intent);
                }
            } catch (JSONException e17) {
                e17.printStackTrace();
            }
        }
        // Code 12 carries a score event. In the multi-seat layout postScore handles it, and the
        // message still falls through to the board forward below.
        if (msg.what == 12) {
            if (ConnectionState.matchActive) {
                Logger.debug("MainActivity", "_CFC animation call");
                this.activity.postScore(msg.obj.toString());
            } else {
                Logger.debug("MainActivity", "point problem getcfc event --->" + ConnectionState.cfcReady);
                // In the two-seat layout the event goes straight to the board only when cfcReady
                // is true; otherwise its text is queued in MainActivity.messageQueue. Both paths
                // return at once, so the final forward never delivers the same event a second
                // time.
                if (ConnectionState.cfcReady) {
                    Message message5 = new Message();
                    message5.what = msg.what;
                    message5.obj = msg.obj;
                    this.activity.boardView.handler.sendMessage(message5);
                    Logger.debug("MainActivity", "point problem getcfc event  if( --->" + ConnectionState.cfcReady);
                    return false;
                }
                // keep the event until the board asks for it
                MainActivity.messageQueue.add(msg.obj.toString());
                return false;
            }
        }
        // Code 852 releases one queued score event, the head of the queue, to the board as a code
        // 12. Each further queued event needs another 852, and an empty queue does nothing.
        if (msg.what == 852) {
            Logger.debug("MainActivity", "point problem come main activity ");
            if (MainActivity.messageQueue.size() > 0) {
                Logger.debug("MainActivity", "point problem cfc size" + MainActivity.messageQueue.size());
                try {
                    Message btMsg = new Message();
                    btMsg.what = 12;
                    btMsg.obj = MainActivity.messageQueue.poll();
                    this.activity.boardView.handler.sendMessage(btMsg);
                    Logger.debug("MainActivity", "point problem cfc counter" + MainActivity.messageQueue.size());
                } catch (Exception e22) {
                    e22.printStackTrace();
                }
            }
        }
        // Code 2032 makes the activity send its upit request.
        if (msg.what == 2032) {
            Logger.debug("MainActivity", "Received userProfileNotDisplayProblemSolution in main activity........................!");
            this.activity.sendUpitRequest();
        }
        // every message is also passed on to the board view
        Message message6 = new Message();
        // A new Message with the same what and obj is built because msg is still being dispatched
        // and cannot be sent as it is. This forward also runs for codes handled above, including
        // 852 after the queued 12 it released.
        message6.what = msg.what;
        message6.obj = msg.obj;
        this.activity.boardView.handler.sendMessage(message6);
        return false;
    }
}
