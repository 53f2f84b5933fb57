/*
 * Shows a quest screen with three tabs (daily, lifetime and one-time) and keeps the game server's
 * replies flowing back into it. Each tab switch sends a "req" event through ServerConnector and
 * raises a non-cancelable progress dialog. Replies come back on the static uiHandler, whose
 * QuestsMessageHandler callback is handed to ServerConnector in onCreate and again in every
 * onResume. The daily and lifetime tabs share one RecyclerView that QuestsAdapter fills from the
 * quests list. The one-time tab uses a panel of five text/radio rows instead, and several of its
 * rows, like the collect button, post a message code to Dashboard_Activity.messageHandler and then
 * close the screen.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.QuestItem;
import app.adapters.QuestsAdapter;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;

import app.media.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Quests extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances. It holds "daily" or "life_time" for whichever list
     * was requested last; opening the one-time tab leaves it unchanged.
     */
    public static String questType="";
    /**
     * Created by initMessageHandler, set to null in onDestroy and recreated in onResume when it is
     * null. ServerConnector delivers server events to this activity through it.
     */
    public static Handler uiHandler;
    /**
     * Static and created anew in each onCreate. showLoading, showReconnecting and hideLoading all
     * check it for null before touching it.
     */
    static ProgressDialog progressDialog;
    ImageView closeImage;
    /**
     * Both counters are reset to 0 each time the one-time tab is opened from onClick.
     */
    int oneTimeProgress=0;
    int oneTimeClaimed=0;

    TextView titleText, collectRewardButton,customQuestMessage;
    Button oneTimeButton, lifetimeButton, dailyButton;
    TextView notiText1, notiText2, notiText3;
    TextView questText1, questText2, questText4, questText5;
    TextView questText3;
    RadioButton questCheck1, questCheck2, questCheck4, questCheck5;
    RadioButton questCheck3;
    RecyclerView questsGrid;
    LinearLayout gridOptions,checkboxContainer;
    RelativeLayout mainContainer, layoutContainer;
    FrameLayout oneTimeContainer, questContainer;
    QuestsAdapter questAdapter;
    ArrayList<QuestItem> quests;
    /**
     * The ServerConnector instance whose parentActivity and event handler are pointed at this
     * activity in onCreate and onResume.
     */
    ServerConnector networkClient;
    QuestItem selectedQuest;
    /**
     * Read from the "index" intent extra: 1 opens the daily tab, and any other value opens the
     * one-time tab.
     */
    public int questIndex;
    /**
     * Receives the activity results forwarded by onActivityResult, so the share callback
     * registered in shareQuest learns how the share ended.
     */
    CallbackManager facebookManager;


    /**
     * Only url reaches the share content; type is used just in the log line. If the device cannot
     * show a link share dialog, the method shows nothing, though the callback is already
     * registered.
     */
    final void shareQuest(final String type, String url, String shareCaption, String shareDescription) {
        Logger.debug("Activity_Quests", type+"_SHARE hello............"+url);
        Logger.debug("Activity_Quests", "FreeMagicReward:::::::::::"+FreeMagicReward.handler);
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(this.facebookManager, new ShareCallback2(this));
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
            builder.setContentUrl(Uri.parse(url));
            shareDialog.show(builder.build());
        }
    }

    /**
     * Must run after setContentView, because every findViewById here would return null without the
     * inflated layout. It wires this activity as the click listener for the tabs, the close image,
     * the collect button and quest rows 2 to 5.
     */
    private void bindViews() {
        this.mainContainer = findViewById(R.id.mainContainer);
        this.layoutContainer = findViewById(R.id.layoutcontainer);
        this.gridOptions = findViewById(R.id.gridOptions);
        this.dailyButton = findViewById(R.id.btnDaily);
        this.lifetimeButton = findViewById(R.id.btnLifetime);
        this.oneTimeButton = findViewById(R.id.btnOneTime);
        this.notiText1 = findViewById(R.id.tvnoti1);
        this.notiText2 = findViewById(R.id.tvnoti2);
        this.notiText3 = findViewById(R.id.tvnoti3);
        this.questsGrid = findViewById(R.id.questsGrid);
        this.titleText = findViewById(R.id.txtTitle);
        this.closeImage = findViewById(R.id.imgClose);
        this.customQuestMessage = findViewById(R.id.customquestmessage);
        this.oneTimeContainer = findViewById(R.id.OneTimeContainer);
        this.questContainer = findViewById(R.id.QuestContainer);
        this.checkboxContainer = findViewById(R.id.checkboxContainer);
        this.collectRewardButton = findViewById(R.id.CollectReward);

        collectRewardButton.setOnClickListener(this);
        lifetimeButton.setOnClickListener(this);
        dailyButton.setOnClickListener(this);
        oneTimeButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);

        // onCreate overwrites these selection states straight away in either of its branches.
        dailyButton.setSelected(true);
        lifetimeButton.setSelected(false);

        questText1 = findViewById(R.id.textcq1);
        questText2 = findViewById(R.id.textcq2);
        questText3 = findViewById(R.id.textcq3);
        questText4 = findViewById(R.id.textcq4);
        questText5 = findViewById(R.id.textcq5);

        questCheck1 = findViewById(R.id.chkcq1);
        questCheck2 = findViewById(R.id.chkcq2);
        questCheck3 = findViewById(R.id.chkcq3);
        questCheck4 = findViewById(R.id.chkcq4);
        questCheck5 = findViewById(R.id.chkcq5);

        // The radio buttons only display progress, so taps on them are turned off and only code
        // changes their state.
        questCheck1.setClickable(false);
        questCheck2.setClickable(false);
        questCheck3.setClickable(false);
        questCheck4.setClickable(false);
        questCheck5.setClickable(false);

        // Row 1 gets no listener, so only rows 2 to 5 react to taps in onClick.
        questText2.setOnClickListener(this);
        questText3.setOnClickListener(this);
        questText4.setOnClickListener(this);
        questText5.setOnClickListener(this);
    }

    /**
     * Reuses the shared dialog with a different message. The isFinishing check avoids showing a
     * dialog for an activity that is closing, because Android throws in that case.
     */
    final void showReconnecting() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Uses the same guard as showReconnecting but swallows any exception. Since the dialog cannot
     * be cancelled, it stays up until hideLoading is called.
     */
    final void showLoading() {
        try {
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

    /**
     * Dismisses only when the dialog is showing, so calling it with no dialog on screen does
     * nothing.
     */
    final void hideLoading() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler(Callback) binds to the looper of the calling thread, which is the main thread when
     * called from onCreate or onResume. It replaces the static field, so any earlier handler stops
     * being reachable through it.
     */
    private void initMessageHandler() {
        uiHandler = new Handler(new QuestsMessageHandler(this));
    }

    /**
     * Scales every size from a 720x1280 design to SPreferenceManager's screen size: widths use
     * screenWidth/720 and most heights use screenHeight/1280. For example, on a 1080x1920 screen
     * mainContainer becomes 1080*700/720 = 1050 wide and 1920*840/1280 = 1260 high. Integer
     * division truncates each result. The params are changed in place without setLayoutParams, and
     * this takes effect because the method runs from onCreate before the first layout pass.
     */
    private void applyLayoutSizes() {
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;

        android.view.ViewGroup.LayoutParams params = this.mainContainer.getLayoutParams();
        params.width = (screenWidth * 700) / 720;
        params.height = (screenHeight * 840) / 1280;

        RelativeLayout.LayoutParams firstChildParams = (RelativeLayout.LayoutParams) this.layoutContainer.getLayoutParams();
        int horizontalPadding = (screenWidth * 30) / 720;
        int verticalPadding = (screenHeight * 60) / 1280;
        int bottomPadding = (screenHeight * 70) / 1280;
        this.layoutContainer.setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding);

        firstChildParams = (RelativeLayout.LayoutParams) this.layoutContainer.getLayoutParams();
        firstChildParams.topMargin = (screenHeight * 10) / 1280;

        firstChildParams = (RelativeLayout.LayoutParams) this.gridOptions.getLayoutParams();
        this.gridOptions.setPadding(((screenWidth * 6) / 720), ((screenHeight * 4) / 1280), ((screenWidth * 6) / 720), ((screenHeight * 4) / 1280));
        // The width comes from the scaled height so the 660:90 shape is kept. At a height of 1920:
        // 1920*90/1280 = 135, then 135*660/90 = 990.
        firstChildParams.width = (((screenHeight * 90) / 1280) * 660) / 90;
        firstChildParams.height = (screenHeight * 90) / 1280;
        firstChildParams.topMargin = (screenHeight * 18) / 1280;

        LinearLayout.LayoutParams notiIconParams = (LinearLayout.LayoutParams) this.notiText1.getLayoutParams();
        notiIconParams.width = (screenHeight * 35) / 1280;
        notiIconParams.height = (screenHeight * 35) / 1280;
        // Negative margins pull the badge up and left over its tab button. Java division truncates
        // toward zero, so at 1920 the left margin is -71040/1280 = -55, not -56.
        notiIconParams.leftMargin = (screenHeight * -37) / 1280;
        notiIconParams.topMargin = (screenHeight * -28) / 1280;

        this.lifetimeButton.setPadding(0, 0, 0, (screenHeight * 10) / 1280);
        this.dailyButton.setPadding(0, 0, 0, (screenHeight * 10) / 1280);
        this.oneTimeButton.setPadding(0, 0, 0, (screenHeight * 10) / 1280);

        FrameLayout.LayoutParams questsGridParams = (FrameLayout.LayoutParams) this.questsGrid.getLayoutParams();
        // The list and the one-time panel get the same height, so switching tabs does not resize
        // the dialog.
        questsGridParams.height=(screenHeight * 580) / 1280;
        RelativeLayout.LayoutParams onetimeParams = (RelativeLayout.LayoutParams) this.oneTimeContainer.getLayoutParams();
        onetimeParams.height=(screenHeight * 580) / 1280;

        FrameLayout.LayoutParams logoParams = (FrameLayout.LayoutParams) findViewById(R.id.icnmagiccq).getLayoutParams();

        logoParams.width = (screenHeight * 339) / 1280;
        logoParams.height = (screenHeight * 339) / 1280;
        // Lifts the icon 70 design pixels above its frame, which is 105 px on a 1920-high screen.
        logoParams.topMargin = -((screenHeight * 70) / 1280);

        FrameLayout.LayoutParams qcm = (FrameLayout.LayoutParams) this.customQuestMessage.getLayoutParams();
        qcm.topMargin = (screenHeight * 170) / 1280;

        FrameLayout.LayoutParams cp = (FrameLayout.LayoutParams) this.checkboxContainer.getLayoutParams();
        cp.topMargin = (screenHeight * 220) / 1280;

        this.titleText.setPadding(0, (screenHeight * 5) / 1280, 0, 0);
        firstChildParams = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
        firstChildParams.height = (screenHeight * 81) / 1280;
        // Width follows height at a 479:81 ratio. At a height of 1920: 1920*81/1280 = 121, then
        // 121*479/81 = 715.
        firstChildParams.width = (firstChildParams.height * 479) / 81;

        this.titleText.setPadding(0, (screenHeight * 5) / 1280, 0, 0);
        firstChildParams = (RelativeLayout.LayoutParams) this.titleText.getLayoutParams();
        firstChildParams.width = firstChildParams.width;
        firstChildParams.height = firstChildParams.height;

        firstChildParams = (RelativeLayout.LayoutParams) this.closeImage.getLayoutParams();
        firstChildParams.height = (screenHeight * 68) / 1280;
        // Height times 68/68 gives a square close button of 68 design pixels.
        firstChildParams.width = (firstChildParams.height * 68) / 68;
        firstChildParams.topMargin = (screenHeight * 20) / 1280;

        LinearLayout.LayoutParams questsListParams = (LinearLayout.LayoutParams) this.questText1.getLayoutParams();
        // Each quest row is 47 design pixels high and 271:47 in shape. At a height of 1920 that is
        // 70 high and 70*271/47 = 403 wide.
        questsListParams.height = (screenHeight * 47) / 1280;
        questsListParams.width = (questsListParams.height * 271) / 47;

        questsListParams = (LinearLayout.LayoutParams) this.questText2.getLayoutParams();
        questsListParams.height = (screenHeight * 47) / 1280;
        questsListParams.width = (questsListParams.height * 271) / 47;

        questsListParams = (LinearLayout.LayoutParams) this.questText3.getLayoutParams();
        questsListParams.height = (screenHeight * 47) / 1280;
        questsListParams.width = (questsListParams.height * 271) / 47;


        questsListParams = (LinearLayout.LayoutParams) this.questText4.getLayoutParams();
        questsListParams.height = (screenHeight * 47) / 1280;
        questsListParams.width = (questsListParams.height * 271) / 47;


        questsListParams = (LinearLayout.LayoutParams) this.questText5.getLayoutParams();
        questsListParams.height = (screenHeight * 47) / 1280;
        questsListParams.width = (questsListParams.height * 271) / 47;

        android.view.ViewGroup.LayoutParams checkBoxParams = this.questCheck1.getLayoutParams();
        checkBoxParams.height = (screenHeight * 44) / 1280;

        checkBoxParams = this.questCheck2.getLayoutParams();
        checkBoxParams.height = (screenHeight * 44) / 1280;

        checkBoxParams = this.questCheck3.getLayoutParams();
        checkBoxParams.height = (screenHeight * 44) / 1280;

        checkBoxParams = this.questCheck4.getLayoutParams();
        checkBoxParams.height = (screenHeight * 44) / 1280;

        checkBoxParams = this.questCheck5.getLayoutParams();
        checkBoxParams.height = (screenHeight * 44) / 1280;

        this.collectRewardButton.setPadding(0, 0, 0, (screenHeight * 8) / 1280);

        LinearLayout.LayoutParams secondChildParams = (LinearLayout.LayoutParams) this.collectRewardButton.getLayoutParams();
        secondChildParams.height = (screenHeight * 76) / 1280;
        secondChildParams.width = (secondChildParams.height * 230) / 76;
        secondChildParams.topMargin = (screenHeight * 50) / 1280;

        // Labels come from the questPopupStrings map by numeric string key. A missing key gives
        // null to setText.
        this.titleText.setText(SPreferenceManager.questPopupStrings.get("10"));
        this.dailyButton.setText(SPreferenceManager.questPopupStrings.get("8"));
        this.lifetimeButton.setText(SPreferenceManager.questPopupStrings.get("9"));

        this.titleText.setTypeface(SPreferenceManager.getTypeface());
        this.titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleToScreen(30));

        this.dailyButton.setTypeface(SPreferenceManager.getTypeface());
        this.dailyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleToScreen(30));

        this.lifetimeButton.setTypeface(SPreferenceManager.getTypeface());
        this.lifetimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleToScreen(30));

        this.collectRewardButton.setText(SPreferenceManager.questPopupStrings.get("56"));
        this.collectRewardButton.setTypeface(SPreferenceManager.getTypeface());
        this.collectRewardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
        this.customQuestMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(25));
        this.customQuestMessage.setTypeface(SPreferenceManager.getTypeface());

        this.notiText1.setTypeface(SPreferenceManager.getTypeface());
        this.notiText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(23));

        this.notiText2.setTypeface(SPreferenceManager.getTypeface());
        this.notiText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleToScreen(23));

        this.notiText3.setTypeface(SPreferenceManager.getTypeface());
        this.notiText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleToScreen(23));
        this.oneTimeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(25));
        this.oneTimeButton.setTypeface(SPreferenceManager.getTypeface());
        this.oneTimeButton.setText(SPreferenceManager.questPopupStrings.get("21"));

        // Rows 1, 3, 4 and 5 get fixed labels here, while row 2 only gets its size and typeface in
        // this method.
        this.questText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        this.questText1.setTypeface(SPreferenceManager.getTypeface());
        this.questText1.setText(SPreferenceManager.questPopupStrings.get("23"));

        this.questText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        this.questText2.setTypeface(SPreferenceManager.getTypeface());

        this.questText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        this.questText3.setTypeface(SPreferenceManager.getTypeface());
        this.questText3.setText(SPreferenceManager.questPopupStrings.get("20"));

        this.questText4.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        this.questText4.setTypeface(SPreferenceManager.getTypeface());
        this.questText4.setText(SPreferenceManager.questPopupStrings.get("24"));

        this.questText5.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));
        this.questText5.setTypeface(SPreferenceManager.getTypeface());
        this.questText5.setText(SPreferenceManager.questPopupStrings.get("22"));
    }

    // Scales a size designed for a 1280px-high screen to the current screen height.
    public float scaleToScreen(int size) {
        // The multiplication and division run on ints before the cast, so fractions are lost. For
        // example, 1920*25/1280 gives 37, not 37.5.
        return (float) ((SPreferenceManager.screenHeight * size) / 1280);
    }

    /**
     * Sends a "CQ" request carrying only the user id to load the one-time tab; the reply comes
     * back through uiHandler. If building the JSON throws, the stack trace is printed and no
     * request is sent.
     */
    public void setupImmersiveMode() {
        try {
            JSONObject data=new JSONObject();
            data.put(UserDataKeys.userIdKey, GameSession.userId);
            JSONObject params=new JSONObject();
            params.put("data",data);
            params.put("en","CQ");
            ServerConnector.emitEvent("req",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the quest list event with type set to "daily" or "life_time" plus the user id. Its
     * reply likewise comes back through uiHandler.
     */
    public void requestQuestType(String type) {
        try {
            JSONObject questData=new JSONObject();
            questData.put("type", type);
            questData.put(UserDataKeys.userIdKey, GameSession.userId);
            JSONObject params=new JSONObject();
            params.put("data",questData);
            params.put("en", RequestKeys.questListKey);
            ServerConnector.emitEvent("req",params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this call the Facebook SDK never sees the share dialog's result, and
        // ShareCallback2 is never invoked.
        this.facebookManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * For the three tab buttons, selected=false marks the active tab and that tab is made
     * unclickable, so tapping it again does not send a duplicate request. Each tab hides the other
     * container, clears quests and shows the loading dialog until the reply arrives.
     */
    @Override
    public void onClick(View v) {
        Message msg;
        switch (v.getId()) {
            case R.id.imgClose:
                finish();
                break;
            case R.id.btnLifetime:
                questContainer.setVisibility(View.VISIBLE);
                oneTimeContainer.setVisibility(View.INVISIBLE);
                quests.clear();
                dailyButton.setSelected(true);
                oneTimeButton.setSelected(true);
                lifetimeButton.setSelected(false);
                dailyButton.setClickable(true);
                oneTimeButton.setClickable(true);
                lifetimeButton.setClickable(false);
                String lifeTime="life_time";
                // The request goes out before questType is updated, so questType still holds the
                // previous type until this line completes.
                requestQuestType(lifeTime);
                questType=lifeTime;
                showLoading();
                break;
            case R.id.btnDaily:
                questContainer.setVisibility(View.VISIBLE);
                oneTimeContainer.setVisibility(View.INVISIBLE);
                dailyButton.setSelected(false);
                lifetimeButton.setSelected(true);
                oneTimeButton.setSelected(true);
                dailyButton.setClickable(false);
                lifetimeButton.setClickable(true);
                oneTimeButton.setClickable(true);
                this.quests.clear();
                String daily="daily";
                this.requestQuestType(daily);
                questType=daily;
                this.showLoading();
                break;
            case R.id.btnOneTime:
                questContainer.setVisibility(View.INVISIBLE);
                oneTimeContainer.setVisibility(View.VISIBLE);
                quests.clear();
                oneTimeButton.setSelected(false);
                dailyButton.setSelected(true);
                lifetimeButton.setSelected(true);
                oneTimeButton.setClickable(false);
                dailyButton.setClickable(true);
                lifetimeButton.setClickable(true);
                // The counters are zeroed before the new "CQ" request, so values left from an
                // earlier visit to this tab do not carry over.
                oneTimeProgress=0;
                oneTimeClaimed=0;
                setupImmersiveMode();
                showLoading();
                break;
            // Sends "CQ_claim" and then, without waiting for any reply, tells the dashboard with
            // code 2525 and closes. The dashboard message is sent even if building the claim
            // request failed.
            case R.id.CollectReward:
                try {
                    JSONObject json=new JSONObject();
                    json.put(UserDataKeys.userIdKey,GameSession.userId);
                    JSONObject params=new JSONObject();
                    params.put("data",json);
                    params.put("en","CQ_claim");
                    ServerConnector.emitEvent("req",params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                msg= new Message();
                msg.what=2525;
                Dashboard_Activity.messageHandler.sendMessage(msg);
                finish();
                break;
            // Messages 1314 and 245 ask the dashboard to navigate somewhere, and then this screen
            // closes. Dashboard_Activity.messageHandler must not be null at this point.
            case R.id.textcq2:
                msg= new Message();
                msg.what=1314;
                Dashboard_Activity.messageHandler.sendMessage(msg);
                finish();
                break;
            case R.id.textcq3:
                // A user logged in with "FB" stays on this screen and sends the tournament
                // request. Any other login type goes to the dashboard with code 1314.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    try {
                        JSONObject json=new JSONObject();
                        json.put(UserDataKeys.userIdKey,GameSession.userId);
                        JSONObject params=new JSONObject();
                        params.put("data",json);
                        params.put("en",RequestKeys.tournamentRequestKey);
                        ServerConnector.emitEvent("req",params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    msg= new Message();
                    msg.what=1314;
                    Dashboard_Activity.messageHandler.sendMessage(msg);
                    finish();
                }
                break;
            case R.id.textcq4:
                // For "FB" logins, tapping row 4 does nothing at all.
                if (SPreferenceManager.getLoginType().equals("FB")) {
                    return;
                }
                msg= new Message();
                msg.what=1314;
                Dashboard_Activity.messageHandler.sendMessage(msg);
                finish();
                break;
            case R.id.textcq5:
                msg= new Message();
                msg.what=245;
                Dashboard_Activity.messageHandler.sendMessage(msg);
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout is inflated before bindViews, the dialog exists
        // before any showLoading call, and uiHandler is created before it is handed to
        // networkClient.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quests);
        facebookManager = CallbackManager.Factory.create();
        bindViews();
        progressDialog=new ProgressDialog(this);
        quests = new ArrayList<>();
        networkClient=new ServerConnector();
        initMessageHandler();
        networkClient.parentActivity = this;
        // appContext is static, so this makes this activity the context for all ServerConnector
        // users until another screen changes it.
        ServerConnector.appContext = this;
        networkClient.setEventHandler(uiHandler);

        this.questContainer.setVisibility(View.VISIBLE);
        this.oneTimeContainer.setVisibility(View.INVISIBLE);
        Bundle bundle=getIntent().getExtras();
        // The intent must carry extras, or getExtras returns null and this line throws outside the
        // try block. A missing "index" key gives 0, which selects the one-time tab.
        questIndex=bundle.getInt("index");

        // The two branches repeat the btnDaily and btnOneTime click handling, opening the tab
        // chosen by questIndex.
        try{
            if (questIndex == 1) {
                questContainer.setVisibility(View.VISIBLE);
                oneTimeContainer.setVisibility(View.INVISIBLE);
                dailyButton.setSelected(false);
                lifetimeButton.setSelected(true);
                oneTimeButton.setSelected(true);
                this.quests.clear();
                String daily="daily";
                requestQuestType(daily);
                questType=daily;
                showLoading();
                oneTimeButton.setClickable(true);
                dailyButton.setClickable(false);
                lifetimeButton.setClickable(true);
            } else {
                questContainer.setVisibility(View.INVISIBLE);
                oneTimeContainer.setVisibility(View.VISIBLE);
                quests.clear();
                oneTimeButton.setSelected(false);
                dailyButton.setSelected(true);
                lifetimeButton.setSelected(true);
                setupImmersiveMode();
                showLoading();
                oneTimeButton.setClickable(false);
                dailyButton.setClickable(true);
                lifetimeButton.setClickable(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            showLoading();
            // The adapter keeps the same quests list object, so later changes to quests are what
            // the RecyclerView shows once it is notified.
            this.questAdapter = new QuestsAdapter(this, this.quests);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
            this.questsGrid.setLayoutManager(layoutManager);
            this.questsGrid.setItemAnimator(new DefaultItemAnimator());
            this.questsGrid.setAdapter(this.questAdapter);
            // This runs last inside the try block, so an exception thrown earlier in the block
            // skips all of the sizing.
            applyLayoutSizes();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static handler so it no longer refers to the callback of this destroyed
        // activity.
        uiHandler = null;
        quests.clear();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onDestroy may have left the static handler null, so one is rebuilt before being passed
        // to ServerConnector.
        if (uiHandler == null) {
            initMessageHandler();
        }
        // Re-points the shared ServerConnector fields at this activity each time it comes to the
        // foreground, since other code may have changed them in the meantime.
        this.networkClient.parentActivity = this;
        ServerConnector.appContext = this;
        this.networkClient.setEventHandler(uiHandler);
        try {
            // Any non-empty AdManager.questData is parsed and posted as message 244. Because
            // questData is not cleared here, the message is posted again on every resume while it
            // stays non-empty. Invalid JSON is caught and nothing is sent.
            if (!AdManager.questData.equals("") && uiHandler != null) {
                Message msg = new Message();
                msg.what = 244;
                JSONObject label =new JSONObject(AdManager.questData);
                msg.obj =label;
                uiHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
