/*
 * Shows a tour of states: a horizontal list of states and, for one state at a time, a square map
 * of city buttons laid out as a winding path, with star strips above the cities and a bouncing
 * hand beside the active one. Each server request goes out as a JSON envelope on event "req"
 * through ServerConnector, and onCreate and onResume make mainHandler the connector's event
 * handler. onCreate either opens the paid unlock panel and sets up billing, or shows the map and
 * asks for the list of states. loadCountry rebuilds the map from the countries and cities lists,
 * carrying state between calls in unlockPending, isUnlocked and static SPreferenceManager flags.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.vending.billing.IInAppBillingService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapters.WorldTourAdapter;
import app.media.Logger;
import app.media.SoundManager;
import iab.billing.util.BillingHelper;
import models.CityInfo;
import models.Country;

/**
 * The US tour: the states of the US as countries of a world tour, each with its cities and stars.
 * Started with the extra "unlockRem" while the tour is still locked; it then shows the paid unlock.
 */
public class US_Tour extends Activity implements View.OnClickListener {
    /**
     * Request code handed to launchPurchaseFlow; onActivityResult passes results to billingHelper,
     * which claims only a result carrying the code of its pending purchase.
     */
    static final int PURCHASE_REQUEST = 10001;

    /**
     * onCreate always replaces it, while onResume keeps an existing one and builds a new one only
     * when it is null.
     */
    public static Handler mainHandler;
    /**
     * Built once by onResume while null and cleared by onDestroy, so the next instance's onResume
     * builds one bound to itself.
     */
    public static Handler dataHandler;
    /**
     * The one dialog behind the static showProgress and hideProgress; onCreate creates it, so
     * showProgress needs onCreate to have run, while hideProgress checks for null itself.
     */
    public static ProgressDialog progressDialog;
    /** sr_no of the state on show, as the server counts it. */
    public static int unlockCount;
    /**
     * Written by sendProgressReport: worldCity takes its country argument and worldStar its city
     * argument, before the request is sent.
     */
    public static int worldCity;
    public static int worldStar;

    /**
     * onResume points this connector's parentActivity and event handler back at this instance and
     * mainHandler.
     */
    ServerConnector socketActivity;
    View mainFrame;
    View unlockLayout;
    TextView usPriceText;
    RelativeLayout secondContainer;
    ImageView allCityWinIcon;
    ImageView countryIcon1;
    TextView countryNameText;
    TextView starInfo;
    SeekBar slider;
    FrameLayout cityContainer;
    RecyclerView countryList;
    Button unlockButton;
    View unlockCountryLayout;
    TextView starMagicText;
    TextView cityMagicText;
    TextView totalMagicText;
    Button resetButton;
    AlertDialog worldTourDialog;

    /**
     * The same list object is handed to countryAdapter in onCreate; loadCountry reads the image
     * path of the entry at its index.
     */
    ArrayList<Country> countries;
    /**
     * loadCountry reads entries 0 to cityCount - 1, so the list must hold at least cityCount
     * cities.
     */
    ArrayList<CityInfo> cities;
    Country nextCountry;
    CityInfo currentCity;
    JSONObject unlockData;
    WorldTourAdapter countryAdapter;
    LinearLayoutManager layoutManager;
    DisplayImageOptions imageOptions;
    /**
     * Parallel arrays indexed by city position, replaced on each loadCountry; cityStars[i] is the
     * star strip drawn above cityButtons[i].
     */
    ImageView[] cityButtons;
    ImageView[] cityStars;
    ImageView playHand;
    /**
     * Loaded once in onCreate and shared: it becomes the background of the active city while
     * unlockPending is set, and of the new active city in playCityComplete.
     */
    AnimationDrawable countryAnimation;
    AnimationDrawable starAnimation;
    Animation slideOutAnim;
    Animation slideInAnim;
    /**
     * Both computed in bindViews from the screen width; mapWidth is the side of the square city
     * container.
     */
    int mapWidth;
    int cityTileSize;
    int cityWinCount = 0;
    int isUnlocked = 0;
    /**
     * Raised by loadCountry when SPreferenceManager.countryUnlocked is set; the next loadCountry
     * animates the active city, slides the map in and clears it.
     */
    boolean unlockPending = false;
    long elapsedTime = 0L;

    IInAppBillingService billingService;
    BillingServiceConnection billingConnection;
    Bundle pendingBundle;
    BillingHelper billingHelper;
    /**
     * Used both as the product id for the purchase flow and as PlanId in the order sent to the
     * server.
     */
    String sku = "us_tour";
    // The field names follow the billing helper's scrambled names, not the listener classes.
    BillingHelper.QueryInventoryFinishedListener consumeCallback = new TourInventoryListener(this);
    BillingHelper.OnConsumeFinishedListener purchaseCallback = new ConsumeFinishedListener(this);

    public static void showProgress() {
        showProgress("Please wait...");
    }

    /**
     * Not cancelable, so the user cannot dismiss it; it stays until hideProgress or finish closes
     * it, or refreshTourScreen replaces its message.
     */
    private static void showProgress(String message) {
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        // Does nothing when the dialog does not exist yet or is not showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Asks for the cities of one state; the reply comes back to mainHandler as 336.
     */
    public static void requestUsMap(int sr_no) {
        // Every request of this class has the shape {"data": {...}, "en": name} sent as event
        // "req"; a JSON error is printed and nothing is sent.
        try {
            JSONObject data = new JSONObject();
            data.put(UserDataKeys.userIdKey, GameSession.userId);
            data.put("sr_no", sr_no);
            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "Get_us_map");
            ServerConnector.emitEvent("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void querySkuDetails(US_Tour tour, Bundle querySkus) {
        // Static and given the tour explicitly; runOnUiThread runs the query at once when already
        // on the UI thread, otherwise it is queued there.
        tour.runOnUiThread(new SkuDetailsQuery(tour, querySkus));
    }

    /**
     * Asks for the list of states; the reply comes back to mainHandler as 334.
     */
    void requestUsTour() {
        try {
            JSONObject data = new JSONObject();
            data.put(UserDataKeys.userIdKey, GameSession.userId);
            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "US_T");
            ServerConnector.emitEvent("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays city number city of state country; the round data comes back as 25 (or 24 while the
     * tournament cools down).
     */
    void sendProgressReport(int country, int city) {
        worldCity = country;
        worldStar = city;
        try {
            // The dialog is skipped while the activity is finishing, but the request is still
            // sent.
            if (!isFinishing()) {
                showProgress();
            }
            JSONObject data = new JSONObject();
            // The user id goes under the key "id" here, not under UserDataKeys.userIdKey as in the
            // state requests.
            data.put("id", GameSession.userId);
            data.put("wt_c", country);
            data.put("wt_s", city);
            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "US_TPR_world");
            ServerConnector.emitEvent("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a finished purchase with the fixed StoreType "US_Tour" and sku as PlanId; no reply
     * is read here.
     */
    void sendPurchaseOrder(String orderId, String signature, String purchaseData) {
        try {
            JSONObject data = new JSONObject();
            data.put("UserId", GameSession.userId);
            data.put("det", "android");
            data.put("PlanId", sku);
            data.put("StoreType", "US_Tour");
            data.put("OrderId", orderId);
            data.put("PurData", purchaseData);
            data.put("Signature", signature);
            JSONObject req = new JSONObject();
            req.put("data", data);
            req.put("en", "storeOrder");
            ServerConnector.emitEvent("req", req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the unlock panel from the UUSC reply: data.star_magic, data.city_magic and data.total.
     */
    void setUnlockData(String str) {
        try {
            // A missing key throws and is only logged, leaving the labels already set before it
            // with the new values and the rest with the old ones.
            JSONObject data = new JSONObject(str).getJSONObject("data");
            starMagicText.setText(String.valueOf(data.getInt("star_magic")));
            cityMagicText.setText(String.valueOf(data.getInt("city_magic")));
            // UUNC reads this label back as the number of magic wands to spend.
            totalMagicText.setText(String.valueOf(data.getInt("total")));
        } catch (Exception e) {
            Logger.debug("US_Tour", "setUnlockData: " + e);
        }
    }

    AlertDialog getWorldTourDialog() {
        return worldTourDialog;
    }

    /**
     * Replaces the message of the one shared dialog each time; its OK button is handled by
     * UsTourDialogListener.
     */
    void showError(String message) {
        Log.e("US_Tour", "Error: " + message);
        worldTourDialog.setMessage("Error: " + message);
        worldTourDialog.show();
    }

    void refreshTourScreen() {
        // Does nothing before onCreate has created the dialog or while finishing; no request is
        // sent from here.
        if (progressDialog == null || isFinishing())
            return;
        showProgress("Reconnecting...");
    }

    /**
     * Unlocked shows the map; locked shows the paid unlock instead.
     */
    void showUnlockResult(boolean unlocked) {
        // The map and the unlock panel are shown one at a time, never both.
        unlockLayout.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        mainFrame.setVisibility(unlocked ? View.VISIBLE : View.GONE);
    }

    /**
     * The reset button under the map; a disabled one is dimmed and not clickable.
     */
    void showResetButton(boolean enable) {
        // Button height is 90/1280 of the screen height and width 264/90 of that; for a 1920 pixel
        // screen the height is 135 and the width 396.
        int height = SPreferenceManager.screenHeight * 90 / 1280;
        // Each call creates and adds a new button; onClick recognises only the one last stored in
        // resetButton.
        resetButton = new Button(this);
        resetButton.setText("Reset");
        resetButton.setTypeface(SPreferenceManager.getTypeface());
        resetButton.setBackgroundResource(R.drawable.sel_user_bg);
        cityContainer.addView(resetButton, new FrameLayout.LayoutParams(height * 264 / 90, height,
                Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        resetButton.setEnabled(enable);
        resetButton.setAlpha(enable ? 1.0f : 0.7f);
        // A disabled button gets no listener, so its clicks never reach onClick.
        if (enable) {
            resetButton.setOnClickListener(this);
        }
    }

    /**
     * Only cityCount is used: stars won over stars to win, on the slider.
     */
    void updateCityProgress(int msg, int cityCount, String name) {
        // cityWinCount is shown as given but the slider is capped at cityCount: with 7 wins and 5
        // cities the text reads "7/5" and the progress is 5.
        slider.setMax(cityCount);
        starInfo.setText("" + cityWinCount + "/" + cityCount);
        slider.setProgress(Math.min(cityWinCount, cityCount));
    }

    /**
     * Indexed by star count minus one, so only counts 1 to 3 have an image.
     */
    private static final int[] STAR_IMAGES = {R.drawable.star1, R.drawable.star2, R.drawable.star3};

    /**
     * One-shot frames of one second each for the first stars images: 2 gives star1 then star2 and
     * stays on star2; 0 or less gives no frames, more than 3 stops at star3.
     */
    private AnimationDrawable starFrames(int stars) {
        AnimationDrawable frames = new AnimationDrawable();
        for (int i = 0; i < stars && i < STAR_IMAGES.length; i++) {
            frames.addFrame(getResources().getDrawable(STAR_IMAGES[i]), 1000);
        }
        frames.setOneShot(true);
        return frames;
    }

    /**
     * point is the city that just became active; the stars of point - 1 play.
     */
    private void playCityComplete(int point, int stars) {
        // point must be at least 1 since the stars go to point - 1; loadCountry only calls it when
        // the active index is above 0.
        starAnimation = starFrames(stars);
        cityStars[point - 1].setBackgroundDrawable(starAnimation);
        new Handler().postDelayed(new TourStartRunnable2(this), 1000);
        cityButtons[point].setBackgroundDrawable(countryAnimation);
        new Handler().postDelayed(new TourStartRunnable(this), 4000);
        // Clearing the flag keeps the next loadCountry from playing these stars again.
        SPreferenceManager.alternatePopupShown = false;
    }

    /**
     * p is the last city of the state: its stars play, then the map slides out.
     */
    private void playStarUnlock(int stars, int p) {
        starAnimation = starFrames(stars);
        // p must be a valid city index; loadCountry passes the last one, cityCount - 1.
        cityButtons[p].setBackgroundResource(R.drawable.icncitygreen);
        cityStars[p].setBackgroundDrawable(starAnimation);
        // Two delayed steps follow, at 0.5 s and 3 s, the later one told the city index p.
        new Handler().postDelayed(new TourStartRunnable3(this), 500);
        new Handler().postDelayed(new TourBackgroundRunnable(this, p), 3000);
    }

    /**
     * Builds the map of one state: cityCount city buttons along rows of three, from the cities
     * list. active == 0 means the state is locked.
     */
    void loadCountry(int countryIndex, int cityCount, int active) {
        // The old map, its hand animation included, is cleared before the arrays are replaced;
        // removeAllViews is skipped on the first build, when no city buttons exist yet.
        if (playHand != null && playHand.getAnimation() != null) {
            playHand.clearAnimation();
        }
        if (cityButtons != null && cityButtons.length > 0) {
            cityContainer.removeAllViews();
        }
        // countryIndex must be a valid index into countries; the image loads asynchronously with
        // the rounded, cached options from onCreate.
        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + countries.get(countryIndex).getImagePath(), countryIcon1, imageOptions);
        // The unlock button shows only for an active state (active != 0) that is not already
        // unlocked.
        unlockButton.setVisibility(active == 0 || isUnlocked == 1 ? View.GONE : View.VISIBLE);

        cityButtons = new ImageView[cityCount];
        cityStars = new ImageView[cityCount];
        playHand = new ImageView(this);
        // Rounded-up count of rows of three: 7 cities give 3 rows, 6 give 2.
        int rows = (cityCount + 2) / 3;
        int activeIndex = -1;
        View.OnClickListener cityClickListener = new TourImageClickListener(this);
        for (int i = 0; i < cityCount; i++) {
            cityButtons[i] = new ImageView(this);
            cityStars[i] = new ImageView(this);
            cityButtons[i].setOnClickListener(cityClickListener);
            currentCity = cities.get(i);
            // Status 1 marks the active city, drawn after the loop; if several have it the last
            // one wins. Status 2 is a blue clickable city, any other status a locked, unclickable
            // one.
            if (currentCity.getStatus() == 1) {
                activeIndex = i;
            } else if (currentCity.getStatus() == 2) {
                cityButtons[i].setBackgroundResource(R.drawable.icncityblue);
            } else {
                cityButtons[i].setBackgroundResource(R.drawable.icnlockcity);
                cityButtons[i].setClickable(false);
            }
            // Star counts 1 to 3 show the matching image; any other value keeps the strip's space
            // but hides it.
            if (currentCity.getStars() >= 1 && currentCity.getStars() <= 3) {
                cityStars[i].setBackgroundResource(STAR_IMAGES[currentCity.getStars() - 1]);
            } else {
                cityStars[i].setVisibility(View.INVISIBLE);
            }
            // Rows run left to right, then right to left, so the cities form one path.
            int row = i / 3;
            int column = row % 2 == 0 ? i % 3 : 2 - i % 3;
            FrameLayout.LayoutParams tile = new FrameLayout.LayoutParams(cityTileSize, cityTileSize);
            // Each tile is centred in a cell of a 3 by rows grid over the square: with mapWidth
            // 700, tile 52 and 3 rows, city 3 (row 1, column 2) gets left 700*5/6 - 26 = 557 and
            // top 700*3/6 - 26 = 324.
            tile.leftMargin = mapWidth * (2 * column + 1) / 6 - cityTileSize / 2;
            tile.topMargin = mapWidth * (2 * row + 1) / (2 * rows) - cityTileSize / 2;
            cityContainer.addView(cityButtons[i], tile);
            // The star strip is 29/56 of a tile high, shares the tile's left edge and sits
            // directly above it.
            FrameLayout.LayoutParams star = new FrameLayout.LayoutParams(cityTileSize, cityTileSize * 29 / 56);
            star.leftMargin = tile.leftMargin;
            star.topMargin = tile.topMargin - cityTileSize * 29 / 56;
            cityContainer.addView(cityStars[i], star);
        }

        if (activeIndex >= 0) {
            // unlockPending here is still the value left by the previous call; the block further
            // down clears it only afterwards.
            if (unlockPending) {
                cityButtons[activeIndex].setBackgroundDrawable(countryAnimation);
            } else {
                cityButtons[activeIndex].setBackgroundResource(isUnlocked == 1 ? R.drawable.icncityblue : R.drawable.icncitygreen);
            }
            // The stars of the city just won play on the city before the active one.
            if (SPreferenceManager.alternatePopupShown && activeIndex > 0) {
                // The activeIndex > 0 test keeps the index of the previous city in range.
                playCityComplete(activeIndex, cities.get(activeIndex - 1).getStars());
            }
            playHand.setBackgroundResource(R.drawable.bkgplayhand);
            playHand.setRotation(-60);
            FrameLayout.LayoutParams activeTile = (FrameLayout.LayoutParams) cityButtons[activeIndex].getLayoutParams();
            // The hand is 94/52 by 70/52 of a tile, level with the active city and two tiles to
            // its left, clamped at the left edge.
            FrameLayout.LayoutParams hand = new FrameLayout.LayoutParams(cityTileSize * 94 / 52, cityTileSize * 70 / 52);
            hand.topMargin = activeTile.topMargin;
            hand.leftMargin = Math.max(0, activeTile.leftMargin - cityTileSize * 2);
            cityContainer.addView(playHand, hand);
            // Swings half a tile to the right and back, 500 ms each way, without end.
            TranslateAnimation bounce = new TranslateAnimation(0, cityTileSize / 2, 0, 0);
            bounce.setDuration(500);
            bounce.setRepeatCount(Animation.INFINITE);
            bounce.setRepeatMode(Animation.REVERSE);
            playHand.startAnimation(bounce);
            // In an unlocked state the swing just started is stopped and the hand hidden; it stays
            // in the container.
            if (isUnlocked == 1) {
                playHand.clearAnimation();
                playHand.setVisibility(View.INVISIBLE);
            }
        }

        // cityCount must be at least 1; currentCity ends as the last city, whose stars
        // playStarUnlock may play.
        currentCity = cities.get(cityCount - 1);
        // A state completed before this map slides the new map in.
        if (unlockPending) {
            cityContainer.setVisibility(View.VISIBLE);
            cityContainer.startAnimation(slideInAnim);
            new Handler().postDelayed(new ShowTourRunnable(this), 1000);
            unlockPending = false;
        }
        // Tested after the slide-in block, so a flag raised here survives until the next
        // loadCountry; countryUnlocked itself is consumed once.
        if (SPreferenceManager.countryUnlocked) {
            SPreferenceManager.countryUnlocked = false;
            unlockPending = true;
            playStarUnlock(currentCity.getStars(), cityCount - 1);
        }
        cityContainer.setVisibility(View.VISIBLE);
    }

    private void bindViews() {
        // Must run after setContentView; each cast expects the layout's view of that type under
        // the id.
        mainFrame = findViewById(R.id.usMainFrame);
        unlockLayout = findViewById(R.id.usUnlockLayout);
        usPriceText = (TextView) findViewById(R.id.tvUsPrice);
        secondContainer = (RelativeLayout) findViewById(R.id.secondContainer);
        allCityWinIcon = (ImageView) findViewById(R.id.allcitywinicon);
        countryIcon1 = (ImageView) findViewById(R.id.countryicon1);
        countryNameText = (TextView) findViewById(R.id.currentCounteryName);
        starInfo = (TextView) findViewById(R.id.starInfo);
        slider = (SeekBar) findViewById(R.id.SKCityProgressCount);
        cityContainer = (FrameLayout) findViewById(R.id.usCityContainer);
        countryList = (RecyclerView) findViewById(R.id.flagcontainer);
        unlockButton = (Button) findViewById(R.id.btnUnlock);
        unlockCountryLayout = findViewById(R.id.cmUnlockCountry);
        starMagicText = (TextView) findViewById(R.id.tvStar);
        cityMagicText = (TextView) findViewById(R.id.tvCities);
        totalMagicText = (TextView) findViewById(R.id.tvTotalMagic);

        slider.setOnTouchListener(new ConsumingTourTouchListener(this));
        slider.getViewTreeObserver().addOnPreDrawListener(new ThumbPreDrawListener(slider, SPreferenceManager.screenHeight));
        countryList.setOnTouchListener(new NoOpTourTouchListener(this));
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btnUsBuy).setOnClickListener(this);
        findViewById(R.id.btnUnlockNow).setOnClickListener(this);
        findViewById(R.id.btnUnlockClose).setOnClickListener(this);
        unlockButton.setOnClickListener(this);

        // The map is a square of 700/720 of the screen width; a city button is 52/700 of it.
        mapWidth = SPreferenceManager.screenWidth * 700 / 720;
        // For a 1080 pixel wide screen mapWidth is 1080*700/720 = 1050 and a city tile 1050*52/700
        // = 78 pixels.
        cityTileSize = mapWidth * 52 / 700;
        cityContainer.getLayoutParams().width = mapWidth;
        cityContainer.getLayoutParams().height = mapWidth;
    }

    /**
     * Binds the billing service for the price and sets up the helper for the purchase.
     */
    private void initBilling() {
        billingConnection = new BillingServiceConnection(this);
        // setPackage makes the intent explicit to the Play Store package, since Android 5.0
        // rejects implicit service intents. onDestroy unbinds this connection.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        // The Base64 key from resources is what the helper checks purchase signatures against.
        billingHelper = new BillingHelper(this, getResources().getString(R.string.app_secret));
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        // The reset button is created in code without an id, so it is matched by reference before
        // the id switch.
        if (v == resetButton) {
            try {
                JSONObject data = new JSONObject();
                data.put("uid", GameSession.userId);
                data.put("reset", true);
                JSONObject req = new JSONObject();
                req.put("data", data);
                req.put("en", "RUST");
                ServerConnector.emitEvent("req", req);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        switch (v.getId()) {
            case R.id.btn_close:
                finish();
                break;
            case R.id.btnUsBuy:
                try {
                    // The helper throws IllegalStateException until its setup has succeeded; that
                    // and any other exception end in the error dialog.
                    billingHelper.launchPurchaseFlow(this, sku, PURCHASE_REQUEST, new PurchaseFinishedListener(this));
                } catch (Exception e) {
                    showError("Problem setting up in-app billing: " + e);
                }
                break;
            case R.id.btnUnlock:
                try {
                    showProgress();
                    JSONObject data = new JSONObject();
                    data.put("userId", GameSession.userId);
                    // The state number in unlockCount goes under the key WT_C.
                    data.put("WT_C", unlockCount);
                    JSONObject req = new JSONObject();
                    req.put("data", data);
                    req.put("en", "UUSC");
                    ServerConnector.emitEvent("req", req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnUnlockNow:
                try {
                    showProgress();
                    JSONObject data = new JSONObject();
                    data.put("userId", GameSession.userId);
                    data.put("WT_C", unlockCount);
                    // If the label does not hold a number, parseInt throws before anything is sent
                    // and the error is only printed.
                    data.put("total", Integer.parseInt(totalMagicText.getText().toString()));
                    JSONObject req = new JSONObject();
                    req.put("data", data);
                    req.put("en", "UUNC");
                    ServerConnector.emitEvent("req", req);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btnUnlockClose:
                unlockCountryLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.us_tour);
        View decorView = getWindow().getDecorView();
        AdManager.setImmersiveMode(decorView);
        decorView.setOnSystemUiVisibilityChangeListener(new UiVisibilityListener(this, decorView));
        bindViews();

        // The handler is installed before any request is sent, so the connector has somewhere to
        // deliver replies.
        mainHandler = new Handler(new WorldTourHandler2(this));
        socketActivity = new ServerConnector();
        socketActivity.parentActivity = this;
        ServerConnector.appContext = this;
        socketActivity.setEventHandler(mainHandler);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        // Images are cached in memory and on disk, scaled exactly and drawn with corners rounded
        // by 10 pixels.
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();
        countries = new ArrayList<>();
        cities = new ArrayList<>();
        countryAdapter = new WorldTourAdapter(this, countries);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        countryList.setLayoutManager(layoutManager);
        countryList.setAdapter(countryAdapter);

        // The cast needs the drawable resource to be an animation list.
        countryAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.countryanimation);
        slideOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.centertoleft);
        slideInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.righttocenter);
        worldTourDialog = new AlertDialog.Builder(this).setMessage("")
                .setNeutralButton("OK", new UsTourDialogListener(this)).create();
        // Created before the branch below, which calls showProgress.
        progressDialog = new ProgressDialog(this);
        GameSession.isRequestSent = false;

        // Started with "unlockRem" (the US_T_Unlock reply) while the tour is locked.
        if (getIntent().hasExtra("unlockRem")) {
            showUnlockResult(false);
            initBilling();
        } else {
            showUnlockResult(true);
            showProgress();
            requestUsTour();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the wiring of onCreate in case another screen took over the connector's handler
        // and context in between.
        if (mainHandler == null) {
            mainHandler = new Handler(new WorldTourHandler2(this));
        }
        socketActivity.parentActivity = this;
        ServerConnector.appContext = this;
        socketActivity.setEventHandler(mainHandler);
        if (dataHandler == null) dataHandler = new Handler(new TourFinishCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // billingHelper is null unless billing was set up for the unlock panel, and after
        // onDestroy; then the result goes to the default handling.
        if (billingHelper == null || !billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The dialog is dismissed here as well, so it does not outlive the screen.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so the next instance's onResume builds a handler bound to itself.
        dataHandler = null;
        if (billingHelper != null) {
            billingHelper.dispose();
            billingHelper = null;
        }
        // billingConnection exists only when initBilling ran, so the unbind happens only then.
        if (billingConnection != null) {
            unbindService(billingConnection);
        }
    }
}
