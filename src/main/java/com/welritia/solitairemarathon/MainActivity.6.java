package com.welritia.solitairemarathon;

import model.GameCard;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Queue;
import java.util.Random;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AndroidApplication implements
        View.OnClickListener {

    protected static Handler uiHandler;
    protected static boolean isInForeground;
    static TextView timerView;
    public static TextView[] cardLabels;
    public static ArrayList<GameCard> playerList;
    public static Queue<String> messageQueue;
    public static String lastMessage;
    public static int selectedCategory;
    static FrameLayout upperContainer, lowerContainer;
    public static Handler handler;

    public TextView secondLabel, firstLabel, movesText, centerLabel;

    // --- Player identity & multiplayer room state ---
    /** User ids aligned to seat indices 0–3. */
    String[] userIds = {"", "", "", ""};
    int pageCount = 0, pileCount, animDuration = 100;
    int selectedItem;
    long startTimeMillis, lastTapMillis;

    // --- Timer references ---
    Timer hintTimer, elapsedTimer, autoPlayTimer, comboTimer;

    // --- UI references ---
    TextView codeLabel;
    TextView messageView;
    RelativeLayout[] avatarViews;
    int[] columnOrder;
    RelativeLayout[] columnLayouts;
    ImageView[] columnImages;
    TextView[] rankLabels;
    ImageView homeButton, avatarImage;
    FrameLayout resultFrame;
    FrameLayout previewFrame;
    ColorMatrixColorFilter colorFilter;

    Animation slideInAnim, slideOutAnim;
    RelativeLayout boardLayout;
    ScrollView boardScroll;
    boolean isBoardHidden;
    boolean isUserTurn = false;

    ProgressDialog progressDialog;

    SolitaireGameScreen boardView;

    public void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }
            if (progressDialog != null && !isFinishing()) {
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<Integer> positionList;

    /**
     * handler is cleared after finishing, so code posting through MainActivity.handler must check
     * for null.
     */
    @Override
    public void finish() {
        super.finish();
        handler = null;


    }

    /**
     * Restarts the per-second time-limit task. pageCount and GameSession.isTimeUp are reset first,
     * and any earlier autoPlayTimer is cancelled, so only one TimeLimitTask ticks at a time.
     */
    public void startTimeLimitTimer() {
        pageCount = 0;
        GameSession.isTimeUp = false;
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        autoPlayTimer = new Timer();

        try {

            // The whole lookup is inside the try, so a parse error or a missing "data" object
            // skips both branches and is only printed.
            JSONObject _obj = new JSONObject(RequestKeys.emptyText);
            if (_obj.getJSONObject("data").has("time")) {
                Double time = _obj.getJSONObject("data").getDouble("time");
                AppLog.Logger.debug("MainActivity", "alex  time---->" + time);
                // A "time" value from the "data" object is multiplied by 60 into a whole number of
                // ticks, so 1.5 becomes 90; the fraction is dropped by the int cast.
                animDuration = (int) (time * 60);
            } else {
                // Without a "time" key the limit comes from GameSession.lastPrice the same way, so
                // 2.0 gives 120.
                animDuration = (int) (GameSession.lastPrice * 60);
                AppLog.Logger.debug("MainActivity", "alex config time---->" + (animDuration));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Five ticks are added after either branch, and also after a parse failure, when
        // animDuration keeps its previous value. With time 1.5 the task runs for 95 one-second
        // ticks.
        animDuration = animDuration + 5;


        // With zero delay the first tick runs at once, then one runs every 1000 ms.
        // java.util.Timer runs these on its own thread, not the UI thread.
        autoPlayTimer.scheduleAtFixedRate(new TimeLimitTask(this), 0, 1000);
    }

    /**
     * Restarts the one-second PollTask. A new Timer is always created, because a cancelled
     * java.util.Timer cannot schedule again.
     */
    public void startPollTimer() {
        if (hintTimer == null) {
            hintTimer = new Timer();
        } else {
            hintTimer.cancel();
            hintTimer = new Timer();
            // GameSession.isSpinReady is cleared only when an earlier poll timer is replaced, not
            // on the first start.
            GameSession.isSpinReady = false;
        }
        // pileCount starts at -1 before the first tick reads it.
        pileCount = -1;

        hintTimer.scheduleAtFixedRate(new PollTask(this), 0, 1000);
    }

    /**
     * Starts the elapsed-time task and cancels the time-limit timer, so the two per-second tasks
     * never overlap.
     */
    public void startElapsedTimer() {
        // lastTapMillis is reset to the start time before the first tick.
        lastTapMillis = startTimeMillis;
        if (elapsedTimer != null) {
            elapsedTimer.cancel();
        }
        elapsedTimer = new Timer();
        if (autoPlayTimer != null) {
            autoPlayTimer.cancel();
        }
        // movesText is made visible here, so this method must be called on the UI thread.
        movesText.setVisibility(View.VISIBLE);

        elapsedTimer.scheduleAtFixedRate(new ElapsedTask(this), 0, 1000);
    }

    /**
     * Restarts the countdown task with selectedItem set to 14 as its starting value. Any earlier
     * comboTimer is cancelled first.
     */
    public void startStuckCountdown() {
        selectedItem = 14;
        if (comboTimer != null) {
            comboTimer.cancel();
        }
        comboTimer = new Timer();
        comboTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1000);
    }

    /**
     * Posts GcrProblemRunnable once after 10 seconds. The Handler binds to the looper of the
     * calling thread, so that thread needs one.
     */
    public void handleGetGcrProblem2() {
        AppLog.Logger.debug("MainActivity", "_gcrproblem start method handleGetGcrProblem() "
                + SPreferenceManager.loggedIn);
        Handler _localHandler1 = new Handler();

        _localHandler1.postDelayed(new GcrProblemRunnable(this),
                10000);
    }

    public void startIntroCountdown() {
        // The two numbers are the total time and the tick interval passed to VisibilityTimer: 2000
        // and 1000.
        new VisibilityTimer(this, 2000, 1000).start();
    }

    public void refreshOnUiThread() {

        runOnUiThread(new MainActivityDelayRunnable2(this));
    }

    /**
     * Fades out every seat whose id is not the current user's, then starts ZoomCountdownTimer
     * after the same 1500 ms window. userIds and avatarViews must both hold four entries.
     */
    public void showPlayerResults() {
        AppLog.Logger.debug("MainActivity", GameSession.userId);
        for (int index = 0; index < 4; index++) {
            AppLog.Logger.debug("MainActivity", "user  Index-->" + index + " -->"
                    + userIds[index]);

            if (!userIds[index].equals(GameSession.userId)) {
                fadeOut(avatarViews[index], 1500);
            }
        }
        new ZoomCountdownTimer(this, 1500, 500).start();
        resultFrame.setVisibility(View.VISIBLE);
        homeButton.setVisibility(View.VISIBLE);
        // For premium sessions the two labels show result messages "3" and "2", and resultFrame is
        // hidden again right after it was shown.
        if (GameSession.isPremium) {
            firstLabel.setVisibility(View.VISIBLE);
            secondLabel.setVisibility(View.VISIBLE);
            firstLabel.setText(SPreferenceManager.resultMessages.get("3"));
            secondLabel.setText(SPreferenceManager.resultMessages.get("2"));
            resultFrame.setVisibility(View.GONE);
        }
    }
    /**
     * The empty body consumes Back, so the activity never closes through that key.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onClick(View v) {

        AppLog.SoundManager.playButton();
        AppLog.Logger.debug("MainActivity", "onclick");

        Intent intent;
        switch (v.getId()) {

            case R.id.imgHistory1:

                intent = new Intent(MainActivity.this, HistoryActivity.class);
                startActivity(intent);

                break;

            // A leave request "RFTW" is sent before the exit path is chosen. A JSON error only
            // skips the request; the exit still happens.
            case R.id.imgHomeButton:
                ConnectionState.resetState();
                try {
                    JSONObject _obj = new JSONObject();
                    _obj.put("userId", GameSession.userId);
                    JSONObject _req = new JSONObject();
                    _req.put("data", _obj);
                    _req.put("en", "RFTW");
                    ServerConnector.emitEvent("req", _req);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Randomly pick what follows leaving the game
                int ran = new Random().nextInt(3);
                Message msg;
                if (ran == 1) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    // Non-"FB" logins just finish. "FB" logins first notify
                    // Dashboard_Activity.dashboardHandler when it exists; the activity finishes
                    // either way.
                    if (!SPreferenceManager.getLoginType().equals("FB")) {
                        finish();
                    } else {
                        msg = new Message();
                        msg.what = 1314;
                        Handler dashboardHandler = Dashboard_Activity.dashboardHandler;
                        if (dashboardHandler == null) {
                            finish();
                        } else {
                            dashboardHandler.sendMessage(msg);
                            finish();
                        }
                    }
                } else if (ran == 2) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    if (!SPreferenceManager.getLoginType().equals("FB")) {
                        finish();
                    } else {
                        if (Dashboard_Activity.dashboardHandler == null) {
                            finish();
                        } else {
                            msg = new Message();
                            msg.what = 246;
                            Dashboard_Activity.dashboardHandler.sendMessage(msg);
                            finish();
                        }
                    }
                } else {
                    Intent i = new Intent(MainActivity.this, MoreGameActivity.class);
                    startActivity(i);
                    finish();
                }
                break;
            case R.id.frmOptSoundContainer:
            case R.id.optSoundControlBtn:
            case R.id.optSoundControlBack:
                // Sound, notification and magnet each have three view ids: container, button and
                // background. A tap on any of them does the same thing.
                toggleSoundOption(Dashboard_Activity.soundOn);
                break;
            case R.id.optPushNotificationBtn:
            case R.id.optPushNotificationBack:
            case R.id.frmOptNotificationContainer:
                toggleMusicOption(Dashboard_Activity.pushOn);
                break;
            case R.id.frmOptMagnetContainer:
            case R.id.optMagnetControlBtn:
            case R.id.optMagnetControlBack:
                // The magnet setting is copied into GameConfig before the option view is updated
                // from the same flag.
                GameConfig.magnetSetting = Dashboard_Activity.magnetOn;
                updateMagnetOption(Dashboard_Activity.magnetOn);
                break;


            case R.id.optSettings:
                // isBoardHidden is true while the board panel is shown. The name is the reverse of
                // what it tracks. Slide-in first makes both views visible, and slide-out only
                // animates them.
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;

                } else {
                    boardLayout.setVisibility(View.VISIBLE);
                    boardScroll.setVisibility(View.VISIBLE);
                    boardScroll.startAnimation(slideInAnim);
                    boardLayout.startAnimation(slideInAnim);
                    isBoardHidden = true;
                }

                break;
            case R.id.frmSettings:
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;
                    GameSession.isInventoryLoaded = false;

                }
                break;

            // Resets the four seats for a new match: the default column order, the dimming filter,
            // hidden ranks and columns moved back to 0,0. positionList is refilled with four -1
            // entries before the "TPR" request is sent.
            case R.id.txtStartNewTournament:
                GameSession.isChallengeOpen = true;
                ConnectionState.matchActive = true;
                columnOrder = new int[]{0, 1, 2, 3};
                for (int m = 0; m < 4; m++) {
                    columnImages[m].setColorFilter(colorFilter);
                    rankLabels[m].setVisibility(View.INVISIBLE);
                }
                homeButton.setVisibility(View.GONE);
                moveView(columnLayouts[0], 0f, 0f, true);
                moveView(columnLayouts[1], 0f, 0f, true);
                moveView(columnLayouts[2], 0f, 0f, true);
                moveView(columnLayouts[3], 0f, 0f, true);
                codeLabel.setVisibility(View.INVISIBLE);
                runOnUiThread(new MainActivityDelayRunnable(this));
                positionList.clear();
                for (int m = 0; m < 4; m++) {
                    positionList.add(-1);
                }
                try {
                    JSONObject _obj = new JSONObject();
                    _obj.put("id", GameSession.userId);
                    JSONObject _req = new JSONObject();
                    _req.put("data", _obj);
                    _req.put("en", "TPR");
                    ServerConnector.emitEvent("req", _req);
                    // Connection state is reset only after the request is emitted. Because it is
                    // inside the try, a failure skips both the reset and the waiting message.
                    ConnectionState.resetState();
                    messageView.setText(SPreferenceManager.waitingMessages.get("0"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.lbl_playscreen_areyoustuck:
                // The stuck message goes only to a SolitaireGameScreen handler that currently
                // exists.
                Handler _h = SolitaireGameScreen.handler;
                if (_h != null)
                    _h.sendEmptyMessage(6678);

                break;
            case R.id.frm_currentUserContainer:
                // Taps on your own seat, or taps outside an active challenge match, send the
                // "upit" request. Other cases open seat 0's profile.
                if (!GameSession.isChallengeOpen || !ConnectionState.matchActive || userIds[0].equals(GameSession.userId))
                    sendUpitRequest();
                else {


                    openPlayerProfile(0);

                }
                break;
            case R.id.frm_opponentUserContainer:
                // Outside an active match, this container shows seat 0 first, then seat 1,
                // whichever is not the current user. If both are the user, nothing happens.
                if (GameSession.isChallengeOpen) {
                    if (ConnectionState.matchActive) {

                        if (!userIds[1].equals(GameSession.userId)) {

                            openPlayerProfile(1);

                        } else {
                            sendUpitRequest();
                        }
                    } else {
                        if (!userIds[0].equals(GameSession.userId)) {
                            openPlayerProfile(0);

                        } else if (!userIds[1].equals(GameSession.userId)) {
                            openPlayerProfile(1);

                        }

                    }
                } else {
                    openPlayerProfile(1);

                }
                break;
            case R.id.frm_opponentUserContainer3:
                if (!userIds[2].equals(GameSession.userId))
                    openPlayerProfile(2);
                else
                    sendUpitRequest();
                break;
            case R.id.frm_opponentUserContainer4:
                if (!userIds[3].equals(GameSession.userId))
                    openPlayerProfile(3);
                else
                    sendUpitRequest();
                break;
            case R.id.curUserContainer:
                sendUpitRequest();
                break;
            case R.id.txtMapStatus:
                // The world map shown depends on isUserTurn, and this activity finishes after
                // starting it.
                if (isUserTurn)
                    intent = new Intent(MainActivity.this, US_Tour.class);
                else
                    intent = new Intent(MainActivity.this, Activity_WorldTour.class);
                startActivity(intent);
                finish();

                break;
            case R.id.imgFeedback:
                intent = new Intent(MainActivity.this, FeedbackForm.class);
                startActivity(intent);
                break;

            case R.id.frmNotificationContaner:
                intent = new Intent(MainActivity.this, Activity_Notification.class);
                startActivity(intent);
                break;

            case R.id.imgHowTo:
                intent = new Intent(getApplicationContext(), TutorialOne.class);
                intent.putExtra("flag", false);
                startActivity(intent);
                break;

            // Tries the store app URI first and falls back to the web page when no activity
            // handles it.
            case R.id.imgRateApp:
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id="
                                    + getPackageName()));
                    startActivity(intent);
                }
                break;

            case R.id.imgPrivacy:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.studio.example/support/support_help1/SolitaireMultiplayer/Privacy_Policy"));
                startActivity(intent);
                break;
            case R.id.imgTermsCondition:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.studio.example/support/support_help1/SolitaireMultiplayer/Terms_of_Service"));
                startActivity(intent);
                break;
            case R.id.imgCloseButton:
                GameSession.isInventoryLoaded = false;
                if (isBoardHidden) {
                    boardLayout.startAnimation(slideOutAnim);
                    boardScroll.startAnimation(slideOutAnim);
                    isBoardHidden = false;
                    GameSession.isInventoryLoaded = false;
                }
                break;

            case R.id.imgNoti:
                intent = new Intent(MainActivity.this, Activity_Notification.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                break;
            // Moves the tutorial on by stage. Stage 1 sends "goCardFoundation", stage 4 starts the
            // hand animation, and stage 10 sends "startRobot" and jumps to 100.
            case R.id.tutorialButton:
                if (boardView.stage == 1) {
                    boardView.stage++;
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("userId", GameSession.userId);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "goCardFoundation");

                        // jArray is built but only _req is emitted.
                        JSONArray jArray = new JSONArray();
                        jArray.put(_req);

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (boardView.stage == 3) {
                    boardView.stage++;
                } else if (boardView.stage == 4) {
                    boardView.showTutorialHand = true;
                    boardView.tutorialHand.setAngle(90.0F);
                    boardView.handAnimator = new RotationAnimator(GameConfig.handStartX,
                            GameConfig.handStartY, GameConfig.handEndX, GameConfig.handEndY,
                            30);
                    boardView.isHandMoving = true;
                    boardView.handStep = 0;
                    boardView.handReversed = false;
                    boardView.handOffset = -15;
                    boardView.handFrame = 0;
                    GameSession.isGuest = true;
                } else if (boardView.stage == 9) {
                    boardView.stage = 10;
                } else if (boardView.stage == 10) {

                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("userId", GameSession.userId);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "startRobot");

                        JSONArray jArray = new JSONArray();
                        jArray.put(_req);

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    boardView.stage = 100;
                    previewFrame.setVisibility(View.INVISIBLE);
                    GameSession.isRefreshing = false;
                }

                // This check runs after the if-chain, so the same tap that moves stage 10 to 100
                // also sends "firstStuck" with an empty data object.
                if (boardView.stage == 100) {

                    try {
                        JSONObject _obj = new JSONObject();


                        // Prepare the socket request
                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "firstStuck");

                        // Emit the event
                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    GameSession.isReady = true;
                    GameSession.isRefreshing = false;
                    previewFrame.setVisibility(View.INVISIBLE);
                }

                break;
            // Mirrors the new-tournament reset but also clears pending win or lose dialogs. It
            // then sends a world-tour request: "US_TPR_world" when isUserTurn is true, otherwise
            // "TPR_world", with the country and stars.
            case R.id.txtWin3Star:
                SPreferenceManager.pendingWinDialog = false;
                SPreferenceManager.pendingLoseDialog = false;
                GameSession.isChallengeOpen = true;
                ConnectionState.matchActive = true;
                secondLabel.setVisibility(View.INVISIBLE);
                firstLabel.setVisibility(View.INVISIBLE);
                codeLabel.setVisibility(View.INVISIBLE);
                columnOrder = new int[]{0, 1, 2, 3};
                for (int m = 0; m < 4; m++) {
                    columnImages[m].setColorFilter(colorFilter);
                    rankLabels[m].setVisibility(View.INVISIBLE);
                }
                homeButton.setVisibility(View.GONE);
                moveView(columnLayouts[0], 0f, 0f, true);
                moveView(columnLayouts[1], 0f, 0f, true);
                moveView(columnLayouts[2], 0f, 0f, true);
                moveView(columnLayouts[3], 0f, 0f, true);

                positionList.clear();
                for (int m = 0; m < 4; m++) {
                    positionList.add(-1);
                }
                runOnUiThread(new MainDelayRunnable(this));
                messageView.setText(SPreferenceManager.waitingMessages.get("0"));
                if (isUserTurn) {
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("id", GameSession.userId);

                        _obj.put("wt_c", Activity_WorldTour.worldCountry);
                        _obj.put("wt_s", Activity_WorldTour.worldStars);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "US_TPR_world");

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        JSONObject _obj = new JSONObject();
                        _obj.put("id", GameSession.userId);

                        _obj.put("wt_c", Activity_WorldTour.worldCountry);
                        _obj.put("wt_s", Activity_WorldTour.worldStars);

                        JSONObject _req = new JSONObject();
                        _req.put("data", _obj);
                        _req.put("en", "TPR_world");

                        ServerConnector.emitEvent("req", _req);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Any other clicked id only clears GameSession.isInventoryLoaded.
            default:
                GameSession.isInventoryLoaded = false;
                break;
        }

    }


}
