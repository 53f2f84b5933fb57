package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.graphics.ColorMatrixColorFilter;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

    ProgressBar[] progressBars;
    RelativeLayout[] frameContainers, dummyLayouts;
    ImageView[] stackImages, foundationImages, reserveImages;
    TextView[] resultTexts;
    ImageView[] playerPlatformIcons, countryFlagViews;
    MagicTextView[] playerNameViews;
    public static TextView[] cardLabels;
    TextView[] rankLabels, faceLabels;
    RelativeLayout[] columnLayouts;
    ImageView[] columnImages, cardImages;
    FrameLayout[] loseOverlays;
    RelativeLayout currentUserContainer, menuLayout;
    ImageView currentUserImage, currentUserFlag, activeToggleIcon, currentUserCrown;
    private ImageView iconTopLeft, iconTopRight, iconBottomLeft, iconBottomRight;
    ProgressDialog progressDialog;
    TextView messageView, statusText2, codeLabel;
    MagicTextView currentUsernameText;
    public TextView centerLabel, leftLabel, bestText;
    e.d.a.b.d_2 imageOptions;

    public static Queue<String> messageQueue;
    public static String lastMessage;

    public static Handler handler;
    ColorMatrixColorFilter grayFilter;

    public boolean canInteract = true;
    String emptyText = "";

    int column1;
    String[] userIds = new String[]{"", "", "", ""};

    int pressCount = 0;
    public static int aFlag;
    boolean hasStar = false;
    int coinCount, moveCount, tournamentId;
    int dealerIndex;

    boolean isUserTurn = false;
    int[] cardWidths;
    public static ArrayList<game.GameCard> playerList;

    protected static boolean isForeground;

    private void toggleMusicOption(final boolean soundOn) {

        final Animation trnToOFF = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        final Animation trnToON = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleIcon = iconBottomRight;
        if (soundOn) {
            iconTopRight.startAnimation(trnToOFF);
        } else {
            iconTopRight.startAnimation(trnToON);
        }
        // The stored flag is the inverse of the soundOn argument. The argument itself is what gets
        // saved, so callers pass the current state, not the desired one.
        Dashboard_Activity.musicEnabled = !soundOn;
        SPreferenceManager.saveMusicSetting(soundOn);
        // The listeners are attached after startAnimation, still on the same call, so they are set
        // before the animation's first frame runs.
        trnToOFF.setAnimationListener(new MainGreenDotsListener(this));
        trnToON.setAnimationListener(new MainWhiteDotsListener(this));
    }

    private void toggleSoundOption(final boolean soundOn) {
        final Animation offAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
        final Animation onAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
        activeToggleIcon = iconBottomLeft;
        if (soundOn) {
            iconTopLeft.startAnimation(offAnimation);
        } else {
            iconTopLeft.startAnimation(onAnimation);
        }
        // Same inversion as the music toggle: the sound flag becomes !soundOn while the preference
        // stores soundOn.
        Dashboard_Activity.soundEnabled = !soundOn;
        SPreferenceManager.saveSoundSetting(soundOn);
        offAnimation.setAnimationListener(new DotsAnimationListener(this));
        onAnimation.setAnimationListener(new WhiteDotsAnimationListener(this));
    }

    private void handleGroupData(String responseData) {
        GameSession.isChallengeOpen = true;

        menuLayout.setVisibility(View.INVISIBLE);

        try {
            statusText2.setVisibility(View.GONE);
            JSONObject jsonData = new JSONObject(responseData);
            JSONArray playerArray = jsonData.getJSONObject("data").getJSONArray("group");
            dealerIndex = jsonData.getJSONObject("data").getInt("round");
            AppLog.Logger.debug("MainActivity", "IDPROBLEM  group data :::::" + playerArray);
            final int totalUsers = playerArray.length();

            // The "round" value is read before this check, so handleGetGcrProblem2 runs only for a
            // full group of four in rounds 1 to 3.
            if (totalUsers == 4) {
                AppLog.Logger.debug("MainActivity", "_gcrproblem user before call handleGetGcrProblem()");
                if (dealerIndex == 1 || dealerIndex == 2 || dealerIndex == 3) {
                    handleGetGcrProblem2();
                }
                AppLog.Logger.debug("MainActivity", "_gcrproblem user after call handleGetGcrProblem()");
            }

            AppLog.Logger.debug("MainActivity", "user length -->" + totalUsers);

            // All four slots are reset to the default look first, so a slot left unfilled by a
            // shorter group shows no result, progress or lose overlay from an earlier update.
            for (int k = 0; k < 4; k++) {
                resultTexts[k].setVisibility(View.GONE);
                progressBars[k].setVisibility(View.GONE);
                loseOverlays[k].setVisibility(View.GONE);
                columnLayouts[k].setBackgroundDrawable(getResources().getDrawable(R.drawable.tou));
            }

            for (int i = 0; i < playerArray.length(); i++) {
                columnImages[i].setVisibility(View.VISIBLE);
                faceLabels[i].setVisibility(View.VISIBLE);
                countryFlagViews[i].setVisibility(View.VISIBLE);
                // hasStar is overwritten on every iteration, so after the loop it reflects the
                // last entry in the array, not necessarily the current user.
                if (playerArray.getJSONObject(i).has("star")) {
                    hasStar = true;
                } else {
                    hasStar = false;
                }
                AppLog.Logger.debug("MainActivity", "COUNT STAR:::" + pressCount);
                rankLabels[i].setText("");
                // isUserTurn is set only when the current user's entry is found. If it is absent,
                // the previous value is kept.
                if (playerArray.getJSONObject(i).getString("userId").equals(GameSession.userId)) {
                    isUserTurn = playerArray.getJSONObject(i).optInt("us_t") == 1;
                }
                // In round 1, slots follow JSON array order directly and userIds takes the same
                // order.
                if (dealerIndex == 1) {
                    userIds[i] = playerArray.getJSONObject(i).getString("userId");
                    String userIdOfUser = playerArray.getJSONObject(i).getString("userId");
                    if (GameSession.userId.equals(userIdOfUser)) {
                        columnLayouts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.tcu));
                        if (hasStar) {
                            pressCount = playerArray.getJSONObject(i).getInt("star");
                            if (playerArray.getJSONObject(i).getString("got_star").equals("yes")) {
                                menuLayout.setVisibility(View.VISIBLE);
                                emptyText = SPreferenceManager.starTexts.get("17");
                                showStars(false, playerArray.getJSONObject(i).getInt("star"));
                            } else {
                                menuLayout.setVisibility(View.INVISIBLE);
                                emptyText = SPreferenceManager.starTexts.get("18");
                            }
                        }
                    }
                    String playerProfileUrl = playerArray.getJSONObject(i).getString("pp");
                    if (playerProfileUrl.contains("https")) {
                        e.d.a.b.f_2.a().a(playerProfileUrl, columnImages[i], imageOptions);
                    } else {
                        e.d.a.b.f_2.a().a(AdManager.imagesUrl + playerProfileUrl, columnImages[i], imageOptions);
                    }
                    String countryFlagUrl = playerArray.getJSONObject(i).getString("cf");
                    if (countryFlagUrl.contains("https")) {
                        e.d.a.b.f_2.a().a(countryFlagUrl, countryFlagViews[i], imageOptions);
                    } else {
                        e.d.a.b.f_2.a().a(UserDataKeys.baseUrlKey + countryFlagUrl, countryFlagViews[i], imageOptions);
                    }
                    faceLabels[i].setText(formatUserName(playerArray.getJSONObject(i).getString("un")));
                    if ("lose".equals(playerArray.getJSONObject(i).getString("status"))) {
                        columnImages[i].setColorFilter(grayFilter);
                        cardImages[i].setVisibility(View.VISIBLE);
                        startZoomAnimation(cardImages[i]);
                    }
                } else {
                    // From the second round on, players are placed by their group index "gI"
                    for (int k = 0; k < 4; k++) {
                        // From round 2 on, JSON entry k is the player whose "gI" equals display
                        // slot i, so slot order comes from "gI" and not from array order. The
                        // inner loop assumes exactly four entries; fewer throws JSONException and
                        // skips the rest of the update.
                        if (i == playerArray.getJSONObject(k).getInt("gI")) {
                            final String userId2 = playerArray.getJSONObject(k).getString("userId");
                            userIds[i] = playerArray.getJSONObject(k).getString("userId");
                            AppLog.Logger.debug("MainActivity", "IDPROBLEM :::::" + userIds[i] + "--" + userId2 + "--" + GameSession.userId);
                            if (GameSession.userId.equals(userIds[i])) {
                                AppLog.Logger.debug("MainActivity", "IDPROBLEM :::::*************************************");
                                AppLog.Logger.debug("MainActivity", "IDPROBLEM :::::" + userIds[i] + "--" + userId2 + "--" + GameSession.userId);
                                column1 = i;
                                columnLayouts[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.tcu));
                                if (playerArray.getJSONObject(k).has("a_f")) {
                                    aFlag = playerArray.getJSONObject(k).getInt("a_f");
                                }
                                if (hasStar) {
                                    // The star count is read from entry i, while the other fields
                                    // come from entry k, the player matched by "gI".
                                    pressCount = playerArray.getJSONObject(i).getInt("star");
                                    AppLog.Logger.debug("MainActivity", "IDPROBLEM :::::" + pressCount);
                                    if (playerArray.getJSONObject(k).getString("got_star").equals("yes")) {
                                        AppLog.Logger.debug("MainActivity", "IDPROBLEM ::::: get star ");
                                        menuLayout.setVisibility(View.VISIBLE);
                                        showStars(false, playerArray.getJSONObject(i).getInt("star"));
                                        emptyText = SPreferenceManager.starTexts.get("17");
                                    } else {
                                        menuLayout.setVisibility(View.INVISIBLE);
                                        emptyText = SPreferenceManager.starTexts.get("18");
                                    }
                                    pressCount = playerArray.getJSONObject(i).getInt("star");
                                }
                            }
                            String profileImageUrl = playerArray.getJSONObject(k).getString("pp");
                            if (profileImageUrl.contains("https")) {
                                e.d.a.b.f_2.a().a(profileImageUrl, columnImages[i], imageOptions);
                            } else {
                                e.d.a.b.f_2.a().a(AdManager.imagesUrl + profileImageUrl, columnImages[i], imageOptions);
                            }
                            // The "score" presence check is made on entry i, but the value is read
                            // from entry k.
                            if (playerArray.getJSONObject(i).has("score")) {
                                rankLabels[i].setText(playerArray.getJSONObject(k).getInt("score") + "");
                            }
                            String flagUrl = playerArray.getJSONObject(k).getString("cf");
                            if (flagUrl.contains("https")) {
                                e.d.a.b.f_2.a().a(flagUrl, countryFlagViews[i], imageOptions);
                            } else {
                                e.d.a.b.f_2.a().a(UserDataKeys.baseUrlKey + flagUrl, countryFlagViews[i], imageOptions);
                            }

                            faceLabels[i].setText(formatUserName(playerArray.getJSONObject(k).getString("un")));

                            if ("lose".equals(playerArray.getJSONObject(k).getString("status"))) {
                                loseOverlays[i].setVisibility(View.VISIBLE);
                                loseOverlays[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.toutemp));
                                cardImages[i].setVisibility(View.VISIBLE);
                                startZoomAnimation(cardImages[i]);
                            }

                            break;
                        }

                    }
                }
            }

            if (dealerIndex == 1) {
                SessionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.roundTexts.get("11");
                for (int k = 0; k < 4; k++) {
                    progressBars[k].setVisibility(View.VISIBLE);
                }
            } else if (dealerIndex == 2) {
                SessionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.roundTexts.get("12");
                if (SPreferenceManager.statusTexts != null && SPreferenceManager.statusTexts.get("1") != null && !hasStar) {
                    messageView.setText(SPreferenceManager.statusTexts.get("1"));
                } else {
                    messageView.setText(emptyText);
                }
            } else if (dealerIndex == 3) {
                SPreferenceManager.newMatchStarted = false;
                SessionState.timerRunning = true;
                SessionState.lastPayload = SPreferenceManager.roundTexts.get("13");
                if (!hasStar) {
                    messageView.setText(SPreferenceManager.statusTexts.get("2"));
                } else {
                    messageView.setText(emptyText);
                }
            } else {
                SessionState.timerRunning = false;
                // The info text's "<m>" placeholder is filled with
                // SPreferenceManager.messageValue.
                if (pressCount == 3 || aFlag == 3) {
                    codeLabel.setText(SPreferenceManager.infoTexts.get("19").replace("<m>", SPreferenceManager.messageValue + ""));
                    codeLabel.setVisibility(View.VISIBLE);
                }
                try {

                    if (!hasStar) {
                        messageView
                                .setText(SPreferenceManager.statusTexts.get("3"));
                    } else {
                        showStars(true, pressCount);
                        if (pressCount == 0) {
                            emptyText = SPreferenceManager.statusTexts.get("0");
                        } else {
                            // "<s>" in the star text is replaced by the star count, so a count of
                            // 2 fills it with "2".
                            emptyText = SPreferenceManager.starTexts.get("19").replace("<s>", pressCount + "");
                        }
                        messageView.setText(emptyText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    for (int i = 0; i < 4; i++) {
                        // Every slot except the current user's is animated over 1500 ms. This
                        // relies on userIds having been filled by the loop above, so stale ids
                        // would animate the wrong slot.
                        if (!userIds[i].equals(GameSession.userId)) {
                            animateView(columnLayouts[i], 1500);
                        }
                        rankLabels[i].setText("");
                    }
                    coinCount = jsonData.getJSONObject("data").getInt("coin");
                    moveCount = jsonData.getJSONObject("data").getInt("winCoin");
                    tournamentId = jsonData.getJSONObject("data").getInt("tournament");

                    updateTournamentInfo();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // If coin, winCoin or tournament is missing, this returns before matchActive
                    // is set, so it keeps its previous value.
                    return;
                }

            }
            // Rounds 1 and 2 mark the match active. Round 3 and later, including the end-of-round
            // branch, mark it inactive.
            if (dealerIndex > 2) {
                SessionState.matchActive = false;
            } else {
                SessionState.matchActive = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits the four slots into the three opponent layouts, kept in slot order, and the current
     * user's layout. The split relies on userIds matching GameSession.userId.
     */
    final void arrangeOpponentLayouts(final int flag) {
        try {
            hideResultViews();
            int opponentCount = 0;
            RelativeLayout[] layoutArray = new RelativeLayout[3];
            RelativeLayout mainUserLayout = null;
            // Opponents' layouts are collected in order; the current user's layout is kept apart
            for (int i = 0; i < 4; i++) {

                // If no slot holds the current user, mainUserLayout stays null. If more than three
                // slots differ from it, layoutArray overflows, and the exception is caught below.
                if (!userIds[i].equals(GameSession.userId)) {
                    layoutArray[opponentCount] = columnLayouts[i];
                    opponentCount++;
                } else {
                    mainUserLayout = columnLayouts[i];
                }
            }

            animateOpponentLayouts(layoutArray, mainUserLayout, flag);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<Integer> positionList;

    /**
     * Resets positionList to four -1 placeholders, then posts a task for each container whose
     * cardWidths entry is still 0. The posted tasks run after layout, so cardWidths in the log
     * line below may still show zeros.
     */
    final void postPositionUpdates(final int i) {
        final int takePosition[] = new int[2];
        positionList = new ArrayList<>();
        positionList.add(-1);
        positionList.add(-1);
        positionList.add(-1);
        positionList.add(-1);
        // Positions are taken once each container has been laid out
        if (cardWidths[0] == 0) {
            frameContainers[0].post(new FirstSlotPositionTask(this, takePosition));
        }
        if (cardWidths[1] == 0) {
            frameContainers[1].post(new SecondSlotPositionTask(this, takePosition));
        }
        if (cardWidths[2] == 0) {
            frameContainers[2].post(new ThirdSlotPositionTask(this, takePosition));
        }
        if (cardWidths[3] == 0) {
            frameContainers[3].post(new FourthSlotPositionTask(this, takePosition));
        }

        AppLog.Logger.debug("MainActivity", "called at: " + i + "   takePosition: " + Arrays.toString(cardWidths));
    }

    // ******************************** HANDLER PROCESSING ********************************

    private void initHandler2() {
        // Replaces the shared static handler, so messages posted earlier to a previous Handler
        // instance are not delivered to this one.
        handler = new Handler(new MessageHandler(this));
    }

    final void showReconnectDialog() {

        try {
            // The dialog is created once and reused. It is not shown while the activity is
            // finishing, since showing a dialog then can throw.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (progressDialog != null && !isFinishing()) {

                progressDialog.setMessage("Reconnecting...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ******************************** LAYOUT SETUP ********************************
    private void bindViews() {
        // Every array is indexed 0 to 3. Slot 0 is the current user's container and slots 1 to 3
        // are the opponents', matching the layout ids below.
        frameContainers = new RelativeLayout[4];
        dummyLayouts = new RelativeLayout[4];
        stackImages = new ImageView[4];
        foundationImages = new ImageView[4];
        reserveImages = new ImageView[4];
        rankLabels = new TextView[4];
        playerPlatformIcons = new ImageView[4];
        playerNameViews = new MagicTextView[4];
        cardLabels = new TextView[4];

        frameContainers[0] = (RelativeLayout) findViewById(R.id.frm_currentUserContainer);
        frameContainers[1] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer);
        frameContainers[2] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer3);
        frameContainers[3] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer4);

        dummyLayouts[0] = (RelativeLayout) findViewById(R.id.dummy1);
        dummyLayouts[1] = (RelativeLayout) findViewById(R.id.dummy2);
        dummyLayouts[2] = (RelativeLayout) findViewById(R.id.dummy3);
        dummyLayouts[3] = (RelativeLayout) findViewById(R.id.dummy4);

        stackImages[0] = (ImageView) findViewById(R.id.img_currUserImage);
        stackImages[1] = (ImageView) findViewById(R.id.img_oppUserImage);
        stackImages[2] = (ImageView) findViewById(R.id.img_oppUserImage3);
        stackImages[3] = (ImageView) findViewById(R.id.img_oppUserImage4);

        foundationImages[0] = (ImageView) findViewById(R.id.img_currUserFlag);
        foundationImages[1] = (ImageView) findViewById(R.id.img_oppUserFlag);
        foundationImages[2] = (ImageView) findViewById(R.id.img_oppUserFlag3);
        foundationImages[3] = (ImageView) findViewById(R.id.img_oppUserFlag4);

        reserveImages[0] = (ImageView) findViewById(R.id.img_currUserLevel);
        reserveImages[1] = (ImageView) findViewById(R.id.img_oppUserLevel);
        reserveImages[2] = (ImageView) findViewById(R.id.img_oppUserLevel3);
        reserveImages[3] = (ImageView) findViewById(R.id.img_oppUserLevel4);

        playerPlatformIcons[0] = (ImageView) findViewById(R.id.img_currUserStatus);
        playerPlatformIcons[1] = (ImageView) findViewById(R.id.img_oppUserStatus);
        playerPlatformIcons[2] = (ImageView) findViewById(R.id.img_oppUserStatus3);
        playerPlatformIcons[3] = (ImageView) findViewById(R.id.img_oppUserStatus4);

        playerNameViews[0] = (MagicTextView) findViewById(R.id.txt_currUsername);
        playerNameViews[1] = (MagicTextView) findViewById(R.id.txt_oppUsername);
        playerNameViews[2] = (MagicTextView) findViewById(R.id.txt_oppUsername3);
        playerNameViews[3] = (MagicTextView) findViewById(R.id.txt_oppUsername4);

        cardLabels[0] = (TextView) findViewById(R.id.txt_currUserScore);
        cardLabels[1] = (TextView) findViewById(R.id.txt_oppUserScore);
        cardLabels[2] = (TextView) findViewById(R.id.txt_oppUserScore3);
        cardLabels[3] = (TextView) findViewById(R.id.txt_oppUserScore4);

        rankLabels[0] = (TextView) findViewById(R.id.score1);
        rankLabels[1] = (TextView) findViewById(R.id.score2);
        rankLabels[2] = (TextView) findViewById(R.id.score3);
        rankLabels[3] = (TextView) findViewById(R.id.score4);

        currentUserContainer = (RelativeLayout) findViewById(R.id.curUserContainer);
        currentUserContainer.setOnClickListener(this);
        currentUserImage = (ImageView) findViewById(R.id.curUserImage);
        currentUserFlag = (ImageView) findViewById(R.id.curUserFlag);
        currentUserCrown = (ImageView) findViewById(R.id.curUserCrown);
        currentUsernameText = (MagicTextView) findViewById(R.id.txtCurUsername);
        currentUsernameText.setTypeface(Login_Activity.gameTypeface);

        frameContainers[0].setOnClickListener(this);
        frameContainers[1].setOnClickListener(this);
        frameContainers[2].setOnClickListener(this);
        frameContainers[3].setOnClickListener(this);
        // All four containers start hidden and are expected to be shown by later game updates.
        frameContainers[0].setVisibility(View.GONE);
        frameContainers[1].setVisibility(View.GONE);
        frameContainers[2].setVisibility(View.GONE);
        frameContainers[3].setVisibility(View.GONE);
    }
}
