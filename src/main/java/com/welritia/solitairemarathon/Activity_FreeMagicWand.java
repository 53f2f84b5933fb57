/*
 * Shows a free magic wand popup that greets the player and offers to claim the reward or close.
 * onCreate checks a shared app-state flag and closes at once when it is already set. Otherwise it
 * sets the flag, binds the views, builds the greeting, sizes everything from the screen height and
 * fills in localized text. onResume creates the static handler if needed and registers it and this
 * activity with a ServerConnector. Closing leads to a weekly winner, weekly contest or
 * notification screen, or else turns sound and network flags off, and both handled buttons end by
 * finishing the popup.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.SoundManager;

public class Activity_FreeMagicWand extends ImmersiveActivity implements OnClickListener {

    public static Handler handler;
    ProgressDialog progressDialog;
    private String username = "";
    private TextView noteText;
    private TextView ribbonText;
    private TextView claimButton;
    private ImageView closeButton;
    private ServerConnector helper;

    /**
     * Sizes views for a 1280-pixel-high design, keeping each image's aspect ratio, and integer
     * division truncates. At screenHeight 1920 the image is 922 high by 1028 wide and the buttons
     * are 120 high. The note is 900 wide, the claim button 510 wide and the ribbon 135 by 804.
     */
    private void layoutViews() {
        int screenHeight = SPreferenceManager.screenHeight;

        View image = findViewById(R.id.magicimage);
        RelativeLayout.LayoutParams imageLayoutParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        int imgHeight = (615 * screenHeight) / 1280;
        int imgWidth = (imgHeight * 686) / 615;
        imageLayoutParams.height = imgHeight;
        imageLayoutParams.width = imgWidth;

        RelativeLayout.LayoutParams noteLayoutParams = (RelativeLayout.LayoutParams) noteText.getLayoutParams();
        int buttonHeight = (80 * screenHeight) / 1280;
        int noteWidth = ((600 * buttonHeight) / 80);
        noteLayoutParams.width = noteWidth;
        noteLayoutParams.height = buttonHeight;

        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) claimButton.getLayoutParams();
        int buttonWidth = (340 * buttonHeight) / 80;
        buttonLayoutParams.width = buttonWidth;
        buttonLayoutParams.height = buttonHeight;
        claimButton.setPadding(0, 0, 0, (10 * screenHeight) / 1280);


        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        RelativeLayout.LayoutParams ribbonLayoutParams = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
        int ribbonHeight = (90 * screenHeight) / 1280;
        int ribbonWidth = (536 * ribbonHeight) / 90;
        ribbonLayoutParams.height = ribbonHeight;
        ribbonLayoutParams.width = ribbonWidth;
        ribbonLayoutParams.topMargin = (100 * screenHeight) / 1280;
        ribbonText.setPadding(0, (10 * screenHeight) / 1280, 0, 0);


        // The close button is square, using the button height for both sides.
        View close = findViewById(R.id.btnClose);
        RelativeLayout.LayoutParams closeLayoutParams = (RelativeLayout.LayoutParams) close.getLayoutParams();
        closeLayoutParams.height = buttonHeight;
        closeLayoutParams.width = buttonHeight;


        // Text sizes are set in pixels so they scale with the screen like the views; populateViews
        // may later shrink the ribbon text.
        noteText.setTypeface(SPreferenceManager.getTypeface());
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * screenHeight) / 1280);
        claimButton.setTypeface(SPreferenceManager.getTypeface());
        claimButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (22 * screenHeight) / 1280);
        ribbonText.setTypeface(SPreferenceManager.getTypeface());
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (28 * screenHeight) / 1280);

    }

    /**
     * Must run after layoutViews, because the length check below may replace the ribbon text size
     * that layoutViews sets.
     */
    private void populateViews() {
        TextView ImgRibbon = (TextView) findViewById(R.id.txtImgRibbon);
        try {
            ImgRibbon.setText(SPreferenceManager.headingStrings.get("3"));
        } catch (Exception j) {
            j.printStackTrace();
        }
        int length = 0;
        // Reads headingStrings again with a null check; the setText above already throws if headingStrings is
        // null, and the catch swallows it.
        if (SPreferenceManager.headingStrings != null && SPreferenceManager.headingStrings.get("3") != null) {
            length = SPreferenceManager.headingStrings.get("3").length();
        }
        // Headings over 23 characters drop from 28/1280 to 22/1280 of the screen height.
        if (length > 23) {
            ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (22 * SPreferenceManager.screenHeight) / 1280);
        }
        claimButton.setText(SPreferenceManager.popupTextStrings.get("19"));
    }

    /**
     * Only creates the static handler bound to this activity; onResume calls it whenever handler
     * is null.
     */
    public void hideSystemUi() {
        handler = new Handler(new FreeMagicWandHandler(this));
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        Intent intent;
        switch (v.getId()) {

            // Claim opens the reward screen, and the popup then finishes below.
            case R.id.btnClaimFree:
                intent = new Intent(Activity_FreeMagicWand.this, FreeMagicReward.class);
                startActivity(intent);
                break;
            case R.id.btnClose:
                // i runs from 0 to 3 and matters only when neither of the first two branches
                // applies. With an FB login, 1 sends 1314 and 2 sends 246 to the dashboard; 0 and
                // 3 only change flags.
                Random rand = new Random();
                int i = rand.nextInt(4);
                // userId is parsed here as JSON holding data.users, and the player's entry is
                // looked up by its _id.
                if (SPreferenceManager.userId != null) {
                    try {
                        JSONObject jObj = new JSONObject(SPreferenceManager.userId);
                        jObj = jObj.getJSONObject("data");
                        JSONArray array = jObj.getJSONArray("users");
                        int index = 0;
                        jObj = null;
                        boolean hasUserData = false;
                        // index ends one past the matching entry and is passed on as is
                        while (index < array.length()) {
                            jObj = array.getJSONObject(index++);
                            if (GameSession.userId.equals(jObj.getString("_id"))) {
                                hasUserData = true;
                                break;
                            }
                        }
                        // If the entry is found, the winner screen gets its magic, pp and _id. If
                        // not, the contest screen gets the whole JSON text with index 1.
                        if (hasUserData) {
                            intent = new Intent(Activity_FreeMagicWand.this, Activity_UserWeeklyWinner.class);
                            intent.putExtra("m", jObj.getInt("magic"));
                            intent.putExtra("pp", jObj.getString("pp"));
                            intent.putExtra("id", jObj.getString("_id"));
                            intent.putExtra("index", index);
                            startActivity(intent);
                        } else {
                            intent = new Intent(Activity_FreeMagicWand.this, WeeklyContest.class);
                            intent.putExtra("index", 1);
                            intent.putExtra("data", SPreferenceManager.userId);
                            startActivity(intent);
                        }


                    } catch (Exception e) {
                        // A parse failure is only logged, and the popup still finishes.
                        e.printStackTrace();
                    }
                } else if (Dashboard_Activity.statusCode > 0) {
                    intent = new Intent(Activity_FreeMagicWand.this, Activity_Notification.class);
                    startActivity(intent);
                } else if (i == 1) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    if (SPreferenceManager.getLoginType().equals("FB")) {
                        Message message = new Message();
                        message.what = 1314;
                        if (Dashboard_Activity.messageHandler != null) {
                            Dashboard_Activity.messageHandler.sendMessage(message);
                        }
                    }
                } else if (i == 2) {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                    if (SPreferenceManager.getLoginType().equals("FB")) {
                        if (Dashboard_Activity.messageHandler != null) {
                            Message message = new Message();
                            message.what = 246;
                            Dashboard_Activity.messageHandler.sendMessage(message);
                        }
                    }
                } else {
                    GameSession.isSoundOn = false;
                    GameSession.hasInternet = false;
                }
                break;
            // Other views return without finishing the popup.
            default:
                return;
        }
        Activity_FreeMagicWand.this.finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app-state flag admits one popup. A set flag ends this instance at once; otherwise
        // the flag is set before anything is built.
        if (SPreferenceManager.getAppState()) {
            finish();
        } else {
            SPreferenceManager.setAppState(true);
            setContentView(R.layout.free_magic_wand);
            progressDialog = new ProgressDialog(this);
            helper = new ServerConnector();

            noteText = (TextView) findViewById(R.id.txtNote);
            claimButton = (TextView) findViewById(R.id.btnClaimFree);
            closeButton = (ImageView) findViewById(R.id.btnClose);
            claimButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);

            // A restored instance reads username from its saved state; a fresh launch takes it
            // from the extras and keeps "" when there are none.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    username = extras.getString("username");
                }
            } else {
                username = (String) savedInstanceState.getSerializable("username");
            }

            // The greeting puts popup strings 17, 18 and 23 around the player name and
            // Dashboard_Activity.freeMagicCount.
            String msg = SPreferenceManager.popupTextStrings.get("17") + " " + username + ", " + SPreferenceManager.popupTextStrings.get("18") + " " + Dashboard_Activity.freeMagicCount + " " + SPreferenceManager.popupTextStrings.get("23");
            noteText.setText(msg);

            layoutViews();
            populateViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog.isShowing() && progressDialog != null)
                progressDialog.dismiss();
            // Clearing the static handler lets onResume create one bound to the next instance.
            handler = null;
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            hideSystemUi();
        }
        // Runs on every resume so server events go to this screen's handler; helper is only
        // created when onCreate builds the screen.
        helper.parentActivity = this;
        ServerConnector.appContext = this;
        helper.setEventHandler(handler);
    }
}
