/*
 * Shows a congratulation popup after a country is unlocked, with the country name and flag from
 * intent extras and the reward chips from SPreferenceManager. Text sizes and several view sizes
 * are scaled from the screen size against a 720 by 1280 reference layout. The flag is loaded
 * through Universal Image Loader from UserDataKeys.baseUrlKey joined with the "countryPP" code.
 * The share button opens a Facebook link-share dialog for SPreferenceManager.referralLink, and
 * callbackManager receives activity results so the share callback can run. A static handler built
 * with LoginRedirectHandler is registered with the socket layer in onResume.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.util.TypedValue;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class CongUnlockCountry extends BaseActivity implements View.OnClickListener {

    private TextView unlockNameText;
    private TextView chipsText;
    private TextView congratsText;
    private TextView freeText;
    private Button shareButton;
    private ImageView closeButton;
    private ImageView countryBg;
    private ImageView countryFlag;
    private ImageView coinBg;
    private ImageView coinIcon;

    private DisplayImageOptions imageOptions;
    Typeface font;

    int screenWidth, screenHeight;

    ServerConnector socketManager;
    com.facebook.CallbackManager callbackManager;
    public static Handler handler;

    /**
     * The product and division are done in int arithmetic before widening, so any fraction is
     * lost: a height of 2000 with value 34 gives 68000 / 1280 = 53, returned as 53.0.
     */
    public float scaleToScreen(int value) {
        float valueF;
        valueF = getResources().getDisplayMetrics().heightPixels * value / 1280;
        return valueF;
    }

    /**
     * If ShareDialog.canShow rejects link content, nothing is shown and nothing reports it;
     * Mode.WEB makes the dialog use the web form.
     */
    private void shareLink(String campaignUrl) {
        com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(this);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback(CongUnlockCountry.this));
        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
            // The builder is held as the generic ShareContent.Builder, so it is cast back to
            // ShareLinkContent.Builder to get a ShareLinkContent from build().
            com.facebook.share.model.ShareContent.Builder<com.facebook.share.model.ShareLinkContent, com.facebook.share.model.ShareLinkContent.Builder> builder = new com.facebook.share.model.ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(campaignUrl));
            shareDialog.show(((com.facebook.share.model.ShareLinkContent.Builder) builder).build(), com.facebook.share.widget.ShareDialog.Mode.WEB);
        }
    }

    private void bindViews() {
        closeButton = (ImageView) findViewById(R.id.btnUnlockCongClose);
        shareButton = (Button) findViewById(R.id.btnShareCollect);
        congratsText = (TextView) findViewById(R.id.tvCongratulation);
        unlockNameText = (TextView) findViewById(R.id.tvUnlockName);
        countryBg = (ImageView) findViewById(R.id.ivCongCountryBg);
        countryFlag = (ImageView) findViewById(R.id.ivCongUnlockCountry);
        coinBg = (ImageView) findViewById(R.id.ivCoinBgUnlock);
        chipsText = (TextView) findViewById(R.id.tvCongratulationChips);
        coinIcon = (ImageView) findViewById(R.id.ivCoinUnlock);
        freeText = (TextView) findViewById(R.id.tvCongratulationFree);
    }

    /**
     * Needs bindViews and font first; the layout params are changed in place, which takes effect
     * because this runs in onCreate before the views are first laid out.
     */
    private void applyLayout() {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        unlockNameText.setTypeface(font);
        unlockNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(36));

        congratsText.setTypeface(font);
        congratsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(40));

        chipsText.setTypeface(font);
        chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(34));

        freeText.setTypeface(font);
        freeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(34));

        shareButton.setTypeface(font);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) coinIcon.getLayoutParams();
        // Margins are 10/720 of screen width; for example, a width of 1080 gives 15 px.
        layoutParams.leftMargin = screenWidth * 10 / 720;

        layoutParams = (ConstraintLayout.LayoutParams) freeText.getLayoutParams();
        layoutParams.leftMargin = screenWidth * 10 / 720;

        int height;
        int width;
        height = screenHeight * 489 / 1280;
        width = height * 651 / 489;
        // The close button is square at 80/1280 of screen height; a height of 1920 gives 120 by
        // 120 px.
        height = screenHeight * 80 / 1280;
        width = height * 80 / 80;

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) closeButton.getLayoutParams();
        params.width = width;
        params.height = height;

        // Only the height is set here and in the next few blocks; widths stay as the layout
        // defines them.
        height = screenHeight * 396 / 1280;
        params = (ConstraintLayout.LayoutParams) countryBg.getLayoutParams();
        params.height = height;

        height = screenHeight * 90 / 1280;
        params = (ConstraintLayout.LayoutParams) countryFlag.getLayoutParams();
        params.height = height;

        height = screenHeight * 132 / 1280;
        params = (ConstraintLayout.LayoutParams) congratsText.getLayoutParams();
        params.height = height;

        height = screenHeight * 66 / 1280;
        params = (ConstraintLayout.LayoutParams) shareButton.getLayoutParams();
        params.height = height;

        height = screenHeight * 64 / 1280;
        params = (ConstraintLayout.LayoutParams) coinBg.getLayoutParams();
        params.height = height;

        height = screenHeight * 28 / 1280;
        // The coin icon keeps a 40:28 ratio; a height of 1920 gives 42 px high and 42 * 40 / 28 =
        // 60 px wide.
        width = height * 40 / 28;
        params = (ConstraintLayout.LayoutParams) coinIcon.getLayoutParams();
        params.width = width;
        params.height = height;

        // The click listeners are attached here rather than in bindViews, so applyLayout must run
        // for the buttons to respond.
        shareButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

    }

    /**
     * Only creates the static handler, with a LoginRedirectHandler bound to this activity.
     */
    public void setupImmersiveMode() {
        handler = new Handler(new LoginRedirectHandler(CongUnlockCountry.this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        // Compares view references rather than ids, so it relies on bindViews having stored these
        // exact views.
        if (v == closeButton) {
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else if (v == shareButton) {
            try {
                // Share failures are only printed, and the popup stays open.
                shareLink(SPreferenceManager.referralLink);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any share can start, so onActivityResult always has a manager to forward
        // to.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        setContentView(R.layout.activity_cong_unlock_country);

        // Flag images are cached in memory and on disk, scaled exactly to the view, rotated per
        // EXIF data and drawn with corners of radius 10.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();

        socketManager = new ServerConnector();
        setupImmersiveMode();
        // Loaded before applyLayout, which applies it to every text view.
        font = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
        bindViews();
        applyLayout();
        // Without extras the name and flag keep their layout defaults, while the chip and label
        // texts below are still set.
        if (getIntent().getExtras() != null) {
            String countryName = getIntent().getStringExtra("country");
            String countryCode = getIntent().getStringExtra("countryPP");
            // Joins world-tour string "21" and the country name with a single space.
            unlockNameText.setText(String.format("%s %s", SPreferenceManager.worldTourStrings.get("21"), countryName));
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + countryCode, countryFlag, imageOptions);
        }
        chipsText.setText(String.valueOf(SPreferenceManager.unlockRewardChips));
        congratsText.setText(SPreferenceManager.worldTourStrings.get("0"));
        freeText.setText(SPreferenceManager.popupTextStrings.get("45"));
        shareButton.setText(SPreferenceManager.popupTextStrings.get("52"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the current one on every resume, before the handler is
        // attached.
        ServerConnector.setCurrentActivity(this);
        if (handler == null) {
            setupImmersiveMode();
        }
        socketManager.parentActivity = this;
        ServerConnector.appContext = this;
        // handler is static and is replaced in onCreate, so it belongs to this instance.
        socketManager.setEventHandler(handler);
    }
}
