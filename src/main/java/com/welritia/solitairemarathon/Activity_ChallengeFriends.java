/*
 * Shows the player's Facebook friends in a four-column grid and sends a Facebook game request to
 * the ids in selectedIds. onCreate creates the Facebook callback manager, binds the views and puts
 * a static Handler wrapping ChallengeFriendsHandler on a ServerConnector. It then emits an "RPF"
 * request for the friend list, builds the adapter over friendList and sizes the views from the
 * stored screen dimensions. The request's answer comes through the handler, not as a return value.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;

import java.util.ArrayList;

import org.json.JSONObject;

import models.FbFriend;
import app.adapters.FbChallengeAdapter;
import app.media.Logger;

public class Activity_ChallengeFriends extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate before anything else, because setupImmersiveMode registers its dialog
     * callback on it and onActivityResult forwards every result to it.
     */
    CallbackManager facebookCallbackManager;
    ImageView closeButton;
    RecyclerView friendsRecyclerView;
    FbChallengeAdapter friendsAdapter;
    TextView titleText;
    ArrayList<FbFriend> friendList;
    /**
     * Passed as the game request recipients; it starts empty in onCreate.
     */
    ArrayList<String> selectedIds;
    FbFriend selectedFriend;
    ServerConnector connection;

    com.facebook.share.widget.GameRequestDialog shareDialog;

    /**
     * Static so other code can post to this screen; initHandler overwrites it and onResume hands
     * it to the connection again.
     */
    public static Handler handler;

    private void bindViews() {

        friendsRecyclerView = (RecyclerView) findViewById(R.id.rcvfrdchallenge);
        closeButton = (ImageView) findViewById(R.id.imgClose);
        closeButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.txtTitle);
    }

    private void initHandler() {

        // Each call binds a new handler to this activity, so the connection has to be given it
        // afterwards.
        handler = new Handler(new ChallengeFriendsHandler(this));
    }

    private void setupRecyclerView() {

        // The adapter holds friendList itself, so entries later added to that list show once the
        // adapter is notified.
        friendsAdapter = new FbChallengeAdapter(Activity_ChallengeFriends.this, friendList);

        LinearLayoutManager managerHorizontal = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);

        friendsRecyclerView.setLayoutManager(managerHorizontal);

        // The four-column grid manager is the one that stays in effect, replacing the horizontal
        // manager set just above.
        friendsRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        friendsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        friendsRecyclerView.setAdapter(friendsAdapter);
    }

     /**
      * Emits {"data":{"userId":<id>},"en":"RPF"} as "req"; a JSON error is printed and nothing is
      * sent.
      */
     private void requestFriendList() {

        try {
            JSONObject resultdata = new JSONObject();
            resultdata.put("userId", GameSession.userId);
            JSONObject data1 = new JSONObject();
            data1.put("data", resultdata);
            data1.put("en", "RPF");
            ServerConnector.emitEvent("req", data1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales a 720x1280 design. On a 1080x1920 screen, the container is 700*1080/720 = 1050 by
     * 600*1920/1280 = 900, and the list is 870 by 870.
     */
    private void applyLayout() {
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;
        RelativeLayout.LayoutParams RL_layoutParams = null;

        RelativeLayout layoutcontainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
        RL_layoutParams = (RelativeLayout.LayoutParams) layoutcontainer.getLayoutParams();
        RL_layoutParams.width = 700 * screenWidth / 720;
        RL_layoutParams.height = 600 * screenHeight / 1280;

        RL_layoutParams = (RelativeLayout.LayoutParams) friendsRecyclerView.getLayoutParams();
        RL_layoutParams.width = 580 * screenWidth / 720;
        RL_layoutParams.height = 580 * screenHeight / 1280;

        RL_layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        RL_layoutParams.width = 81 * screenHeight / 1280 * 479 / 81;
        RL_layoutParams.height = 81 * screenHeight / 1280;
        titleText.setPadding(0, 0, 0, 10 * screenHeight / 1280);

        RL_layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        RL_layoutParams.width = 80 * screenHeight / 1280;
        RL_layoutParams.height = 80 * screenHeight / 1280;
        RL_layoutParams.topMargin = 10 * screenHeight / 1280;

        titleText.setText(SPreferenceManager.headingStrings.get("27"));
        // The same arithmetic as scaleSize elsewhere: a 1920 px height gives 45 px.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * screenHeight / 1280);
        titleText.setTypeface(SPreferenceManager.getTypeface());

    }

    /**
     * Hyphenated names keep three letters of the second part ("Ann-Marie" becomes "Ann Mar.."),
     * while spaced names keep one initial ("John Smith" becomes "John S."). A second part that is
     * missing or too short falls back to the first word.
     */
    public String shortenName(String name) {

        if (name.contains("-")) {

            String fullName[] = name.split("-");
            try {

                name = fullName[0] + " " + fullName[1].substring(0, 3) + "..";
            } catch (Exception ex) {
                ex.printStackTrace();
                name = fullName[0];
            }

        } else if (name.contains(" ")) {
            String fullName[] = name.split(" ");
            try {

                name = fullName[0] + " " + fullName[1].substring(0, 1) + ".";
            } catch (Exception ex) {
                ex.printStackTrace();
                name = fullName[0];
            }
        }
        return name;
    }




    // Sends a Facebook request to the selected friends.
    public void setupImmersiveMode(){

        Logger.debug("Activity_ChallengeFriends", "_CHALLENGE sendGameRequest");

        // A new dialog is built on each call, and its result reaches ChallengeShareCallback
        // through facebookCallbackManager, which onCreate must already have created.
        shareDialog = new com.facebook.share.widget.GameRequestDialog(Activity_ChallengeFriends.this);

        shareDialog.registerCallback(facebookCallbackManager, new ChallengeShareCallback(this));

        com.facebook.share.model.GameRequestContent.Builder builder = new com.facebook.share.model.GameRequestContent.Builder();
        builder.setMessage("Come and play free games with me at world's best game!");
        // The game title travels as the request's data payload, and the recipients are the ids
        // collected in selectedIds.
        builder.setData(SPreferenceManager.gameTitle);
        builder.setRecipients(selectedIds);
        final com.facebook.share.model.GameRequestContent gameRequestContent = builder.build();
        shareDialog.show(gameRequestContent);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without this forward, the game request dialog's result would never reach the callback
        // registered on the manager.
        if (facebookCallbackManager != null)
        {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        facebookCallbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.act_challengefrd);
        SPreferenceManager.calculateScreenSize(getApplicationContext());
        selectedIds = new ArrayList<>();
        friendList = new ArrayList<>();

        connection = new ServerConnector();

        bindViews();
        initHandler();
        // The handler is handed over before the list request, so its answer finds this screen;
        // onResume hands it again.
        connection.setEventHandler(handler);
        requestFriendList();
        setupRecyclerView();
        applyLayout();


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.imgClose:
                finish();
                break;

            default:
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the static handler if it is null, then points the connection's activity,
        // context and event handler back at this instance on every resume.
        if (handler == null) {
            initHandler();
        }

        connection.parentActivity = this;
        connection.appContext = this;
        connection.setEventHandler(this.handler);


    }
}
