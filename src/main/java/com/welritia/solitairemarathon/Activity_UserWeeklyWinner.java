/*
 * Shows one user's weekly-winner result: a rounded profile picture, a rank badge, two notes and an
 * optional share row. onCreate builds the image options and binds the views, registering this
 * activity as the click listener. It then reads the intent extras, fills in the content and
 * finally sizes every view from the stored screen dimensions. The view fields must be bound before
 * populateViews and applyLayoutScaling run, and populateViews needs the extras already read. A
 * share click sends a WW_share event with the winner's position and closes the screen, and the
 * close button just closes it.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

public class Activity_UserWeeklyWinner extends BaseActivity implements View.OnClickListener {
    String userId;
    /**
     * Chooses the badge drawable in populateViews; only 1, 2 and 3 have a matching image.
     */
    int rank;
    /**
     * Substituted into the second note and sent as the share event's payload.
     */
    int position;
    String profilePicture;
    ImageView profileImage;
    TextView note1Text;
    TextView note2Text;
    ImageView priceBadge;
    TextView fbText;
    LinearLayout facebookshare;
    ImageView facebookLogo;
    TextView titleText;
    ImageView closeButton;
    DisplayImageOptions displayOptions;

    /**
     * The close button and all three parts of the share row report to the same onClick, which
     * tells them apart by view id.
     */
    private void bindViews() {
        profileImage = (ImageView) findViewById(R.id.UserProfile);
        note1Text = (TextView) findViewById(R.id.txtNote1);
        note2Text = (TextView) findViewById(R.id.txtNote2);
        priceBadge = (ImageView) findViewById(R.id.userPrice);
        facebookshare = (LinearLayout) findViewById(R.id.facebookshare);
        facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
        fbText = (TextView) findViewById(R.id.fbText);
        titleText = (TextView) findViewById(R.id.txtTitle);
        closeButton = (ImageView) findViewById(R.id.btnClose);

        closeButton.setOnClickListener(this);
        fbText.setOnClickListener(this);
        facebookshare.setOnClickListener(this);
        facebookLogo.setOnClickListener(this);
    }

    private void populateViews() {
        // Relative picture paths are resolved against the image server and cannot be shared
        if (profilePicture.contains("https")) {
            ImageLoader.getInstance().displayImage(profilePicture, profileImage, displayOptions);
        } else {
            facebookshare.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(AdManager.imagesUrl + profilePicture, profileImage, displayOptions);
        }

        // Any rank outside 1 to 3 leaves the badge with whatever background the layout gives it.
        if (rank == 1) {
            priceBadge.setBackgroundResource(R.drawable.wwprice1);
        } else if (rank == 2) {
            priceBadge.setBackgroundResource(R.drawable.wwprice2);
        } else if (rank == 3) {
            priceBadge.setBackgroundResource(R.drawable.wwprice3);
        }

        note1Text.setText(SPreferenceManager.messageStrings.get("0"));
        // The local variable shadows the field of the same name, so the field is reached through
        // this on the next line but one.
        String note2Text = SPreferenceManager.dashboardStrings.get("19");
        // The template's "<m>" marker becomes the position, so position 4 puts "4" in its place.
        note2Text = note2Text.replace("<m>", "" + position);
        this.note2Text.setText(note2Text);
    }

    // Sizes are scaled from a 720x1280 reference screen
    private void applyLayoutScaling() {
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;

        RelativeLayout backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
        RelativeLayout.LayoutParams backgroundLp = (RelativeLayout.LayoutParams) backgroundImageHolder.getLayoutParams();
        // Integer math multiplies before dividing so small factors are not truncated to zero; the
        // width works out to exactly screenWidth. On a 1080x1920 screen the height is
        // 640*1920/1280 = 960, with 45 px side padding and 90 px top and bottom padding.
        backgroundLp.width = 720 * screenWidth / 720;
        backgroundLp.height = 640 * screenHeight / 1280;
        int right = 30 * screenWidth / 720;
        int left = 30 * screenWidth / 720;
        int top = 60 * screenHeight / 1280;
        int bottom = 60 * screenHeight / 1280;
        backgroundImageHolder.setPadding(left, top, right, bottom);

        View textContainer = findViewById(R.id.txtContainer);
        RelativeLayout.LayoutParams textLp = (RelativeLayout.LayoutParams) textContainer.getLayoutParams();
        textLp.topMargin = 10*screenHeight/1280;

        RelativeLayout.LayoutParams profileLp = (RelativeLayout.LayoutParams) profileImage.getLayoutParams();
        profileLp.height = 170 * screenHeight / 1280;
        // Both sides use screenHeight so the picture stays square whatever the screen's aspect
        // ratio.
        profileLp.width = 170 * screenHeight / 1280;

        View userbg = findViewById(R.id.userbg);
        RelativeLayout.LayoutParams userbgLp = (RelativeLayout.LayoutParams) userbg.getLayoutParams();
        userbgLp.height = 283 * screenHeight / 1280;
        // The width follows the already scaled height to keep the 288:283 artwork ratio; on a
        // 1920-high screen the height is 424 and the width is 288*424/283 = 431.
        userbgLp.width = 288 * userbgLp.height / 283;

        FrameLayout.LayoutParams priceBadgeLp = (FrameLayout.LayoutParams) priceBadge.getLayoutParams();
        priceBadgeLp.height = 66 * screenHeight / 1280;
        priceBadgeLp.width = 59 * priceBadgeLp.height / 66;
        // A negative margin lifts the badge slightly above its frame's top edge.
        priceBadgeLp.topMargin = -5 * screenHeight / 1280;

        View wwRibbon = findViewById(R.id.wwribon);
        RelativeLayout.LayoutParams wwRibbonLp = (RelativeLayout.LayoutParams) wwRibbon.getLayoutParams();
        wwRibbonLp.height = 121 * screenHeight / 1280;
        wwRibbonLp.width = 340 * wwRibbonLp.height / 121;

        RelativeLayout.LayoutParams facebookShareLp = (RelativeLayout.LayoutParams) facebookshare.getLayoutParams();
        facebookShareLp.height = 100 * screenHeight / 1280;
        facebookShareLp.width = 300 * facebookShareLp.height / 100;

        LinearLayout.LayoutParams facebookLogoLp = (LinearLayout.LayoutParams) facebookLogo.getLayoutParams();
        facebookLogoLp.height = 58 * screenHeight / 1280;
        facebookLogoLp.width = 57 * facebookLogoLp.height / 58;
        facebookLogoLp.leftMargin = 24 * screenWidth / 720;
        facebookLogoLp.bottomMargin = 6 * screenHeight / 1280;

        LinearLayout.LayoutParams fbTextLp = (LinearLayout.LayoutParams) fbText.getLayoutParams();
        fbTextLp.height = 94 * screenHeight / 1280;
        fbTextLp.width = 200 * fbTextLp.height/94;
        fbTextLp.leftMargin = 6 * screenWidth / 720;

        RelativeLayout.LayoutParams titleTextLp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        titleTextLp.height = 81 * screenHeight / 1280;
        titleTextLp.width = 479 * titleTextLp.height / 81;

        titleText.setPadding(0, 4 * screenHeight / 1280, 0, 0);
        titleText.setText(SPreferenceManager.headingStrings.get("9"));

        RelativeLayout.LayoutParams closeButtonLp = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // Chained assignment keeps the close button square.
        closeButtonLp.height = closeButtonLp.width = 80 * screenHeight / 1280;
        // Aligns the close button's top with the text container set earlier in this method.
        closeButtonLp.topMargin = textLp.topMargin;

        fbText.setText(SPreferenceManager.messageStrings.get("93"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede bindViews, since findViewById only finds views after the layout is
        // inflated.
        setContentView(R.layout.act_userweeklywinner);

        // Pictures are cached on disk, stretched to the view's exact size, rotated per their EXIF
        // data and drawn with corners rounded by 20 px.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        builder.considerExifParams(true);
        builder.displayer(new RoundedBitmapDisplayer(20));
        displayOptions = builder.build();

        bindViews();

        // Extras carry the picture path ("pp"), user id ("id"), rank ("index") and position ("m");
        // if reading fails the error is only logged and the fields keep their defaults of null or
        // 0.
        try {
            profilePicture = getIntent().getExtras().getString("pp");
            userId = getIntent().getExtras().getString("id");
            rank = getIntent().getExtras().getInt("index");
            position = getIntent().getExtras().getInt("m");
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        populateViews();
        applyLayoutScaling();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.facebookshare:
            case R.id.facebookLogo:
            case R.id.fbText:
                try {
                    JSONObject message = new JSONObject();
                    // The position goes under the key exactly as written here, trailing space
                    // included.
                    message.put("pos ", position);

                    JSONObject resObj = new JSONObject();
                    resObj.put("data", message);
                    resObj.put("en", "WW_share");

                    // The event named "en" with its "data" payload is sent on the "req" channel.
                    ServerConnector.emitEvent("req", resObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The screen closes after a share click whether or not the event could be built
                // and sent.
                finish();
                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
