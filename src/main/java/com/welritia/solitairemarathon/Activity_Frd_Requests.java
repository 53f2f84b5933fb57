/*
 * Shows an incoming friend request as an animated popup with the sender's name and rounded
 * picture, and answers it through a server event. onCreate reads the request ids from the
 * launching intent, creates the static requestHandler (through setupImmersiveMode) and starts a
 * one-second Timer task. onResume fills in whichever static handler is missing. Accepting or
 * cancelling emits a "req" event and stops the timer, and accepting also notifies other screens
 * through their static handlers. The static handlers and friendName are shared with other classes,
 * and both finish and onDestroy stop the timer and clear screenHandler.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_Frd_Requests extends BaseActivity implements OnClickListener {

    /**
     * Public and static, so any class can reach the current popup through it; onResume recreates
     * it whenever it is null.
     */
    static public Handler requestHandler;
    static public Handler screenHandler;
    /**
     * Set from the "name" extra in onCreate; nothing in this class clears it.
     */
    static public String friendName;
    boolean accepted = false;
    private String imageUrl;
    String userId;
    String rUserId;
    /**
     * The "play" extra; onClick uses it to choose between answering the request directly and the
     * in-game path.
     */
    private boolean playing;
    private TextView nameText;
    private ImageView userImage;
    private ImageView acceptButton;
    private ImageView cancelButton;
    private DisplayImageOptions displayOptions;

    private FrameLayout requestView;
    private Animation requestAnim;
    private Timer timer;
    /**
     * Reset to 10 by startTimer and passed on as the "time" extra to the confirm screen.
     */
    int playTime;


    private void applyTypeface() {
        nameText.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Cancels the timer and drops it, so the repeated calls from onClick, finish and onDestroy are
     * harmless; startTimer needs a new Timer after this.
     */
    final void cancelTimer() {
        try {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setupImmersiveMode() {
        requestHandler = new Handler(new FriendRequestHandler3(this));
    }

    /**
     * Needs timer to be non-null, so it can only run after onCreate creates the Timer; the task
     * runs at once and then every 1000 ms.
     */
    public void startTimer(){
        playTime = 10;
        timer.scheduleAtFixedRate(new RequestPollTask(this), 0, 1000);
    }

    public void loadImage() {
        ImageLoader.getInstance().displayImage(imageUrl, userImage, displayOptions, new FriendImageLoadListener(this));
    }

    @Override
    public void finish() {
        super.finish();
        // Stopping the timer here as well as in onDestroy keeps the task from firing between
        // finish and destruction.
        cancelTimer();
        screenHandler = null;
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        GameSession.isInGame = false;
        // Holds the parsed coin balance. A null or non-numeric balance becomes 0, so "250" leads
        // to the confirm screen while "abc" leads to the coin store request.
        int countryCode;
        try {
            countryCode = Integer.parseInt(GameSession.coinBalance);
        } catch (Exception e) {
            countryCode = 0;
            e.printStackTrace();
        }
        if (v.getId() == R.id.btn_req_accept) {
            try {
                accepted = true;
                // Outside a game the request is answered at once. The screen closes only when a
                // 1312 receiver is found; with neither handler set it stays open with both buttons
                // unclickable.
                if (!playing) {
                    // The 207 Message goes to MainActivity; the 1312 notice below is sent as its
                    // own Message, since a Message should not be sent twice.
                    Message message = new Message();
                    message.what = 207;

                    if (Activity_WorldTour.finishHandler != null) {
                        Activity_WorldTour.finishHandler.sendEmptyMessage(0);
                    }
                    if (MainActivity.handler != null) {
                        MainActivity.handler.sendMessage(message);
                        ConnectionState.reset();
                    }
                    // The AFPR request wraps both ids under "data", the same shape the cancel
                    // branch sends with CFPR.
                    JSONObject json1 = new JSONObject();
                    json1.put("userId", userId);
                    json1.put("rUserId", rUserId);
                    JSONObject data = new JSONObject();
                    data.put("data", json1);
                    data.put("en", "AFPR");
                    ServerConnector.emitEvent("req", data);
                    cancelTimer();
                    GameSession.isRequestSent = true;
                    // Disabling both buttons blocks a second answer before the screen closes.
                    acceptButton.setClickable(false);
                    cancelButton.setClickable(false);
                    if (Dashboard_Activity.messageHandler != null) {
                        Dashboard_Activity.messageHandler.sendEmptyMessage(1312);
                        finish();
                    } else if (Activity_WorldTour.handler != null) {
                        Activity_WorldTour.handler.sendEmptyMessage(1312);
                        finish();
                    }
                } else {
                    // Inside a game, a positive balance hands the choice to the confirm screen
                    // with both ids and playTime; otherwise the coin plan is requested instead,
                    // and the popup closes in both cases.
                    if (countryCode > 0) {
                        Logger.debug("Activity_Frd_Requests", "frd  request (playingScreenStatus true");
                        Intent intent = new Intent(this, Activity_playtimeAreyousure.class);
                        intent.putExtra("id", userId);
                        intent.putExtra("oid", rUserId);
                        intent.putExtra("time", playTime);
                        startActivity(intent);
                    } else {
                        JSONObject json = new JSONObject();
                        json.put("msg", "getCoinPlan");
                        json.put(UserDataKeys.userIdKey, userId);
                        JSONObject data = new JSONObject();
                        data.put("data", json);
                        data.put("en", "coinStore");
                        ServerConnector.emitEvent("req", data);
                    }
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cancel declines with CFPR; a JSON failure skips the timer stop and finish, so the popup
        // stays open.
        if (v.getId() == R.id.btn_req_cancel) {
            try {
                JSONObject json = new JSONObject();
                json.put("userId", userId);
                json.put("rUserId", rUserId);
                JSONObject data = new JSONObject();
                data.put("data", json);
                data.put("en", "CFPR");
                ServerConnector.emitEvent("req", data);
                cancelTimer();
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requests);
        nameText = (TextView) findViewById(R.id.frd_oname);
        userImage = (ImageView) findViewById(R.id.reqNotificationUserImage);
        acceptButton = (ImageView) findViewById(R.id.btn_req_accept);
        cancelButton = (ImageView) findViewById(R.id.btn_req_cancel);
        acceptButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        GameSession.isCardAnimation = true;

        // Pictures are cached in memory and on disk, scaled to fill the view exactly, rotated
        // according to EXIF data and drawn with a 10-pixel corner radius.
        DisplayImageOptions.Builder imageOptionBuilder = new DisplayImageOptions.Builder();
        imageOptionBuilder.cacheInMemory(true);
        imageOptionBuilder.cacheOnDisk(true);
        imageOptionBuilder.imageScaleType(ImageScaleType.EXACTLY);
        imageOptionBuilder.considerExifParams(true);
        imageOptionBuilder.displayer(new RoundedBitmapDisplayer(10));
        displayOptions = imageOptionBuilder.build();

        // The launching intent must carry extras; a missing "play" reads as false.
        playing = getIntent().getExtras().getBoolean("play");
        friendName = getIntent().getExtras().getString("name");
        imageUrl = getIntent().getExtras().getString("url");
        userId = getIntent().getExtras().getString("id");
        rUserId = getIntent().getExtras().getString("oid");

        setupImmersiveMode();

        // Shows the name followed by message string 27; a missing name is printed as "null".
        nameText.setText(String.format("%s %s", friendName, SPreferenceManager.messageStrings.get("27")));

        requestView = (FrameLayout) findViewById(R.id.reqNotificationView);
        requestAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.display_request);
        requestView.setVisibility(View.VISIBLE);
        requestView.startAnimation(requestAnim);
        loadImage();
        // The Timer has to exist before startTimer schedules on it.
        timer = new Timer();
        startTimer();
        applyTypeface();
        SoundManager.playInvitation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTimer();
        screenHandler = null;
        // The open-request flag is cleared only here, so it stays set until the activity is
        // destroyed.
        GameSession.friendRequestOpen = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (requestHandler == null) {
            setupImmersiveMode();
        }
        // finish and onDestroy clear screenHandler, so a resumed instance builds its own, while an
        // existing requestHandler is kept.
        if (screenHandler == null) {
            screenHandler = new Handler(new FriendRequestHandler2(this));
        }
    }
}
