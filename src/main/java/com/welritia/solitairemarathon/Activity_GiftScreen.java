/*
 * Shows the result of a gift coupon or an invite bonus in a sized popup. onCreate binds the views,
 * registers the screen with ServerConnector and reads the "index" extra. Index 1 parses the
 * pending server message kept in SPreferenceManager and shows either an error or the coins and
 * magics received; index 2 shows the invite bonus text. applyLayout sizes everything from the
 * screen size, and its option decides whether the icon row is shown. The pending message is
 * cleared at the end of onCreate, and either button closes the screen, with Continue first
 * claiming the referrer bonus when the index was 2.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import app.media.Logger;

public class Activity_GiftScreen extends BaseActivity implements View.OnClickListener {

    TextView messageText;
    TextView ribbonText;
    TextView continueButton;
    ImageView magicIcon;
    ImageView coinIcon;
    ImageView closeButton;
    RelativeLayout iconContainer;
    /**
     * Taken from the "index" extra; it stays 0 when the extras are absent, so neither content
     * branch runs.
     */
    int bonusType = 0;

    private void bindViews() {
        continueButton = (TextView) findViewById(R.id.btnContinues);
        continueButton.setOnClickListener(this);
        messageText = (TextView) findViewById(R.id.txtMessage);
        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        coinIcon = (ImageView) findViewById(R.id.icnCoin);
        magicIcon = (ImageView) findViewById(R.id.icnMagic);
        iconContainer= (RelativeLayout)findViewById(R.id.icnContainer);
        closeButton = (ImageView) findViewById(R.id.imgclose);
        closeButton.setOnClickListener(this);
    }

    /**
     * Reads pendingMessage, so it must run before onCreate clears it; a JSON error stops it
     * partway and is only logged.
     */
    private void showResult() {
        try {
            String databaseValue;
            Logger.debug("Activity_GiftScreen", "DATA:::::");
            JSONObject jsonMagicData = new JSONObject(SPreferenceManager.pendingMessage);
            // A "msg" under data marks a failed coupon, shown as text only with no icons or
            // ribbon. Only the exact text "Already Use" gets the already-used message.
            if (jsonMagicData.getJSONObject("data").has("msg")) {
                databaseValue = jsonMagicData.getJSONObject("data").getString("msg");
                Logger.debug("Activity_GiftScreen", "DATA:::::" + databaseValue);
                applyLayout(1);
                ribbonText.setVisibility(View.INVISIBLE);
                if (databaseValue.equals("Already Use")) {
                    messageText.setText("Gift coupon is already used, please try different.");
                } else {
                    messageText.setText("Gift coupon is expired or invalid, please try different.");
                }
            } else {
                // On success, coin and magic must both be present or getLong throws; the icon for
                // each count that is 0 is hidden.
                applyLayout(2);
                long coinValue = jsonMagicData.getJSONObject("data").getLong("coin");
                long magicValue = jsonMagicData.getJSONObject("data").getLong("magic");
                databaseValue = "You received gift of ";
                // The separator is only set after a coin part. Coin 500 and magic 3 give "You
                // received gift of 500 Coins & 3 Magics.", while coin 0 and magic 3 give "You
                // received gift of 3 Magics."
                String coinOrMagic = "";
                if (coinValue > 0) {
                    databaseValue = databaseValue + coinValue + " Coins";
                    coinOrMagic = " & ";
                } else {
                    coinIcon.setVisibility(View.GONE);
                }
                if (magicValue > 0) {
                    databaseValue = databaseValue + coinOrMagic + magicValue + " Magics";
                } else {
                    magicIcon.setVisibility(View.GONE);
                }
                databaseValue = databaseValue + ".";
                messageText.setText(databaseValue);
                if (magicValue > 0 || coinValue > 0) {

                } else {
                    // When both counts are 0, the message gets new centered wrap-content params
                    // that replace the width from applyLayout, and its text becomes a problem
                    // notice.
                    FrameLayout.LayoutParams messageLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
                    messageText.setLayoutParams(messageLayoutParams);
                    iconContainer.setVisibility(View.GONE);
                    ribbonText.setVisibility(View.INVISIBLE);
                    messageText.setText("There is problem with your gift coupon.");
                }
            }

        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Sizes for a 720 by 1280 design, where height sets most sizes and width only the message.
     * Option 1 hides the icon row and puts a bottom margin under the message; any other value
     * leaves room for the icons with a top margin. At 1920 high the frame is 870 by 1080 and the
     * icons are 390 high.
     */
    public void applyLayout(int option) {
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;
        View baseLayout = findViewById(R.id.firstFrame);
        FrameLayout.LayoutParams baseLayoutParams = (FrameLayout.LayoutParams) baseLayout.getLayoutParams();
        int baseHeight = (580 * screenHeight) / 1280;
        int baseWidth = (720 * baseHeight) / 580;
        baseLayoutParams.width = baseWidth;
        baseLayoutParams.height = baseHeight;

        FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) iconContainer.getLayoutParams();
        int marginHeight = (60 * screenHeight) / 1280;
        containerParams.topMargin = marginHeight;

        RelativeLayout.LayoutParams magicIconParams = (RelativeLayout.LayoutParams) magicIcon.getLayoutParams();
        int magicHeight = (260 * screenHeight) / 1280;
        int magicWidth = (301 * magicHeight) / 260;
        magicIconParams.height = magicHeight;
        magicIconParams.width = magicWidth;

        magicIconParams = (RelativeLayout.LayoutParams) magicIcon.getLayoutParams();
        magicIconParams.width = magicWidth;
        magicIconParams.height = magicHeight;
        RelativeLayout.LayoutParams coinIconParams = (RelativeLayout.LayoutParams) coinIcon.getLayoutParams();
        int coinWidth = (299 * magicHeight) / 260;
        coinIconParams.width = coinWidth;
        coinIconParams.height = magicHeight;

        FrameLayout.LayoutParams messageTextParams = (FrameLayout.LayoutParams) messageText.getLayoutParams();
        int messageWidth = (600 * screenWidth) / 720;
        messageTextParams.width = messageWidth;
        if (option == 1) {
            messageTextParams.bottomMargin = (20 * screenHeight) / 1280;
            iconContainer.setVisibility(View.GONE);
        } else {
            messageTextParams.topMargin = (100 * screenHeight) / 1280;
        }

        FrameLayout.LayoutParams continueButtonParams = (FrameLayout.LayoutParams) continueButton.getLayoutParams();
        int continueHeight = (80 * screenHeight) / 1280;
        int continueWidth = (230 * continueHeight) / 80;
        continueButtonParams.width = continueWidth;
        continueButtonParams.height = continueHeight;
        continueButtonParams.bottomMargin = marginHeight;
        continueButton.setPadding(0, 0, 0, (7 * screenHeight) / 1280);

        FrameLayout.LayoutParams ribbonParams = (FrameLayout.LayoutParams) ribbonText.getLayoutParams();
        int ribbonHeight = (81 * screenHeight) / 1280;
        int ribbonWidth = (479 * ribbonHeight) / 81;
        ribbonParams.width = ribbonWidth;
        ribbonParams.height = ribbonHeight;
        // The negative margin lifts the ribbon above the frame's top edge, by 30 px at 1920 high,
        // and the close button uses the same margin.
        ribbonParams.topMargin = -(20 * screenHeight) / 1280;
        ribbonText.setPadding(0, (5 * screenHeight) / 1280, 0, 0);


        // The close button is square at the continue button's height.
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        closeParams.width = continueHeight;
        closeParams.height = continueHeight;
        closeParams.topMargin = ribbonParams.topMargin;

        int buttonSize = (28 * screenHeight) / 1280;
        int ribbonSize = (26 * screenHeight) / 1280;
        int messageSize = (30 * screenHeight) / 1280;
        continueButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ribbonSize);
        continueButton.setTypeface(SPreferenceManager.getTypeface());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
        messageText.setTypeface(SPreferenceManager.getTypeface());
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageSize);
        ribbonText.setTypeface(SPreferenceManager.getTypeface());


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinues: {
                // Only the invite-bonus screen claims on Continue; a coupon result just closes.
                if (bonusType == 2) {
                    try {
                        JSONObject jObj = new JSONObject();
                        jObj.put("userId", GameSession.userId);
                        JSONObject data = new JSONObject();
                        data.put("data", jObj);
                        data.put("en", "referrer_bonus");
                        ServerConnector.emitEvent("req", data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // falls through: both buttons close the screen
            case R.id.imgclose: {
                finish();
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.giftscreen);
        bindViews();
        // Registered again in onResume so the connector points back here after another screen.
        ServerConnector.setCurrentActivity(Activity_GiftScreen.this);
        try {
            bonusType = getIntent().getExtras().getInt("index");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Any other index, including the default 0, keeps the layout from the XML with no content
        // set.
        if (bonusType == 1) {
            showResult();
        } else if (bonusType == 2) {
            applyLayout(1);
            messageText.setText("Congratulation, You got free " + SPreferenceManager.inviteFriendBonus + " Magic for inviting friends. Invite More Friends!");
            ribbonText.setText("Invite Bonus");
            continueButton.setText("Collect");
        }
        // Cleared after showResult has read it.
        SPreferenceManager.pendingMessage = "";
    }


    @Override
    protected void onResume() {
        super.onResume();
        ServerConnector.setCurrentActivity(Activity_GiftScreen.this);
    }
}
