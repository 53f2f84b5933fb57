/*
 * Shows one team's details: its name, score and leaderboard position, the admin's name, points,
 * picture and level icon, and a scrollable member list. onCreate builds the views, sizes them in
 * proportion to the screen height and styles their text from the shared string tables. It then
 * fills them from the JSON string passed in the launching intent under "DATA". Socket events are
 * not routed to this screen: on create and on every resume, a new ServerConnector and its static
 * app context are pointed at Activity_Team's current activity and UI handler. A static handler
 * built around this activity is set last in onCreate and cleared when the activity finishes or is
 * destroyed.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.TeamMember;
import app.adapters.TeamMemberDetailAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Activity_TeamInfo extends BaseActivity  implements View.OnClickListener{

	ServerConnector gameSocket;
	private DisplayImageOptions imageOptions;
	/**
	 * This is the same list object given to memberAdapter in onCreate; loadTeamInfo appends to it
	 * without clearing it first.
	 */
	ArrayList<TeamMember> members; 
	/**
	 * Holds the last TeamMember built by loadTeamInfo and is reassigned on each pass of its loop.
	 */
	TeamMember member;
	ProgressDialog progressDialog;
	RecyclerView memberList;
	TeamMemberDetailAdapter memberAdapter;
	RelativeLayout teamInfoPart1, teamInfoPart2, memberInfoLayout, adminInfoLayout;
	ImageView closeButton, userPic, userLevelIcon;
	public TextView teamNameView;
	TextView teamNameLabel, scoreLabel, scoreView, leaderboardRankView, 
	leaveButton,leaderboardLabel, headerLabel, userNameView,
	userScoreView, memberLabel,leaderCrown, joinButton;
	/**
	 * Public and static; it is non-null only from initHandler until finish or onDestroy sets it
	 * back to null.
	 */
	public static Handler handler;
	
	@Override
	public void onClick(View v) {
		// Every view wired in initViews uses this listener, but only the close image has a case;
		// clicks on the other views fall through the switch and do nothing.
		switch(v.getId()){
		case R.id.imgClose:
			finish();
			break;
		}
	}
	
	@Override
	protected void  onCreate(Bundle SavedInstanceState)
	{
		super.onCreate(SavedInstanceState);
		setContentView(R.layout.teaminfo);
		this.progressDialog = new ProgressDialog(this);
		members = new ArrayList<TeamMember>();

		// One set of display options serves both image loads: cached in memory and on disk, scaled
		// exactly to the view, and drawn with corners rounded by 5 pixels.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true); 
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new RoundedBitmapDisplayer(5));		
		imageOptions = builder.build();
		
		// initViews must run before applyLayout, applyTextStyles and loadTeamInfo, which all
		// dereference the fields it fills.
		initViews();
		gameSocket = new ServerConnector();
		// Any exception here is only printed, and the remaining assignments in the block are
		// skipped.
		try{
		gameSocket.parentActivity = Activity_Team.currentActivity;
		ServerConnector.appContext = Activity_Team.currentActivity;
		gameSocket.setEventHandler(Activity_Team.uiHandler);
		}catch(Exception e){
			e.printStackTrace();
		}
		// The adapter is created while members is still empty and before loadTeamInfo, which calls
		// memberAdapter.refresh() after filling the list.
		memberAdapter = new TeamMemberDetailAdapter(this,members,true);
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()); 
		memberList.setLayoutManager(layoutManager);
		memberList.setItemAnimator(new DefaultItemAnimator()); 
		memberList.setAdapter(memberAdapter);
		
		applyLayout();
		applyTextStyles();
		loadTeamInfo();
		// initHandler runs last, so handler stays null until the views are sized, styled and
		// filled.
		initHandler();
	}
	
	private void initViews() {
		teamInfoPart1 = (RelativeLayout) findViewById(R.id.teaminfopart1);
		teamInfoPart2 = (RelativeLayout) findViewById(R.id.teaminfopart2);
		adminInfoLayout = (RelativeLayout) findViewById(R.id.admininfo);
		memberInfoLayout = (RelativeLayout) findViewById(R.id.rlMemberInfo);
		
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		memberList = (RecyclerView)findViewById(R.id.memberlist);
		
		teamNameLabel = (TextView) findViewById(R.id.lblTeamNameI);
		teamNameLabel.setOnClickListener(this);
		teamNameView = (TextView) findViewById(R.id.txtTeamNameI);
		teamNameView.setOnClickListener(this);
		leaderboardLabel = (TextView) findViewById(R.id.lblLeaderboardtext);
		leaderboardLabel.setOnClickListener(this);
		leaderboardRankView = (TextView) findViewById(R.id.txtLeaderboardRank);
		leaderboardRankView.setOnClickListener(this);
		scoreLabel = (TextView) findViewById(R.id.lblScoreI);
		scoreLabel.setOnClickListener(this);
		scoreView = (TextView) findViewById(R.id.txtScoreI);
		scoreView.setOnClickListener(this);
		leaveButton = (TextView) findViewById(R.id.txtLeave);
		leaveButton.setOnClickListener(this);
		leaderCrown = (TextView) findViewById(R.id.LeaderCrowon);
		leaderCrown.setOnClickListener(this);
		userNameView = (TextView) findViewById(R.id.txtUserName);
		userNameView.setOnClickListener(this);
		userScoreView = (TextView) findViewById(R.id.txtUserScore);
		userScoreView.setOnClickListener(this);
		memberLabel = (TextView) findViewById(R.id.txtMember);
		memberLabel.setOnClickListener(this);
		joinButton = (TextView) findViewById(R.id.txtJoin); 
		joinButton.setOnClickListener(this);
		
		headerLabel = (TextView) findViewById(R.id.lblHeader); 
		headerLabel.setOnClickListener(this);
		userPic = (ImageView) findViewById(R.id.imgUserPic); 
		userLevelIcon = (ImageView) findViewById(R.id.imgUserLevel); 
	}
	
	/**
	 * Shows a modal, non-cancelable spinner. The isFinishing check keeps it from showing a dialog
	 * on a window that is being torn down, which can fail with a bad token error.
	 */
	final void showProgress() {
		if (this.progressDialog != null) {
			if (!this.isFinishing()) {
				this.progressDialog.setMessage("Please wait...");
				this.progressDialog.setIndeterminate(true);
				this.progressDialog.setCancelable(false);
				this.progressDialog.show();
			}
		}
	}
	
	private void initHandler() {
		// Handler(Callback) binds to the looper of the calling thread, here the main thread, and
		// passes each message to a TeamInfoHandlerCallback that is given this activity.
		handler = new Handler(new TeamInfoHandlerCallback(this));
		}
	
	// Sizes are scaled from a 720x1280 reference layout
	private void applyLayout()
	{
		// sw and sh are screen pixels. Each size below multiplies a reference value before
		// dividing, so integer division truncates only once.
		int sw=SPreferenceManager.screenWidth;
		int sh=SPreferenceManager.screenHeight;
		ViewGroup.LayoutParams params=findViewById(R.id.mainContainer).getLayoutParams();
		int w = 740 ;
		// The container is 740 reference units tall and 700 wide, both scaled by sh: at sh=1920,
		// h=740*1920/1280=1110 and width=1110*700/740=1050.
		int h = w*sh/1280;
		params.width = h*700/w;
		params.height = h;

		LinearLayout.LayoutParams  linparams = (LinearLayout.LayoutParams) teamInfoPart1.getLayoutParams();
		w = 560 ;
		h = w*sh/1280;
		linparams.width = 300*h/w;
		linparams.height = h;
		// At sh=1280 the part is 300x560, and the negative margin shifts it 20 pixels left of its
		// laid-out position.
		linparams.leftMargin = -20*sh/1280;

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leaderboardLabel.getLayoutParams();
		w = 720 ;
		// Unlike most sizes here, this width follows screen width: 200*sw/720 is 300 at sw=1080.
		layoutParams.width = 200*sw/w;
		layoutParams.topMargin = 30*sh/1280;

		RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) leaderboardRankView.getLayoutParams();
		w = 195 ;
		h = w*sh/1280;
		layoutParams3.width = 205*h/w;
		layoutParams3.height = h;		
		leaderboardRankView.setPadding(0, 60*sh/1280, 0, 0);

		RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
		w = 70 ;
		h = w*sh/1280;
		layoutParams2.width = 180*h/w;
		layoutParams2.height = h;
		layoutParams2.topMargin  = 10*sh/1280;	
		
		// For guest logins this reads the same LayoutParams object as layoutParams2. Width, height
		// and top margin are rewritten with equal values, and only the 67-unit left margin is new.
		if(SPreferenceManager.getLoginType().equals("GUEST")){
			RelativeLayout.LayoutParams layoutParams_4 = (RelativeLayout.LayoutParams) leaveButton.getLayoutParams();
			layoutParams_4.width = 180*h/w;
			layoutParams_4.height = h;
			layoutParams_4.topMargin  = 10*sh/1280;	
			layoutParams_4.leftMargin   = 67*sh/1280;	
		}

		w = 560 ;
		h = w*sh/1280;
		LinearLayout.LayoutParams  linparams2 = (LinearLayout.LayoutParams) teamInfoPart2.getLayoutParams();	
		linparams2.width = 300*h/w;
		linparams2.height = h;
		linparams2.leftMargin = 20*sh/1280;
		
		RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) adminInfoLayout.getLayoutParams();
		w = 66 ;
		h = w*sh/1280;
		// The admin strip keeps a 353:66 ratio, which is 353x66 at sh=1280.
		layoutParams4.width = 353*h/w;
		layoutParams4.height = h;
		layoutParams4.topMargin  = 10*sh/1280;

		RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) leaderCrown.getLayoutParams();
		w = 47 ;
		h = w*sh/1280;
		layoutParams5.width = 58*h/w;
		layoutParams5.height = h;

		
		RelativeLayout.LayoutParams layoutParams7 = (RelativeLayout.LayoutParams) findViewById(R.id.frmUserInfo).getLayoutParams();
		w = 59 ;
		h = w*sh/1280;
		layoutParams7.width = 58*h/w;
		layoutParams7.height = h;
		layoutParams7.leftMargin = 5*sw/720;
		layoutParams7.topMargin = 5*sh/1280;
		
		FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) userPic.getLayoutParams();
		w = 40 ;
		h = w*sh/1280;
		layoutParams8.width = 40*h/w;
		layoutParams8.height = h;
		layoutParams8.rightMargin = 5*sw/720;
		layoutParams8.topMargin = 5*sh/1280;

		FrameLayout.LayoutParams layoutParams9 = (FrameLayout.LayoutParams) userLevelIcon.getLayoutParams();
		w = 21 ;
		h = w*sh/1280;
		layoutParams9.width = 19*h/w;
		layoutParams9.height = h;
		layoutParams9.topMargin = 30*sh/1280;
		layoutParams9.leftMargin = 3*sh/1280;
		
		RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) memberInfoLayout.getLayoutParams();
		w = 384 ;
		h = w*sh/1280;
		layoutParams6.width = 354*h/w;
		layoutParams6.height = h;
		layoutParams9.bottomMargin = 5*sh/1280;

		RelativeLayout.LayoutParams layoutParams10 = (RelativeLayout.LayoutParams) memberLabel.getLayoutParams();
				layoutParams10.topMargin = 2*sh/1280;
				
		RelativeLayout.LayoutParams layoutParams11 = (RelativeLayout.LayoutParams) memberList.getLayoutParams();
				layoutParams11.topMargin = 6*sh/1280;		
				
		RelativeLayout.LayoutParams layoutParams13 = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
				w = 70 ;
				h = w*sh/1280;
				layoutParams13.width = 180*h/w;
				layoutParams13.height = h;
				layoutParams13.topMargin  = 10*sh/1280;	
			
		TextView lblTitle=(TextView) findViewById(R.id.txtTitle);
		lblTitle.setTypeface(SPreferenceManager.getTypeface());
        // Text sizes are raw pixels from scale, so scale(30) gives 45 px at sh=1920.
        lblTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
        // The title and teamNameLabel both use dashboardStrings entry "52"; a missing key makes get return
        // null and toUpperCase throw.
        lblTitle.setText(SPreferenceManager.dashboardStrings.get("52").toUpperCase());
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) lblTitle.getLayoutParams();
        w = 81 ;
        h = w*sh/1280;
        layoutParams1.width = h*479/w;
        layoutParams1.height = h;
        RelativeLayout.LayoutParams layoutParamsCross = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		w = 68 ;
		h = w*sh/1280;
		layoutParamsCross.width = 66*h/w;
		layoutParamsCross.height = h;
		layoutParamsCross.topMargin = 10*sh/1280;		
		
	}
	public float scale(int i_p){
		// Multiplies before dividing in int arithmetic, then widens to float: scale(30) is 45 at
		// sh=1920 but 23, not 23.4, at sh=1000.
		return i_p*SPreferenceManager.screenHeight/1280;
	}
	
	public void loadTeamInfo(){
		JSONObject GamedataJson;
		try {
			// A null extras bundle or a missing "DATA" string throws here. The catch below only
			// prints it, so the screen keeps its styled labels and an empty member list.
			GamedataJson = new JSONObject(getIntent().getExtras().getString("DATA"));
			JSONArray a = GamedataJson.getJSONObject("data").getJSONArray("userInfo");
			
			// Each userInfo entry needs all five keys, because getString throws on a missing one
			// and ends the whole load at that entry. Entries are appended to members without
			// clearing, so a second call would add the same people again.
			for (int i=0;i<a.length();i++){
				JSONObject o = a.getJSONObject(i);
				member = new TeamMember(o.getString("_id"),o.getString("un"),o.getString("tpoint"),o.getString("pp"),o.getString("level"));
				members.add(member);
			}
			memberAdapter.refresh();
			teamNameView.setText(GamedataJson.getJSONObject("data").getString("name"));
			scoreView.setText(GamedataJson.getJSONObject("data").getString("score"));
			leaderboardRankView.setText(GamedataJson.getJSONObject("data").getString("position"));
			// Only the admin object supplies the picture, level, name and points shown in the user
			// block.
			String imgPath = GamedataJson.getJSONObject("data").getJSONObject("admininfo").getString("pp");
			// Picture paths that already hold "https" are loaded as given; all others are joined
			// to AdManager.imagesUrl.
			if(imgPath.contains("https"))
				ImageLoader.getInstance().displayImage(imgPath, userPic, imageOptions);
			else
			ImageLoader.getInstance().displayImage(AdManager.imagesUrl+imgPath, userPic, imageOptions);
			// Level image paths are always joined to AdManager.imagesUrl, with no https check.
			String levelIMg = GamedataJson.getJSONObject("data").getJSONObject("admininfo").getString("level");
			ImageLoader.getInstance().displayImage(AdManager.imagesUrl+levelIMg, userLevelIcon, imageOptions);
			userNameView.setText(GamedataJson.getJSONObject("data").getJSONObject("admininfo").getString("un"));
			userScoreView.setText(GamedataJson.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));
		} catch (Exception e) {
			e.printStackTrace();
			
		}
	}
	
	public void applyTextStyles() {

		// Every size comes from scale, so text grows with screen height like the layout. Labels
		// that call toUpperCase on a table lookup, such as keys "15", "5" and "16", throw
		// NullPointerException if the key is absent, and this method has no catch.
		teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
		teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		teamNameLabel.setText(SPreferenceManager.dashboardStrings.get("52").toUpperCase());
		// teamNameView, scoreView, leaderboardRankView, userNameView and userScoreView are only
		// styled here; their text comes from loadTeamInfo.
		teamNameView.setTypeface(SPreferenceManager.getTypeface());
		teamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		leaderboardLabel.setTypeface(SPreferenceManager.getTypeface());
		leaderboardLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		leaderboardLabel.setText(SPreferenceManager.teamStrings.get("15").toUpperCase());
		leaderboardRankView.setTypeface(SPreferenceManager.getTypeface());
		leaderboardRankView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));	
		scoreLabel.setTypeface(SPreferenceManager.getTypeface());
		scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		scoreLabel.setText(SPreferenceManager.teamStrings.get("5").toUpperCase());
		scoreView.setTypeface(SPreferenceManager.getTypeface());
		scoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		leaveButton.setTypeface(SPreferenceManager.getTypeface());
		leaveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
		leaveButton.setText(SPreferenceManager.teamStrings.get("16").toUpperCase());
		headerLabel.setTypeface(SPreferenceManager.getTypeface());
		headerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		// headerLabel, memberLabel and joinButton take their table strings as stored, without
		// upper-casing.
		headerLabel.setText(SPreferenceManager.teamStrings.get("14"));
		userNameView.setTypeface(SPreferenceManager.getTypeface());
		userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		userScoreView.setTypeface(SPreferenceManager.getTypeface());
		userScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(20));
		memberLabel.setTypeface(SPreferenceManager.getTypeface());
		memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
		memberLabel.setText(SPreferenceManager.teamStrings.get("6"));
		joinButton.setTypeface(SPreferenceManager.getTypeface());
		joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(22));
		joinButton.setText(SPreferenceManager.dashboardStrings.get("18"));
			
		}
	@Override
	public void finish() {
		super.finish();
		 // The field is cleared after super.finish() so it no longer points at the Handler built
		 // around this activity. onDestroy clears it too, which covers destruction without finish.
		 handler = null;
	}
	@Override
	protected void onResume()	{
		super.onResume();
		// ServerConnector.appContext is static, so another screen may have replaced it while this
		// one was paused. Each resume points it, this socket and its handler back at
		// Activity_Team. Unlike onCreate, handler is not rebuilt here.
		try{
		gameSocket.parentActivity = Activity_Team.currentActivity;
		ServerConnector.appContext = Activity_Team.currentActivity;
		gameSocket.setEventHandler(Activity_Team.uiHandler);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		 handler = null;
	}	
	
}
