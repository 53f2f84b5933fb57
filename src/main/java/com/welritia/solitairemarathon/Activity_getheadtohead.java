/*
 * Head-to-head menu that offers a "world" match and an "online" friends match, with every size
 * scaled against a 720×1280 reference screen. A world click resets session flags and emits "PR";
 * it opens the world match only when the coin balance is at least 1000. An online click opens a
 * friend screen for GUEST logins and emits "HSFC" for all others. Views are found and labelled
 * first, then sized, so layoutViews depends on findViews. The static uiHandler and resumeHandler
 * are registered with ServerConnector in onResume.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import app.media.SoundManager;

public class Activity_getheadtohead extends BaseActivity implements View.OnClickListener {

    ImageView closeButton;
    TextView onlineButton;
    TextView worldButton;
    /**
     * Created by setupImmersiveMode and re-created in onResume when null; it becomes the
     * ServerConnector event handler.
     */
    public static Handler uiHandler;

    ServerConnector serverClient;
    protected String[] labels;

    TextView messageText;
    TextView wordMessageText;
    TextView ribbonText;

    ProgressDialog progressDialog;
    public static Handler resumeHandler;

    /**
     * Opens a plain-text share chooser. The referral link is parsed as a Uri and then appended to
     * the text as a string.
     */
    final void inviteFriend(){
        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        share.setType("text/plain");
        String shareBody ="Come and play free games with me at world's best game!>> "+ Uri.parse(SPreferenceManager.referralLink);
        share.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(share, "Invite Friend"));
    }



    /**
     * Emits {en:"HSFC", data:{userId}} under "req"; a JSON error is only printed.
     */
    private void sendHeadToHeadRequest() {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("en", "HSFC");

            ServerConnector.emitEvent("req", json);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    final void showReconnectDialog(){
        if(progressDialog!=null && !isFinishing()){
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Emits the "GIF" event; handleOnlineClick uses it for non-guest logins.
     */
    private void requestGifts(){
        JSONObject json = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            json.put("data", data);
            json.put("en", "GIF");

            ServerConnector.emitEvent("req", json);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beyond finding views, this sets the localised labels, typefaces and click listeners. The
     * world label is replaced only when string "20" exists; otherwise the layout's text stays.
     */
    private void findViews(){
        closeButton = (ImageView) findViewById(R.id.hth_close);
        worldButton = (TextView) findViewById(R.id.hth_world);

        if(SPreferenceManager.messageStrings!=null && SPreferenceManager.messageStrings.get("20")!=null)
            worldButton.setText(SPreferenceManager.messageStrings.get("20").toUpperCase());


        worldButton.setTypeface(SPreferenceManager.getTypeface());
        worldButton.setOnClickListener(this);
        onlineButton = (TextView) findViewById(R.id.hth_online);

        // The online label is guarded by a try block, but the "18" and "19" lookups below are not.
        // They will throw if messageStrings is null.
        try {
            onlineButton.setText(SPreferenceManager.messageStrings.get("0").toUpperCase());
        }
        catch(Exception e){
            e.printStackTrace();
        }

        onlineButton.setTypeface(SPreferenceManager.getTypeface());
        onlineButton.setOnClickListener(this);

        messageText = (TextView) findViewById(R.id.message);
        messageText.setText(SPreferenceManager.messageStrings.get("18"));
        messageText.setTypeface(SPreferenceManager.getTypeface());
        wordMessageText = (TextView) findViewById(R.id.wordMessage);
        wordMessageText.setText(SPreferenceManager.messageStrings.get("19"));
        wordMessageText.setTypeface(SPreferenceManager.getTypeface());
        closeButton.setOnClickListener(this);
    }


    /**
     * Sizes are fractions of screen height over 1280. On a 1920-pixel-high screen, h =
     * 1920*573/1280 = 859 and w = 859*720/573 = 1079, which keeps the frame at 720:573. The top
     * margin becomes 60.
     */
    private void layoutViews() {

        final int width = SPreferenceManager.screenWidth;
        final int height = SPreferenceManager.screenHeight;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.firstFrame))
                .getLayoutParams();

        int h = height * 573 / 1280;
        int w = h * 720 / 573;

        lp.height = h;
        lp.width = w;

        int margin = height * 40 / 1280;
        lp.topMargin = margin;




        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.lin_friends);
        FrameLayout.LayoutParams linearLp = (FrameLayout.LayoutParams) linearLayout.getLayoutParams();

        // Each column is 320/573 of the frame height; for h = 859 that is 479. Side margins scale
        // with width over 720 instead of height.
        linearLp.width = h * 320 /573;
        linearLp.topMargin = height * 60 / 1280;
         linearLp.leftMargin = (width * 30) / 720;

        LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.lin_words);
        FrameLayout.LayoutParams linearLp2 = (FrameLayout.LayoutParams) linearLayout2.getLayoutParams();

        linearLp2.width = h * 320 /573;
        linearLp2.topMargin = height * 60 / 1280;
         linearLp2.rightMargin = (width * 30) / 720;

        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) messageText.getLayoutParams();

        itemParams.height = height*80/1280;
        // The (int) casts on constants change nothing; all of this is integer arithmetic that
        // truncates.
        itemParams.topMargin = height*(int)20/1280;

        LinearLayout.LayoutParams itemParams1 = (LinearLayout.LayoutParams) wordMessageText.getLayoutParams();
        itemParams1.height = height*80/1280;
        itemParams1.topMargin = height*(int)20/1280;

        LinearLayout.LayoutParams itemParams2 = (LinearLayout.LayoutParams) worldButton.getLayoutParams();
        worldButton.setPadding(0,0,0,height*(int)20/1280);
        itemParams2.height = height*144/1280;
        // Keeps the world button at a 145:144 aspect ratio.
        itemParams2.width =  itemParams2.height*145/144;

        LinearLayout.LayoutParams itemParams3 = (LinearLayout.LayoutParams) onlineButton.getLayoutParams();

        onlineButton.setPadding(0,0,0,height*(int)20/1280);
        // Copies the world button's size, so it must come after itemParams2 is set.
        itemParams3.width =  itemParams2.width;
        itemParams3.height = itemParams2.height;

        FrameLayout.LayoutParams trophyParams = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.imageTrophy))
                .getLayoutParams();
         trophyParams.height = height*(int)264 /1280;
         // Keeps the trophy at its 261:264 ratio.
         trophyParams.width =   trophyParams.height*(int)261 /264;
        trophyParams.bottomMargin = margin;

        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        ribbonText.setText(SPreferenceManager.headingStrings.get("4"));

        FrameLayout.LayoutParams ribbonNameParams = (FrameLayout.LayoutParams) ribbonText
                .getLayoutParams();
        
        ribbonText.setTypeface(SPreferenceManager.getTypeface());

        ribbonNameParams.height = height * 90 / 1280;
        // The ribbon keeps a 536:90 ratio. The negative top margin shifts it up by 20/1280 of the
        // screen height.
        ribbonNameParams.width = ribbonNameParams.height * 536 / 90;
        ribbonNameParams.topMargin =-(height*20/1280);
        ribbonText.setPadding(0, height*10/1280, 0, 0);

        FrameLayout.LayoutParams buttonParams = (FrameLayout.LayoutParams) closeButton
                .getLayoutParams();

        // Makes the close button square.
        buttonParams.height = height * 80 / 1280;
        buttonParams.width = buttonParams.height;


        // Must stay after ribbonText is assigned above, because applyTextSizes uses it.
        applyTextSizes();

    }

    private void applyTextSizes(){
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(28));
        wordMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(26));
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(26));
        worldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(28));
        onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(28));

        try {

            // If either button label is longer than 7 characters, both buttons drop to size 18 so
            // they match. If a string is missing, the exception is caught and both stay at 28.
            if (SPreferenceManager.messageStrings.get("0").length() > 7 || SPreferenceManager.messageStrings.get("20").length()>7) {
                onlineButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
                worldButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Integer division runs before the float is returned. On a 1000-pixel-high screen, 28 becomes
     * 28000/1280 = 21, not 21.875.
     */
    public float scaleToScreen(int value){
        return  SPreferenceManager.screenHeight*value/1280;
    }

    public void setupImmersiveMode() {
        uiHandler = new Handler(new HeadToHeadMessageHandler2(this));
    }

    /**
     * GUEST logins open the invitable-friends list, and everyone else triggers requestGifts.
     */
    public void handleOnlineClick(){
        if(SPreferenceManager.getLoginType().equals("GUEST")){

            Intent i = new Intent(getApplicationContext(), Activity_inviatable_frd_list.class);

            startActivity(i);
        }
        else{
            requestGifts();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.hth_close:
                finish();
                break;

            case R.id.hth_world:
                // Resets the invite flags before each new world request.
                GameSession.isRequestSent = false;
                GameSession.isInviteSent = false;
                try {
                    JSONObject data = new JSONObject();
                    data.put("id", GameSession.userId);
                    JSONObject json = new JSONObject();
                    json.put("data", data);
                    json.put("en", "PR");
                    ServerConnector.emitEvent("req", json);
                    GameSession.isRewardReady = true;
                    // By this point "PR" has been emitted and isRewardReady set. A non-numeric
                    // balance throws and is caught, and a balance below 1000 leaves the user on
                    // this screen.
                    if(Integer.parseInt(GameSession.coinBalance) >= 1000){
                        Intent i = new Intent(this, Activity_HeadtoHeadWithWorld.class);
                        startActivity(i);
                        overridePendingTransition(R.anim.fade_in,
                                R.anim.fade_out);
                        // Finishes this screen so that back navigation skips it.
                        finish();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                break;

            case R.id.hth_online:
                String type = SPreferenceManager.getLoginType();
                // Guests go to the friend head-to-head screen with index 1 and isLoggedIn false,
                // and this screen finishes.
                if(type.equals("GUEST")){
                    Intent i = new Intent(this,FacebookFrdWithHeadtoHeadActivity.class);
                    i.putExtra("index",1);
                    i.putExtra("isLoggedIn",false);
                    startActivity(i);
                    overridePendingTransition(R.anim.fade_in,
                            R.anim.fade_out);
                    finish();
                }
                else{
                    sendHeadToHeadRequest();
                }
                break;

            default:
                break;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_headtohead);

        progressDialog = new ProgressDialog(this);
        serverClient = new ServerConnector();
        findViews();
        setupImmersiveMode();
        // Replaces the static resumeHandler on every create.
        resumeHandler = new Handler(new HeadToHeadFinishHandler(this));
        // Must follow findViews, because it sizes messageText, the buttons and closeButton.
        layoutViews();



    }

    @Override
    protected void onResume() {
        super.onResume();

        if (uiHandler == null) {
            setupImmersiveMode();
        }

        // Routes server events to this activity and its handler while it is in front.
        serverClient.parentActivity = this;
        ServerConnector.appContext = this;
        serverClient.setEventHandler(uiHandler);
        if(resumeHandler==null)
            resumeHandler = new Handler(new HeadToHeadFinishHandler(this));


    }
}
