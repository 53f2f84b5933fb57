/*
 * Drives the team screen of the solitaire app, with four top tabs (leaderboard, own team,
 * invitations, requests or search) whose panels are shown and hidden inside one activity. Each
 * user action builds a JSON envelope of the form {"en": eventName, "data": {...}}, sends it with
 * ServerConnector.emitEvent("req", ...) and usually shows the shared progress dialog. onCreate
 * must run first: it inflates the layout, binds every view in findViews, creates the dialog and
 * the uiHandler (wrapping TeamMessageHandler) and registers that handler with the connector before
 * any request is sent. Static fields such as currentActivity, uiHandler, teamId, userRole and skip
 * hold screen state at class level, and finish, onDestroy and onResume set or clear them.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TeamInviteAdapter;
import app.adapters.TeamLeaderboardAdapter;
import app.adapters.TeamMemberAdapter;
import app.adapters.TeamRequestAdapter;
import app.adapters.TeamSearchAdapter;
import models.InvitationItem;
import models.LeaderboardItem;
import models.RequestItem;
import models.SearchItem;
import models.TeamMember;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;
import app.media.AlertDialog2;

/**
 * Serves as the single click listener for every view that findViews wires up. onClick dispatches
 * on the view id, so any newly added clickable view needs both a setOnClickListener call in
 * findViews and a case in onClick.
 */
public class Activity_Team extends BaseActivity implements View.OnClickListener {
    /**
     * Four top tabs (leaderboard, team, invitations, requests) plus three leaderboard sub-tabs
     * (current week, previous week, global). In each group the active button is selected and made
     * non-clickable, so tapping it again sends no repeat request.
     */
    Button btnPreviousWeek, btnCurrentWeek, btnGlobalLeaderboard, btnLeaderboard,
    btnTeam, btnInvitation, btnRequests;
    RecyclerView leaderboardList,memberList,invitationList,searchList,requestList;
	RelativeLayout leaderboardContainer,teamContainer,firstTimeContainer,
    createTableContainer,teamInfoContainer,invitationContainer,requestContainer,
    searchContainer;

    RelativeLayout teamInfoPart1, teamInfoPart2,adminInfoContainer,memberInfoContainer;
	ImageView helpIcon,closeImage,userPicture,userLevelIcon,magicBox,raysBackground, editTeamNameIcon;
    TextView titleText,leaderboardLabel,rankText,scoreLabel,scoreText,leaveButton,leaderCrown,
    userNameText,userScoreText,memberText,headerLabel,joinButton,ribbonText,
    createTableLabel,searchLabel,teamCreateError,teamMessage,teamNameTitle,
    createTableButton,searchButton,teamNameInfoLabel,globalMessage,shareButton,remainingTimeText,
    invitationCounter,requestsCounter;

    /**
     * Static, so it points at a view of whichever instance last ran findViews. The rename flow
     * writes the new name here before any server reply arrives.
     */
    public static TextView teamNameLabel;
    public static ArrayList<String> teamNames;
    EditText teamNameInput, teamNameEdit;

    TextView teamSearchButton;
    EditText teamSearchInput;

	LinearLayout teamSearchContainer;
	ArrayList<LeaderboardItem> leaderboardItems;
	LeaderboardItem teamItem;
	TeamLeaderboardAdapter leaderboardAdapter;

    TeamMember memberItem;
	ArrayList<TeamMember> memberItems;
	TeamMemberAdapter memberAdapter;

	ArrayList<InvitationItem> inviteItems;
    InvitationItem inviteItem;
	TeamInviteAdapter invitationAdapter;

    SearchItem searchItem;
    ArrayList<SearchItem> searchResults;
    TeamSearchAdapter searchAdapter;

    ArrayList<RequestItem> requestItems;
    RequestItem requestItem;
    TeamRequestAdapter requestAdapter;

	LinearLayoutManager layoutManager;
    DisplayImageOptions displayOptions;

    public JSONArray memberArray;
    /**
     * Rename toggle state: 1 means the name label is showing and the pencil icon is idle, 2 means
     * the edit field is open. Each tap on editTeamName flips it.
     */
    int editState = 1;
    public static byte viewState = 1;
    ServerConnector requestSender;
    /**
     * Built by initHandler around a TeamMessageHandler and passed to
     * requestSender.setEventHandler. finish sets it to null, and onResume rebuilds it if it is
     * null.
     */
    public static Handler uiHandler;
    /**
     * Created only in onResume, and only when null, so it stays null between onCreate and the
     * first onResume. finish clears it.
     */
    public static Handler reconnectHandler;

    /**
     * Set in onCreate and onResume, and cleared in both finish and onDestroy, so it is non-null
     * only while an instance is alive.
     */
    public static Activity currentActivity;
    /**
     * Compared against "User" when the Requests tab is tapped. An exact match opens the team
     * search panel, and any other value, including the empty default, opens the incoming requests
     * list.
     */
    public static String userRole = "";
    /**
     * True only after a search is submitted with non-blank text. Submitting a blank search or
     * opening the Requests tab resets it to false.
     */
    public static boolean isSearching;
    public static int itemCount;
    /**
     * Sent as "team_id" when leaving (TM_L) and renaming (TM_EDIT), and passed as the "TeamId"
     * extra to the challenge-friends screen. It stays empty until something assigns it.
     */
    public static String teamId="";
    public static String pendingTeamId;
    /**
     * Paging offset sent with every TM_LB request. It is reset to 0 on each tab or sub-tab switch,
     * in onCreate and in onDestroy, and team searches always send 0 regardless of it.
     */
    public static int skip;
    /**
     * The last leaderboard type requested: the current-week button sends "c", previous week sends
     * "l" and global sends "g". requestLeaderboard stores it before sending.
     */
    public static String leaderboardType = "c";
    public static boolean isFirstLoad = true;

    private boolean isInitialized = true;
    /**
     * One dialog shared by showProgress and showReconnecting, created in onCreate after the layout
     * is set. Whichever method runs last decides its message.
     */
    static ProgressDialog progressDialog;

    /**
     * Created before super.onCreate. The share dialog registers its callback with it, and
     * onActivityResult forwards results to it so share outcomes reach TeamShareCallback.
     */
    CallbackManager facebookCallbackManager;

    /**
     * Splits a millisecond span into whole days, leftover hours and leftover minutes. For example,
     * 90,061,000 ms gives toDays=1, toHours=25, so hours=25-24=1, and toMinutes=1501, so
     * minutes=1501-25*60=1, returning "1 D 1 H 1 M". The leftover seconds (1 here) appear only in
     * the log.
     */
    String formatRemainingTime(long milliseconds)
    {
        String dayLabel = SPreferenceManager.dashboardStrings.get("9");
        int days = (int) TimeUnit.MILLISECONDS.toDays(milliseconds);
        long hours = TimeUnit.MILLISECONDS.toHours(milliseconds) - days * 24;
        // Subtracts all whole hours, including those in full days, so the result is always the 0
        // to 59 remainder.
        long minutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds) - (TimeUnit.MILLISECONDS.toHours(milliseconds) * 60);
        Logger.log("Activity_Team",
                days + " " + hours + " " + minutes + " "
                + (TimeUnit.MILLISECONDS.toSeconds(milliseconds) - (TimeUnit.MILLISECONDS.toMinutes(milliseconds) * 60)));
        return days + " D " + hours + " H " + minutes + " M";
    }
    /**
     * Only contentUrl goes into the ShareLinkContent, and the other arguments reach just the log
     * line. If ShareDialog.canShow reports that link content cannot be shown, the method returns
     * silently without showing anything.
     */
    final void shareToFacebook(String shareTitle, String contentUrl, String imageUrl, String description) {
		Logger.log("Activity_Team",shareTitle+"_SHARE hello............" + contentUrl);
		ShareDialog shareDialog = new ShareDialog(this);
		// The callback is registered before show so the outcome routes through
		// facebookCallbackManager, which onActivityResult feeds.
		shareDialog.registerCallback(facebookCallbackManager, new TeamShareCallback(this));
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
					.setContentUrl(Uri.parse(contentUrl))
					.build();
        	shareDialog.show(content);
        }
	}
	
	/**
	 * Must run after setContentView(R.layout.team). It assigns every view field and registers this
	 * activity as their click listener. Until it runs, those fields are null, so
	 * adjustGuestLayout, applyLocalizedText and the tab methods all depend on it.
	 */
	private void findViews() {
        requestsCounter = (TextView)findViewById(R.id.RequestsCounter);
        invitationCounter = (TextView)findViewById(R.id.InvitationCounter);
        titleText = (TextView)findViewById(R.id.txtTitle);
        remainingTimeText =(TextView)findViewById(R.id.remainingTime);
        helpIcon = (ImageView) findViewById(R.id.Help);
        helpIcon.setOnClickListener(this);
        invitationContainer = (RelativeLayout)findViewById(R.id.rlInvitationContainer);
        teamInfoPart1 = (RelativeLayout)findViewById(R.id.teaminfopart1);
        teamInfoPart2 = (RelativeLayout)findViewById(R.id.teaminfopart2);
        adminInfoContainer = (RelativeLayout)findViewById(R.id.admininfo);
        memberInfoContainer = (RelativeLayout)findViewById(R.id.rlMemberInfo);
        requestContainer = (RelativeLayout)findViewById(R.id.rlRequestContainer);
        memberList = (RecyclerView)findViewById(R.id.memberlist);
        invitationList = (RecyclerView)findViewById(R.id.ListInvitation);

        closeImage = (ImageView)findViewById(R.id.imgClose);
        closeImage.setOnClickListener(this);
        leaderboardList = (RecyclerView)findViewById(R.id.lstData);

        btnLeaderboard = (Button) findViewById(R.id.btnLeaderboard);
        btnLeaderboard.setOnClickListener(this);
        btnTeam = (Button) findViewById(R.id.btnTeam);
        btnTeam.setOnClickListener(this);
        btnInvitation = (Button) findViewById(R.id.btnInvitation);
        btnInvitation.setOnClickListener(this);
        btnRequests = (Button) findViewById(R.id.btnRequests);
        btnRequests.setOnClickListener(this);
        btnCurrentWeek = (Button) findViewById(R.id.btnCurrentWeek);
        btnCurrentWeek.setOnClickListener(this);
        btnPreviousWeek = (Button) findViewById(R.id.btnPreviousWeek);
        btnPreviousWeek.setOnClickListener(this);
        btnGlobalLeaderboard = (Button) findViewById(R.id.btnGloableLeaderboard);
        btnGlobalLeaderboard.setOnClickListener(this);

        leaderboardContainer = (RelativeLayout) findViewById(R.id.frmLeaderboardContainer);
        teamContainer =(RelativeLayout)findViewById(R.id.frmTeamContainer);
        shareButton =(TextView)findViewById(R.id.TeamShare);
        shareButton.setOnClickListener(this);
        teamCreateError =(TextView)findViewById(R.id.erorTeamCreate);
        raysBackground = (ImageView)findViewById(R.id.teamraysbackground);
        magicBox=(ImageView)findViewById(R.id.magicbox);
        teamMessage =(TextView)findViewById(R.id.teammessage);
        createTableLabel =(TextView)findViewById(R.id.txtCreateTabel);
        createTableLabel.setOnClickListener(this);
        searchLabel =(TextView)findViewById(R.id.txtSearch);
        searchLabel.setOnClickListener(this);
        firstTimeContainer =(RelativeLayout)findViewById(R.id.firsttime);
        createTableContainer =(RelativeLayout)findViewById(R.id.rlcreateTable);
        teamInfoContainer =(RelativeLayout)findViewById(R.id.rlTeamInfo);

        teamNameInput =(EditText)findViewById(R.id.edtTeamName);
        teamNameTitle =(TextView)findViewById(R.id.lblTeamName);
        createTableButton =(TextView)findViewById(R.id.txtCreateTable1);
        createTableButton.setOnClickListener(this);
        searchButton =(TextView)findViewById(R.id.txtSearch1);
        searchButton.setOnClickListener(this);

        teamNameInfoLabel =(TextView)findViewById(R.id.lblTeamNameI);
        teamNameInfoLabel.setOnClickListener(this);
        teamNameLabel =(TextView)findViewById(R.id.txtTeamNameI);
        teamNameLabel.setOnClickListener(this);
        teamNameEdit =(EditText)findViewById(R.id.edtunmteam);
        leaderboardLabel =(TextView)findViewById(R.id.lblLeaderboardtext);
        leaderboardLabel.setOnClickListener(this);
        rankText =(TextView)findViewById(R.id.txtLeaderboardRank);
        rankText.setOnClickListener(this);
        scoreLabel =(TextView)findViewById(R.id.lblScoreI);
        scoreLabel.setOnClickListener(this);
        scoreText =(TextView)findViewById(R.id.txtScoreI);
        scoreText.setOnClickListener(this);
        leaveButton =(TextView)findViewById(R.id.txtLeave);
        leaveButton.setOnClickListener(this);

        leaderCrown =(TextView)findViewById(R.id.LeaderCrowon);
        leaderCrown.setOnClickListener(this);
        userNameText =(TextView)findViewById(R.id.txtUserName);
        userNameText.setOnClickListener(this);
        userScoreText =(TextView)findViewById(R.id.txtUserScore);
        userScoreText.setOnClickListener(this);
        memberText =(TextView)findViewById(R.id.txtMember);
        memberText.setOnClickListener(this);

        joinButton =(TextView)findViewById(R.id.txtJoin);
        joinButton.setOnClickListener(this);
        headerLabel=(TextView)findViewById(R.id.lblHeader);
        headerLabel.setOnClickListener(this);

        userPicture=(ImageView)findViewById(R.id.imgUserPic);
        userLevelIcon = (ImageView)findViewById(R.id.imgUserLevel);
		ribbonText =(TextView)findViewById(R.id.txtRibbin);
        ribbonText.setOnClickListener(this);
        editTeamNameIcon = (ImageView)findViewById(R.id.editTeamName);
        editTeamNameIcon.setOnClickListener(this);

        searchContainer = (RelativeLayout)findViewById(R.id.rlSearchContainer);
        teamSearchContainer = (LinearLayout)findViewById(R.id.teamsearchcontainer);
        teamSearchInput =(EditText)findViewById(R.id.edtTeamSearch);
        teamSearchButton =(TextView)findViewById(R.id.txtTeamSearch);
        teamSearchButton.setOnClickListener(this);
        searchList = (RecyclerView)findViewById(R.id.ListSearchTabel);
        requestList = (RecyclerView)findViewById(R.id.listRequest);
        globalMessage=(TextView)findViewById(R.id.TeamGlobleMessage);
	}

	/**
	 * Reuses the same dialog as showProgress, only swapping the message. The null and isFinishing
	 * checks keep it from being shown on a window that is being torn down.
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
         * Wrapped in try/catch because dismissing can throw once the dialog's window is gone. Any
         * failure is only logged.
         */
        final void dismissProgress() {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                Logger.log("Activity_Team", "closeProgress == EXP == " + e);
                e.printStackTrace();
            }
        }

	/**
	 * Handler(Callback) binds to the Looper of the calling thread. Both callers, onCreate and
	 * onResume, run on the main thread, so messages from TeamMessageHandler are handled there.
	 */
	private void initHandler() {
		uiHandler = new Handler(new TeamMessageHandler(this));
    }

	/**
	 * Only "GUEST" logins are changed: the existing LayoutParams of the leave button are resized
	 * and shifted in place using dimension resources. Other logins keep the sizes from the layout
	 * file. It is called from onCreate after findViews.
	 */
	private void adjustGuestLayout() {
        if (SPreferenceManager.getLoginType().equals("GUEST")) {
            RelativeLayout.LayoutParams buttonLayout = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
            buttonLayout.width = (int) getResources().getDimension(R.dimen._180vk);
            buttonLayout.height = (int) getResources().getDimension(R.dimen._70vk);
            buttonLayout.topMargin = (int) getResources().getDimension(R.dimen._10vk);
            buttonLayout.leftMargin = (int) getResources().getDimension(R.dimen._67vk);
        }
    }

    /**
     * Same guards as showReconnecting, plus a try/catch so a failure to show the dialog is logged
     * rather than crashing the click that triggered the request.
     */
    final void showProgress()
    {
        try
        {
            if (progressDialog != null && !isFinishing())
            {
                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }
        catch (Exception e)
        {
            Logger.log("Activity_Team", "showProgressDialog == EXP == " + e);
            e.printStackTrace();
        }

    }

	/**
	 * Sends the TM_CONFIG request carrying only the user id and shows the progress dialog.
	 * onCreate and the leaderboard tab call it right before requestLeaderboard, so two requests go
	 * out back to back over one dialog.
	 */
	public void setupImmersiveMode() {
		JSONObject _data;
		try {
			_data = new JSONObject();
            _data.put("userId", GameSession.userId);
			JSONObject rData = new JSONObject();
			rData.put("data", _data);
			rData.put("en", "TM_CONFIG");
			ServerConnector.emitEvent("req", rData);
            showProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    /**
     * Records the type in the static leaderboardType first, then sends TM_LB with the current skip
     * offset. Callers reset skip to 0 beforehand, so a switch always starts from the first page.
     */
    public void requestLeaderboard(String type) {
        leaderboardType = type;
        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("userId", GameSession.userId);
            _data.put("skip", skip);
            _data.put("type", type);
            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_LB");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for the user's current team (TM_CTI). The btnTeam case calls it after hiding all three
     * team sub-panels, so none of them is visible until something shows one.
     */
    public void requestCurrentTeam() {
        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("userId", GameSession.userId);

            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_CTI");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_S with "t_name" set to the query and skip fixed at 0. The empty query "" is what
     * the Requests tab and the txtSearch label send to open the search panel.
     */
    public void searchTeams(String query) {

        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("t_name", query);
            _data.put("userId",GameSession.userId);
            _data.put("skip", 0);

            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_S");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_IL for the invitation list. Only the Invitations tab calls it.
     */
    public void requestInvitations() {
        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("userId",GameSession.userId);

            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_IL");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_N_C from onCreate. Going by its name and the two counter views, it concerns
     * invitation and request counts, and it shows the progress dialog a third time during startup.
     */
    public void requestNewCount() {
        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("userId",GameSession.userId);

            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_N_C");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends TM_RL. It is reached only through the Requests tab when userRole is not "User".
     */
    public void requestRequests() {
        JSONObject _data;
        try {
            _data = new JSONObject();
            _data.put("userId",GameSession.userId);

            JSONObject rData = new JSONObject();
            rData.put("data", _data);
            rData.put("en", "TM_RL");
            ServerConnector.emitEvent("req", rData);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes position and score by parsing rankText and scoreText as integers. If either holds
     * non-numeric text, such as an empty label before team info arrives, Integer.parseInt throws,
     * the catch swallows it, nothing is sent and no progress dialog appears. The key "socre" is
     * sent exactly as spelled.
     */
    public void shareTeam() {
        try {
            JSONObject requestData = new JSONObject();
            requestData.put("userId", GameSession.userId);
            requestData.put("pos", Integer.parseInt(rankText.getText().toString()));
            requestData.put("socre", Integer.parseInt(scoreText.getText().toString()));
            requestData.put("name", teamNameLabel.getText().toString());

            JSONObject payload = new JSONObject();
            payload.put("data", requestData);
            payload.put("en", "TM_SHARE");
            ServerConnector.emitEvent("req", payload);
            showProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

    /**
     * Clears the static references as soon as finishing starts, before onDestroy. onDestroy clears
     * currentActivity again but not the handlers.
     */
    @Override
    public void finish(){
        super.finish();
        currentActivity = null;
        uiHandler = null;
        reconnectHandler = null;
    }
	
	/**
	 * Matches the btnTeam click case, except that it neither resets skip nor requests team info.
	 * It leaves the first-time, create and info panels hidden, so the caller must show the one
	 * that applies.
	 */
	public void showTeamTab() {
        globalMessage.setVisibility(View.GONE);
        teamCreateError.setText("");
        btnLeaderboard.setClickable(true);
        btnTeam.setClickable(false);
        btnInvitation.setClickable(true);
        btnRequests.setClickable(true);
        btnLeaderboard.setSelected(false);
        btnTeam.setSelected(true);
        btnInvitation.setSelected(false);
        btnRequests.setSelected(false);
        leaderboardContainer.setVisibility(View.INVISIBLE);
        teamContainer.setVisibility(View.VISIBLE);
        invitationContainer.setVisibility(View.INVISIBLE);
        searchContainer.setVisibility(View.INVISIBLE);
        requestContainer.setVisibility(View.INVISIBLE);
        firstTimeContainer.setVisibility(View.INVISIBLE);
        createTableContainer.setVisibility(View.INVISIBLE);
        teamInfoContainer.setVisibility(View.INVISIBLE);
	}

    /**
     * Everything runs inside one outer try. If any string lookup returns null, toUpperCase throws
     * and every view after that point keeps its layout-file text. Only the Invitations and
     * Requests labels have their own inner try with English fallbacks, so a missing key there does
     * not stop the rest.
     */
    public void applyLocalizedText()
    {
        try
        {
            btnLeaderboard.setTypeface(SPreferenceManager.getTypeface());
            btnLeaderboard.setText(SPreferenceManager.dashboardStrings.get("40"));
            btnTeam.setTypeface(SPreferenceManager.getTypeface());
            btnTeam.setText(SPreferenceManager.dashboardStrings.get("52"));
            btnInvitation.setTypeface(SPreferenceManager.getTypeface());
            try
            {
                btnInvitation.setText(SPreferenceManager.teamStrings.get("1").toUpperCase());
            }
            catch (Exception e)
            {
                btnInvitation.setText("Invitations".toUpperCase());
                e.printStackTrace();
            }

            btnRequests.setTypeface(SPreferenceManager.getTypeface());
            try
            {
                btnRequests.setText(SPreferenceManager.teamStrings.get("2").toUpperCase());
            }
            catch (Exception e)
            {
                btnRequests.setText("Requests".toUpperCase());
                e.printStackTrace();
            }

            btnCurrentWeek.setTypeface(SPreferenceManager.getTypeface());
            btnCurrentWeek.setText(SPreferenceManager.messageStrings.get("141").toUpperCase());
            btnPreviousWeek.setTypeface(SPreferenceManager.getTypeface());
            btnPreviousWeek.setText(SPreferenceManager.teamStrings.get("19").toUpperCase());
            btnGlobalLeaderboard.setTypeface(SPreferenceManager.getTypeface());
            btnGlobalLeaderboard.setText(SPreferenceManager.dashboardStrings.get("12").toUpperCase());
            teamMessage.setTypeface(SPreferenceManager.getTypeface());
            teamMessage.setText(SPreferenceManager.teamStrings.get("18").toUpperCase());
            ribbonText.setTypeface(SPreferenceManager.getTypeface());
            ribbonText.setText(SPreferenceManager.teamStrings.get("17").toUpperCase());
            createTableLabel.setTypeface(SPreferenceManager.getTypeface());
            createTableLabel.setText(SPreferenceManager.teamStrings.get("13").toUpperCase());
            searchLabel.setTypeface(SPreferenceManager.getTypeface());
            searchLabel.setText(SPreferenceManager.teamStrings.get("3").toUpperCase());
            teamNameTitle.setTypeface(SPreferenceManager.getTypeface());
            teamNameTitle.setText(SPreferenceManager.teamStrings.get("11").toUpperCase());
            createTableButton.setTypeface(SPreferenceManager.getTypeface());
            createTableButton.setText(SPreferenceManager.teamStrings.get("13").toUpperCase());
            searchButton.setTypeface(SPreferenceManager.getTypeface());
            searchButton.setText(SPreferenceManager.teamStrings.get("0").toUpperCase());
            teamNameInfoLabel.setTypeface(SPreferenceManager.getTypeface());
            teamNameInfoLabel.setText(SPreferenceManager.dashboardStrings.get("52").toUpperCase());
            teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
            teamNameEdit.setTypeface(SPreferenceManager.getTypeface());
            leaderboardLabel.setTypeface(SPreferenceManager.getTypeface());
            leaderboardLabel.setText(SPreferenceManager.teamStrings.get("15").toUpperCase());
            rankText.setTypeface(SPreferenceManager.getTypeface());
            scoreLabel.setTypeface(SPreferenceManager.getTypeface());
            scoreLabel.setText(SPreferenceManager.teamStrings.get("5").toUpperCase());
            scoreText.setTypeface(SPreferenceManager.getTypeface());
            leaveButton.setTypeface(SPreferenceManager.getTypeface());
            leaveButton.setText(SPreferenceManager.teamStrings.get("16").toUpperCase());
            headerLabel.setTypeface(SPreferenceManager.getTypeface());
            headerLabel.setText(SPreferenceManager.teamStrings.get("14"));
            userNameText.setTypeface(SPreferenceManager.getTypeface());
            userScoreText.setTypeface(SPreferenceManager.getTypeface());
            memberText.setTypeface(SPreferenceManager.getTypeface());
            memberText.setText(SPreferenceManager.teamStrings.get("6"));
            joinButton.setTypeface(SPreferenceManager.getTypeface());
            joinButton.setText(SPreferenceManager.dashboardStrings.get("18").toUpperCase());
            teamSearchButton.setTypeface(SPreferenceManager.getTypeface());
            teamSearchButton.setText(SPreferenceManager.teamStrings.get("3").toUpperCase());
            teamSearchInput.setTypeface(SPreferenceManager.getTypeface());
            teamSearchInput.setHint(SPreferenceManager.teamStrings.get("50"));
            teamCreateError.setTypeface(SPreferenceManager.getTypeface());
            globalMessage.setTypeface(SPreferenceManager.getTypeface());
            remainingTimeText.setTypeface(SPreferenceManager.getTypeface());
            titleText.setTypeface(SPreferenceManager.getTypeface());
            titleText.setText(SPreferenceManager.dashboardStrings.get("52").toUpperCase());
            invitationCounter.setTypeface(SPreferenceManager.getTypeface());
            requestsCounter.setTypeface(SPreferenceManager.getTypeface());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes activity results to the Facebook callback manager. Without this, the share dialog's
     * TeamShareCallback would never receive an outcome.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

@Override
	public void onClick(View v) {
		Intent intent;
			switch (v.getId()) {
                case R.id.Help:
                    intent = new Intent(Activity_Team.this, Activity_TeamHelp.class);
                    startActivity(intent);
                    break;

				// Resets paging, then sends TM_CONFIG and the current-week TM_LB. The three week
				// sub-tab buttons keep whatever selection state they already had.
				case R.id.btnLeaderboard:
                    skip = 0;
                    setupImmersiveMode();
                    requestLeaderboard("c");
                    globalMessage.setVisibility(View.GONE);
                    btnLeaderboard.setClickable(false);
                    btnTeam.setClickable(true);
                    btnInvitation.setClickable(true);
                    btnRequests.setClickable(true);
                    btnLeaderboard.setSelected(true);
                    btnTeam.setSelected(false);
                    btnInvitation.setSelected(false);
                    btnRequests.setSelected(false);
                    leaderboardContainer.setVisibility(View.VISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    break;

                // Hides all three team sub-panels and asks for team info (TM_CTI). Which sub-panel
                // becomes visible is left to the code that runs after this.
                case R.id.btnTeam:
                    skip = 0;
                    globalMessage.setVisibility(View.GONE);
                    teamCreateError.setText("");
                    btnLeaderboard.setClickable(true);
                    btnTeam.setClickable(false);
                    btnInvitation.setClickable(true);
                    btnRequests.setClickable(true);
                    btnLeaderboard.setSelected(false);
                    btnTeam.setSelected(true);
                    btnInvitation.setSelected(false);
                    btnRequests.setSelected(false);
                    requestCurrentTeam();

                    leaderboardContainer.setVisibility(View.INVISIBLE);
                    teamContainer.setVisibility(View.VISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);

                    firstTimeContainer.setVisibility(View.INVISIBLE);
                    createTableContainer.setVisibility(View.INVISIBLE);
                    teamInfoContainer.setVisibility(View.INVISIBLE);
                    break;

                case R.id.btnInvitation:
                    globalMessage.setVisibility(View.GONE);
                    btnLeaderboard.setClickable(true);
                    btnTeam.setClickable(true);
                    btnInvitation.setClickable(false);
                    btnRequests.setClickable(true);
                    btnLeaderboard.setSelected(false);
                    btnTeam.setSelected(false);
                    btnInvitation.setSelected(true);
                    btnRequests.setSelected(false);
                    leaderboardContainer.setVisibility(View.INVISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.VISIBLE);
                    searchContainer.setVisibility(View.INVISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    requestInvitations();
                    break;

                // The same tab chooses by role: "User" gets the team search panel, preloaded with
                // an empty search, and every other role gets the incoming requests list.
                case R.id.btnRequests:
                    isSearching =false;
                    globalMessage.setVisibility(View.GONE);
                    btnLeaderboard.setClickable(true);
                    btnTeam.setClickable(true);
                    btnInvitation.setClickable(true);
                    btnRequests.setClickable(false);
                    btnLeaderboard.setSelected(false);
                    btnTeam.setSelected(false);
                    btnInvitation.setSelected(false);
                    btnRequests.setSelected(true);
                    leaderboardContainer.setVisibility(View.INVISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    if(userRole.equals("User")){
                        searchContainer.setVisibility(View.VISIBLE);
                        requestContainer.setVisibility(View.INVISIBLE);
                        searchTeams("");
                    }else {
                        searchContainer.setVisibility(View.INVISIBLE);
                        requestContainer.setVisibility(View.VISIBLE);
                        requestRequests();
                    }
                    break;

				// Each leaderboard sub-tab resets skip to 0, marks itself selected and
				// non-clickable, frees the other two, and requests its own type: "c", "l" or "g".
				case R.id.btnCurrentWeek:
                    skip = 0;
                    btnCurrentWeek.setClickable(false);
                    btnPreviousWeek.setClickable(true);
                    btnGlobalLeaderboard.setClickable(true);
                    btnCurrentWeek.setSelected(true);
                    btnPreviousWeek.setSelected(false);
                    btnGlobalLeaderboard.setSelected(false);
                    requestLeaderboard("c");
                    break;

				case R.id.btnPreviousWeek:
                    skip = 0;
                    btnCurrentWeek.setClickable(true);
                    btnPreviousWeek.setClickable(false);
                    btnGlobalLeaderboard.setClickable(true);
                    btnCurrentWeek.setSelected(false);
                    btnPreviousWeek.setSelected(true);
                    btnGlobalLeaderboard.setSelected(false);
                    requestLeaderboard("l");
                    break;

                case R.id.btnGloableLeaderboard:
                    skip =0;
                    btnCurrentWeek.setClickable(true);
                    btnPreviousWeek.setClickable(true);
                    btnGlobalLeaderboard.setClickable(false);
                    btnCurrentWeek.setSelected(false);
                    btnPreviousWeek.setSelected(false);
                    btnGlobalLeaderboard.setSelected(true);
                    requestLeaderboard("g");
                    break;

				// Switches the team panel from the first-time view to the create form, without
				// sending anything.
				case R.id.txtCreateTabel:
                    firstTimeContainer.setVisibility(View.INVISIBLE);
                    createTableContainer.setVisibility(View.VISIBLE);
                    teamInfoContainer.setVisibility(View.INVISIBLE);
                    break;

				case R.id.txtCreateTable1:
                    teamCreateError.setText("");
                    // The name must be more than 3 characters, so 4 or more. Otherwise error
                    // string "48" is shown and nothing is sent. Unlike most requests, TM_C shows
                    // no progress dialog.
                    if(teamNameInput.getText().length()>3){
                        try {
                            JSONObject _data = new JSONObject();
                            _data.put("userId",GameSession.userId);
                            _data.put("name", teamNameInput.getText().toString().trim());
                            JSONObject rData = new JSONObject();
                            rData.put("data", _data);
                            rData.put("en", "TM_C");
                            ServerConnector.emitEvent("req", rData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                            // getCurrentFocus can return null when no view has focus. The
                            // NullPointerException is swallowed, so the request has already gone
                            // out either way.
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                            }catch (Exception ex){

                            }
                    }else {
                        teamCreateError.setText(SPreferenceManager.teamStrings.get("48"));
                    }
                    break;

				// Opens the search panel from the first-time view and marks the Requests tab as
				// active, regardless of userRole.
				case R.id.txtSearch:
                    globalMessage.setVisibility(View.GONE);
                    searchTeams("");
                    btnLeaderboard.setClickable(true);
                    btnTeam.setClickable(true);
                    btnInvitation.setClickable(true);
                    btnRequests.setClickable(false);
                    btnLeaderboard.setSelected(false);
                    btnTeam.setSelected(false);
                    btnInvitation.setSelected(false);
                    btnRequests.setSelected(true);
                    leaderboardContainer.setVisibility(View.INVISIBLE);
                    teamContainer.setVisibility(View.INVISIBLE);
                    invitationContainer.setVisibility(View.INVISIBLE);
                    searchContainer.setVisibility(View.VISIBLE);
                    requestContainer.setVisibility(View.INVISIBLE);
                    break;
				// Closes the keyboard and returns from the create form to the first-time view.
				// Whatever was typed stays in teamNameInput.
				case R.id.txtSearch1:
                    try {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }catch (Exception ex){

                    }
                    firstTimeContainer.setVisibility(View.VISIBLE);
                    createTableContainer.setVisibility(View.INVISIBLE);
                    teamInfoContainer.setVisibility(View.INVISIBLE);
                    break;

				case R.id.imgClose:
					finish();
					break;
				// Sends TM_L with the current teamId and shows no progress dialog. If teamId is
				// still empty, the empty string is sent.
				case R.id.txtLeave:
                    try {
                        JSONObject _data = new JSONObject();
                        _data.put("userId",GameSession.userId);
                        _data.put("team_id",teamId);

                        JSONObject rData = new JSONObject();
                        rData.put("data", _data);
                        rData.put("en", "TM_L");
                        ServerConnector.emitEvent("req", rData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

				case R.id.TeamShare:
					shareTeam();
					break;

                // Sets isSearching from whether the trimmed input is non-blank, sends the trimmed
                // text, then clears the field so the next search starts empty.
                case R.id.txtTeamSearch:
                    globalMessage.setVisibility(View.GONE);
                    if(teamSearchInput.getText().toString().trim().length()>0){
                        isSearching =true;
                    }else {
                        isSearching =false;
                    }
                    searchTeams(teamSearchInput.getText().toString().trim());
                    teamSearchInput.setText("");
					break;

                // Opens the challenge-friends screen for the current team. The receiver gets the
                // empty string if no teamId was set.
                case R.id.txtJoin:
                    intent = new Intent(Activity_Team.this,Activity_TeamChallengeFriends.class);
                    intent.putExtra("TeamId",teamId);
                    startActivity(intent);
                    break;

				case R.id.editTeamName:
                    // Entering edit mode: copies the label text into the edit field, swaps which
                    // view is visible, changes the icon to the accept image and re-anchors it to
                    // the right of the edit field.
                    if (editState == 1) {
                        editState = 2;
                        teamNameEdit.setText(teamNameLabel.getText().toString());
                        teamNameEdit.setVisibility(View.VISIBLE);
                        teamNameLabel.setVisibility(View.INVISIBLE);
                        ImageView editimg = (ImageView) findViewById(R.id.editTeamName);
                        editimg.setBackgroundResource(R.drawable.icnaccept);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editimg.getLayoutParams();
                        params.addRule(RelativeLayout.RIGHT_OF, teamNameEdit.getId());
                        editimg.setLayoutParams(params);
                        // Posted with a 200 ms delay so the keyboard request runs after this click
                        // finishes and the edit field has become visible.
                        Handler handler = new Handler();
                        handler.postDelayed(new ShowKeyboardRunnable(this), 200);
                    } else {
                        editState = 1;
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        // Unlike the other keyboard-hiding calls, this one is not wrapped in
                        // try/catch. If no view has focus here, getCurrentFocus returns null and
                        // the keyboard is left as it is.
                        View focusedView = getCurrentFocus();
                        if (focusedView != null) {
                            imm.hideSoftInputFromWindow(focusedView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        // Leaving edit mode: the view swap and icon reset happen before
                        // validation, so the label reappears even when the name is rejected.
                        final String teamName = teamNameEdit.getText().toString().trim();
                        Logger.log("Activity_Team", "NAME  = = = =  " + teamName);
                        teamNameEdit.setVisibility(View.GONE);
                        teamNameLabel.setVisibility(View.VISIBLE);
                        ImageView editimg = (ImageView) findViewById(R.id.editTeamName);
                        editimg.setBackgroundResource(R.drawable.icneditname);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editimg.getLayoutParams();
                        params.addRule(RelativeLayout.RIGHT_OF, teamNameLabel.getId());
                        editimg.setLayoutParams(params);
                        // Names under 4 trimmed characters raise a dialog and leave the label with
                        // its old text. Longer names update the label immediately and send TM_EDIT
                        // with teamId.
                        if (teamName.length() < 4) {
                            AlertDialog2 tpDialog = new AlertDialog2(Activity_Team.this, "Please Enter minimum 4 character!", 1);
                            tpDialog.setClickListener(new TeamDialogClickListener2(this,tpDialog));
                            tpDialog.show();
                        } else {
                            try {
                                teamNameLabel.setText(teamName);
                                JSONObject requestData = new JSONObject();
                                requestData.put("team_id", teamId);
                                requestData.put("name", teamName);
                                JSONObject payload = new JSONObject();
                                payload.put("data", requestData);
                                payload.put("en", "TM_EDIT");
                                ServerConnector.emitEvent("req", payload);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
			}
	}

	/**
	 * Setup order matters: the Facebook callback manager is created before super.onCreate,
	 * setContentView before findViews, and the progress dialog and uiHandler before the first
	 * request. The five RecyclerViews are then bound to adapters over the list fields created
	 * here, so those list instances must be kept rather than replaced.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The callback manager exists before any share or activity result can reach
        // onActivityResult.
        facebookCallbackManager = CallbackManager.Factory.create();// for facebook
		super.onCreate(savedInstanceState);
        setContentView(R.layout.team);
        currentActivity = this;
        leaderboardItems = new ArrayList<>();
        memberItems = new ArrayList<>();
		teamNames = new ArrayList<>();
        skip=0;
		inviteItems = new ArrayList<>();
        searchResults = new ArrayList<>();
        requestItems = new ArrayList<>();

        displayOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .displayer(new RoundedBitmapDisplayer(5))
                        .build();

        findViews();
        progressDialog = new ProgressDialog(this);
		requestSender = new ServerConnector();
		// The handler must exist before setEventHandler. Otherwise the connector would be given a
		// null uiHandler.
		initHandler();
        requestSender.parentActivity = this;
        ServerConnector.appContext =this;
        requestSender.setEventHandler(uiHandler);

		// The opening state is the leaderboard tab on the current week, so TM_CONFIG and TM_LB "c"
		// go out together, matching the button selection set just below.
		setupImmersiveMode();
        requestLeaderboard("c");
        //Leaderboard Adapter
        leaderboardAdapter = new TeamLeaderboardAdapter(this, leaderboardItems);
		// layoutManager is reassigned for each list, so after onCreate the field refers to the
		// request list's manager. Only the leaderboard's manager uses the activity context, and
		// the others use the application context.
		layoutManager = new LinearLayoutManager(this);
        leaderboardList.setLayoutManager(layoutManager);
        leaderboardList.setItemAnimator(new DefaultItemAnimator());
        leaderboardList.setAdapter(leaderboardAdapter);

        btnLeaderboard.setSelected(true);
        btnLeaderboard.setClickable(false);
        btnCurrentWeek.setSelected(true);
        btnCurrentWeek.setClickable(false);
        leaderboardContainer.setVisibility(View.VISIBLE);
        teamContainer.setVisibility(View.INVISIBLE);

        //MemberAdapter
        memberAdapter = new TeamMemberAdapter(this,memberItems,false);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        memberList.setLayoutManager(layoutManager);
        memberList.setItemAnimator(new DefaultItemAnimator());
        memberList.setAdapter(memberAdapter);

        //Invitation Adapter
        invitationAdapter = new TeamInviteAdapter(this,inviteItems);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        invitationList.setLayoutManager(layoutManager);
        invitationList.setItemAnimator(new DefaultItemAnimator());
        invitationList.setAdapter(invitationAdapter);

        //Search Adapter
        searchAdapter = new TeamSearchAdapter(this,searchResults);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        searchList.setLayoutManager(layoutManager);
        searchList.setItemAnimator(new DefaultItemAnimator());
        searchList.setAdapter(searchAdapter);

        //Request Adapter
        requestAdapter = new TeamRequestAdapter(this,requestItems);
        layoutManager = new LinearLayoutManager(getApplicationContext());
        requestList.setLayoutManager(layoutManager);
        requestList.setItemAnimator(new DefaultItemAnimator());
        requestList.setAdapter(requestAdapter);

        // Must follow findViews because it resizes leaveButton. The same "GUEST" check later hides
        // the share button.
        adjustGuestLayout();
        applyLocalizedText();
        requestNewCount();

        if (SPreferenceManager.getLoginType().equals("GUEST"))
        {
            shareButton.setVisibility(View.INVISIBLE);
        }

	}

	/**
	 * Resets skip so the next instance starts at the first page. The handlers are left as they
	 * are, since finish already clears them.
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
        skip = 0;
		currentActivity = null;
	}

	/**
	 * Makes this instance the connector's current target again, because appContext and
	 * parentActivity can point at another screen after navigation. It rebuilds uiHandler if finish
	 * cleared it and creates reconnectHandler on the first resume.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		currentActivity = this;
		if (uiHandler == null) {
                        initHandler();
                }
                requestSender.parentActivity = this;
                ServerConnector.appContext = this;
                requestSender.setEventHandler(uiHandler);
		if(reconnectHandler == null)
			reconnectHandler = new Handler(new TeamHandler(this));
	}

}
