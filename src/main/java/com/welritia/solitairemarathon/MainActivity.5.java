package com.welritia.solitairemarathon;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

    public static ArrayList<GameCard> playerList;
    public static int currentState;
    public static Queue<String> messageQueue;
    public static TextView[] cardLabels;
    public static String currentMessage;
    public static Handler handler;

    MagicTextView magicTitle, magicSubtitle;
    public TextView movesText, dateLabel;
    TextView scoreValueLabel, comboText, streakText;
    TextView levelLabel, movesValueLabel, timeValueLabel, hintCountLabel, infoLabel, rankText2, hintLabel2;
    ImageView helpIcon, soundIcon, avatarImage, pauseIcon, currentUserImage, currentUserFlag, currentUserCrown;
    ImageView[] playerPlatformIcons, pileImages;
    MagicTextView[] playerNameViews;
    View divider;

    FrameLayout stockFrame, drawLayout;
    FrameLayout.LayoutParams chatLayoutParams;
    RelativeLayout[] frameContainers, dummyLayouts;
    RelativeLayout matchLayout, menuLayout, currentUserContainer;

    int columnOrder[], dealerIndex, column0, screenHeight, playerSide;
    float ratio;
    int[] starDrawables = {R.drawable.bkgstar1s, R.drawable.bkgstar2s, R.drawable.bkgstar3s};
    SolitaireGameScreen gamescreen;
    boolean isFirstRun = true;
    e.d.a.b.d_2 imageOptions;
    TextView undoCountLabel, titleLabel, extraLabel;

    int maxCombo;

    /**
     * The text lookups run first because the width and size rules below depend on the screen
     * metrics already held in maxCombo and screenHeight.
     */
    private void styleSettingsTexts() {


        TextView sound = (TextView) findViewById(R.id.txtSound);
        TextView push = (TextView) findViewById(R.id.txtPush);
        TextView magnet = (TextView) findViewById(R.id.txtMagnet);
        TextView feedback = (TextView) findViewById(R.id.txtFeedback);
        TextView noti = (TextView) findViewById(R.id.txtNoti);
        TextView howto = (TextView) findViewById(R.id.txthowto);
        TextView rate = (TextView) findViewById(R.id.txtRateApp);
        TextView privacy = (TextView) findViewById(R.id.txtPrivacy);
        TextView terms = (TextView) findViewById(R.id.txtTermsCondition);
        TextView settingsTV = (TextView) findViewById(R.id.txtHistory1);

        chatLayoutParams = (FrameLayout.LayoutParams) sound.getLayoutParams();
        // Multiplying before dividing keeps integer precision. With maxCombo 720 the width is 300
        // px, and with 1080 it is 450 px.
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) push.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) magnet.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) feedback.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) howto.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) noti.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) privacy.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) terms.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;
        chatLayoutParams = (FrameLayout.LayoutParams) settingsTV.getLayoutParams();
        chatLayoutParams.width = maxCombo * 300 / 720;

        settingsTV.setText(SPreferenceManager.strings5.get("0"));

        sound.setText(SPreferenceManager.strings3.get("8"));
        push.setText(SPreferenceManager.strings3.get("11"));
        magnet.setText(SPreferenceManager.strings3.get("9"));
        feedback.setText(SPreferenceManager.strings1.get("25"));
        noti.setText(SPreferenceManager.strings3.get("114"));
        howto.setText(SPreferenceManager.strings3.get("13"));
        rate.setText(SPreferenceManager.strings3.get("14"));
        privacy.setText(SPreferenceManager.strings3.get("16"));
        terms.setText(SPreferenceManager.strings3.get("17"));
        // A missing string makes get return null, so length() throws. The catch then skips the
        // resizing and leaves the default sizes.
        try {
            // If any listed label is longer than 17 characters, all settings labels shrink
            // together so their sizes stay uniform.
            if (SPreferenceManager.strings3.get("8").length() > 17 || SPreferenceManager.strings3.get("11").length() > 17
                    || SPreferenceManager.strings3.get("9").length() > 17 || SPreferenceManager.strings1.get("25").length() > 17
                    || SPreferenceManager.strings3.get("13").length() > 17 || SPreferenceManager.strings3.get("14").length() > 17
                    || SPreferenceManager.strings3.get("16").length() > 17 || SPreferenceManager.strings3.get("17").length() > 17) {

                // The size is 25 px per 1280 px of height, rounded down by integer division: 1280
                // gives 25 and 1920 gives 37.
                sound.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                feedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                push.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                magnet.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                howto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                noti.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                privacy.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
                terms.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight * 25 / 1280));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index where value is seen for the occurrence-th time, or -1 if it never appears
     * that often. Zero and an empty list both give -1. A negative occurrence returns 0 for any
     * non-empty list, because count starts at 0 and already meets it.
     */
    public int indexOfNthMatch(ArrayList<Integer> arrayList, int occurrence, Object value) {
        if (occurrence == 0)
            return -1;
        if (arrayList.isEmpty())
            return -1;

        int count = 0;
        for (int index = 0; index < arrayList.size(); index++) {
            if (arrayList.get(index).equals(value))
                count++;
            if (count >= occurrence) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Maps rank to a label offset by one: 2 gives " A", 3 to 11 give "2" to "10", 12 gives " J"
     * and 13 gives " Q". Ranks above 13 give an empty string, and ranks below 2 fall into the
     * numeric branch, so 1 gives "0".
     */
    public String cardRankLabel(int rank) {
        String oRank = "";

        if (rank == 2) {
            oRank += " A";
        } else if (rank <= 11) {
            oRank += rank - 1;
        } else if (rank == 12) {
            oRank += " J";
        } else if (rank == 13) {
            oRank += " Q";
        }
        return oRank;
    }

    /**
     * Hyphenated names keep three letters of each side, so "abcdef-ghijk" becomes "abc-ghi..". If
     * either side is shorter than three letters, substring throws and only the first side is kept.
     */
    public String shortenName(String name) {
        if (name.contains("-")) {
            String[] fullName = name.split("-");
            try {
                String firstFullName = fullName[1].substring(0, 3);
                name = fullName[0].substring(0, 3) + "-" + firstFullName + "..";
            } catch (Exception e) {
                e.printStackTrace();
                name = fullName[0];
            }
        } else if (name.contains(" ")) {
            // Only the first word is kept. The substring call throws when there is no usable
            // second word, and both paths end with the same result.
            String[] fullName = name.split(" ");
            try {
                fullName[1].substring(0, 1);
                name = fullName[0];
            } catch (Exception e) {
                e.printStackTrace();
                name = fullName[0];
            }
        } else if (name.length() > 8) {
            name = name.substring(0, 7) + "..";
        }
        return name;
    }

    protected void layoutPlayers() {
        try {

            // These session flags are reset before either layout branch runs, so both paths start
            // from the same state.
            GameSession.isVibrateOn = true;
            GameConfig.boolSettingS = false;
            GameSession.isBlocked = false;
            if (!GameSession.isChallengeOpen) {
                matchLayout.setVisibility(View.GONE);
                drawLayout.setVisibility(View.GONE);
                GameSession.isVibrateOn = true;
                startTimeLimitTimer();
                try {
                    resetCardLayout();
                } catch (Exception e) {
                    System.err.println(e);
                }

            } else {
                if (ConnectionState.matchActive) {

                    int windowHeightPadding = SPreferenceManager.screenHeight;
                    if (currentUserContainer.getHeight() == 0) {
                        windowHeightPadding = SPreferenceManager.screenHeight * 180 / 1280;
                    }

                    e.d.a.b.f_2.a().a(GameSession.lastMessage, currentUserImage,
                            imageOptions);
                    e.d.a.b.f_2.a().a(GameSession.deviceId, currentUserFlag,
                            imageOptions);
                    e.d.a.b.f_2.a().a(GameSession.language, currentUserCrown,
                            imageOptions);

                    // Each column container and its dummy layout get the same position so they
                    // stay stacked over each other.
                    frameContainers[columnOrder[0]]
                            .setX(SolitaireBoard.cardSpacingX1 - gamescreen.zeroIndex);
                    frameContainers[columnOrder[0]].setY(ratio);
                    dummyLayouts[columnOrder[0]]
                            .setX(SolitaireBoard.cardSpacingX1 - gamescreen.zeroIndex);
                    dummyLayouts[columnOrder[0]].setY(ratio);

                    frameContainers[columnOrder[1]]
                            .setX(SolitaireBoard.cardSpacingX2 - gamescreen.zeroIndex);
                    frameContainers[columnOrder[1]].setY(ratio);
                    dummyLayouts[columnOrder[1]]
                            .setX(SolitaireBoard.cardSpacingX2 - gamescreen.zeroIndex);
                    dummyLayouts[columnOrder[1]].setY(ratio);

                    frameContainers[columnOrder[2]]
                            .setX(SolitaireBoard.cardSpacingX3 - gamescreen.zeroIndex);
                    frameContainers[columnOrder[2]].setY(ratio);
                    dummyLayouts[columnOrder[2]]
                            .setX(SolitaireBoard.cardSpacingX3 - gamescreen.zeroIndex);
                    dummyLayouts[columnOrder[2]].setY(ratio);

                    // The fourth column is placed only when dealerIndex is 1. Otherwise only three
                    // columns are moved.
                    if (dealerIndex == 1) {
                        frameContainers[columnOrder[3]]
                                .setX(SolitaireBoard.cardSpacingX4 - gamescreen.zeroIndex);
                        frameContainers[columnOrder[3]].setY(ratio);
                        dummyLayouts[columnOrder[3]]
                                .setX(SolitaireBoard.cardSpacingX4 - gamescreen.zeroIndex);
                        dummyLayouts[columnOrder[3]].setY(ratio);
                    }

                    currentUserContainer.setVisibility(View.GONE);


                } else {
                    currentUserContainer.setVisibility(View.GONE);

                    float columnWidth = gamescreen.playerPanel.getPositionX();
                    AppLog.Logger.debug("MainActivity",
                                             "Setting both the user.........................................! "
                                                     + columnWidth);
                    try {


                        // The two containers are looked up again here, so slots 0 and 1 point at
                        // the current and opponent views before they are moved.
                        frameContainers[0] = (RelativeLayout) findViewById(R.id.frm_currentUserContainer);
                        frameContainers[1] = (RelativeLayout) findViewById(R.id.frm_opponentUserContainer);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    frameContainers[1].setX(columnWidth);
                    // Y offsets are 0.5% and 12.5% of the screen height. At 1280 px these come to
                    // 6 and 160.
                    frameContainers[1].setY((int) (screenHeight * 0.5) / 100);
                    frameContainers[0].setX(columnWidth);
                    frameContainers[0].setY((int) (screenHeight * 12.5) / 100);


                }

                postPositionUpdates(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScoreText(TextView textView, int level) {
        animateScoreText(textView, 0, level);
    }

    /**
     * level must be from 0 to 3. The first level stars get the filled drawables, and any value
     * above 3 indexes past the three images and throws.
     */
    public void showStars(Boolean isTrue, int level) {
        AppLog.Logger.debug("MainActivity", "StarLogic:::::" + isTrue + "--" + level);
        if (isTrue) {
            menuLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < 3; i++) {
                pileImages[i].setVisibility(View.VISIBLE);
            }
            pileImages[0].setBackgroundResource(R.drawable.bkgstar1);
            pileImages[1].setBackgroundResource(R.drawable.bkgstar2);
            pileImages[2].setBackgroundResource(R.drawable.bkgstar3);
            for (int i = 0; i < level; i++) {
                pileImages[i].setBackgroundResource(starDrawables[i]);
            }
        } else {
            // In the hidden state only the middle image stays, using its filled drawable.
            pileImages[0].setVisibility(View.INVISIBLE);
            pileImages[1].setBackgroundResource(starDrawables[1]);
            pileImages[2].setVisibility(View.INVISIBLE);
        }
    }


    public void handleTournamentResult(String data, int type) {
        // Any result is ignored while userName is "draw". Only type 1 is acted on.
        if (GameSession.userName.equals("draw") == false) {

            if (type == 1) {
                try {
                    AppLog.Logger.debug("MainActivity", "_tournament type==1 ");
                    GameSession.isMusicOn = false;
                    Message msg = new Message();
                    msg.what = 29;
                    msg.obj = data;
                    GameSession.appVersion = data;
                    Dashboard_Activity.uiHandler.sendMessage(msg);
                    stockFrame.setVisibility(View.GONE);
                    // The static handler is cleared before finish, so code that checks it no
                    // longer sees this activity as live.
                    MainActivity.handler = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public void showResultText(String type, int myScore, int hisScore) {

        if (type.equals("win")) {
            AppLog.SoundManager.playWin();
            String evt = "";
            try {
                // buildNumber is parsed as JSON. If it is missing or malformed, evt stays empty
                // and the ordinary win text is used.
                JSONObject jsonData = new JSONObject(GameSession.buildNumber);
                if (jsonData.getJSONObject("data").has("event"))
                    evt = jsonData.getJSONObject("data").getString("event");
            } catch (Exception e) {
            }
            if (evt.equals("disconnect"))
                undoCountLabel.setText(SPreferenceManager.strings4.get("2"));
            else if (myScore == 52) {
                undoCountLabel.setText(SPreferenceManager.strings4.get("3"));
            } else {
                undoCountLabel.setText(SPreferenceManager.strings4.get("4"));
            }
        }
        if (type.equals("lose")) {
            AppLog.SoundManager.playLost();

            if (hisScore == 50)
                undoCountLabel.setText(SPreferenceManager.strings4.get("6"));
            else
                undoCountLabel.setText(SPreferenceManager.strings4.get("7"));
        }
        if (type.equals("draw")) {
            undoCountLabel.setText(SPreferenceManager.strings4.get("9"));
            GameSession.isInviteSent = true;
        }
    }

    /**
     * The integer product is divided before it becomes a float, so fractions are dropped: with a
     * height of 1920, a d of 24 gives 36.0.
     */
    public float scaleForHeight(int d) {
        return (SPreferenceManager.screenHeight * d / 1280);

    }

    public void startAutoPlayTimer() {
        // This counts down 1500 ms with ticks every 500 ms.
        new AutoPlayCountDown(this, 1500L, 500L).start();
    }

    public void postScore(final String s) {

        runOnUiThread(new ScoreTextRunnable(this, s));

    }

    public void startCountdown() {
        new StartCountDown(this, 3000L, 1000L).start();
    }

    public void startHintTimer(int column) {
        column0 = column;
        new HintCountDown(this, 3000L, 1000L).start();
    }

    public void sendMoveEvent() {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            data.put("event", GameSession.coins);

            JSONObject event = new JSONObject();
            event.put("data", data);
            event.put("en", "cardMoving");
            SocketActivity.emitEvent("req", event);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The countdown starts even when building or sending the event throws, because it sits
        // outside the try block.
        new MoveCountDown(this, 3000L, 1000L).start();


    }

    public void sendInvite(int i) {
        try {
            JSONArray userData = new JSONObject(RequestKeys.emptyText)
                    .getJSONObject("data").getJSONArray("user");
            // Turns the gI value into an array index. If no entry matches, i keeps the gI value
            // and is used as the index as it is.
            for (int n = 0; n < userData.length(); n++) {
                if (userData.getJSONObject(n).getInt("gI") == i) {
                    i = n;
                    break;
                }
            }

            // Unless a match is running, pick the first of the two users who is not this player
            if (!GameSession.isChallengeOpen || !ConnectionState.matchActive) {
                // This assumes at least two users. With fewer, getJSONObject throws, the outer
                // catch handles it, and no invite is sent.
                for (int n = 0; n < 2; n++) {
                    if (!GameSession.userId.equals(userData.getJSONObject(n).getString("_id"))) {
                        i = n;
                        break;
                    }
                }
            }

            String userIdNew = userData.getJSONObject(i).getString("_id");
            try {

                JSONObject data = new JSONObject();
                data.put("userId", userIdNew);

                JSONObject event = new JSONObject();
                event.put("data", data);
                event.put("en", "UPIT");

                SocketActivity.emitEvent("req", event);
                // The progress dialog is shown only after the event has been sent without
                // throwing.
                showProgressDialog();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupRematchViews() {
        AppLog.Logger.debug("MainActivity", "DrawMatch------SetDrawMatachDATA ");
        titleLabel = (TextView) findViewById(R.id.title);
        titleLabel.setText(SPreferenceManager.strings4.get("1"));

        extraLabel = (TextView) findViewById(R.id.draw_msg);
        extraLabel.setVisibility(View.INVISIBLE);

        timeValueLabel = (TextView) findViewById(R.id.rematchtime);

        helpIcon = (ImageView) findViewById(R.id.r_u_image);
        soundIcon = (ImageView) findViewById(R.id.r_u_flag);
        avatarImage = (ImageView) findViewById(R.id.r_o_image);
        pauseIcon = (ImageView) findViewById(R.id.r_o_flag);
        magicTitle = (MagicTextView) findViewById(R.id.r_u_name);
        magicSubtitle = (MagicTextView) findViewById(R.id.r_o_name);
        hintCountLabel = (TextView) findViewById(R.id.u_b);
        infoLabel = (TextView) findViewById(R.id.o_b);
        comboText = (TextView) findViewById(R.id.u_p);
        rankText2 = (TextView) findViewById(R.id.o_p);
        streakText = (TextView) findViewById(R.id.u_lk);
        hintLabel2 = (TextView) findViewById(R.id.o_lk);
        levelLabel = (TextView) findViewById(R.id.r_u_score);
        movesValueLabel = (TextView) findViewById(R.id.r_o_score);
        scoreValueLabel = (TextView) findViewById(R.id.r_msg);
        scoreValueLabel.setText(SPreferenceManager.strings4.get("10"));

        try {
            // Every lookup below throws JSONException if a key is missing. That skips the rest of
            // the view setup, but startDrawTimer below still runs.
            JSONObject dataObject = new JSONObject(
                    GameSession.fbAccessToken)
                    .getJSONObject("data");
            String userName = dataObject
                    .getJSONObject("ud")
                    .getString("un");
            String userNames[] = userName.split(" ");
            magicTitle.setText(userNames[0]);
            magicTitle.setTypeface(null, Typeface.BOLD);

            Typeface font = Typeface.createFromAsset(getAssets(),
                    "CarterOne.ttf");
            magicTitle.setTypeface(font);
            magicTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleForHeight(24));
            magicTitle.setStroke(1.0f, Color.BLACK);

            String oppName = dataObject
                    .getJSONObject("oud")
                    .getString("un");
            String oppNames[] = oppName.split(" ");
            magicSubtitle.setText(oppNames[0]);
            magicSubtitle.setTypeface(null, Typeface.BOLD);
            magicSubtitle.setTypeface(font);
            magicSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    scaleForHeight(24));
            magicSubtitle.setStroke(1.0f, Color.BLACK);

            int uSCr = dataObject.getInt("score");
            int oScr = dataObject.getInt("oppScore");
            // Zero or negative scores are not animated, so those labels keep whatever text they
            // already had.
            if (uSCr > 0)
                setScoreText(levelLabel, uSCr);
            if (oScr > 0)
                setScoreText(movesValueLabel, oScr);

            int p = dataObject.getJSONObject("sd").getInt("p");
            int b = dataObject.getJSONObject("sd").getInt("b");
            int lk = dataObject.getJSONObject("sd").getInt("lk");
            comboText.setText("" + p);
            hintCountLabel.setText("" + b);
            streakText.setText("" + lk);

            int op = dataObject.getJSONObject("osd").getInt("p");
            int ob = dataObject.getJSONObject("osd").getInt("b");
            int olk = dataObject.getJSONObject("osd").getInt("lk");
            rankText2.setText("" + op);
            infoLabel.setText("" + ob);
            hintLabel2.setText("" + olk);

            e.d.a.b.f_2.a().a(GameSession.lastMessage, helpIcon,
                    imageOptions, new MainImageLoadListener(MainActivity.this));
            e.d.a.b.f_2.a().a(GameSession.gender, avatarImage,
                    imageOptions, new MainImageLoadListener2(MainActivity.this));
            e.d.a.b.f_2.a().a(GameSession.deviceId,
                    soundIcon, imageOptions, new ImageLoadListener(MainActivity.this));
            e.d.a.b.f_2.a().a(GameSession.birthday,
                    pauseIcon, imageOptions, new MainImageLoadListener3(MainActivity.this));

            try {
                JSONArray userData = new JSONObject(RequestKeys.emptyText)
                        .getJSONObject("data").getJSONArray("user");
                // When this player is not the first entry, the gI check is overwritten and
                // playerSide always ends as 0.
                if (GameSession.userId.equals(userData.getJSONObject(
                        0).getString("_id"))) {
                    playerSide = 1;
                    if (userData.getJSONObject(0).getInt("gI") == 0) {
                        playerSide = 1;
                    } else {
                        playerSide = 0;
                    }
                } else {
                    if (userData.getJSONObject(1).getInt("gI") == 1) {
                        playerSide = 0;
                    } else {
                        playerSide = 1;
                    }
                    playerSide = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any platform value other than "android" or "FB" gets the iOS icon, and so does an
            // empty one.
            if (GameSession.rankIcon.equals("android"))
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.android_online);
            else if (GameSession.rankIcon.equals("FB"))
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.facebook_online);
            else
                playerPlatformIcons[0]
                        .setBackgroundResource(R.drawable.ios_online);

            if (GameSession.rankTitle.equals("android"))
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.android_online);
            else if (GameSession.rankTitle.equals("FB"))
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.facebook_online);
            else
                playerPlatformIcons[1]
                        .setBackgroundResource(R.drawable.ios_online);

            playerNameViews[0].setText(shortenName(GameSession.referrer));
            playerNameViews[1].setText(shortenName(GameSession.friendsList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the try block, so the draw timer starts even when the match data could
        // not be parsed.
        startDrawTimer();
    }

}
