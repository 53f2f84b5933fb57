/*
 * Shows a leaderboard with friend, national and global tabs filled from server events. onCreate
 * binds the views, scales them to the screen, creates the static handler around LeaderboardHandler
 * and registers it with a new ServerConnector, then emits one "LB" request per tab; guest logins
 * skip the friend request and see a Facebook login panel instead. Clicking a tab wraps that tab's
 * entry list in a new LeaderboardAdapter and records the tab in tabType. The static handler,
 * progressDialog and tabType are public to other classes, and onResume points the connector back
 * at this screen and handler.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.LeaderboardAdapter;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

public class Leaderboard extends ImmersiveActivity implements View.OnClickListener {
    /**
     * Static so code outside this instance can post to it; each onCreate replaces it through
     * initHandler, and onResume rebuilds it if it has been set to null.
     */
    public static Handler handler;
    /**
     * Static and recreated at the end of every onCreate, so it belongs to the newest Leaderboard
     * and is null until the first one has been created.
     */
    public static ProgressDialog progressDialog;
    private ServerConnector connection;
    static SharedPreferences prefs;
    static SharedPreferences.Editor prefsEditor;
    private TextView messageText;
    /**
     * Rows for the friend tab, each row a list of strings; the national and global lists have the
     * same shape, and onClick hands the chosen list to a new LeaderboardAdapter.
     */
    ArrayList<ArrayList<String>> friendEntries = new ArrayList<>();
    ArrayList<ArrayList<String>> nationalEntries = new ArrayList<>();
    ArrayList<ArrayList<String>> globalEntries = new ArrayList<>();
    private CallbackManager callbackManager;
    LeaderboardAdapter adapter;
    TextView remainingTimeText;
    private TextView facebookText;
    private ImageView backButton;
    TextView friendsButton;
    TextView nationalButton;
    TextView globalButton;
    ListView leaderBoardList;
    String selectedType;
    /**
     * Selected tab, one of "friend", "national" or "global"; set in onCreate and onClick.
     */
    public static String tabType = "";
    boolean loading = false;
    LoginManager loginManager;
    LinearLayout fbLoginLayout;
    /**
     * Set by scaleLayout and passed to every LeaderboardAdapter so rows match the scaled list
     * width.
     */
    int listWidth;
    int screenHeight;

    /**
     * Splits a millisecond duration into whole days plus the hours, minutes and seconds left over,
     * and joins them with labels read from dashboardStrings keys 6 to 9 on each call.
     */
    String formatRemainingTime(long dayz) {
        String hrText = SPreferenceManager.dashboardStrings.get("7");
        String dayText = SPreferenceManager.dashboardStrings.get("6");
        String minText = SPreferenceManager.dashboardStrings.get("8");
        String secText = SPreferenceManager.dashboardStrings.get("9");
        int days = (int) TimeUnit.MILLISECONDS.toDays(dayz);
        // Each field subtracts the whole larger units: 90,061,000 ms gives toDays 1, hours 25 - 24
        // = 1, minutes 1501 - 25 * 60 = 1 and seconds 90061 - 1501 * 60 = 1.
        long customHours = TimeUnit.MILLISECONDS.toHours(dayz) - (days * 24);
        long customMiutes = TimeUnit.MILLISECONDS.toMinutes(dayz) - (TimeUnit.MILLISECONDS.toHours(dayz) * 60);
        long customSeconds = TimeUnit.MILLISECONDS.toSeconds(dayz) - (TimeUnit.MILLISECONDS.toMinutes(dayz) * 60);
        Logger.log("Leaderboard", "" + days + " " + customHours + " " + customMiutes + " " + customSeconds);
        return days + " " + dayText + " " + customHours + " " + hrText
                + " " + customMiutes + " " + minText + " " + secText;
    }

    final void showReconnectingDialog() {
        // progressDialog is static and only created at the end of onCreate, so it can still be
        // null here; nothing is shown while the activity is finishing.
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Emits {"en":"LB","data":{"userId","type"}} as a "req" event; a JSON failure is only printed,
     * so no request goes out and the screen is not told.
     */
    private void requestLeaderboard(String type) {
        try {
            JSONObject data = new JSONObject();
            data.put("userId", GameSession.userId);
            data.put("type", type);
            JSONObject json = new JSONObject();
            json.put("data", data);
            json.put("en", "LB");
            ServerConnector.emitEvent("req", json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after onCreate has created progressDialog.
     */
    final void showWaitDialog() {
        progressDialog.setMessage("Please wait...");
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    final void dismissDialog() {
        // Failures while dismissing are printed and ignored, so callers need no try of their own.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void loginWithFacebook() {
        // Starts the login with three read permissions; the result comes back through
        // onActivityResult, where callbackManager passes it to the FacebookLoginCallback3
        // registered here, so registering just after the start still catches it.
        loginManager = LoginManager.getInstance();
        loginManager.logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
        loginManager.registerCallback(callbackManager, new FacebookLoginCallback3(this));
    }

    /**
     * Must run after setContentView; scaleLayout and onClick rely on these fields, and this
     * activity becomes the click listener for the Facebook panel, the three tabs and the back
     * button.
     */
    private void bindViews() {
        leaderBoardList = (ListView) findViewById(R.id.listLeaderBoard);
        remainingTimeText = (TextView) findViewById(R.id.txtRemainingTime);
        friendsButton = (TextView) findViewById(R.id.btnLeaderFriends);
        globalButton = (TextView) findViewById(R.id.btnLeaderGlobal);
        nationalButton = (TextView) findViewById(R.id.btnLeaderNational);
        messageText = (TextView) findViewById(R.id.msg);
        fbLoginLayout = (LinearLayout) findViewById(R.id.fbLogin);
        fbLoginLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.btnBack);
        facebookText = (TextView) findViewById(R.id.fbText);
        setOnClickListeners();
    }

    private void setOnClickListeners() {
        friendsButton.setOnClickListener(this);
        nationalButton.setOnClickListener(this);
        globalButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Sizes views against a 720 x 1280 design: each height is its design height times screenHeight
     * / 1280, and the width keeps the design aspect ratio from that height, with integer division
     * truncating. Layout params are changed in place, which takes effect because this runs from
     * onCreate before the first layout pass.
     */
    private void scaleLayout() {
        int screenWidth = SPreferenceManager.screenWidth;
        screenHeight = SPreferenceManager.screenHeight;
        int backHeight = 70 * screenHeight / 1280;
        // Square: the width equals the height, e.g. 70 px at a 1280 px screen height.
        int backWidth = (70 * backHeight) / 70;
        RelativeLayout.LayoutParams btnParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        btnParams.height = backHeight;
        btnParams.width = backWidth;
        btnParams.topMargin = 20 * screenHeight / 1280;
        btnParams.leftMargin = 20 * screenWidth / 720;
        int outerHeight = 1060 * screenHeight / 1280;
        // For a 1920 px screen height: 1060 * 1920 / 1280 = 1590 high and 650 * 1590 / 1060 = 975
        // wide.
        int outerWidth = (650 * outerHeight) / 1060;
        View frmLayout = findViewById(R.id.frmOuter);
        RelativeLayout.LayoutParams frmParams = (RelativeLayout.LayoutParams) frmLayout.getLayoutParams();
        frmParams.height = outerHeight;
        frmParams.width = outerWidth;
        frmParams.topMargin = -(screenHeight * 50 / 1280);
        int titleHeight = 81 * screenHeight / 1280;
        int titleWidth = (479 * titleHeight) / 81;
        TextView txtTitle = (TextView) findViewById(R.id.imgTitle);
        RelativeLayout.LayoutParams txtParams = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
        txtParams.height = titleHeight;
        txtParams.width = titleWidth;
        txtTitle.setPadding(0, 6 * screenHeight / 1280, 0, 0);
        int innerHeight = 934 * screenHeight / 1280;
        int innerWidth = (650 * innerHeight) / 934;
        FrameLayout frmLayout2 = (FrameLayout) findViewById(R.id.frmC1);
        RelativeLayout.LayoutParams frm2Params = (RelativeLayout.LayoutParams) frmLayout2.getLayoutParams();
        frm2Params.height = innerHeight;
        frm2Params.width = innerWidth;
        frm2Params.topMargin = -(screenHeight * 30 / 1280);
        int remainingHeight = 68 * screenHeight / 1280;
        int remainingWidth = (650 * remainingHeight) / 68;
        LinearLayout remainingLayout = (LinearLayout) findViewById(R.id.conRemainingTime);
        FrameLayout.LayoutParams remainingParams = (FrameLayout.LayoutParams) remainingLayout.getLayoutParams();
        remainingParams.height = remainingHeight;
        remainingParams.width = remainingWidth;
        remainingLayout.setPadding(10 * screenWidth / 1280, 0, 10 * screenWidth / 1280, 0);
        int listHeight = 866 * screenHeight / 1280;
        listWidth = (650 * listHeight) / 866;
        FrameLayout.LayoutParams listParams = (FrameLayout.LayoutParams) leaderBoardList.getLayoutParams();
        listParams.height = listHeight;
        listParams.width = listWidth;
        listParams.topMargin = 66 * screenHeight / 1280;
        leaderBoardList.setPadding(2 * screenWidth / 720, 0, 2 * screenWidth / 720, 0);
        int bottomHeight = 86 * screenHeight / 1280;
        int bottomWidth = (650 * bottomHeight) / 86;
        LinearLayout frmLayout3 = (LinearLayout) findViewById(R.id.frmBottom);
        RelativeLayout.LayoutParams frm3Params = (RelativeLayout.LayoutParams) frmLayout3.getLayoutParams();
        frm3Params.height = bottomHeight;
        frm3Params.width = bottomWidth;
        int fbLoginHeight = 100 * screenHeight / 1280;
        int fbLoginWidth = (460 * fbLoginHeight) / 100;
        LinearLayout fbLayout = (LinearLayout) findViewById(R.id.fbLogin);
        RelativeLayout.LayoutParams fbLayoutParams = (RelativeLayout.LayoutParams) fbLayout.getLayoutParams();
        fbLayoutParams.height = fbLoginHeight;
        fbLayoutParams.width = fbLoginWidth;
        View fbLogo = findViewById(R.id.facebookLogo);
        LinearLayout.LayoutParams fbLogoParams = (LinearLayout.LayoutParams) fbLogo.getLayoutParams();
        int logoHeight = 58 * screenHeight / 1280;
        int logoWidth = (57 * logoHeight) / 58;
        fbLogoParams.height = logoHeight;
        fbLogoParams.width = logoWidth;
        fbLogoParams.bottomMargin = 6 * screenHeight / 1280;
        fbLogoParams.leftMargin = 24 * screenWidth / 720;
        TextView fbText = (TextView) findViewById(R.id.fbText);
        LinearLayout.LayoutParams fbTextParams = (LinearLayout.LayoutParams) fbText.getLayoutParams();
        int fbTextHeight = 104 * screenHeight / 1280;
        int fbTextWidth = (330 * fbTextHeight) / 104;
        fbTextParams.height = fbTextHeight;
        fbTextParams.width = fbTextWidth;
        fbTextParams.leftMargin = 6 * screenWidth / 1280;
        // Pixel size scaled like the views, e.g. 21 * 1920 / 1280 = 31 px after truncation.
        facebookText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 21 * screenHeight / 1280);
        facebookText.setTypeface(SPreferenceManager.getTypeface());
        applyTexts();
    }

    /**
     * Sets the title and tab labels from dashboardStrings (title key 5, tabs keys 10 to 12) and
     * applies the shared typeface to the text views.
     */
    private void applyTexts() {
        TextView txtTitle = (TextView) findViewById(R.id.imgTitle);
        String str = SPreferenceManager.dashboardStrings.get("5");
        if (str != null) {
            txtTitle.setText(str.toUpperCase());
        }
        if (SPreferenceManager.dashboardStrings != null) {
            try {
                // Titles over 20 characters switch to the smaller _22vk dimension; a missing key
                // throws and is caught, keeping the layout's text size.
                if (SPreferenceManager.dashboardStrings.get("5").length() > 20) {
                    txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._22vk));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        txtTitle.setTypeface(SPreferenceManager.getTypeface());
        // If key 10, 11 or 12 is missing, toUpperCase throws on null and the catch sets fixed
        // fallback labels on all three tabs; typefaces not yet set by then stay unset.
        try {
            friendsButton.setTypeface(SPreferenceManager.getTypeface());
            nationalButton.setTypeface(SPreferenceManager.getTypeface());
            messageText.setTypeface(SPreferenceManager.getTypeface());
            globalButton.setTypeface(SPreferenceManager.getTypeface());
            globalButton.setText(SPreferenceManager.dashboardStrings.get("12").toUpperCase());
            nationalButton.setText(SPreferenceManager.dashboardStrings.get("11").toUpperCase());
            friendsButton.setText(SPreferenceManager.dashboardStrings.get("10").toUpperCase());
        } catch (Exception e) {
            globalButton.setText("GLOABLE");
            nationalButton.setText("NATIONAL");
            friendsButton.setText("FRIENDS");
            e.printStackTrace();
        }
        remainingTimeText.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * A hyphen is checked before a space. "Ab-Cdefg" becomes "Ab Cde.." and "Ab Cd" becomes "Ab
     * C."; when the second part is too short or missing, as in "Ab-Cd" or "Ab-", the exception
     * falls back to the first part, "Ab". A null name throws.
     */
    public String shortenName(String name) {
        String shortName = name;
        String shortName1 = "";
        if (shortName.contains("-")) {
            String[] sstrings = shortName.split("-");
            try {
                shortName = sstrings[0];
                shortName1 = sstrings[1];
                shortName = shortName + " " + shortName1.substring(0, 3) + "..";
            } catch (Exception e) {
                e.printStackTrace();
                shortName = sstrings[0];
            }
        } else if (shortName.contains(" ")) {
            String[] sstrings = shortName.split(" ");
            try {
                shortName = sstrings[0];
                shortName1 = sstrings[1];
                shortName = shortName + " " + shortName1.substring(0, 1) + ".";
            } catch (Exception e) {
                e.printStackTrace();
                shortName = sstrings[0];
            }
        }
        return shortName;
    }

    public void initHandler() {
        // The Handler binds to the calling thread's looper, the main thread when called from
        // onCreate or onResume, and replaces any handler a previous Leaderboard left here.
        Leaderboard.handler = new Handler(new LeaderboardHandler(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // When a reward story is pending, an "LUSS" request with empty data is sent first; the
            // finally clears the flag even if building or sending it throws, so it is attempted at
            // most once.
            if (ServerConnector.rewardStoryPending) {
                try {
                    JSONObject jsonData = new JSONObject();
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("data", jsonData);
                    jsonRequest.put("en", "LUSS");
                    ServerConnector.emitEvent("req", jsonRequest);
                } catch (Exception e) {
                } finally {
                    ServerConnector.rewardStoryPending = false;
                }
            }
            // Forwarding to the Facebook CallbackManager is what triggers the
            // FacebookLoginCallback3 registered in loginWithFacebook.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.btnLeaderFriends: {
                adapter = new LeaderboardAdapter(this, friendEntries, listWidth);
                leaderBoardList.setAdapter(adapter);
                friendsButton.setSelected(true);
                globalButton.setSelected(false);
                nationalButton.setSelected(false);
                // Guests see the Facebook login panel in place of the remaining time on the friend
                // tab.
                if (SPreferenceManager.getLoginType().equals("GUEST")) {
                    messageText.setVisibility(View.GONE);
                    fbLoginLayout.setVisibility(View.VISIBLE);
                    remainingTimeText.setVisibility(View.GONE);
                } else {
                    messageText.setVisibility(View.GONE);
                    fbLoginLayout.setVisibility(View.GONE);
                    remainingTimeText.setVisibility(View.VISIBLE);
                }
                tabType = "friend";
                break;
            }
            case R.id.btnLeaderGlobal: {
                adapter = new LeaderboardAdapter(this, globalEntries, listWidth);
                leaderBoardList.setAdapter(adapter);
                friendsButton.setSelected(false);
                globalButton.setSelected(true);
                nationalButton.setSelected(false);
                leaderBoardList.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                fbLoginLayout.setVisibility(View.GONE);
                tabType = "global";
                remainingTimeText.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.btnLeaderNational: {
                leaderBoardList.setVisibility(View.VISIBLE);
                adapter = new LeaderboardAdapter(this, nationalEntries, listWidth);
                leaderBoardList.setAdapter(adapter);
                friendsButton.setSelected(false);
                globalButton.setSelected(false);
                nationalButton.setSelected(true);
                leaderBoardList.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.GONE);
                fbLoginLayout.setVisibility(View.GONE);
                remainingTimeText.setVisibility(View.VISIBLE);
                tabType = "national";
                break;
            }
            case R.id.fbLogin: {
                loginWithFacebook();
                break;
            }
            case R.id.btnBack: {
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_leaderboard);
        bindViews();
        scaleLayout();
        initHandler();
        connection = new ServerConnector();
        // Set before the first request, so an answer that comes before onResume reaches this screen.
        connection.setEventHandler(Leaderboard.handler);
        // Guests get only the login panel, with the list and remaining time hidden, and no friend
        // request; other logins request the friend board.
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            fbLoginLayout.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);
            leaderBoardList.setVisibility(View.GONE);
            remainingTimeText.setVisibility(View.GONE);
        } else {
            fbLoginLayout.setVisibility(View.GONE);
            requestLeaderboard("friend");
        }
        friendsButton.setSelected(true);
        // National and global boards are requested for every login type.
        requestLeaderboard("national");
        requestLeaderboard("global");
        // Replaces the static dialog left by any earlier Leaderboard.
        progressDialog = new ProgressDialog(this);
        tabType = "friend";
    }

    @Override
    protected void onResume() {
        // The handler is public and static, so it may have been set to null while this screen was
        // away; it is rebuilt before being registered.
        if (Leaderboard.handler == null) {
            initHandler();
        }
        ServerConnector server = this.connection;
        // Points the connector and the global current activity back at this screen so events come
        // here after returning from another screen; super.onResume runs after this.
        server.parentActivity = this;
        ServerConnector.currentActivity = this;
        server.setEventHandler(Leaderboard.handler);
        super.onResume();
    }
}
