package com.welritia.solitairemarathon;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import java.util.ArrayList;
import java.util.Queue;

import org.json.JSONArray;
import org.json.JSONObject;

import data.GameCard;
import logging.Logger;

public class MainActivity extends AndroidApplication implements View.OnClickListener {

    TextView[] faceLabels;
    MagicTextView[] playerNameViews;
    TextView levelValueLabel;
    TextView totalValueLabel;
    TextView timeLabel;
    TextView scoreLabel;
    TextView bonusLabel;
    TextView totalLabel;
    TextView bonusValueLabel;

    ImageView[] countryFlagViews;
    ProgressBar[] progressBars;
    private ImageView iconTopLeft;
    private ImageView iconTopRight;
    private ImageView iconBottomLeft;
    private ImageView iconBottomRight;
    private ImageView iconCenterLeft;
    private ImageView iconCenter;
    private ImageView iconTop;
    private ImageView iconTopCenter;
    private ImageView iconMiddleLeft;
    private ImageView iconMiddle;
    private ImageView iconBottom;
    private ImageView privacyIcon;
    private FrameLayout leftPanel;
    private FrameLayout centerPanel;
    private FrameLayout rightPanel;
    ImageView closeButton;

    ScrollView boardScroll;
    ImageView activeToggleIcon;
    int errorCount = 0;
    String emptyText = "";
    public static ArrayList<GameCard> playerList;
    protected static boolean isForeground;
    public static Queue<String> messageQueue;
    ImageView[] foundationImages;
    public static int aFlag;
    boolean isFirstRun = true;

    LinearLayout resultPanel;
    TextView statusText2;
    public TextView centerLabel;
    public TextView levelText;
    TextView[] resultTexts;
    TextView rankLabel;
    RelativeLayout[] columnLayouts;
    ImageView[] columnImages;
    ImageView[] cardImages;
    public TextView firstLabel, secondLabel;
    ImageView[] stackImages;
    ImageView[] playerPlatformIcons;
    ImageView[] reserveImages;
    TextView progressLabel;
    RelativeLayout boardLayout;
    ImageView[] pileImages;

    FrameLayout notificationContainer;
    FrameLayout resultFrame;
    RelativeLayout matchLayout;
    FrameLayout[] loseOverlays;
    FrameLayout.LayoutParams bottomOverlayParams;
    TextView streakLabel;
    e.d.a.b.d_2 imageOptions;
    int dragIndex;
    Animation slideInAnim;
    Animation slideOutAnim;
    Animation offOptionAnim;
    Animation onOptionAnim;

    /**
     * Looks up the settings views and wires their click handlers. It then applies the stored
     * sound, push and magnet preferences and starts with the settings panel hidden.
     */
    private void initSettingsViews() {

        closeButton = (ImageView) findViewById(R.id.imgCloseButton);
        closeButton.setOnClickListener(this);

        leftPanel = (FrameLayout) findViewById(R.id.frmOptSoundContainer);
        leftPanel.setOnClickListener(this);

        centerPanel = (FrameLayout) findViewById(R.id.frmOptNotificationContainer);
        centerPanel.setOnClickListener(this);

        rightPanel = (FrameLayout) findViewById(R.id.frmOptMagnetContainer);
        rightPanel.setOnClickListener(this);

        iconTop = (ImageView) findViewById(R.id.imgFeedback);
        iconMiddle = (ImageView) findViewById(R.id.imgHowTo);
        iconBottom = (ImageView) findViewById(R.id.imgNoti);

        iconMiddleLeft = (ImageView) findViewById(R.id.imgRateApp);
        iconTopCenter = (ImageView) findViewById(R.id.imgTermsCondition);
        privacyIcon = (ImageView) findViewById(R.id.imgPrivacy);

        iconTop.setOnClickListener(this);
        iconMiddle.setOnClickListener(this);
        iconBottom.setOnClickListener(this);

        iconMiddleLeft.setOnClickListener(this);
        iconTopCenter.setOnClickListener(this);
        privacyIcon.setOnClickListener(this);

        boardScroll = (ScrollView) findViewById(R.id.scrlSettings);
        boardLayout = (RelativeLayout) findViewById(R.id.frmSettings);
        iconTopLeft = (ImageView) findViewById(R.id.optSoundControlBtn);
        iconTopRight = (ImageView) findViewById(R.id.optSoundControlBack);
        iconBottomLeft = (ImageView) findViewById(R.id.optPushNotificationBtn);
        iconCenter = (ImageView) findViewById(R.id.optMagnetControlBtn);
        iconCenterLeft = (ImageView) findViewById(R.id.optMagnetControlBack);
        iconBottomRight = (ImageView) findViewById(R.id.optPushNotificationBack);

        iconCenter.setOnClickListener(this);
        iconCenterLeft.setOnClickListener(this);

        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.settings_translate);

        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.settings_translate_out);

        iconTopLeft.setOnClickListener(this);
        iconTopRight.setOnClickListener(this);
        iconBottomLeft.setOnClickListener(this);
        iconBottomRight.setOnClickListener(this);

        boardLayout.setOnClickListener(this);

        boolean isMagnetOn = SPreferenceManager.getMagnetControl();
        boolean push = SPreferenceManager.getPushNotification();
        boolean sound = SPreferenceManager.getSoundControl();
        // Each toggle call both animates the option and writes the value back to preferences, and
        // the magnet toggle also sends its state to the server.
        toggleMagnetOption(isMagnetOn);
        // Despite its name, toggleMusicOption is given the push-notification preference here.
        toggleMusicOption(push);
        toggleSoundOption(sound);

        boardLayout.setVisibility(View.GONE);
        boardScroll.setVisibility(View.GONE);
        // The hide listener is attached last, so the views are hidden when the slide-out animation
        // finishes.
        slideOutAnim.setAnimationListener(new HideViewsAnimationListener(this));
    }

    /**
     * A green dot is shown when a Dashboard_Activity flag is false, and a white dot when it is
     * true.
     */
    final void updateDotIcons() {

        if (!Dashboard_Activity.soundOn) {
            iconTopRight.setImageResource(R.drawable.green_dots);
        } else {
            iconTopRight.setImageResource(R.drawable.white_dots);
        }
        if (!Dashboard_Activity.pushOn) {
            iconBottomRight.setImageResource(R.drawable.green_dots);
        } else {
            iconBottomRight.setImageResource(R.drawable.white_dots);
        }

        if (!Dashboard_Activity.magnetOn) {
            iconCenterLeft.setImageResource(R.drawable.green_dots);
        } else {
            iconCenterLeft.setImageResource(R.drawable.white_dots);
        }
    }

    final void showDisconnectDialog() {

        runOnUiThread(new DisconnectDialogTask(this));
    }

    /**
     * The message is dispatched one second later on the Handler of the thread that calls this
     * method, so that thread must have a Looper.
     */
    final void postMessageDelayed(String title, String message, String positiveLabel, String negativeLabel,
                                  String extraKey, String extraValue, boolean cancellable) {
        new Handler().postDelayed(new MessageDispatchTask(this, title, message, positiveLabel, negativeLabel,
                cancellable, extraKey, extraValue), 1000);
    }

    /**
     * Any exception, such as a null session field or a missing view, is logged and swallowed, so
     * the remaining fields are not updated.
     */
    final void setUserProfileData() {
        try {

            centerLabel.setText(SPreferenceManager.strings2.get("4"));

            levelText.setText(SPreferenceManager.strings1.get("1"));

            // Relative image paths are prefixed with the image server URL
            if (!UserSession.lastMessage.contains("https")) {
                UserSession.lastMessage = AdManager.imagesUrl + UserSession.lastMessage;
            }
            e.d.a.b.f_2.a().a(UserSession.lastMessage, stackImages[0], imageOptions);
            e.d.a.b.f_2.a().a(UserSession.deviceId, foundationImages[0], imageOptions);
            e.d.a.b.f_2.a().a(UserSession.language, reserveImages[0], imageOptions);
            e.d.a.b.f_2.a().a(UserSession.gender, stackImages[1], imageOptions);
            e.d.a.b.f_2.a().a(UserSession.birthday, foundationImages[1], imageOptions);
            e.d.a.b.f_2.a().a(UserSession.email, reserveImages[1], imageOptions);

            // Any platform value other than "android" or "FB" shows the iOS icon, and a null value
            // throws and is caught below.
            if (UserSession.rankIcon.equals("android")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.android_online);
            } else if (UserSession.rankIcon.equals("FB")) {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[0].setBackgroundResource(R.drawable.ios_online);
            }
            if (UserSession.rankTitle.equals("android")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.android_online);
            } else if (UserSession.rankTitle.equals("FB")) {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.facebook_online);
            } else {
                playerPlatformIcons[1].setBackgroundResource(R.drawable.ios_online);
            }
            playerNameViews[0].setText(formatTime(UserSession.referrer));
            playerNameViews[1].setText(formatTime(UserSession.friendsList));
            UserSession.isRequestSent = false;
        } catch (Exception e) {
            Logger.debug("MainActivity", "setUserProfileData == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Binds the tournament screen's four player slots by index 0 to 3; every per-player array has
     * exactly four entries.
     */
    private void initTournamentViews() {

        firstLabel = (TextView) findViewById(R.id.txtMapStatus);
        secondLabel = (TextView) findViewById(R.id.txtWin3Star);
        secondLabel.setOnClickListener(this);
        firstLabel.setOnClickListener(this);

        pileImages = new ImageView[3];

        pileImages[0] = (ImageView) findViewById(R.id.star1);
        pileImages[1] = (ImageView) findViewById(R.id.star2);
        pileImages[2] = (ImageView) findViewById(R.id.star3);

        progressBars = new ProgressBar[4];
        columnLayouts = new RelativeLayout[4];
        resultTexts = new TextView[4];
        cardImages = new ImageView[4];
        columnImages = new ImageView[4];
        countryFlagViews = new ImageView[4];
        faceLabels = new TextView[4];
        loseOverlays = new FrameLayout[4];
        matchLayout = (RelativeLayout) findViewById(R.id.tournamentLayout);
        loseOverlays[0] = (FrameLayout) findViewById(R.id.tempfrm1);
        loseOverlays[1] = (FrameLayout) findViewById(R.id.tempfrm2);
        loseOverlays[2] = (FrameLayout) findViewById(R.id.tempfrm3);
        loseOverlays[3] = (FrameLayout) findViewById(R.id.tempfrm4);
        columnLayouts[0] = (RelativeLayout) findViewById(R.id.user1Container);
        columnLayouts[1] = (RelativeLayout) findViewById(R.id.user2Container);
        columnLayouts[2] = (RelativeLayout) findViewById(R.id.user3Container);
        columnLayouts[3] = (RelativeLayout) findViewById(R.id.user4Container);
        cardImages[0] = (ImageView) findViewById(R.id.imgCrossIcon1);
        cardImages[1] = (ImageView) findViewById(R.id.imgCrossIcon2);
        cardImages[2] = (ImageView) findViewById(R.id.imgCrossIcon3);
        cardImages[3] = (ImageView) findViewById(R.id.imgCrossIcon4);
        columnImages[0] = (ImageView) findViewById(R.id.imgUser1);
        columnImages[1] = (ImageView) findViewById(R.id.imgUser2);
        columnImages[2] = (ImageView) findViewById(R.id.imgUser3);
        columnImages[3] = (ImageView) findViewById(R.id.imgUser4);
        countryFlagViews[0] = (ImageView) findViewById(R.id.imgUserCountryFlag1);
        countryFlagViews[1] = (ImageView) findViewById(R.id.imgUserCountryFlag2);
        countryFlagViews[2] = (ImageView) findViewById(R.id.imgUserCountryFlag3);
        countryFlagViews[3] = (ImageView) findViewById(R.id.imgUserCountryFlag4);
        faceLabels[0] = (TextView) findViewById(R.id.txtUsername1);
        faceLabels[1] = (TextView) findViewById(R.id.txtUsername2);
        faceLabels[2] = (TextView) findViewById(R.id.txtUsername3);

        faceLabels[3] = (TextView) findViewById(R.id.txtUsername4);

        resultTexts[0] = (TextView) findViewById(R.id.imgStuck);
        resultTexts[1] = (TextView) findViewById(R.id.imgStuck2);
        resultTexts[2] = (TextView) findViewById(R.id.imgStuck3);
        resultTexts[3] = (TextView) findViewById(R.id.imgStuck4);


        progressBars[0] = (ProgressBar) findViewById(R.id.p1);
        progressBars[1] = (ProgressBar) findViewById(R.id.p2);
        progressBars[2] = (ProgressBar) findViewById(R.id.p3);
        progressBars[3] = (ProgressBar) findViewById(R.id.p4);

        rankLabel = (TextView) findViewById(R.id.txtRoundStatus);
        rankLabel.setVisibility(View.INVISIBLE);
        statusText2 = (TextView) findViewById(R.id.txtAnimatingTimer);
        statusText2.setVisibility(View.GONE);

        // The result texts for all four players start hidden.
        for (int loopCounter = 0; loopCounter < 4; loopCounter++) {
            resultTexts[loopCounter].setVisibility(View.GONE);
        }
        progressLabel = (TextView) findViewById(R.id.txtStartNewTournament);
        progressLabel.setOnClickListener(this);

        progressLabel.setText(SPreferenceManager.strings3.get("49"));
        levelValueLabel = (TextView) findViewById(R.id.lbl_tournament_wins);
        levelValueLabel.setText(SPreferenceManager.strings3.get("4")+" :");
        timeLabel = (TextView) findViewById(R.id.txt_tournament_wins);
        scoreLabel = (TextView) findViewById(R.id.lbl_coins_added);
        scoreLabel.setText(SPreferenceManager.strings4.get("7")+" :");
        totalLabel = (TextView) findViewById(R.id.txt_coin_added);
        totalValueLabel = (TextView) findViewById(R.id.lbl_magic_added);
        totalValueLabel.setText(SPreferenceManager.strings4.get("25")+" :");
        bonusLabel = (TextView) findViewById(R.id.txt_magic_added);
        bonusValueLabel = (TextView) findViewById(R.id.lbl_msg1);
        bonusValueLabel.setText(SPreferenceManager.strings4.get("8"));
        resultFrame = (FrameLayout) findViewById(R.id.tournament_startgame);
        resultPanel = (LinearLayout) findViewById(R.id.ShareContainer);
    }

    /**
     * Sums getLeft() up the parent chain until the parent is the root view, giving the left edge
     * relative to the root; each level adds its own left offset.
     */
    private int getAbsoluteLeft(View myView) {
        if (myView.getParent() == myView.getRootView())
            return myView.getLeft();
        else
            return myView.getLeft() + getAbsoluteLeft((View) myView.getParent());
    }

    public static String formatTime(long seconds) {
        // Minutes are taken modulo 60 and hours are dropped, so 3725 seconds formats as "02:05";
        // each part is zero-padded to two digits.
        return String.format("%02d", ((seconds / 60) % 60)) + ":" + String.format("%02d", (seconds % 60));
    }


    /**
     * Places the view horizontally at x and, when adjustLayoutTop is set, converts y from a
     * bottom-up coordinate into a top margin measured from the top of the screen height.
     */
    private void positionView(View view, float x, float y, boolean adjustLayoutTop) {
        int dashLayoutHeight = SPreferenceManager.screenHeight;

        if (view.getParent() instanceof RelativeLayout) {
            int height = view.getHeight();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // The offset is 24/264 of the view's height, for example 24 px for a 264 px view;
            // integer division rounds it down.
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                // For example, with a 1920 px screen, y = 600, a measured height of 264 and an
                // offset of 24, the top margin is 1920 - 600 - 264 + 24 = 1080.
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getMeasuredHeight() + offset;
            }

            // The bottom overlay copies this top margin even when adjustLayoutTop is false, so it
            // follows whatever margin the view already has.
            this.bottomOverlayParams.topMargin = layoutParams.topMargin;
        } else if (view.getParent() instanceof FrameLayout) {
            int height = view.getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getHeight() + offset;
            }
        } else if (view.getParent() instanceof LinearLayout) {
            int height = view.getHeight();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            int offset = height * 24 / 264;

            view.setX(x);
            if (adjustLayoutTop) {
                layoutParams.topMargin = (int) (dashLayoutHeight - y) - view.getHeight() + offset;
            }
        } else {
            throw new UnsupportedOperationException();
        }

        // The position update is posted after the layout params change, whichever parent branch
        // ran.
        this.postPositionUpdates(0x1);
    }

    /**
     * Plays the toggle animation, stores the setting, and sends a "magnetStatus" request over the
     * socket. Dashboard_Activity.magnetOn is set to the opposite of enabled, and updateDotIcons
     * reads that flag.
     */
    private void toggleMagnetOption(boolean enabled) {
        // The magnet option's dot icon becomes the active toggle icon before the animation starts.
        activeToggleIcon = iconCenterLeft;
        if (enabled) {
            offOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.off_option);
            iconCenter.startAnimation(offOptionAnim);
            Dashboard_Activity.magnetOn = false;
            SPreferenceManager.setMagnetControl(enabled);
            // The listener is attached after startAnimation; the animation begins on a later
            // frame, so its start callback is still delivered.
            offOptionAnim.setAnimationListener(new MagnetOffAnimationListener(this));
            // Report the new magnet state to the server
            try {
                JSONObject data = new JSONObject();
                data.put("flag", "on");
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "magnetStatus");
                new JSONArray().put(request);
                // The JSONArray built just above is not sent; only the request object is emitted.
                SocketManager.emit("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            onOptionAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.on_option);
            iconCenter.startAnimation(onOptionAnim);
            Dashboard_Activity.magnetOn = true;
            SPreferenceManager.setMagnetControl(enabled);
            onOptionAnim.setAnimationListener(new MagnetOnAnimationListener(this));
            try {
                JSONObject data = new JSONObject();
                // The off state sends the string "false", while the on state sends "on".
                data.put("flag", "false");
                JSONObject request = new JSONObject();
                request.put("data", data);
                request.put("en", "magnetStatus");
                new JSONArray().put(request);
                SocketManager.emit("req", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fades every view in the array in, then slides the given view back from its dragIndex offset
     * to its layout position over half the duration.
     */
    private void animateViewsOut(View[] views, View view, int duration) {
        for (int index = 0; index < views.length; index++) {
            this.animateViewIn(views[index], duration);
        }

        // dragIndex is set by animateSlideToCenter, so this reverses that slide. It does not
        // include the extra 200 px used when that slide ran with the offset.
        TranslateAnimation animation = new TranslateAnimation(((float) this.dragIndex), 0f, 0f, 0f);
        animation.setDuration(duration / 2);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    /**
     * Only RelativeLayout views are animated: they fade in from 0 to 1 alpha while sliding up from
     * 450 px below their position. Any other view type only shows a toast.
     */
    private void animateViewIn(View viewIn, int duration) {
        if (viewIn instanceof RelativeLayout) {
            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(false);
            animSet.setInterpolator(new DecelerateInterpolator(1.9f));

            AlphaAnimation animFadeIn = new AlphaAnimation(0f, 1f);
            animFadeIn.setDuration(duration);
            animFadeIn.setFillAfter(false);

            animSet.addAnimation(animFadeIn);

            TranslateAnimation animSlide = new TranslateAnimation(0.0f, 0.0f, 450f,
                    0.0f);
            animSlide.setDuration(duration);
            animSlide.setFillAfter(false);

            animSet.addAnimation(animSlide);

            animSet.setAnimationListener(new ViewFadeInListener(this));

            // The view is made visible before the animation starts, because an animation on a GONE
            // view would not be drawn.
            viewIn.setVisibility(View.VISIBLE);
            viewIn.startAnimation(animSet);
        } else {
            Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirrors animateViewIn: after a 150 ms delay, the view fades out while sliding 450 px up, and
     * the listener is passed the view so it can hide it when the animation ends.
     */
    private void animateViewOut(View viewOut, int duration) {
        if (viewOut instanceof RelativeLayout) {
            AnimationSet animSet = new AnimationSet(true);
            animSet.setFillAfter(false);
            animSet.setInterpolator(new DecelerateInterpolator(1.9f));

            AlphaAnimation animFadeOut = new AlphaAnimation(1f, 0f);
            animFadeOut.setDuration(duration);
            animFadeOut.setFillAfter(false);
            animFadeOut.setStartOffset(150);

            animSet.addAnimation(animFadeOut);

            TranslateAnimation animSlide = new TranslateAnimation(0.0f, 0.0f, 0.0f, -450.0f);
            animSlide.setDuration(duration);
            animSlide.setFillAfter(false);
            animSlide.setStartOffset(150);

            animSet.addAnimation(animSlide);

            animSet.setAnimationListener(new HideViewAnimationListener(this, viewOut));

            viewOut.startAnimation(animSet);
        } else {
            Toast.makeText(this, "Not implemented yet", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Slides the view horizontally so it is centred on screen, using its current on-screen
     * position. The distance without the extra offset is kept in dragIndex so the slide can be
     * reversed later.
     */
    private void animateSlideToCenter(View view, int duration, boolean withOffset) {
        TranslateAnimation animation;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // For example, on a 1080 px wide screen a 200 px wide view centres at a left edge of 440;
        // if the view is at x = 100, the slide distance is 340.
        int centerLeft = SPreferenceManager.screenWidth / 2 - (view.getMeasuredWidth() / 2);
        this.dragIndex = centerLeft - location[0];
        if (withOffset) {
            animation = new TranslateAnimation(0f, ((float) (centerLeft - location[0] + 200)), 0f, 0f);
        } else {
            animation = new TranslateAnimation(0f, ((float) (centerLeft - location[0])), 0f, 0f);
        }

        animation.setDuration(duration);
        // setFillAfter keeps the view drawn at the end position. Its layout position does not
        // change, so touch handling still uses the original location.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        animation.setAnimationListener(new SlideToCenterListener(this));
    }

    /**
     * Animates the displayed number from startValue to endValue over one second; the listener
     * writes each intermediate value into the TextView.
     */
    private void animateTextValue(TextView tv, int startValue, int endValue) {
        ValueAnimator animator = new ValueAnimator();
        animator.setObjectValues(startValue, endValue);
        animator.setDuration(1000);

        animator.addUpdateListener(new TextViewValueUpdater(this, tv));

        animator.start();
    }

}
