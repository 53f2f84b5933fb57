/*
 * Runs the World Tour screen: a horizontal flag list above a square map layer that holds the
 * current country's background, city tiles and star badges, plus a city-progress bar and an
 * unlock-country popup. onCreate binds and sizes every view (bindViews, then setupLayout, then
 * applyTextAndFonts), creates the shared progress dialog and message handler, and sends the first
 * tour request. Public methods such as showCountry, updateCityProgress and updateUnlockData redraw
 * parts of the screen from that data. State shared with other classes lives in static fields.
 * Every outgoing request is a JSON object with "data" and "en" members, emitted through
 * ServerConnector under "req".
 */
package com.welritia.solitairemarathon;

import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapters.WorldTourAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import models.CityInfo;
import models.Country;
import app.media.Logger;

/**
 * Acts as the click listener for the close button, the unlock button, the popup's unlock-now
 * button and the popup close button. City tiles use the separate tileClickListener instead. Most
 * view references are package-private, so helper listener and runnable classes constructed with
 * this activity can reach them.
 */
public class Activity_WorldTour extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so one handler is shared by every instance of the screen. It is created by
     * initHandler, handed to socketActivity in onCreate and again in onResume, and only rebuilt
     * when null or by the unconditional initHandler call in onCreate.
     */
    public static Handler handler;
    /**
     * lastWtCountry and lastWtCity are written by sendTourProgress before each progress request,
     * so they always hold the arguments of the most recent call, even if building the request then
     * fails.
     */
    public static int lastWtCountry;
    public static int lastWtCity;
    /**
     * The country index sent as "WT_C" by both sendUnlockRequest and the unlock-now click. It is
     * static, and this class never assigns it.
     */
    public static int wtCountry;
    /**
     * One dialog object is shared through this static field. It is created in onCreate for the
     * newest instance, so the static show, hide and reconnect helpers always act on the dialog of
     * the latest activity.
     */
    public static ProgressDialog progressDialog;
    /**
     * Created in onResume only when null and cleared in onDestroy, so each new instance that
     * resumes after the previous one is destroyed builds its own handler bound to itself.
     */
    public static Handler finishHandler;

    ImageView currentCountryLock;
    private ImageView unlockTextBg;
    ImageView starProgressBg;
    private TextView totalMagicText;
    TextView allCityWinText;
    private ImageView magicIcon3;
    TextView starInfoText;
    private TextView requiredText;
    TextView unlockText;
    private ImageView unlockCountryIcon;
    TextView starInfo;
    private TextView unlockCountryText;
    SeekBar cityProgressBar;
    private Button unlockNowButton;
    TextView titleText;
    TextView getLabel;
    ImageView trBg;
    ImageView starIcon;
    ImageView countryIconBg;
    ImageView countryIconLock;
    ImageView arrow;
    RelativeLayout cityProgressContainer;
    /**
     * Scratch layout-params field. bindViews uses it for the map layer, and showCountry reassigns
     * it for each tile, star badge and the hand. Reassigning the field does not change the params
     * object a view already holds.
     */
    FrameLayout.LayoutParams tileLayoutParams;
    FrameLayout mapLayer;
    /**
     * Side length in pixels of the square map layer, set in bindViews. scaleX, scaleY and
     * scaleYAdjust map the 700-unit city coordinates onto it, and setupLayout derives cityTileSize
     * from it.
     */
    int mapWidth;
    FrameLayout backgroundHolder;
    /**
     * Parallel arrays with one entry per city of the shown country: index i holds city i's tile
     * and its star badge. showCountry rebuilds both on every call.
     */
    ImageView[] cityTiles;
    ImageView[] cityStars;
    ImageView playingHand;
    /**
     * Half of cityTileSize. Subtracting it from a scaled coordinate centres the tile on the city
     * point instead of putting its top-left corner there.
     */
    int tileOffset;
    /**
     * A single AnimationDrawable instance loaded in onCreate. playCityComplete and the
     * unlock-pending branch of showCountry both set this same object as a tile background.
     */
    AnimationDrawable countryAnimation;
    Animation centerToLeftAnim;
    Animation rightToCenterAnim;
    RelativeLayout secondContainer;
    Button unlockButton;
    ImageView unlockCloseButton;
    ServerConnector socketActivity;
    ConstraintLayout unlockCountryLayout;
    ArrayList<Country> countries;
    ArrayList<CityInfo> cities;
    Country nextCountry;
    int screenWidth;
    JSONObject jsonData;
    int screenHeight;
    WorldTourAdapter adapter;
    DisplayImageOptions displayOptions;
    RecyclerView flagContainer;
    private ImageView unlockBg;
    ImageView closeButton;
    private ImageView ribbonIcon;
    LinearLayoutManager layoutManager;
    private TextView unlockTitleText;
    CityInfo currentCity;
    private ImageView lockIcon;
    TextView currentCountryName;
    private ImageView arrowIcon1;
    private TextView magicCountText;
    // City positions as {top, left} on a 700-unit map
    int[][] cityPositions;
    private ImageView magicIcon1;
    AnimationDrawable starAnimation;
    private TextView starText;
    private ImageView starIcon1;
    ImageView cityStarStatus;
    private ImageView arrowIcon2;
    ImageView allCityWinIcon;
    private TextView magicCountText2;
    ImageView nextCountryIcon;
    private ImageView magicIcon2;
    ImageView currentCountryIcon;
    private TextView citiesText;
    /**
     * When true, showCountry gives the active tile the country animation and then slides the map
     * in. showCountry clears the flag after starting the slide-in, and sets it again when
     * SPreferenceManager.countryUnlocked is found.
     */
    boolean unlockPending = false;
    /**
     * The won-city count that updateCityProgress shows as "won/total" and as seek-bar progress.
     * This class never assigns it beyond its initial zero.
     */
    int cityWinCount = 0;
    /**
     * The value 1 hides the unlock button, the next-country lock and the playing hand in
     * showCountry. Any other value shows them and colours the active tile green instead of blue.
     */
    int unlockState = 0;
    Long timestamp = 0L;
    /**
     * Map backgrounds indexed by country index: 125 numbered drawables followed by the commingsoon
     * drawable, 126 entries in all. showCountry compares the index with length - 1 (125) and
     * length - 2 (124) to decide which next-country widgets to hide.
     */
    int[] countryFlags = {
            R.drawable.country1, R.drawable.country2, R.drawable.country3, R.drawable.country4, R.drawable.country5,
            R.drawable.country6, R.drawable.country7, R.drawable.country8, R.drawable.country9, R.drawable.country10,
            R.drawable.country11, R.drawable.country12, R.drawable.country13, R.drawable.country14,
            R.drawable.country15, R.drawable.country16, R.drawable.country17, R.drawable.country18,
            R.drawable.country19, R.drawable.country20, R.drawable.country21, R.drawable.country22,
            R.drawable.country23, R.drawable.country24, R.drawable.country25, R.drawable.country26,
            R.drawable.country27, R.drawable.country28, R.drawable.country29, R.drawable.country30,
            R.drawable.country31, R.drawable.country32, R.drawable.country33, R.drawable.country34,
            R.drawable.country35, R.drawable.country36, R.drawable.country37, R.drawable.country38,
            R.drawable.country39, R.drawable.country40, R.drawable.country41, R.drawable.country42,
            R.drawable.country43, R.drawable.country44, R.drawable.country45, R.drawable.country46,
            R.drawable.country47, R.drawable.country48, R.drawable.country49, R.drawable.country50,
            R.drawable.country51, R.drawable.country52, R.drawable.country53, R.drawable.country54,
            R.drawable.country55, R.drawable.country56, R.drawable.country57, R.drawable.country58,
            R.drawable.country59, R.drawable.country60, R.drawable.country61, R.drawable.country62,
            R.drawable.country63, R.drawable.country64, R.drawable.country65, R.drawable.country66,
            R.drawable.country67, R.drawable.country68, R.drawable.country69, R.drawable.country70,
            R.drawable.country71, R.drawable.country72, R.drawable.country73, R.drawable.country74,
            R.drawable.country75, R.drawable.country76, R.drawable.country77, R.drawable.country78,
            R.drawable.country79, R.drawable.country80, R.drawable.country81, R.drawable.country82,
            R.drawable.country83, R.drawable.country84, R.drawable.country85, R.drawable.country86,
            R.drawable.country87, R.drawable.country88, R.drawable.country89, R.drawable.country90,
            R.drawable.country91, R.drawable.country92, R.drawable.country93, R.drawable.country94,
            R.drawable.country95, R.drawable.country96, R.drawable.country97, R.drawable.country98,
            R.drawable.country99, R.drawable.country100, R.drawable.country101, R.drawable.country102,
            R.drawable.country103, R.drawable.country104, R.drawable.country105, R.drawable.country106,
            R.drawable.country107, R.drawable.country108, R.drawable.country109, R.drawable.country110,
            R.drawable.country111, R.drawable.country112, R.drawable.country113, R.drawable.country114,
            R.drawable.country115, R.drawable.country116, R.drawable.country117, R.drawable.country118,
            R.drawable.country119, R.drawable.country120, R.drawable.country121, R.drawable.country122,
            R.drawable.country123, R.drawable.country124, R.drawable.country125, R.drawable.commingsoon
    };
    int tourIndex = 0;
    /**
     * Set by the placement loop in showCountry when a city has status 1, and reset to false after
     * the playing hand has been placed. This keeps a stale true from leaking into the next call.
     */
    boolean activeCityFound = false;
    int initialTileSize = 50;
    /**
     * Replaced in setupLayout by mapWidth * 52 / 700. For example, a 1050 px map gives 78 px
     * tiles.
     */
    int cityTileSize = 50;
    /**
     * One listener instance shared by every city tile, so it must tell tiles apart from the
     * clicked view itself.
     */
    private View.OnClickListener tileClickListener = new WorldTourImageClickListener(this);

    /**
     * Static and writes straight to progressDialog, so it must not run before onCreate has created
     * that dialog. The dialog is made non-cancelable and indeterminate each time, overwriting any
     * message left by showReconnecting.
     */
    public static void showProgressDialog() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    /**
     * Builds {"data": {user id, "sr_no": sr_no}, "en": "Get_map"} and emits it under "req". A JSON
     * failure is only printed, so the caller gets no signal that nothing was sent.
     */
    public static void requestMap(int sr_no) {
        JSONObject Parent = new JSONObject();
        try {
            JSONObject jsondata = new JSONObject();
            jsondata.put(UserDataKeys.userIdKey, GameSession.userId);
            jsondata.put("sr_no", sr_no);
            Parent.put("data", jsondata);
            Parent.put("en", "Get_map");
            ServerConnector.emitEvent("req", Parent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fills the unlock popup from a JSON reply string: "star_magic", "city_magic" and "total"
     * inside its "data" object, plus localized labels looked up by key in
     * SPreferenceManager.worldTourStrings.
     */
    void updateUnlockData(String str) {
        try {
            JSONObject j = new JSONObject(str);
            // The views are written one at a time. If a later key is missing or the string is not
            // JSON, the exception stops the remaining updates and is only logged, leaving earlier
            // views already updated.
            magicCountText.setText(String.valueOf(j.getJSONObject("data").getInt("star_magic")));
            starText.setText((SPreferenceManager.worldTourStrings.get("98")) + " " + String.valueOf(j.getJSONObject("data").getInt("star_magic")));
            magicCountText2.setText(String.valueOf(j.getJSONObject("data").getInt("city_magic")));
            citiesText.setText((SPreferenceManager.worldTourStrings.get("98")) + " " + String.valueOf(j.getJSONObject("data").getInt("city_magic")) + " " + (SPreferenceManager.worldTourStrings.get("100")));
            totalMagicText.setText(String.valueOf(j.getJSONObject("data").getInt("total")));
            requiredText.setText((CharSequence) SPreferenceManager.worldTourStrings.get("99"));
            unlockNowButton.setText((CharSequence) SPreferenceManager.worldTourStrings.get("97"));

        } catch (Exception e) {
            Logger.debug("Activity_WorldTour", "setUnlockData: [s]" + e);
        }
    }

    /**
     * Creates a new Reset button each call and adds it to mapLayer. showCountry calls
     * removeAllViews on mapLayer once tiles exist, so a button added before a later showCountry
     * call is removed with the tiles.
     */
    void addResetButton(boolean isEnable) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Sized from the display metrics, not from SPreferenceManager, with a 264:90 aspect. At a
        // 1920 px height: height = 1920 * 90 / 1280 = 135 and width = 135 * 264 / 90 = 396.
        int resetheight = (metrics.heightPixels * 90) / 1280;
        int resetwidth = (resetheight * 264) / 90;
        Button resetButton = new Button(this);
        FrameLayout.LayoutParams resetlay = new FrameLayout.LayoutParams(resetwidth, resetheight, Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        resetlay.bottomMargin = (int) scaleHeight(40);
        resetButton.setTextColor(getResources().getColor(R.color.white));
        resetButton.setText("Reset");
        resetButton.setTypeface(SPreferenceManager.getTypeface());
        resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(40));
        resetButton.setBackgroundResource(R.drawable.sel_user_bg);
        mapLayer.addView(resetButton, resetlay);
        // A disabled button is drawn at 70% alpha and gets no click listener, so only the enabled
        // path wires up WorldTourResetClickListener.
        if (!isEnable) {
            resetButton.setEnabled(false);
            resetButton.setAlpha(0.7f);
            return;
        }
        resetButton.setEnabled(true);
        resetButton.setAlpha(1.0f);
        resetButton.setOnClickListener(new WorldTourResetClickListener(this));
    }

    /**
     * cancel() also dismisses the dialog. The null check lets this static helper run safely before
     * any instance has created a dialog.
     */
    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Both positions are x deltas from the hand's own laid-out position. The hand slides from
     * startPos to endPos over 500 ms and back again forever (REVERSE with INFINITE repeats).
     * fillAfter is false, so clearing the animation returns the view to its layout position.
     */
    private void animatePlayingHand(int startPos, int endPos,
                                    int vertical) {
        TranslateAnimation moveAnim = new TranslateAnimation(startPos,
                endPos, 0, 0);
        moveAnim.setDuration(500);
        moveAnim.setRepeatCount(Animation.INFINITE);
        moveAnim.setRepeatMode(Animation.REVERSE);
        moveAnim.setFillAfter(false);
        playingHand.startAnimation(moveAnim);
    }

    /**
     * Plays the completion effect for the city before point. Its star badge gets a one-shot frame
     * animation of Stars frames, each 1000 ms, and tile point gets the shared country animation. A
     * Stars value outside 1 to 3 yields an animation with no frames.
     */
    private void playCityComplete(int point, int Stars) {
        starAnimation = new AnimationDrawable();
        if (Stars == 1)
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
        else if (Stars == 2) {
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
        } else if (Stars == 3) {
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star3), 1000);
        }

        starAnimation.setOneShot(true);
        // point - 1 requires point to be at least 1. With point = 3, city index 2's badge
        // animates, matching showCountry, which passes cities.get(activeIndex - 1).getStars().
        cityStars[point - 1].setBackgroundDrawable(starAnimation);

        // Two separate runnables are posted on a new Handler for the calling thread's looper: one
        // after 1000 ms and one after 4000 ms. Both hold this activity until they run.
        new Handler().postDelayed(new WorldTourStartTimerRunnable(this), 1000);

        cityTiles[point].setBackgroundDrawable(countryAnimation);
        new Handler().postDelayed(new WorldTourTimerStarter(this), 4000);
        // Clearing the flag means the next showCountry call takes the plain path, with the hand
        // visible, instead of replaying this completion effect.
        SPreferenceManager.popupShown = false;

    }


    /**
     * Unlike showProgressDialog, this helper skips the dialog when none exists yet or when the
     * activity is finishing, so no dialog is shown for an activity on its way out.
     */
    final void showReconnecting() {
        if (progressDialog == null || isFinishing())
            return;
        progressDialog.setMessage("Reconnecting...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Pulses the won/total label between 0.8x and 1.2x scale, 1100 ms each way, repeating in
     * reverse forever. The animator is cached in the view's tag, so repeated showCountry calls
     * reuse the running animator instead of stacking new ones.
     */
    private void startStarInfoPulse() {
        starInfo.setScaleX(1.0f);
        starInfo.setScaleY(1.0f);
        // The tag must be either null or this ObjectAnimator; any other object stored in
        // starInfo's tag would make this cast throw ClassCastException.
        ObjectAnimator starAnimation = (starInfo.getTag() != null)
                ? (ObjectAnimator) starInfo.getTag()
                : null;
        if (starAnimation == null) {
            PropertyValuesHolder sx = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1.2f);
            PropertyValuesHolder sy = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1.2f);
            starAnimation = ObjectAnimator.ofPropertyValuesHolder(starInfo, sx, sy);
            starAnimation.setDuration(1100);
            starAnimation.setRepeatMode(ValueAnimator.REVERSE);
            starAnimation.setRepeatCount(ValueAnimator.INFINITE);
            starAnimation.start();
            starInfo.setTag(starAnimation);
        }
    }

    /**
     * Handler(Callback) binds to the looper of the calling thread, here the main thread from
     * onCreate or onResume. WorldTourHandler receives this activity as its target.
     */
    private void initHandler() {
        handler = new Handler(new WorldTourHandler(this));
    }

    /**
     * Looks up views, attaches the seek-bar listeners and builds the map layer, then calls
     * setupLayout. It must run right after setContentView, because everything else in onCreate
     * reads these fields.
     */
    private void bindViews() {
        // A local copy is needed because the screenHeight field is only filled later, inside
        // setupLayout.
        final int screenHeight = SPreferenceManager.screenHeight;
        secondContainer = (RelativeLayout) findViewById(R.id.secondContainer);
        cityStarStatus = (ImageView) findViewById(R.id.cityStarProgressStatus);
        allCityWinIcon = (ImageView) findViewById(R.id.allcitywinicon);
        nextCountryIcon = (ImageView) findViewById(R.id.countryicon);
        currentCountryIcon = (ImageView) findViewById(R.id.countryicon1);
        currentCountryLock = (ImageView) findViewById(R.id.countryiconLock1);
        trBg = (ImageView) findViewById(R.id.ivTrBg);
        starIcon = (ImageView) findViewById(R.id.icnStar);
        arrow = (ImageView) findViewById(R.id.ivArrow);
        countryIconBg = (ImageView) findViewById(R.id.countryiconBg);
        countryIconLock = (ImageView) findViewById(R.id.countryiconLock);
        starProgressBg = (ImageView) findViewById(R.id.imgStarProgressBKG);
        unlockButton = (Button) findViewById(R.id.btnUnlock);
        getLabel = (TextView) findViewById(R.id.tvGet);
        allCityWinText = (TextView) findViewById(R.id.allcitywintext);
        starInfoText = (TextView) findViewById(R.id.starInfotext);
        unlockText = (TextView) findViewById(R.id.unlocktext);
        starInfo = (TextView) findViewById(R.id.starInfo);
        cityProgressBar = (SeekBar) findViewById(R.id.SKCityProgressCount);
        // WorldTourTouchConsumeListener is attached to the progress bar. The pre-draw listener
        // gets the screen height to size the bar's thumb.
        cityProgressBar.setOnTouchListener(new WorldTourTouchConsumeListener(this));
        cityProgressBar.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(cityProgressBar, screenHeight));
        closeButton = (ImageView) findViewById(R.id.btn_close);
        currentCountryName = (TextView) findViewById(R.id.currentCounteryName);
        backgroundHolder = (FrameLayout) findViewById(R.id.backgroundImageHolder);
        flagContainer = (RecyclerView) findViewById(R.id.flagcontainer);


        closeButton.setOnClickListener(this);
        // The map is square, with a top margin scaled from a 1280 px height. The one special
        // 1536x2048 size uses 600/720 of the width and a 40-unit margin: mapWidth = 1280, margin =
        // 40 * 2048 / 1280 = 64. Otherwise, at 1080x1920: mapWidth = 1080 * 700 / 720 = 1050 and
        // margin = 50 * 1920 / 1280 = 75.
        int mapBgHeight = 0;
        if (SPreferenceManager.screenWidth == 1536 && SPreferenceManager.screenHeight == 2048) {
            mapWidth = ((SPreferenceManager.screenWidth) * 600) / 720;
            mapBgHeight = 40 * screenHeight;
        } else {
            mapWidth = ((SPreferenceManager.screenWidth) * 700) / 720;
            mapBgHeight = 50 * screenHeight;
        }
        mapBgHeight /= 1280;
        tileLayoutParams = new FrameLayout.LayoutParams(mapWidth, mapWidth, Gravity.CENTER);
        tileLayoutParams.topMargin = mapBgHeight;


        // The map layer is created in code and centred in backgroundHolder. showCountry later adds
        // tiles, badges and the hand to it at absolute margins.
        mapLayer = new FrameLayout(this);
        mapLayer.setLayoutParams(tileLayoutParams);
        backgroundHolder.addView(mapLayer);

        unlockBg = (ImageView) findViewById(R.id.ivUnlockBg);
        ribbonIcon = (ImageView) findViewById(R.id.ivRibbonUnlock);
        unlockTitleText = (TextView) findViewById(R.id.txtTitleUnlock);
        lockIcon = (ImageView) findViewById(R.id.ivLock);
        arrowIcon1 = (ImageView) findViewById(R.id.ivArrow1);
        magicCountText = (TextView) findViewById(R.id.tvMagicCnt);
        magicIcon1 = (ImageView) findViewById(R.id.ivMagic1);
        starText = (TextView) findViewById(R.id.tvStar);
        starIcon1 = (ImageView) findViewById(R.id.ivStarU1);
        arrowIcon2 = (ImageView) findViewById(R.id.ivArrow2);
        magicCountText2 = (TextView) findViewById(R.id.tvMagicCnt2);
        magicIcon2 = (ImageView) findViewById(R.id.ivMagic2);
        citiesText = (TextView) findViewById(R.id.tvCities);
        unlockTextBg = (ImageView) findViewById(R.id.ivUnlockTxtBg);
        totalMagicText = (TextView) findViewById(R.id.tvTotalMagic);
        magicIcon3 = (ImageView) findViewById(R.id.ivMagic3);
        requiredText = (TextView) findViewById(R.id.tvRequired);
        unlockCountryIcon = (ImageView) findViewById(R.id.ivUnlockCountry);
        unlockCountryText = (TextView) findViewById(R.id.tvUnlockCountry);
        unlockNowButton = (Button) findViewById(R.id.btnUnlockNow);
        unlockCloseButton = (ImageView) findViewById(R.id.btnUnlockClose);
        unlockCountryLayout = (ConstraintLayout) findViewById(R.id.cmUnlockCountry);
        // setupLayout has to come after every popup view above is bound, because it sizes them. It
        // also has to come after mapWidth is set, because cityTileSize and tileOffset derive from
        // it.
        setupLayout();
        unlockButton.setOnClickListener(this);
        unlockNowButton.setOnClickListener(this);

    }

    /**
     * Shows the blocking dialog before emitting, so the dialog must already exist. The event name
     * comes from RequestKeys.userWinCountKey, with the user id and the static wtCountry as "WT_C".
     */
    private void sendUnlockRequest() {
        try {
            showProgressDialog();
            JSONObject req = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            data.put("WT_C", wtCountry);
            req.put("data", data);
            req.put("en", RequestKeys.userWinCountKey);
            ServerConnector.emitEvent("req", req);
        } catch (Exception e) {
            Logger.debug("Activity_WorldTour", "makeUnlockCall: []" + e);
        }
    }

    /**
     * Sent once from onCreate, right after the progress dialog is shown. The request carries only
     * the user id under the "W_T" event.
     */
    final void requestWorldTour() {
        JSONObject Parent;
        JSONObject jsondata;
        try {
            Parent = new JSONObject();
            jsondata = new JSONObject();
            jsondata.put(UserDataKeys.userIdKey, GameSession.userId);
            Parent.put("data", jsondata);
            Parent.put("en", "W_T");
            ServerConnector.emitEvent("req", Parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setupLayout calls this, and titleText is only looked up there, so it cannot run earlier.
     * Text sizes are in pixels, scaled from a 1280 px reference height.
     */
    private void applyTextAndFonts() {
        // Labels are looked up by string key in SPreferenceManager.worldTourStrings.
        starInfoText.setText(SPreferenceManager.worldTourStrings.get("14"));
        allCityWinText.setText(SPreferenceManager.worldTourStrings.get("15"));
        titleText.setText(SPreferenceManager.worldTourStrings.get("0"));
        titleText.setTypeface(SPreferenceManager.getTypeface());
        starInfoText.setTypeface(SPreferenceManager.getTypeface());
        allCityWinText.setTypeface(SPreferenceManager.getTypeface());
        getLabel.setTypeface(SPreferenceManager.getTypeface());
        unlockText.setTypeface(SPreferenceManager.getTypeface());
        unlockButton.setTypeface(SPreferenceManager.getTypeface());
        unlockNowButton.setTypeface(SPreferenceManager.getTypeface());

        magicCountText.setTypeface(SPreferenceManager.getTypeface());
        starText.setTypeface(SPreferenceManager.getTypeface());
        magicCountText2.setTypeface(SPreferenceManager.getTypeface());
        citiesText.setTypeface(SPreferenceManager.getTypeface());
        totalMagicText.setTypeface(SPreferenceManager.getTypeface());
        requiredText.setTypeface(SPreferenceManager.getTypeface());
        unlockCountryText.setTypeface(SPreferenceManager.getTypeface());

        // scaleHeight uses integer division before converting to float, so sizes are whole pixels.
        // At a 1920 px height, 22 gives 33 and 23 gives 34 (34.5 truncated).
        allCityWinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        getLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        starInfoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        unlockText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(22));
        starInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(23));
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(25));
        unlockNowButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(27));
        unlockButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(21));
        magicCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        starText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        magicCountText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        citiesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        requiredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        unlockCountryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));
        totalMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleHeight(30));

        unlockTitleText.setText((CharSequence) SPreferenceManager.worldTourStrings.get("54"));
        unlockButton.setText((CharSequence) SPreferenceManager.worldTourStrings.get("101"));

    }

    /**
     * Animates the stars of city p and turns its tile green. Stars 1 to 3 give one to three frames
     * of 1000 ms each, and any other value gives no frames. Nothing in this method starts the
     * frame animation; it only installs it and schedules the two runnables.
     */
    public void playStarUnlock(int Stars, int p) {

        starAnimation = new AnimationDrawable();

        if (Stars == 1)
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
        else if (Stars == 2) {
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
        } else if (Stars == 3) {
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star1), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star2), 1000);
            starAnimation.addFrame(getResources().getDrawable(R.drawable.star3), 1000);
        }
        starAnimation.setOneShot(true);

        // The star0 background is replaced on the very next line by the frame animation, so star0
        // only shows through if the animation has no frames.
        cityTiles[p].setBackgroundResource(R.drawable.icncitygreen);
        cityStars[p].setBackgroundResource(R.drawable.star0);
        cityStars[p].setBackgroundDrawable(starAnimation);

        // The runnables fire 500 ms and 3000 ms after this call. The second one receives p, so it
        // acts on the same city index.
        new Handler().postDelayed(new WorldTourSecondTimerStarter(this), 500);
        new Handler().postDelayed(new WorldTourTileRunnable(this, p), 3000);
        // This only attaches a listener to centerToLeftAnim. The listener fires whenever that
        // shared animation is later started on some view, not now.
        centerToLeftAnim.setAnimationListener(new WorldTourAnimationListener(this));

    }


    /**
     * Redraws the map for one country from the countries and cities lists. cities must hold at
     * least cityCount entries in map order, and setupLayout must already have bound
     * cityProgressContainer. active == 0 selects the locked-country layout. Tiles and badges are
     * placed from the 700-unit table chosen for countryIndex.
     */
    public void showCountry(int countryIndex, int cityCount, int active) {
        // Stops the hand from the previous call before a new hand view replaces it, so the old
        // infinite animation does not keep running on a detached view.
        if (playingHand != null && playingHand.getAnimation() != null) {
            Logger.debug("Activity_WorldTour", "AnimationProblem clear Animation");
            playingHand.clearAnimation();
        }

        // countryIndex must be within 0 to 125, the bounds of countryFlags, or this throws
        // ArrayIndexOutOfBoundsException before anything else is redrawn.
        mapLayer.setBackgroundResource(countryFlags[countryIndex]);

        // Clears the previous tiles, badges, hand and any reset button. On the first call
        // cityTiles is null, so the empty map is left as is.
        if (cityTiles != null && cityTiles.length > 0) {
            mapLayer.removeAllViews();
        }
        // Fresh views are created every call, and all tiles share tileClickListener. Backgrounds
        // and positions are assigned later in the placement loop.
        cityTiles = new ImageView[cityCount];
        cityStars = new ImageView[cityCount];
        playingHand = new ImageView(this);

        Logger.debug("Activity_WorldTour", "AnimationProblem Start >> active " + active);
        for (int i = 0; i < cityTiles.length; i++) {
            cityTiles[i] = new ImageView(this);
            cityStars[i] = new ImageView(this);
            cityTiles[i].setOnClickListener(tileClickListener);
        }

        Logger.debug("Activity_WorldTour", "INDEX-COUNTRY LENTH::::" + countryIndex + "--" + countryFlags.length);


        // Both the header icon and the popup icon load the same country image from
        // UserDataKeys.baseUrlKey plus the country's image path, using the rounded, cached
        // displayOptions built in onCreate.
        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + countries.get(countryIndex).getImagePath(), currentCountryIcon, displayOptions);
        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + countries.get(countryIndex).getImagePath(), unlockCountryIcon, displayOptions);

        // The last flag index (125) or the second-to-last entry of countries has no next country.
        // There the unlock text is blanked and the next icon hidden; otherwise
        // countries.get(countryIndex + 1) supplies the next name and icon.
        if ((countryIndex == countryFlags.length - 1) || (countryIndex == (countries.size() - 2))) {
            unlockText.setText("");
            nextCountryIcon.setVisibility(ImageView.INVISIBLE);
        } else {

            nextCountryIcon.setVisibility(ImageView.VISIBLE);
            nextCountry = countries.get(countryIndex + 1);

            unlockText.setText((SPreferenceManager.worldTourStrings.get("16")) + "\n" + nextCountry.getName());
            unlockCountryText.setText((countries.get(countryIndex)).getName());
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + nextCountry.getImagePath(), nextCountryIcon, displayOptions);

        }

        // Locked-country layout: the progress row, unlock button, next icon and arrow are hidden
        // and the lock overlay shown. The info block moves up 40 scaled units and the current icon
        // grows. At a 1920 px height that is a top margin of -60 px and a 195 px icon.
        if (active == 0) {
            unlockButton.setVisibility(Button.GONE);
            starInfo.setVisibility(TextView.GONE);

            cityProgressContainer.setVisibility(RelativeLayout.GONE);
            currentCountryLock.setVisibility(ImageView.VISIBLE);
            countryIconBg.setVisibility(ImageView.VISIBLE);
            nextCountryIcon.setVisibility(ImageView.GONE);
            countryIconLock.setVisibility(ImageView.GONE);
            arrow.setVisibility(ImageView.GONE);

            // These params objects are changed in place without setLayoutParams; the new values
            // apply once the views are next laid out.
            RelativeLayout.LayoutParams t1 = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
            t1.topMargin = -(40 * screenHeight) / 1280;
            FrameLayout.LayoutParams flp10 = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
            flp10.width = flp10.height = (130 * screenHeight) / 1280;

        } else {
            starInfo.setVisibility(TextView.VISIBLE);
            startStarInfoPulse();
            cityProgressContainer.setVisibility(RelativeLayout.VISIBLE);
            currentCountryLock.setVisibility(ImageView.GONE);
            countryIconBg.setVisibility(ImageView.GONE);
            // With unlockState 1 the unlock button and next-country lock stay hidden; any other
            // value shows them. The branch at countryIndex 124 below can still hide them again.
            if (unlockState == 1) {
                unlockButton.setVisibility(Button.GONE);
                countryIconLock.setVisibility(ImageView.GONE);
            } else {
                unlockButton.setVisibility(Button.VISIBLE);
                countryIconLock.setVisibility(ImageView.VISIBLE);
            }
            FrameLayout.LayoutParams flp10 = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
            flp10.width = flp10.height = (110 * screenHeight) / 1280;
            RelativeLayout.LayoutParams t1 = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
            t1.topMargin = -(20 * screenHeight) / 1280;

            // countryFlags.length - 2 is 124, the last country with a city table. There the arrow,
            // next icon, lock and unlock button are all hidden even in the active layout.
            if (countryIndex == countryFlags.length - 2) {

                arrow.setVisibility(ImageView.GONE);
                nextCountryIcon.setVisibility(ImageView.GONE);
                countryIconLock.setVisibility(ImageView.GONE);
                unlockButton.setVisibility(Button.GONE);

            } else {

                arrow.setVisibility(ImageView.VISIBLE);
                nextCountryIcon.setVisibility(ImageView.VISIBLE);

            }
        }

        // Each country index from 0 to 124 has its own table of {top, left} points in 700-unit map
        // space, in city order. Any other index leaves cityPositions as it was after the previous
        // call. A table needs at least cityCount rows, because the loop below reads
        // cityPositions[i] for every tile.
        if (countryIndex == 0) {
            cityPositions = new int[][]{{495, 542}, {537, 338}, {367, 330}, {197, 462}, {235, 244}, {320, 116},};
        } else if (countryIndex == 1) {
            cityPositions = new int[][]{{585, 355}, {512, 391}, {372, 448}, {332, 345}, {258, 302}, {206, 396},
                    {262, 222}, {420, 243},};
        } else if (countryIndex == 2) {
            cityPositions = new int[][]{{567, 534}, {562, 408}, {513, 364}, {458, 476}, {430, 372}, {349, 420},
                    {275, 395}, {203, 360}, {148, 304},};
        } else if (countryIndex == 3) {
            cityPositions = new int[][]{{515, 299}, {454, 314}, {367, 327}, {308, 310}, {252, 322}, {195, 389},
                    {163, 323}, {106, 326},};
        } else if (countryIndex == 4) {
            cityPositions = new int[][]{{574, 437}, {529, 283}, {477, 361}, {421, 265}, {412, 177}, {309, 217},
                    {317, 358}, {368, 474}, {256, 486}, {249, 400}, {242, 273}, {150, 322},};
        } else if (countryIndex == 5) {
            cityPositions = new int[][]{{590, 377}, {602, 462}, {421, 531}, {385, 422}, {318, 362}, {231, 342},
                    {207, 221}, {171, 155}, {133, 244},};
        } else if (countryIndex == 6) {
            cityPositions = new int[][]{{450, 563}, {512, 451}, {480, 335}, {476, 186}, {383, 191},};
        } else if (countryIndex == 7) {
            cityPositions = new int[][]{{575, 389}, {456, 451}, {390, 518}, {292, 327}, {277, 398}, {292, 457},
                    {278, 563}, {184, 472},};
        } else if (countryIndex == 8) {
            cityPositions = new int[][]{{394, 623}, {430, 456}, {443, 181}, {404, 115}, {392, 255}, {353, 339},
                    {297, 307}, {305, 233}, {310, 146}, {257, 148},};
        } else if (countryIndex == 9) {
            cityPositions = new int[][]{{504, 569}, {481, 475}, {422, 342}, {339, 386}, {310, 252}, {216, 225},
                    {204, 143},};
        } else if (countryIndex == 10) {
            cityPositions = new int[][]{{589, 442}, {548, 295}, {499, 508}, {418, 555}, {414, 330}, {360, 435},
                    {344, 122}, {252, 175}, {263, 565}, {192, 308},};
        } else if (countryIndex == 11) {
            cityPositions = new int[][]{{424, 188}, {442, 259}, {406, 393}, {353, 614}, {318, 440}, {302, 325},
                    {238, 232}, {193, 226}, {230, 345}, {229, 510}, {133, 361},};
        } else if (countryIndex == 12) {
            cityPositions = new int[][]{{318, 621}, {391, 424}, {324, 229}, {263, 382}, {165, 408}, {189, 180},};
        } else if (countryIndex == 13) {
            cityPositions = new int[][]{{454, 253}, {380, 269}, {323, 298}, {265, 316}, {239, 390}, {200, 345},
                    {127, 301}, {118, 404},};
        } else if (countryIndex == 14) {
            cityPositions = new int[][]{{620, 369}, {528, 325}, {454, 312}, {372, 305}, {290, 312}, {198, 310},
                    {111, 312},};
        } else if (countryIndex == 15) {
            cityPositions = new int[][]{{500, 319}, {527, 496}, {417, 402}, {360, 390}, {301, 374}, {289, 221},
                    {226, 273}, {161, 221}, {93, 245},};
        } else if (countryIndex == 16) {
            cityPositions = new int[][]{{542, 422}, {493, 156}, {423, 213}, {296, 277}, {377, 317}, {425, 404},
                    {324, 433}, {294, 544}, {225, 474}, {171, 422}, {151, 544},};
        } else if (countryIndex == 17) {
            cityPositions = new int[][]{{386, 77}, {457, 148}, {406, 290}, {463, 369}, {511, 454}, {484, 516},
                    {428, 549}, {372, 580}, {323, 573}, {266, 542}, {187, 492}, {262, 399}, {267, 283}, {160, 247},};
        } else if (countryIndex == 18) {
            cityPositions = new int[][]{{389, 578}, {411, 529}, {451, 484}, {433, 388}, {464, 297}, {394, 144},
                    {278, 140}, {325, 254}, {304, 372}, {265, 289}, {223, 296},};
        } else if (countryIndex == 19) {
            cityPositions = new int[][]{{326, 226}, {318, 284}, {343, 411}, {315, 538}, {215, 523}, {249, 462},
                    {163, 390}, {238, 321}, {181, 141}, {150, 261},};
        } else if (countryIndex == 20) {
            cityPositions = new int[][]{{494, 261}, {415, 179}, {401, 308}, {341, 362}, {314, 256}, {278, 420},
                    {232, 251}, {207, 358}, {148, 262}, {139, 338}, {58, 387}, {66, 325},};
        } else if (countryIndex == 21) {
            cityPositions = new int[][]{{486, 226}, {401, 123}, {289, 150}, {337, 210}, {300, 294}, {361, 348},
                    {468, 399}, {403, 467}, {300, 493}, {235, 533}, {221, 463},};
        } else if (countryIndex == 22) {
            cityPositions = new int[][]{{410, 516}, {428, 388}, {463, 272}, {474, 139}, {383, 102}, {298, 156},
                    {263, 291}, {318, 393}, {188, 428}, {234, 509}, {271, 611},};
        } else if (countryIndex == 23) {
            cityPositions = new int[][]{{661, 522}, {544, 477}, {554, 353}, {471, 325}, {376, 432}, {384, 297},
                    {303, 245}, {216, 217}, {242, 387}, {191, 468},};
        } else if (countryIndex == 24) {
            cityPositions = new int[][]{{459, 233}, {393, 312}, {390, 162}, {348, 217}, {275, 120}, {230, 223},
                    {159, 185}, {123, 266}, {102, 362}, {112, 438},};
        } else if (countryIndex == 25) {
            cityPositions = new int[][]{{487, 489}, {521, 384}, {478, 251}, {397, 164}, {385, 246}, {362, 327},
                    {404, 422}, {383, 554}, {317, 600}, {308, 504}, {274, 380},};
        } else if (countryIndex == 26) {
            cityPositions = new int[][]{{422, 479}, {510, 430}, {430, 366}, {481, 290}, {525, 209}, {440, 131},
                    {436, 204}, {357, 162}, {297, 115}, {213, 169}, {127, 309}, {195, 281}, {254, 267}, {330, 304},};
        } else if (countryIndex == 27) {
            cityPositions = new int[][]{{600, 464}, {501, 465}, {510, 339}, {420, 450}, {345, 428}, {416, 294},
                    {305, 241}, {273, 342}, {223, 229}, {157, 225}, {85, 288},};
        } else if (countryIndex == 28) {
            cityPositions = new int[][]{{448, 382}, {436, 296}, {415, 208}, {360, 170}, {328, 102}, {260, 66},
                    {292, 125}, {290, 230}, {379, 306}, {298, 324}, {298, 451}, {341, 391}, {394, 398},};
        } else if (countryIndex == 29) {
            cityPositions = new int[][]{{596, 288}, {540, 276}, {483, 315}, {449, 364}, {400, 320}, {361, 368},
                    {298, 380}, {243, 420}, {179, 448}, {117, 465},};
        } else if (countryIndex == 30) {
            cityPositions = new int[][]{{573, 429}, {528, 288}, {485, 218}, {532, 151}, {422, 217}, {400, 281},
                    {430, 342}, {462, 381}, {426, 427}, {365, 475}, {371, 407}, {357, 358}, {344, 311},};
        } else if (countryIndex == 31) {
            cityPositions = new int[][]{{590, 183}, {579, 256}, {487, 336}, {412, 313}, {372, 435}, {278, 423},
                    {266, 511}, {200, 502}, {128, 432},};
        } else if (countryIndex == 32) {
            cityPositions = new int[][]{{629, 243}, {599, 289}, {563, 189}, {540, 345}, {499, 189}, {473, 334},
                    {421, 232}, {381, 362}, {279, 393}, {200, 436},};
        } else if (countryIndex == 33) {
            cityPositions = new int[][]{{532, 145}, {620, 262}, {547, 404}, {455, 398}, {425, 230}, {332, 223},
                    {318, 350}, {355, 487}, {264, 475}, {189, 409},};
        } else if (countryIndex == 34) {
            cityPositions = new int[][]{{551, 341}, {456, 321}, {456, 230}, {290, 69}, {223, 123}, {132, 268},
                    {69, 330}, {137, 407}, {230, 418}, {249, 532}, {177, 559},};
        } else if (countryIndex == 35) {
            cityPositions = new int[][]{{603, 298}, {561, 252}, {434, 280}, {350, 493}, {266, 195}, {359, 149},
                    {465, 161},};
        } else if (countryIndex == 36) {
            cityPositions = new int[][]{{360, 293}, {417, 210}, {276, 274}, {253, 339}, {226, 411}, {226, 488},
                    {168, 529}, {142, 432},};
        } else if (countryIndex == 37) {
            cityPositions = new int[][]{{473, 90}, {411, 179}, {499, 224}, {554, 321}, {456, 465}, {289, 404},
                    {348, 312},};
        } else if (countryIndex == 38) {
            cityPositions = new int[][]{{470, 349}, {406, 309}, {254, 399}, {306, 452}, {253, 485}, {308, 517},
                    {366, 541},};
        } else if (countryIndex == 39) {
            cityPositions = new int[][]{{324, 210}, {369, 249}, {323, 356}, {265, 425}, {365, 444}, {450, 455},};
        } else if (countryIndex == 40) {
            cityPositions = new int[][]{{86, 171}, {491, 267}, {353, 396}, {357, 486}, {381, 573}, {268, 561},
                    {187, 494}, {187, 432},};
        } else if (countryIndex == 41) {
            cityPositions = new int[][]{{503, 350}, {416, 325}, {398, 452}, {363, 537}, {250, 419},};
        } else if (countryIndex == 42) {
            cityPositions = new int[][]{{256, 96}, {428, 313}, {366, 413}, {283, 429}, {377, 566}, {339, 612},
                    {283, 523}, {201, 427},};
        } else if (countryIndex == 43) {
            cityPositions = new int[][]{{445, 213}, {397, 77}, {339, 98}, {361, 310}, {201, 371},};
        } else if (countryIndex == 44) {
            cityPositions = new int[][]{{466, 479}, {435, 542}, {414, 607}, {381, 560}, {381, 484}, {341, 363},
                    {281, 313}, {240, 254}, {267, 179},};
        } else if (countryIndex == 45) {
            cityPositions = new int[][]{{621, 443}, {531, 436}, {413, 384}, {457, 298}, {336, 270}, {215, 297},
                    {118, 383}, {245, 428},};
        } else if (countryIndex == 46) {
            cityPositions = new int[][]{{490, 362}, {583, 368}, {552, 237}, {457, 171}, {404, 259}, {343, 164},
                    {211, 146},};
        } else if (countryIndex == 47) {
            cityPositions = new int[][]{{463, 110}, {525, 189}, {496, 379}, {480, 450}, {561, 462}, {484, 582},
                    {459, 528}, {248, 431}, {199, 523},};
        } else if (countryIndex == 48) {
            cityPositions = new int[][]{{502, 126}, {342, 153}, {216, 171}, {241, 257}, {328, 276}, {290, 375},
                    {224, 468},};
        } else if (countryIndex == 49) {
            cityPositions = new int[][]{{496, 497}, {586, 445}, {375, 383}, {423, 293}, {321, 232}, {350, 147},
                    {267, 161},};
        } else if (countryIndex == 50) {
            cityPositions = new int[][]{{527, 328}, {544, 244}, {483, 143}, {339, 210}, {389, 315}, {428, 404},
                    {315, 413}, {356, 568},};
        } else if (countryIndex == 51) {
            cityPositions = new int[][]{{533, 142}, {450, 137}, {427, 221}, {468, 275}, {406, 275}, {438, 363},
                    {365, 334}, {365, 401}, {301, 376}, {195, 434}, {290, 433},};
        } else if (countryIndex == 52) {
            cityPositions = new int[][]{{170, 492}, {327, 430}, {420, 336}, {520, 313}, {514, 247}, {611, 224},
                    {475, 182}, {368, 242}, {262, 258}, {186, 316}, {116, 394},};
        } else if (countryIndex == 53) {
            cityPositions = new int[][]{{196, 433}, {314, 516}, {451, 489}, {582, 406}, {584, 212}, {564, 135},
                    {500, 328}, {387, 290}, {320, 177}, {229, 274}, {280, 380}, {170, 342},};
        } else if (countryIndex == 54) {
            cityPositions = new int[][]{{390, 507}, {469, 404}, {548, 335}, {550, 249}, {533, 145}, {440, 264},
                    {333, 216}, {356, 351}, {242, 347}, {268, 436}, {232, 536}, {171, 468},};
        } else if (countryIndex == 55) {
            cityPositions = new int[][]{{303, 544}, {394, 536}, {537, 555}, {519, 469}, {580, 364}, {497, 393},
                    {401, 348}, {521, 243}, {433, 189}, {326, 204}, {233, 223}, {252, 364}, {199, 416}, {130, 337},};
        } else if (countryIndex == 56) {
            cityPositions = new int[][]{{573, 285}, {474, 315}, {326, 397}, {270, 447}, {262, 350}, {198, 393},
                    {129, 280},};
        } else if (countryIndex == 57) {
            cityPositions = new int[][]{{440, 304}, {557, 255}, {535, 173}, {344, 123}, {229, 93}, {248, 185},
                    {299, 332}, {198, 418}, {333, 536}, {315, 422}, {384, 360}, {485, 379}, {523, 436},};
        } else if (countryIndex == 58) {
            cityPositions = new int[][]{{405, 599}, {467, 536}, {421, 480}, {364, 453}, {396, 402}, {375, 341},
                    {379, 281}, {355, 225}, {391, 168}, {329, 178}, {289, 123},};
        } else if (countryIndex == 59) {
            cityPositions = new int[][]{{615, 474}, {518, 473}, {425, 515}, {403, 448}, {357, 372}, {323, 499},
                    {114, 376},};
        } else if (countryIndex == 60) {
            cityPositions = new int[][]{{379, 318}, {440, 404}, {358, 424}, {361, 501}, {261, 427}, {225, 370},
                    {183, 310}, {238, 182}, {339, 101}, {367, 257},};
        } else if (countryIndex == 61) {
            cityPositions = new int[][]{{354, 466}, {464, 417}, {583, 325}, {635, 276}, {485, 244}, {354, 213},
                    {373, 278}, {321, 353}, {241, 402}, {241, 299}, {192, 222}, {170, 344},};
        } else if (countryIndex == 62) {
            cityPositions = new int[][]{{578, 485}, {496, 499}, {346, 419}, {260, 198}, {224, 360}, {117, 322},};
        } else if (countryIndex == 63) {
            cityPositions = new int[][]{{375, 296}, {440, 380}, {390, 498}, {428, 619}, {338, 569}, {277, 420},
                    {255, 347}, {241, 205}, {258, 96}, {308, 63}, {330, 153},};
        } else if (countryIndex == 64) {
            cityPositions = new int[][]{{287, 162}, {328, 110}, {395, 78}, {427, 166}, {519, 199}, {498, 251},
                    {439, 316}, {424, 430}, {332, 598},};
        } else if (countryIndex == 65) {
            cityPositions = new int[][]{{418, 385}, {316, 418}, {213, 462}, {116, 439}, {84, 354}, {111, 292},
                    {219, 275}, {277, 339}, {323, 258},};
        } else if (countryIndex == 66) {
            cityPositions = new int[][]{{586, 239}, {481, 261}, {488, 192}, {362, 261}, {396, 341}, {299, 430},
                    {207, 483}, {178, 395}, {162, 327}, {124, 257}, {254, 265}, {230, 214},};
        } else if (countryIndex == 67) {
            cityPositions = new int[][]{{471, 182}, {516, 318}, {458, 380}, {534, 493}, {432, 541}, {294, 578},
                    {348, 447}, {248, 512},};
        } else if (countryIndex == 68) {
            cityPositions = new int[][]{{525, 545}, {415, 515}, {365, 434}, {273, 374}, {154, 335}, {69, 292},
                    {270, 304}, {460, 323}, {543, 381}, {589, 477},};
        } else if (countryIndex == 69) {
            cityPositions = new int[][]{{382, 548}, {446, 459}, {489, 380}, {422, 229}, {501, 162}, {469, 78},
                    {375, 150}, {338, 244}, {301, 87}, {258, 144}, {242, 199}, {182, 232},};
        } else if (countryIndex == 70) {
            cityPositions = new int[][]{{224, 595}, {289, 584}, {319, 482}, {440, 481}, {328, 424}, {260, 383},
                    {433, 352}, {519, 311}, {410, 211}, {393, 155}, {334, 80}, {190, 113}, {212, 179}, {219, 296},
                    {196, 348},};
        } else if (countryIndex == 71) {
            cityPositions = new int[][]{{457, 82}, {554, 186}, {335, 391}, {317, 507}, {236, 502}, {174, 547},};
        } else if (countryIndex == 72) {
            cityPositions = new int[][]{{302, 152}, {289, 231}, {376, 316}, {465, 436}, {329, 546}, {253, 487},
                    {197, 404}, {340, 395}, {214, 310}, {131, 252},};
        } else if (countryIndex == 73) {
            cityPositions = new int[][]{{475, 287}, {505, 166}, {478, 117}, {397, 159}, {305, 129}, {342, 272},
                    {298, 361}, {235, 269}, {200, 373}, {225, 470},};
        } else if (countryIndex == 74) {
            cityPositions = new int[][]{{596, 289}, {558, 267}, {484, 294}, {371, 273}, {156, 260}, {301, 480},
                    {436, 477},};
        } else if (countryIndex == 75) {
            cityPositions = new int[][]{{504, 488}, {576, 389}, {589, 334}, {540, 300}, {475, 368}, {402, 440},
                    {419, 297}, {350, 366}, {257, 365}, {145, 438},};
        } else if (countryIndex == 76) {
            cityPositions = new int[][]{{337, 480}, {417, 342}, {391, 240}, {285, 229}, {269, 160}, {170, 241},
                    {138, 311}, {210, 408}, {292, 364}, {258, 540},};
        } else if (countryIndex == 77) {
            cityPositions = new int[][]{{567, 224}, {389, 326}, {181, 359}, {77, 330}, {142, 436}, {229, 455},
                    {191, 524}, {251, 555},};
        } else if (countryIndex == 78) {
            cityPositions = new int[][]{{520, 539}, {578, 431}, {460, 347}, {347, 169}, {326, 326}, {412, 449},
                    {338, 483}, {304, 408}, {196, 338}, {161, 236}, {170, 420},};
        } else if (countryIndex == 79) {
            cityPositions = new int[][]{{557, 258}, {384, 396}, {512, 362}, {382, 543}, {231, 620}, {170, 559},
                    {262, 503}, {313, 440}, {392, 206},};
        } else if (countryIndex == 80) {
            cityPositions = new int[][]{{546, 94}, {501, 169}, {568, 184}, {463, 221}, {466, 337}, {376, 262},
                    {352, 364}, {138, 492}, {127, 564},};
        } else if (countryIndex == 81) {
            cityPositions = new int[][]{{565, 270}, {546, 339}, {479, 407}, {392, 408}, {315, 338}, {229, 273},
                    {150, 316}, {89, 252}, {126, 188},};
        } else if (countryIndex == 82) {
            cityPositions = new int[][]{{470, 300}, {539, 232}, {595, 308}, {392, 383}, {506, 407}, {405, 473},
                    {337, 233}, {267, 298}, {189, 220},};
        } else if (countryIndex == 83) {
            cityPositions = new int[][]{{446, 106}, {330, 224}, {271, 282}, {324, 380}, {421, 372}, {341, 445},
                    {232, 529}, {144, 492}, {229, 422},};
        } else if (countryIndex == 84) {
            cityPositions = new int[][]{{522, 242}, {235, 243}, {146, 260}, {368, 320}, {479, 374}, {535, 433},
                    {419, 543}, {286, 408},};
        } else if (countryIndex == 85) {
            cityPositions = new int[][]{{505, 440}, {417, 346}, {346, 417}, {258, 360}, {278, 255}, {208, 115},
                    {88, 162}, {82, 387}, {109, 520}, {202, 529}, {172, 457},};
        } else if (countryIndex == 86) {
            cityPositions = new int[][]{{460, 520}, {499, 354}, {457, 199}, {365, 140}, {362, 299}, {185, 333},
                    {220, 203}, {293, 85}, {124, 250},};
        } else if (countryIndex == 87) {
            cityPositions = new int[][]{{108, 251}, {214, 289}, {300, 270}, {390, 221}, {497, 205}, {615, 236},
                    {581, 331}, {459, 416}, {469, 493}, {353, 485}, {254, 389}, {175, 432},};
        } else if (countryIndex == 88) {
            cityPositions = new int[][]{{534, 307}, {460, 211}, {382, 168}, {309, 215}, {213, 121}, {188, 229},
                    {264, 453}, {381, 451}, {330, 358},};
        } else if (countryIndex == 89) {
            cityPositions = new int[][]{{463, 93}, {371, 131}, {334, 251}, {401, 201}, {318, 322}, {424, 310},
                    {453, 438}, {350, 542}, {283, 562},};
        } else if (countryIndex == 90) {
            cityPositions = new int[][]{{602, 301}, {495, 355}, {401, 386}, {330, 336}, {302, 439}, {216, 411},
                    {161, 477}, {160, 382}, {334, 226}, {439, 206},};
        } else if (countryIndex == 91) {
            cityPositions = new int[][]{{620, 288}, {494, 329}, {358, 369}, {282, 275}, {95, 367}, {106, 418},
                    {276, 342},};
        } else if (countryIndex == 92) {
            cityPositions = new int[][]{{584, 371}, {443, 324}, {385, 388}, {321, 495}, {261, 393}, {171, 447},
                    {110, 499}, {288, 324}, {272, 257}, {345, 206}, {401, 250}, {453, 129},};
        } else if (countryIndex == 93) {
            cityPositions = new int[][]{{514, 292}, {592, 202}, {428, 155}, {303, 263}, {335, 389}, {98, 493},
                    {213, 469},};
        } else if (countryIndex == 94) {
            cityPositions = new int[][]{{507, 484}, {403, 532}, {315, 581}, {258, 471}, {190, 337}, {278, 314},
                    {246, 243}, {216, 162}, {292, 116}, {346, 238}, {346, 418}, {447, 404},};
        } else if (countryIndex == 95) {
            cityPositions = new int[][]{{472, 625}, {412, 581}, {474, 504}, {436, 435}, {388, 397}, {384, 332},
                    {318, 176}, {258, 146}, {365, 479}, {303, 369},};
        } else if (countryIndex == 96) {
            cityPositions = new int[][]{{367, 598}, {317, 516}, {365, 466}, {414, 428}, {509, 428}, {457, 386},
                    {407, 336}, {306, 308}, {321, 214}, {283, 162},};
        } else if (countryIndex == 97) {
            cityPositions = new int[][]{{581, 397}, {461, 346}, {399, 389}, {314, 331}, {226, 383}, {135, 339},};
        } else if (countryIndex == 98) {
            cityPositions = new int[][]{{489, 147}, {480, 240}, {465, 440}, {418, 529}, {311, 468}, {241, 511},
                    {159, 486}, {219, 403}, {326, 371}, {380, 272}, {324, 214}, {349, 142},};
        } else if (countryIndex == 99) {
            cityPositions = new int[][]{{435, 303}, {458, 206}, {346, 171}, {361, 248}, {343, 368}, {446, 384},
                    {375, 457}, {438, 495}, {394, 536},};
        } else if (countryIndex == 100) {
            cityPositions = new int[][]{{497, 466}, {453, 219}, {498, 332}, {347, 311}, {337, 457}, {258, 580},
                    {195, 418}, {387, 395}, {152, 512},};
        } else if (countryIndex == 101) {
            cityPositions = new int[][]{{286, 286}, {307, 207}, {339, 118}, {381, 73}, {471, 92}, {504, 202},
                    {395, 235}, {422, 304}, {297, 460}, {243, 513}, {216, 596},};
        } else if (countryIndex == 102) {
            cityPositions = new int[][]{{519, 563}, {444, 509}, {407, 414}, {379, 313}, {294, 287}, {361, 219},
                    {301, 187}, {250, 234}, {205, 192}, {216, 313}, {138, 304}, {205, 410}, {305, 402},};
        } else if (countryIndex == 103) {
            cityPositions = new int[][]{{348, 378}, {312, 281}, {248, 258}, {266, 184}, {311, 120}, {345, 160},
                    {422, 263}, {471, 397}, {523, 464}, {454, 485}, {318, 475}, {294, 558}, {238, 609}, {205, 546},};
        } else if (countryIndex == 104) {
            cityPositions = new int[][]{{361, 87}, {382, 200}, {314, 274}, {297, 344}, {340, 424}, {382, 509}, {349, 582},};
        } else if (countryIndex == 105) {
            cityPositions = new int[][]{{419, 222}, {384, 179}, {355, 136}, {314, 113}, {275, 152}, {324, 200},
                    {397, 377}, {418, 432}, {413, 482}, {365, 482}, {326, 530}, {348, 579}, {292, 589}};
        } else if (countryIndex == 106) {
            cityPositions = new int[][]{
                    {351, 388}, {282, 349}, {192, 276}, {260, 230}, {213, 148}, {306, 127}, {382, 188}, {443, 356}, {405, 468}, {277, 289}, {330, 605}, {258, 555}
            };
        } else if (countryIndex == 107) {
            cityPositions = new int[][]{
                    {552, 398}, {510, 296}, {466, 365}, {409, 303}, {268, 195}, {195, 309}, {316, 295}, {289, 410}, {373, 489}, {449, 471}
            };
        } else if (countryIndex == 108) {
            cityPositions = new int[][]{
                    {558, 230}, {412, 209}, {397, 316}, {399, 382}, {328, 350}, {285, 408}, {226, 365}, {147, 321}, {115, 412}, {209, 487}
            };

        } else if (countryIndex == 109) {
            cityPositions = new int[][]{
                    {575, 567}, {473, 516}, {552, 411}, {494, 321}, {441, 383}, {399, 440}, {322, 377}, {298, 311}, {224, 284},
                    {198, 213}, {181, 146}
            };

        } else if (countryIndex == 110) {
            cityPositions = new int[][]{
                    {518, 472}, {633, 400}, {588, 316}, {564, 234}, {455, 235}, {372, 190}, {284, 240}, {347, 467}, {216, 482},
                    {195, 314}, {128, 381}
            };

        } else if (countryIndex == 111) {
            cityPositions = new int[][]{
                    {493, 628}, {423, 586}, {257, 510}, {256, 433}, {387, 405}, {311, 180}, {171, 132}, {227, 167}, {250, 237}, {262, 360}
            };

        } else if (countryIndex == 112) {
            cityPositions = new int[][]{
                    {239, 154}, {275, 114}, {341, 148}, {435, 188}, {404, 234}, {471, 275}, {417, 525}, {349, 563}, {317, 516}, {237, 531},
                    {267, 378}, {216, 348}
            };

        } else if (countryIndex == 113) {
            cityPositions = new int[][]{
                    {248, 364}, {265, 175}, {338, 132}, {431, 122}, {498, 142}, {461, 207}, {469, 318}, {437, 462}, {334, 419}, {279, 504},
                    {200, 562}
            };

        } else if (countryIndex == 114) {
            cityPositions = new int[][]{
                    {319, 527}, {368, 563}, {423, 505}, {503, 448}, {476, 381}, {454, 301}, {340, 249}, {316, 175}, {240, 87}, {178, 171},
                    {136, 261}, {166, 334}, {192, 443}, {227, 506}
            };

        } else if (countryIndex == 115) {
            cityPositions = new int[][]{
                    {111, 383}, {162, 322}, {284, 251}, {376, 233}, {513, 259}, {345, 416}, {235, 470}, {132, 485}
            };

        } else if (countryIndex == 116) {
            cityPositions = new int[][]{
                    {593, 444}, {515, 370}, {494, 281}, {455, 181}, {307, 227}, {358, 303}, {404, 387}, {337, 460}, {265, 364},
                    {199, 469}, {191, 267}, {125, 301}
            };

        } else if (countryIndex == 117) {
            cityPositions = new int[][]{
                    {549, 378}, {501, 429}, {400, 413}, {437, 356}, {417, 294}, {336, 350}, {237, 364}, {204, 310}, {136, 364},
                    {75, 330}
            };

        } else if (countryIndex == 118) {
            cityPositions = new int[][]{
                    {541, 177}, {366, 203}, {307, 98}, {204, 214}, {150, 184}, {232, 460}, {494, 311}, {399, 405}
            };

        } else if (countryIndex == 119) {
            cityPositions = new int[][]{
                    {221, 384}, {260, 238}, {267, 155}, {331, 152}, {319, 192}, {351, 268}, {367, 334}, {404, 405}, {432, 486},
                    {396, 596}, {359, 532}, {310, 402}
            };

        } else if (countryIndex == 120) {
            cityPositions = new int[][]{
                    {312, 382}, {356, 305}, {374, 136}, {487, 167}, {501, 292}, {530, 357}, {419, 376}, {339, 478}, {319, 552},
                    {232, 511}, {214, 444}
            };

        } else if (countryIndex == 121) {
            cityPositions = new int[][]{
                    {436, 561}, {542, 297}, {530, 230}, {448, 293}, {457, 216}, {346, 111}, {338, 225}, {248, 165}, {275, 322},
                    {227, 458}, {133, 346}
            };

        } else if (countryIndex == 122) {
            cityPositions = new int[][]{
                    {549, 248}, {465, 389}, {384, 588}, {364, 428}, {291, 412}, {222, 463}, {146, 551}, {106, 465}, {122, 322},
                    {99, 225}, {201, 194}
            };

        } else if (countryIndex == 123) {
            cityPositions = new int[][]{
                    {514, 442}, {540, 347}, {509, 196}, {309, 152}, {345, 289}, {347, 539}, {271, 371}, {164, 502}
            };

        } else if (countryIndex == 124) {
            cityPositions = new int[][]{
                    {442, 316}, {422, 214}, {435, 142}, {524, 158}, {509, 232}, {552, 314}, {472, 401}, {358, 396}, {384, 447},
                    {432, 523}, {322, 507}, {270, 559}
            };

        }
        // Places every tile and badge in one pass and remembers the index of the status-1 city. If
        // several cities have status 1, the last one wins.
        int activeIndex = 0;
        Logger.debug("Activity_WorldTour", "AnimationProblem Active city" + unlockPending);
        for (int i = 0; i < cityTiles.length; i++) {

            Logger.debug("Activity_WorldTour", "AnimationProblem Active city" + unlockPending);
            currentCity = cities.get(i);
            // Status 1 gets no background here; it is drawn after the loop, depending on
            // unlockPending and unlockState. Status 2 gets the blue tile, and any other status
            // gets the lock tile and stops being clickable.
            if (currentCity.getStatus() == 1) {
                activeCityFound = true;
                Logger.debug("Activity_WorldTour", "AnimationProblem Active city" + unlockPending);

                activeIndex = i;
            } else if (currentCity.getStatus() == 2) {
                cityTiles[i].setBackgroundResource(R.drawable.icncityblue);
            } else {
                cityTiles[i].setBackgroundResource(R.drawable.icnlockcity);
                cityTiles[i].setClickable(false);
            }

            cityStars[i].setVisibility(View.VISIBLE);
            // The badge shows 1 to 3 stars and stays invisible for any other count. INVISIBLE
            // rather than GONE keeps the badge's space in the layout.
            if (currentCity.getStars() == 3)
                cityStars[i].setBackgroundResource(R.drawable.star3);
            else if (currentCity.getStars() == 2)
                cityStars[i].setBackgroundResource(R.drawable.star2);
            else if (currentCity.getStars() == 1)
                cityStars[i].setBackgroundResource(R.drawable.star1);
            else
                cityStars[i].setVisibility(View.INVISIBLE);
            // A 1080x1920 screen gives mapWidth 1050, tile 78 px and offset 39. The first city of
            // country 0 at {495, 542} then sits at top 1050 * 495 / 700 - 39 = 703 and left 1050 *
            // 542 / 700 - 39 = 774.
            tileLayoutParams = new FrameLayout.LayoutParams(cityTileSize, cityTileSize);
            tileLayoutParams.topMargin = scaleY(cityPositions[i][0]) - tileOffset;
            tileLayoutParams.leftMargin = scaleX(cityPositions[i][1]) - tileOffset;
            cityTiles[i].setLayoutParams(tileLayoutParams);
            mapLayer.addView(cityTiles[i]);

            // Badge size keeps a 56:29 aspect scaled to the map. For mapWidth 1050: k = 1050 * 56
            // / 700 = 84 and j = 84 * 29 / 56 = 43.
            int k = ((mapWidth * 56) / 700);
            int j = (k * 29) / 56;

            tileLayoutParams = new FrameLayout.LayoutParams(k, j);
            // On the 1536x2048 screen the lift of 0.9 * j is subtracted in map units before
            // scaling. Elsewhere 0.9 * cityTileSize is subtracted in pixels after scaling, placing
            // the badge just above its tile.
            if (SPreferenceManager.screenWidth == 1536 && SPreferenceManager.screenHeight == 2048) {
                tileLayoutParams.topMargin = scaleYAdjust(cityPositions[i][0] - (int) (0.90f * j));
            } else {
                tileLayoutParams.topMargin = scaleYAdjust(cityPositions[i][0]) - (int) (0.90 * cityTileSize);
            }
            tileLayoutParams.leftMargin = scaleX(cityPositions[i][1]) - tileOffset;
            cityStars[i].setLayoutParams(tileLayoutParams);
            mapLayer.addView(cityStars[i]);
        }

        // Only a country with a status-1 city gets the active-tile background and the playing
        // hand; otherwise the method skips straight to the unlock handling below.
        if (activeCityFound) {
            if (unlockPending) {
                cityTiles[activeIndex].setBackgroundResource(R.drawable.icnlockcity);
                cityTiles[activeIndex].setBackgroundDrawable(countryAnimation);

            } else {
                if (unlockState == 1) cityTiles[activeIndex].setBackgroundResource(R.drawable.icncityblue);
                else cityTiles[activeIndex].setBackgroundResource(R.drawable.icncitygreen);

            }

            // When SPreferenceManager.popupShown is set, the hand starts hidden and the previous
            // city's completion effect plays. That reads cities.get(activeIndex - 1), so the
            // active city must not be the first one on this path.
            if (SPreferenceManager.popupShown) {
                playingHand.setVisibility(View.INVISIBLE);

                playCityComplete(activeIndex, cities.get(activeIndex - 1).getStars());
            } else playingHand.setVisibility(View.VISIBLE);
            playingHand.setBackgroundResource(R.drawable.bkgplayhand);
            playingHand.setRotation(-60);

            // The hand image keeps a 94:70 aspect relative to a 720 px width. At 1080 px wide:
            // size = 141 and height = 141 * 70 / 94 = 105.
            int size = (screenWidth * 94) / 720;
            int height = (size * 70) / 94;

            tileLayoutParams = new FrameLayout.LayoutParams(size, height);
            tileLayoutParams.topMargin = scaleY(cityPositions[activeIndex][0]) - tileOffset;

            // How far left of the city point the hand starts: 250 units on the 1536x2048 screen,
            // 150 elsewhere, both relative to 720. At 1080 px wide: 150 * 1080 / 720 = 225 px.
            int value = ((SPreferenceManager.screenWidth == 1536 && SPreferenceManager.screenHeight == 2048) ? 250*screenWidth : 150*screenWidth)/720;
            tileLayoutParams.leftMargin = scaleX(cityPositions[activeIndex][1]) - (value);
            playingHand.setLayoutParams(tileLayoutParams);
            mapLayer.addView(playingHand);


            // The on-screen x, and that x plus range, both go through scaleX and become the two x
            // deltas of the sliding animation. At 1080 px wide, range = 25 * 1080 / 720 = 37.
            int[] point = new int[2];
            playingHand.getLocationOnScreen(point);

            int range = ((SPreferenceManager.screenWidth == 1536 && SPreferenceManager.screenHeight == 2048) ? 15*screenWidth : 25*screenWidth)/720;

            // Resetting here keeps the next showCountry call from taking this branch unless its
            // own loop finds a status-1 city again.
            activeCityFound = false;
            animatePlayingHand(scaleX(point[0]), scaleX(point[0] + range), 0);

            // With unlockState 1 a running hand animation is cleared and the hand hidden.
            // Otherwise the hand is forced visible, overriding the INVISIBLE set on the popupShown
            // path above.
            if (unlockState == 1) {
                if (playingHand.getAnimation() != null) {
                    playingHand.clearAnimation();
                    playingHand.setVisibility(View.INVISIBLE);
                }
            } else {
                playingHand.setVisibility(View.VISIBLE);
            }

        }

        // currentCity ends up as the last city of the country. Its stars drive playStarUnlock
        // below.
        currentCity = cities.get(cityTiles.length - 1);
        // This check runs before the flag can be set at the next step, so an unlock found in this
        // call only slides the map in on a later showCountry call. The runnable fires 1000 ms
        // after the slide-in starts.
        if (unlockPending) {
            mapLayer.setVisibility(FrameLayout.VISIBLE);
            mapLayer.startAnimation(rightToCenterAnim);
            new Handler().postDelayed(new WorldTourShowRunnable(this), 1000);
            unlockPending = false;
        }
        // The global flag is consumed once. It arms unlockPending for the next redraw and animates
        // the last city's stars now.
        if (SPreferenceManager.countryUnlocked) {
            SPreferenceManager.countryUnlocked = false;
            unlockPending = true;
            playStarUnlock(currentCity.getStars(), cityTiles.length - 1);
        }

        mapLayer.setVisibility(FrameLayout.VISIBLE);
    }

    /**
     * The unlockState and text parameters are not read; progress comes from the cityWinCount
     * field. With cityWinCount 5 and cityCount 8 it shows "5/8" at progress 5. Any count at or
     * above cityCount clamps progress to cityCount and switches to the win-status icon.
     */
    public void updateCityProgress(int unlockState, int cityCount, String text) {
        cityProgressBar.setMax(cityCount);
        starInfo.setText("" + cityWinCount + "/" + cityCount);
        if (cityWinCount >= cityCount) {
            cityProgressBar.setProgress(cityCount);
            this.cityStarStatus.setBackgroundResource(R.drawable.worldtourwinstatus1);
        } else {
            cityProgressBar.setProgress(cityWinCount);
            this.cityStarStatus.setBackgroundResource(R.drawable.worldtourallcityicon);
        }
    }

    /**
     * Converts a size given for a 1280 px tall reference screen into pixels for this screen. The
     * integer product is truncated before it becomes a float, so 40 at 1920 px gives 60.0.
     */
    public float scaleHeight(int val) {
        return ((SPreferenceManager.screenHeight) * val) / 1280;
    }

    /**
     * Reports the country and city index as "wt_c" and "wt_s" under the "TPR_world" event. The
     * dialog is skipped if the activity is already finishing, but the request is still sent.
     */
    public void sendTourProgress(int country, int city) {
        lastWtCountry = country;
        lastWtCity = city;
        JSONObject all = null;
        try {
            if (!isFinishing()) {
                showProgressDialog();
            }
            JSONObject data = new JSONObject();
            data.put("id", GameSession.userId);
            data.put("wt_c", country);
            data.put("wt_s", city);
            all = new JSONObject();
            all.put("data", data);
            all.put("en", "TPR_world");
            ServerConnector.emitEvent("req", all);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a 700-unit map coordinate into pixels inside the square map layer; 350 is always the
     * centre. With mapWidth 1050, 350 maps to 525.
     */
    public int scaleX(int position) {
        return (mapWidth * position) / 700;
    }

    /**
     * Sizes every static view in proportion to the screen: widths against a 720 px reference,
     * heights against 1280 px, and fixed aspect ratios for images. It also stores screenWidth and
     * screenHeight for later showCountry math and binds cityProgressContainer and titleText, which
     * showCountry and applyTextAndFonts depend on.
     */
    public void setupLayout() {
        screenWidth = SPreferenceManager.screenWidth;
        screenHeight = SPreferenceManager.screenHeight;
        // mapWidth must already be set by bindViews. A 700 px map gives a 52 px tile and a 26 px
        // offset.
        cityTileSize = (mapWidth * 52) / 700;
        tileOffset = cityTileSize / 2;

        // Params objects are changed in place; setContentView has not finished a layout pass yet,
        // so the first layout uses these values.
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.secondContainer);
        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
        topParams.topMargin = (110 * screenHeight) / 1280;

        RelativeLayout basicInfo = (RelativeLayout) findViewById(R.id.worldtourbasicinfo);
        basicInfo.setPadding((screenWidth * 10) / 720, 0, 0, 0);
        RelativeLayout.LayoutParams infoParams = (RelativeLayout.LayoutParams) basicInfo.getLayoutParams();
        infoParams.topMargin = (screenHeight * 20) / 1280;

        RelativeLayout.LayoutParams trParams = (RelativeLayout.LayoutParams) trBg.getLayoutParams();
        trParams.height = (170 * screenHeight) / 1280;

        LinearLayout.LayoutParams starParams = (LinearLayout.LayoutParams) cityStarStatus.getLayoutParams();
        int s5 = (34 * screenHeight) / 1280;
        starParams.width = (38 * s5) / 34;
        starParams.height = s5;

        // Bound here rather than in bindViews, so showCountry can only run after setupLayout has
        // completed.
        cityProgressContainer = (RelativeLayout) findViewById(R.id.cityProgressContainer);

        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) cityProgressContainer.getLayoutParams();
        p1.leftMargin = (screenWidth * 10) / 720;
        p1.bottomMargin = (screenHeight * 30) / 1280;

        // The star-progress background and the seek bar share one 190:40 box, so the bar overlays
        // the background exactly. At a 1920 px height: 60 x 285.
        int s6 = (40 * screenHeight) / 1280;
        int s7 = (s6 * 190) / 40;

        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) starProgressBg.getLayoutParams();
        p2.width = s7;
        p2.height = s6;

        SeekBar progressCount = (SeekBar) findViewById(R.id.SKCityProgressCount);
        RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams) progressCount.getLayoutParams();
        p3.width = s7;
        p3.height = s6;
        progressCount.setPadding(0, (5 * screenHeight) / 1280, 0, (5 * screenHeight) / 1280);

        // The unlock button keeps a 159:65 aspect. At a 1920 px height: height 97 and width 159 *
        // 97 / 65 = 237.
        int s8 = (65 * screenHeight) / 1280;
        int s9 = (159 * s8) / 65;

        RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) unlockButton.getLayoutParams();
        p4.width = s9;
        p4.height = s8;

        p4.rightMargin = (screenHeight * 20) / 1280;
        // The large left padding pushes the button's text right, past the left part of its
        // background image.
        unlockButton.setPadding((62 * screenHeight) / 1280, 0, 0, 0);

        LinearLayout p5 = (LinearLayout) findViewById(R.id.allcitywincontainer);
        int s10 = (10 * screenHeight) / 1280;

        RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) p5.getLayoutParams();
        p6.width = (220 * screenWidth) / 720;
        p6.topMargin = s10;

        int s11 = (20 * screenHeight) / 1280;
        RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) findViewById(R.id.thirdcontainerinfo).getLayoutParams();
        p7.topMargin = -s11;

        LinearLayout p8 = (LinearLayout) findViewById(R.id.firstcontainerinfo);
        int s12 = (54 * screenHeight) / 1280;

        RelativeLayout.LayoutParams p9 = (RelativeLayout.LayoutParams) p8.getLayoutParams();
        p9.width = (220 * screenWidth) / 720;
        p9.topMargin = s12;

        LinearLayout.LayoutParams p12 = (LinearLayout.LayoutParams) allCityWinIcon.getLayoutParams();
        int s = (34 * screenHeight) / 1280;
        p12.width = (38 * s) / 34;
        p12.height = s;

        LinearLayout.LayoutParams p13 = (LinearLayout.LayoutParams) allCityWinText.getLayoutParams();
        p13.leftMargin = (screenWidth * 10) / 720;

        FrameLayout p10 = (FrameLayout) findViewById(R.id.secondcontainerinfo);
        int s13 = (74 * screenHeight) / 1280;
        int s14 = (s13 * 258) / 74;

        RelativeLayout.LayoutParams p11 = (RelativeLayout.LayoutParams) p10.getLayoutParams();

        // The star-info text keeps a 180:74 box. At 1920 px: height 111 and width 180 * 111 / 74 =
        // 270.
        FrameLayout.LayoutParams p15 = (FrameLayout.LayoutParams) starInfoText.getLayoutParams();
        int s1 = (74 * screenHeight) / 1280;
        p15.width = (180 * s1) / 74;
        p15.height = s1;
        p15.leftMargin = (60 * screenWidth) / 720;

        RelativeLayout.LayoutParams p16 = (RelativeLayout.LayoutParams) starInfo.getLayoutParams();
        int s2 = (40 * screenHeight) / 1280;
        p16.width = (90 * s2) / 40;
        p16.leftMargin = (5 * screenWidth) / 720;
        p16.height = s2;

        LinearLayout.LayoutParams p17 = (LinearLayout.LayoutParams) unlockText.getLayoutParams();
        p17.width = (160 * screenWidth) / 720;

        FrameLayout.LayoutParams p18 = (FrameLayout.LayoutParams) nextCountryIcon.getLayoutParams();
        p18.height = (110 * screenHeight) / 1280;
        p18.width = (110 * screenHeight) / 1280;

        FrameLayout.LayoutParams p19 = (FrameLayout.LayoutParams) currentCountryIcon.getLayoutParams();
        p19.height = (110 * screenHeight) / 1280;
        p19.width = (110 * screenHeight) / 1280;

        FrameLayout.LayoutParams p20 = (FrameLayout.LayoutParams) currentCountryLock.getLayoutParams();
        p20.height = (100 * screenHeight) / 1280;
        p20.width = (100 * screenHeight) / 1280;

        FrameLayout.LayoutParams p21 = (FrameLayout.LayoutParams) countryIconLock.getLayoutParams();
        p21.height = (100 * screenHeight) / 1280;
        p21.width = (100 * screenHeight) / 1280;

        FrameLayout.LayoutParams p22 = (FrameLayout.LayoutParams) countryIconBg.getLayoutParams();
        p22.height = (210 * screenHeight) / 1280;
        p22.width = (210 * screenHeight) / 1280;

        FrameLayout.LayoutParams p23 = (FrameLayout.LayoutParams) flagContainer.getLayoutParams();
        p23.height = (190 * screenHeight) / 1280;

        // s is reused here for the arrow's 80:43 box. At 1920 px: height 64 and width 64 * 80 / 43
        // = 119.
        s = (43 * screenHeight) / 1280;

        int width = (s * 80) / 43;

        LinearLayout.LayoutParams p24 = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        p24.height = s;
        p24.width = width;
        p24.leftMargin = (15 * screenWidth) / 720;
        p24.rightMargin = (15 * screenWidth) / 720;


        // titleText is only looked up here, so applyTextAndFonts, called at the end of this
        // method, is the earliest place it can be used.
        titleText = (TextView) findViewById(R.id.txtTitleWorldTour);
        titleText.setPadding(0, (5 * screenHeight) / 1280, 0, 0);
        FrameLayout.LayoutParams p25 = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        int s15 = (81 * screenHeight) / 1280;
        p25.width = (479 * s15) / 81;
        p25.height = s15;
        p25.topMargin = (20 * screenHeight) / 1280;

        FrameLayout.LayoutParams p26 = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        p26.height = (80 * screenHeight) / 1280;
        p26.width = (80 * screenHeight) / 1280;
        p26.topMargin = (10 * screenHeight) / 1280;

        // Unlock-country popup
        int unlockHeight = (screenHeight * 660) / 1280;
        // The popup background keeps a 720:660 aspect. At 1080x1920 it becomes 990 px tall and 990
        // * 720 / 660 = 1080 px wide, the full screen width.
        int unlockWidth = (unlockHeight * 720) / 660;
        ConstraintLayout.LayoutParams unlockBgParams = (ConstraintLayout.LayoutParams) unlockBg.getLayoutParams();
        unlockBgParams.width = unlockWidth;
        unlockBgParams.height = unlockHeight;

        int ribbonHeight = (screenHeight * 90) / 1280;
        int ribbonWidth = (ribbonHeight * 536) / 90;
        ConstraintLayout.LayoutParams ribbonParams = (ConstraintLayout.LayoutParams) ribbonIcon.getLayoutParams();
        ribbonParams.width = ribbonWidth;
        ribbonParams.height = ribbonHeight;

        int lockSize = (screenHeight * 239) / 1280;
        ConstraintLayout.LayoutParams lockParams = (ConstraintLayout.LayoutParams) lockIcon.getLayoutParams();
        lockParams.width = lockSize;
        lockParams.height = lockSize;

        int arrowHeight = (screenHeight * 25) / 1280;
        int arrowWidth = (arrowHeight * 41) / 25;
        ConstraintLayout.LayoutParams arrow1Params = (ConstraintLayout.LayoutParams) arrowIcon1.getLayoutParams();
        arrow1Params.width = arrowWidth;
        arrow1Params.height = arrowHeight;

        ViewGroup.MarginLayoutParams arrowIcon2Params = (ConstraintLayout.LayoutParams) arrowIcon2.getLayoutParams();
        arrowIcon2Params.width = arrowWidth;
        arrowIcon2Params.height = arrowHeight;
        arrowIcon2Params.topMargin = (screenHeight * 20) / 1280;

        ViewGroup.MarginLayoutParams magicCountTextParams = (ConstraintLayout.LayoutParams) magicCountText.getLayoutParams();
        magicCountTextParams.leftMargin = (screenHeight * 20) / 1280;

        int magicIconHeight = (screenHeight * 40) / 1280;
        int magicIconWidth = (magicIconHeight * 28) / 40;
        ViewGroup.MarginLayoutParams magicIconParams = (ConstraintLayout.LayoutParams) magicIcon1.getLayoutParams();
        magicIconParams.width = magicIconWidth;
        magicIconParams.height = magicIconHeight;
        magicIconParams.leftMargin = (screenHeight * 20) / 1280;

        ViewGroup.MarginLayoutParams magicIcon2Params = (ConstraintLayout.LayoutParams) magicIcon2.getLayoutParams();
        magicIcon2Params.width = magicIconWidth;
        magicIcon2Params.height = magicIconHeight;
        magicIcon2Params.leftMargin = (screenHeight * 20) / 1280;

        ViewGroup.MarginLayoutParams magicIcon3Params = (ConstraintLayout.LayoutParams) magicIcon3.getLayoutParams();
        magicIcon3Params.width = magicIconWidth;
        magicIcon3Params.height = magicIconHeight;

        ViewGroup.MarginLayoutParams starTextParams = (ConstraintLayout.LayoutParams) starText.getLayoutParams();
        starTextParams.leftMargin = (screenHeight * 20) / 1280;

        int starIconHeight = (screenHeight * 34) / 1280;
        int starIconWidth = (starIconHeight * 34) / 34;
        ConstraintLayout.LayoutParams starIconParams = (ConstraintLayout.LayoutParams) starIcon1.getLayoutParams();
        starIconParams.width = starIconWidth;
        starIconParams.height = starIconHeight;
        starIconParams.leftMargin = (screenHeight * 20) / 1280;

        ViewGroup.MarginLayoutParams magicCountText2Params = (ConstraintLayout.LayoutParams) magicCountText2.getLayoutParams();
        magicCountText2Params.leftMargin = (screenHeight * 20) / 1280;

        ViewGroup.MarginLayoutParams citiesTextParams = (ConstraintLayout.LayoutParams) citiesText.getLayoutParams();
        citiesTextParams.leftMargin = (screenHeight * 20) / 1280;

        int unlockTextBgHeight = (screenHeight * 74) / 1280;
        int unlockTextBgWidth = (unlockTextBgHeight * 602) / 74;
        ConstraintLayout.LayoutParams unlockTextBgParams = (ConstraintLayout.LayoutParams) unlockTextBg.getLayoutParams();
        unlockTextBgParams.width = unlockTextBgWidth;
        unlockTextBgParams.height = unlockTextBgHeight;

        int unlockCountryIconHeight = (screenHeight * 60) / 1280;
        int unlockCountryIconWidth = (unlockCountryIconHeight * 60) / 60;
        ConstraintLayout.LayoutParams unlockCountryIconParams = (ConstraintLayout.LayoutParams) unlockCountryIcon.getLayoutParams();
        unlockCountryIconParams.width = unlockCountryIconWidth;
        unlockCountryIconParams.height = unlockCountryIconHeight;

        int unlockButtonHeight = (screenHeight * 65) / 1280;
        int unlockButtonWidth = (unlockButtonHeight * 203) / 65;
        ViewGroup.MarginLayoutParams unlockButtonParams = (ConstraintLayout.LayoutParams) unlockNowButton.getLayoutParams();
        unlockButtonParams.width = unlockButtonWidth;
        unlockButtonParams.height = unlockButtonHeight;

        int closeButtonHeight = (screenHeight * 80) / 1280;
        int closeButtonWidth = (closeButtonHeight * 80) / 80;
        ViewGroup.MarginLayoutParams closeButtonParams = (ConstraintLayout.LayoutParams) unlockCloseButton.getLayoutParams();
        closeButtonParams.width = closeButtonWidth;
        closeButtonParams.height = closeButtonHeight;
        // The popup close button is wired here, unlike the other click targets, which bindViews
        // wires.
        unlockCloseButton.setOnClickListener(this);

        // Runs last because it needs titleText, which was bound a few lines above.
        applyTextAndFonts();
    }

    /**
     * Uses mapWidth for the vertical axis too; the map layer is a mapWidth-by-mapWidth square, so
     * both axes share one scale.
     */
    public int scaleY(int position) {
        return (mapWidth * position) / 700;
    }

    /**
     * Same arithmetic as scaleY. showCountry uses it only for star-badge tops, so the badge
     * placement can change without touching tile placement.
     */
    public int scaleYAdjust(int position) {
        return (mapWidth * position) / 700;
    }

    /**
     * The dialog is dismissed after super.finish, so a visible dialog is not left attached to the
     * window of an activity that is closing.
     */
    @Override
    public void finish() {
        super.finish();

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Dispatches by view id for the four controls that registered this activity. Any other id
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                finish();
                break;
            }
            case R.id.btnUnlock: {
                sendUnlockRequest();
                break;
            }
            // The "total" value is parsed back from totalMagicText, so updateUnlockData must have
            // written a number there first. Otherwise Integer.parseInt throws, the catch prints
            // it, and no "UUC" request is emitted.
            case R.id.btnUnlockNow: {
                try {
                    showProgressDialog();
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId", GameSession.userId);
                    jsonObject.put("WT_C", wtCountry);
                    jsonObject.put("total", Integer.parseInt(totalMagicText.getText().toString()));
                    JSONObject req = new JSONObject();
                    req.put("data", jsonObject);
                    req.put("en", "UUC");
                    ServerConnector.emitEvent("req", req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            case R.id.btnUnlockClose: {
                unlockCountryLayout.setVisibility(ConstraintLayout.GONE);
                break;
            }

        }
    }

    /**
     * The order matters: the layout is inflated, views are bound and sized, and the socket link
     * and handler are set up. Only then are the dialog shown and the tour requested, and the flag
     * list is attached to its adapter last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.worldtour);
        // bindViews must come first, because the handler setup, the adapter attachment and every
        // later method read the view fields it fills.
        bindViews();
        if (handler == null) {
            initHandler();
        }
        // ServerConnector.appContext is static, so the most recently created or resumed screen
        // becomes the one it refers to.
        socketActivity = new ServerConnector();
        socketActivity.parentActivity = this;
        ServerConnector.appContext = this;
        socketActivity.setEventHandler(handler);
        // Images are cached in memory and on disk, scaled exactly to the target view, rotated by
        // their EXIF data and drawn with 10 px rounded corners.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));
        displayOptions = builder.build();
        countries = new ArrayList<>();
        cities = new ArrayList<>();
        // The static GameSession.isRequestSent flag is cleared on every fresh start of this
        // screen.
        GameSession.isRequestSent = false;

        // This call replaces the static handler with a new one bound to this instance even when
        // one already existed. onResume later passes the current handler to socketActivity again.
        initHandler();
        // Created before requestWorldTour so the dialog is already showing while the first reply
        // is awaited; every other static dialog helper relies on this object.
        progressDialog = new ProgressDialog(this);
        showProgressDialog();
        requestWorldTour();

        // Loaded once per activity and reused for every animated tile, so all of them share its
        // frame state.
        countryAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.countryanimation);

        adapter = new WorldTourAdapter(this, countries);
        // A horizontal, non-reversed layout manager, so the flag list scrolls sideways.
        layoutManager = new LinearLayoutManagerWithSmoothScroller(getApplicationContext());

        flagContainer.setLayoutManager(layoutManager);
        flagContainer.setItemAnimator(new DefaultItemAnimator());
        flagContainer.setAdapter(adapter);

        // WorldTourTouchPassListener receives touch events for the flag list.
        flagContainer.setOnTouchListener(new WorldTourTouchPassListener(this));


        // The two slide animations are loaded once here. showCountry starts rightToCenterAnim on
        // the map, and playStarUnlock attaches a listener to centerToLeftAnim.
        centerToLeftAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.centertoleft);
        rightToCenterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttocenter);


    }

    /**
     * Only finishHandler is cleared, so the next resumed instance builds a new one; the static
     * handler and progressDialog keep their current references.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finishHandler = null;
    }

    /**
     * Points the shared ServerConnector state back at this instance each time it returns to the
     * foreground, so replies reach this screen after another screen has claimed it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            initHandler();
        }
        socketActivity.parentActivity = this;
        ServerConnector.appContext = this;
        socketActivity.setEventHandler(handler);
        if (finishHandler == null) finishHandler = new Handler(new WorldTourFinishHandler(this));
    }

    /**
     * The only behavior fixed here is horizontal, non-reversed orientation; no scrolling method is
     * overridden in this class.
     */
    public class LinearLayoutManagerWithSmoothScroller extends LinearLayoutManager {
        public LinearLayoutManagerWithSmoothScroller(Context context) {
            super(context, LinearLayoutManager.HORIZONTAL, false);
        }
    }

}
