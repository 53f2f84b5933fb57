/*
 * Shows the player's friends, buddies or blocked buddies as fetched from the game server, with
 * three tabs, a search field and a Facebook login prompt for guests. onCreate binds the views and
 * sizes them from the stored screen dimensions. It also attaches a static Handler wrapping
 * BuddyMessageHandler to a ServerConnector and, for non-guests, requests the first tab. Each tab
 * click calls loadBuddyList, which shows a wait dialog, records the tab in requestType and emits a
 * "req" event. The server's answer comes later through the handler rather than as a return value,
 * and the adapter is built over buddyList itself.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.CallbackManager;

import java.util.ArrayList;

import org.json.JSONObject;

import models.Buddy;
import app.adapters.BuddyAdapter;

public class Activity_Buddy extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Static, so it keeps the last requested tab across instances; loadBuddyList is the only place
     * here that assigns it.
     */
    public static int requestType = 0; // 1 = friends, 2= buddies, 3 = Blocked Friends
    /**
     * Created first in onCreate and given every activity result, so the Facebook SDK can complete
     * the callbacks it registered.
     */
    private CallbackManager facebookCallbackManager;
    /**
     * One dialog serves both the wait and the reconnect messages; it is created in onCreate and
     * recreated lazily if null.
     */
    ProgressDialog progressDialog;
    ImageView closeButton;
    RecyclerView buddyRecyclerView;
    RecyclerView.LayoutManager layoutManager;
    BuddyAdapter buddyAdapter;
    TextView titleText, searchText, statusText, maxMagicText;
    ServerConnector connection;
    Button fbLoginButton, buddiesButton, blockBuddiesButton, facebookFriendsButton;
    LinearLayout gridOptions;
    RelativeLayout backgroundHolder;
    /**
     * buddyList is the same instance the adapter displays, and updateEmptyView reads its size;
     * onClick clears both lists for guests.
     */
    public ArrayList<Buddy> buddyList, pendingBuddyList;
    Buddy selectedBuddy;
    /**
     * Static so other code can post to this screen; initHandler replaces it, and onResume hands it
     * to the connection again.
     */
    public static Handler handler;

    /**
     * The empty body makes the back key do nothing, so the screen closes only through the close or
     * login buttons, which call finish.
     */
    @Override
    public void onBackPressed() {

    }


    /**
     * Requests the friends tab, type 1, exactly as loadBuddyList(1) does.
     */
    private void loadFriends() {

        loadBuddyList(1);
    }

    /**
     * Must run after setContentView and before applyLayout, which reads these fields. The Facebook
     * tab starts selected to match the type 1 request that onCreate sends for non-guests.
     */
    private void bindViews() {

        maxMagicText = (TextView) findViewById(R.id.tvMaxMagic);

        statusText = (TextView) findViewById(R.id.UserDataStatus);
        searchText = (TextView) findViewById(R.id.txtSearch);
        titleText = (TextView) findViewById(R.id.txtTitle);
        gridOptions = (LinearLayout) findViewById(R.id.gridOptions);
        backgroundHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
        buddyRecyclerView = (RecyclerView) findViewById(R.id.BuddyList);
        buddiesButton = (Button) findViewById(R.id.btnBuddies);
        blockBuddiesButton = (Button) findViewById(R.id.btnBlockBuddies);
        facebookFriendsButton = (Button) findViewById(R.id.btnFacebookFrd);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        fbLoginButton = (Button) findViewById(R.id.fbLogin);
        fbLoginButton.setOnClickListener(this);

        facebookFriendsButton.setOnClickListener(this);
        buddiesButton.setOnClickListener(this);
        blockBuddiesButton.setOnClickListener(this);

        facebookFriendsButton.setSelected(true);
        closeButton.setOnClickListener(this);
    }

    final void showReconnectDialog() {


        // Reuses the existing dialog or makes one, then shows a spinner that cannot be cancelled;
        // any exception is printed and swallowed.
        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    /**
     * Scales a 720x1280 design to the real screen, deriving most widths from the height to keep
     * aspect ratios. With a 1920 px height, the grid is 1920*90/1280 = 135 high and 135*660/90 =
     * 990 wide. Integer division truncates at each step.
     */
    private void applyLayout() {

        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;
        RelativeLayout.LayoutParams RL_layoutParams = null;
        LinearLayout.LayoutParams LL_layoutParams = null;
        LinearLayout.LayoutParams LL_layoutParams1 = null;
        int layoutId = 0;

        RL_layoutParams = (RelativeLayout.LayoutParams) backgroundHolder.getLayoutParams();
        RL_layoutParams.width = screenWidth * 720 / 720;
        RL_layoutParams.height = screenHeight * 720 / 1280;
        RL_layoutParams.topMargin = 10 * screenHeight / 1280;
        backgroundHolder.setPadding(25 * screenWidth / 720, 60 * screenHeight / 1280,
                25 * screenWidth / 720, 70 * screenHeight / 1280);


        RL_layoutParams = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
        RL_layoutParams.width = screenHeight * 90 / 1280 * 660 / 90;
        RL_layoutParams.height = screenHeight * 90 / 1280;
        // layoutId is reused as scratch space: it keeps the grid's top margin so the list below
        // gets the same top margin.
        layoutId = RL_layoutParams.topMargin = screenHeight * 20 / 1280;
        gridOptions.setPadding(screenWidth * 6 / 720, screenHeight * 4 / 1280, screenWidth * 6 / 720, 10 * screenHeight / 1280);


        LL_layoutParams = (LinearLayout.LayoutParams) buddiesButton.getLayoutParams();
        // For a 1920 px height this gives 87 px high and 87*179/58 = 268 px wide (268.5
        // truncated); all three tabs use the same size.
        LL_layoutParams.width = screenHeight * 58 / 1280 * 179 / 58;
        LL_layoutParams.height = screenHeight * 58 / 1280;
        buddiesButton.setPadding(0, 0, 0, 10 * screenHeight / 1280);


        LL_layoutParams1 = (LinearLayout.LayoutParams) blockBuddiesButton.getLayoutParams();
        LL_layoutParams1.width = screenHeight * 58 / 1280 * 179 / 58;
        LL_layoutParams1.height = screenHeight * 58 / 1280;
        blockBuddiesButton.setPadding(0, 0, 0, 10 * screenHeight / 1280);


        LL_layoutParams = (LinearLayout.LayoutParams) facebookFriendsButton.getLayoutParams();
        LL_layoutParams.width = screenHeight * 58 / 1280 * 179 / 58;
        LL_layoutParams.height = screenHeight * 58 / 1280;
        facebookFriendsButton.setPadding(0, 0, 0, 10 * screenHeight / 1280);


        RL_layoutParams = (RelativeLayout.LayoutParams) searchText.getLayoutParams();
        RL_layoutParams.width = screenHeight * 50 / 1280 * 620 / 50;
        RL_layoutParams.height = screenHeight * 50 / 1280;
        searchText.setPadding(screenWidth * 50 / 720, 0, 0, 0);

        RL_layoutParams = (RelativeLayout.LayoutParams) buddyRecyclerView.getLayoutParams();
        RL_layoutParams.width = screenHeight * 360 / 1280 * 720 / 360;
        RL_layoutParams.height = screenHeight * 360 / 1280;
        RL_layoutParams.topMargin = layoutId;

        RL_layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        RL_layoutParams.width = screenHeight * 81 / 1280 * 479 / 81;
        RL_layoutParams.height = screenHeight * 81 / 1280;
        titleText.setPadding(0, 8 * screenHeight / 1280, 0, 0);

        RL_layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        RL_layoutParams.width = screenHeight * 80 / 1280;
        RL_layoutParams.height = screenHeight * 80 / 1280;

        RL_layoutParams.topMargin = 10 * screenHeight / 1280;

        RL_layoutParams = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
        RL_layoutParams.width = screenHeight * 120 / 1280 * 460 / 120;
        RL_layoutParams.height = screenHeight * 120 / 1280;
        RL_layoutParams.bottomMargin = screenHeight * 160 / 1280;
        fbLoginButton.setPadding(100 * screenHeight / 720, 0, 0, 0);

        // The status text's bottom margin copies the login button's, so both sit at the same
        // height above the bottom.
        layoutId = RL_layoutParams.bottomMargin;
        RL_layoutParams = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
        RL_layoutParams.bottomMargin = layoutId;


        RL_layoutParams = (RelativeLayout.LayoutParams) maxMagicText.getLayoutParams();
        RL_layoutParams.topMargin = 10 * screenHeight / 1280;

        // If the string lookup or replace throws, this stays empty and the login button shows no
        // text.
        String fBLogin = "";
        try {
            // The "<f>" placeholder in string "16" becomes "FACEBOOK", and the whole text is then
            // upper-cased.
            fBLogin = SPreferenceManager.mobileStrings.get("16").replace("<f>", "FACEBOOK");
            fBLogin = fBLogin.toUpperCase();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        fbLoginButton.setTypeface(SPreferenceManager.getTypeface());
        fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));
        fbLoginButton.setText(fBLogin);

        titleText.setText(SPreferenceManager.messageStrings.get("116"));
        titleText.setTypeface(SPreferenceManager.getTypeface());
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));

        buddiesButton.setText(SPreferenceManager.messageStrings.get("116"));
        buddiesButton.setTypeface(SPreferenceManager.getTypeface());
        buddiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        blockBuddiesButton.setText(SPreferenceManager.messageStrings.get("117"));
        blockBuddiesButton.setTypeface(SPreferenceManager.getTypeface());
        blockBuddiesButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        facebookFriendsButton.setText(SPreferenceManager.messageStrings.get("0"));
        facebookFriendsButton.setTypeface(SPreferenceManager.getTypeface());
        facebookFriendsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(20));

        statusText.setTypeface(SPreferenceManager.getTypeface());
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(30));

        searchText.setTypeface(SPreferenceManager.getTypeface());
        searchText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(18));

        maxMagicText.setTypeface(SPreferenceManager.getTypeface());
        maxMagicText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleSize(22));
    }

    /**
     * Shows a non-cancellable "Please wait..." spinner, but skips show() while the activity is
     * finishing, because Android rejects a dialog on a window that is going away.
     */
    private void showWaitDialog() {

        try {
            if (progressDialog == null)
                progressDialog = new ProgressDialog(this);
            if (!isFinishing()) {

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
     * Dismisses only a dialog that is currently showing, so calling it when none is up does
     * nothing.
     */
    final void dismissDialog() {

        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call builds a new Handler bound to this activity and overwrites the static field; the
     * connection has to be given the new one afterwards, as onCreate and onResume do.
     */
    private void initHandler() {

        handler = new Handler(new BuddyMessageHandler(this));
    }

    /**
     * Hides the search field while the list is empty.
     */
    final void updateEmptyView() {

        // INVISIBLE rather than GONE keeps the field's space, so the layout does not shift when
        // the list fills.
        if (buddyList.size() == 0) {
            searchText.setVisibility(View.INVISIBLE);
        } else {
            searchText.setVisibility(View.VISIBLE);
        }
    }




    private void setupSearch() {
        searchText.addTextChangedListener(new BuddySearchWatcher(this));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any Facebook activity can be started, so onActivityResult always has a
        // manager to forward to.
        facebookCallbackManager = CallbackManager.Factory.create();

        setContentView(R.layout.act_buddy);
        // Must come before applyLayout and scaleSize, which read the computed screenWidth and
        // screenHeight.
        SPreferenceManager.calculateScreenSize(getApplicationContext());
        buddyList = new ArrayList<>();
        pendingBuddyList = new ArrayList<>();
        bindViews();
        connection = new ServerConnector();
        progressDialog = new ProgressDialog(this);
        initHandler();
        // Set before the first request, so an answer that comes before onResume reaches this screen.
        connection.setEventHandler(handler);

        // Guests get the login button and send no request. Other users send the friends request at
        // once and have the already-selected friends tab made unclickable.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {

            fbLoginButton.setVisibility(View.VISIBLE);
            maxMagicText.setVisibility(View.INVISIBLE);
        } else {

            fbLoginButton.setVisibility(View.GONE);
            facebookFriendsButton.setClickable(false);
            blockBuddiesButton.setClickable(true);
            buddiesButton.setClickable(true);
            loadBuddyList(1);
        }
        // The adapter wraps buddyList after the request has been sent; the reply arrives
        // asynchronously through the handler.
        buddyAdapter = new BuddyAdapter(this, buddyList);
        layoutManager = new LinearLayoutManager(getApplicationContext());

        buddyRecyclerView.setLayoutManager(layoutManager);
        buddyRecyclerView.setItemAnimator(new DefaultItemAnimator());
        buddyRecyclerView.setAdapter(buddyAdapter);

        applyLayout();

        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            searchText.setVisibility(View.INVISIBLE);
        } else {
            loadFriends();
        }

        setupSearch();

        // This is the same view as searchText, cast to EditText so it can take an editor action
        // listener.
        final EditText edtSearch = (EditText) findViewById(R.id.txtSearch);
        edtSearch.setOnEditorActionListener(new EditorActionListener(this, edtSearch));

        // Fills the "<x>" placeholder of string "54" with the send limit (sendMagic).
        maxMagicText.setText(SPreferenceManager.dashboardStrings.get("54").replace("<x>", SPreferenceManager.sendMagic + ""));
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Forwards the result so Facebook login callbacks registered on this manager can finish.
        if (facebookCallbackManager != null)
            facebookCallbackManager.onActivityResult(reqCode, resCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilds the static handler if it is null, then points the connection's activity,
        // context and event handler at this instance on every resume.
        if (handler == null) {
            initHandler();
        }

        connection.parentActivity = this;
        connection.appContext = this;
        connection.setEventHandler(this.handler);


    }

    /**
     * Builds an envelope such as {"data":{"uid":<userId>},"en":"BI"} for type 2 and emits it as
     * "req". A type outside 1 to 3 sends the envelope with no "en"; JSON errors are printed and
     * swallowed.
     */
    public void loadBuddyList(final int type) {


        // Clearing the query means the new list is not filtered by old text; setText also fires
        // any text watcher already registered.
        searchText.setText("");
        searchText.setVisibility(View.VISIBLE);
        requestType = type;
        showWaitDialog();


        try {
            JSONObject requestData = new JSONObject();
            requestData.put("uid", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", requestData);
            if (type == 1)
                request.put("en", "FBFI");
            else if (type == 2)
                request.put("en", "BI");
            else if (type == 3)
                request.put("en", "BUI");
            ServerConnector.emitEvent("req", request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The product is computed in int before becoming a float, so for a 1920 px height, 30 gives
     * 45, while for a 1000 px height it gives 23 (23.4 truncated).
     */
    public float scaleSize(int size) {
        return (SPreferenceManager.screenHeight * size / 1280);
    }

    /**
     * Shortens a display name, with a hyphen checked before a space; a name with neither is
     * returned unchanged.
     */
    public String shortenName(String name) {

        if (name.contains("-")) {

            String fullName[] = name.split("-");
            try {

                // For example, "Ann-Marie" becomes "Ann Mar..". A second part shorter than three
                // characters throws, so "Jo-Li" falls back to "Jo".
                name = fullName[0] + " " + fullName[1].substring(0, 3) + "..";
            } catch (Exception ex) {
                ex.printStackTrace();
                name = fullName[0];
            }

        } else if (name.contains(" ")) {
            String fullName[] = name.split(" ");
            try {

                // For example, "John Smith" becomes "John S.", while "John " splits to just
                // ["John"], so the index error falls back to "John".
                name = fullName[0] + " " + fullName[1].substring(0, 1) + ".";
            } catch (Exception ex) {
                ex.printStackTrace();
                name = fullName[0];
            }
        }
        return name;
    }

    @Override
    public void onClick(View view) {

        Message message = null;
        switch (view.getId()) {

            // The active tab is selected and made unclickable so tapping it again sends no repeat
            // request, and the other two tabs are re-enabled.
            case R.id.btnFacebookFrd:

                blockBuddiesButton.setSelected(false);
                buddiesButton.setSelected(false);
                facebookFriendsButton.setSelected(true);

                maxMagicText.setVisibility(View.INVISIBLE);
                facebookFriendsButton.setClickable(false);
                blockBuddiesButton.setClickable(true);
                buddiesButton.setClickable(true);
                statusText.setVisibility(View.GONE);

                if (!SPreferenceManager.getLoginType().equals("GUEST")) {


                    fbLoginButton.setVisibility(View.GONE);
                    searchText.setVisibility(View.VISIBLE);
                    loadFriends();
                    loadBuddyList(1);


                } else {


                    // Guests send no request; both lists are cleared and the adapter refreshed so
                    // the previous tab's entries disappear behind the login button.
                    buddyList.clear();
                    pendingBuddyList.clear();
                    buddyAdapter.refresh();

                    fbLoginButton.setVisibility(View.VISIBLE);
                    searchText.setVisibility(View.INVISIBLE);


                }

                break;

            case R.id.btnBuddies:

                fbLoginButton.setVisibility(View.GONE);
                facebookFriendsButton.setSelected(false);
                blockBuddiesButton.setSelected(false);
                buddiesButton.setSelected(true);
                facebookFriendsButton.setClickable(true);
                blockBuddiesButton.setClickable(true);
                buddiesButton.setClickable(false);
                loadBuddyList(2);

                break;

            case R.id.btnBlockBuddies:


                fbLoginButton.setVisibility(View.GONE);
                blockBuddiesButton.setSelected(true);
                buddiesButton.setSelected(false);
                facebookFriendsButton.setSelected(false);
                blockBuddiesButton.setClickable(false);
                buddiesButton.setClickable(true);
                facebookFriendsButton.setClickable(true);
                loadBuddyList(3);

                break;

            case R.id.fbLogin:
                message = new Message();
                // The message is sent only if the dashboard handler exists; the screen closes
                // either way.
                message.what = 1315;
                if (Dashboard_Activity.messageHandler != null)
                    Dashboard_Activity.messageHandler.sendMessage(message);
                // falls through: the screen closes after asking the dashboard to log in
            case R.id.btnClose:
                finish();
                break;

            default:
                break;
        }
    }
}
