/*
 * Shows the player's challenge quests in a scrolling list inside a dialog-sized panel and lets
 * them share a quest link on Facebook. onCreate builds the views and creates the static message
 * handler. It then points a new ServerConnector at this activity and that handler, emits a quest
 * request, shows a wait dialog, and binds the quests list to the adapter. The adapter holds the
 * same quests list object, so entries added to it later appear once the adapter is notified.
 * onResume re-attaches the connector and recreates the handler if it was cleared; onActivityResult
 * forwards results to the Facebook callback manager used by shareQuest.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.QuestItem;
import app.adapters.QuestsAdapter2;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

public class Activity_QuestsChallenge extends BaseActivity implements View.OnClickListener {

    ArrayList<QuestItem> quests;
    com.facebook.CallbackManager callbackManager;
    /**
     * Static, so one dialog reference is shared by every instance of this activity; each onCreate
     * replaces it with a dialog bound to the new instance.
     */
    static ProgressDialog progressDialog;
    ServerConnector networkManager;
    /**
     * Public and static so code outside this activity can post to it; onDestroy sets it to null
     * and onResume rebuilds it, so anything reading it must allow for null.
     */
    public static Handler messageHandler;
    QuestItem selectedQuest;

    /******** Views Start ******************/
    RelativeLayout mainContainer;
    RelativeLayout layoutContainer;
    LinearLayout checkboxContainer;
    FrameLayout oneTimeContainer;
    FrameLayout questContainer;
    RecyclerView questsGrid;
    TextView titleView;
    ImageView closeImage;
    QuestsAdapter2 questAdapter;

    /******** Views End ******************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must exist before shareQuest registers a callback on it and before onActivityResult
        // forwards to it, since neither checks it for null.
        callbackManager = com.facebook.CallbackManager.Factory.create();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questschallenge);
        findViews();

        progressDialog = new ProgressDialog(this);
        quests = new ArrayList<>();
        networkManager = new ServerConnector();

        // *************create message handler *********//
        createHandler();

        // *****************network manager related **************//
        networkManager.parentActivity = this;
        networkManager.appContext = this;
        // messageHandler must already be set here by createHandler above; otherwise the connector
        // would be given null.
        networkManager.setEventHandler(messageHandler);

        // *****************get quest data from server **************//
        quests.clear();
        // The request is emitted before the wait dialog is shown; the list stays empty until
        // entries are added to quests.
        sendQuestRequest();
        showWaitDialog();

        //****************** create grids ************************//
        questAdapter = new QuestsAdapter2(this, quests);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        questsGrid.setLayoutManager(mLayoutManager);
        questsGrid.setItemAnimator(new DefaultItemAnimator());
        questsGrid.setAdapter(questAdapter);

        //******************** layout all views according to resolution *********************//
        layoutViews();

    }

    private void findViews() {
        mainContainer = findViewById(R.id.mainContainer);
        layoutContainer = findViewById(R.id.layoutcontainer);
        questsGrid = findViewById(R.id.questsGrid);
        titleView = findViewById(R.id.txtTitle);
        closeImage = (ImageView)findViewById(R.id.imgClose);
        oneTimeContainer = (FrameLayout)findViewById(R.id.OneTimeContainer);
        questContainer = (FrameLayout)findViewById(R.id.QuestContainer);
        checkboxContainer = (LinearLayout)findViewById(R.id.checkboxContainer);
        closeImage.setOnClickListener(this);
    }

    private void createHandler() {
        messageHandler = new Handler(new QuestsMessageHandler2(this));
    }

    private void layoutViews() {
        // Sizes are given on a 720x1280 reference and scaled to the screen, multiplying before
        // dividing to keep integer precision; on a 1080x1920 screen the panel becomes 1050 wide
        // and 1110 high.
        int width = SPreferenceManager.screenWidth;
        int height = SPreferenceManager.screenHeight;
        ViewGroup.LayoutParams params = mainContainer.getLayoutParams();
        params.height = 740 * height / 1280;
        params.width = 700 * width / 720;

        layoutContainer.setPadding(30*width/720,100*height/1280,30*width/720,70*height/1280);
        RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) layoutContainer.getLayoutParams();
        layoutparams.topMargin = 10 * height / 1280;


        FrameLayout.LayoutParams layoutparams2 = (FrameLayout.LayoutParams) questsGrid.getLayoutParams();
        layoutparams2.height = 580 * height / 1280;

        titleView.setPadding(0,5*height/1280,0,0);

        RelativeLayout.LayoutParams layoutparams4 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutparams4.height = 81 * height / 1280;
        // Width keeps the 479:81 aspect of the title; at a 1920 height the height is 121 and the
        // width 479*121/81 = 715.
        layoutparams4.width = 479 * layoutparams4.height / 81;
        titleView.setPadding(0,5*height/1280,0,0);
        RelativeLayout.LayoutParams layoutparams6 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        layoutparams6.height = 81 * height / 1280;
        layoutparams6.width = 479 * layoutparams4.height / 81;


        RelativeLayout.LayoutParams layoutparams5 = (RelativeLayout.LayoutParams) closeImage.getLayoutParams();
        layoutparams5.height = 68 * height / 1280;
        // Reduces to a square of 68 reference units; at a 1920 height both sides are 102.
        layoutparams5.width =68*68*height/(1280*68);
        layoutparams5.topMargin = 20*height/1280;

        titleView.setText(SPreferenceManager.headingStrings.get("10"));

        titleView.setTypeface(SPreferenceManager.getTypeface());
        // The size is raw pixels scaled from the 1280
        // reference height.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledHeight(30));

    }
    /**
     * Integer scaling against the 1280 reference height, turned into a float only on return, so
     * fractions are dropped: 30 gives 45 at a 1920 height and 18 at 800.
     */
    public float scaledHeight(int dpValue) {
        return (dpValue * SPreferenceManager.screenHeight / 1280);
    }
    /**
     * Both dialog methods reuse the one static dialog and change only its message; they return
     * early when it is null or the activity is finishing, because showing a dialog for a finishing
     * activity can fail.
     */
    final void showReconnectDialog() {
        if (progressDialog == null || isFinishing()) {
            return;
        }

        progressDialog.setMessage("Reconnecting...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    private void showWaitDialog() {
        if (progressDialog == null || isFinishing()) {
            return;
        }

        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Builds {"data":{user id},"en":"Challange_quest"} and sends it as a "req" event through the
     * static ServerConnector.emitEvent. Any JSON or send exception is printed and swallowed, so
     * onCreate still goes on to show the wait dialog.
     */
    public void sendQuestRequest() {
        try {
            JSONObject data = new JSONObject();
            data.put(UserDataKeys.userIdKey, GameSession.userId);

            JSONObject wrapper = new JSONObject();
            wrapper.put("data", data);
            wrapper.put("en", "Challange_quest");

            getIntent().hasExtra("ignoreIdle");

            ServerConnector.emitEvent("req", wrapper);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded so the ShareCallback3 registered in shareQuest receives the
        // share outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Only post_link goes into the shared content, as its URL; feed_id and post_link also appear
     * in the debug log. When ShareDialog.canShow reports false for link content, the method
     * returns without showing anything.
     */
    final void shareQuest(String feed_id, String post_link, String post_name, String post_description) {

        Logger.debug("Activity_QuestsChallenge", feed_id+"_SHARE hello............" + post_link);
        Logger.debug("Activity_QuestsChallenge", "FreeMagicReward:::::::::::" + FreeMagicReward.handler);


        com.facebook.share.widget.ShareDialog shareDialog_linkshare = new com.facebook.share.widget.ShareDialog(this);

        shareDialog_linkshare.registerCallback(callbackManager, new ShareCallback3(this));

        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {

            com.facebook.share.model.ShareContent.Builder<com.facebook.share.model.ShareLinkContent, com.facebook.share.model.ShareLinkContent.Builder> shareBuilder = new com.facebook.share.model.ShareLinkContent.Builder();
            com.facebook.share.model.ShareLinkContent shareLinkContent = shareBuilder.setContentUrl(Uri.parse(post_link)).build();
            shareDialog_linkshare.show(shareLinkContent);

        }
    } //end shareQuest()


    /**
     * Only the close image is registered with this listener, in findViews, and it ends the
     * activity.
     */
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.imgClose) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler stops it from pointing at this destroyed instance; onResume
        // of a later instance recreates it.
        messageHandler = null;
        quests.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because messageHandler is static, another instance's onDestroy may have cleared it. So
        // it is rebuilt when null, and the connector is re-pointed at this activity on every
        // resume.
        if (messageHandler == null) {
            createHandler();
        }

        networkManager.parentActivity = this;
        networkManager.appContext = this;
        networkManager.setEventHandler(messageHandler);

    }


}
