/*
 * Shows three team panels, each with a name, a score and a member list backed by a different
 * adapter. onCreate sizes the views from the screen height and makes this activity the socket's
 * parent, context and event target through a static handler. It then sends a TM_WIN request
 * carrying the current user id, and the reply is handled by a TeamWeeklyWinnerHandler given this
 * activity. The three lists start empty and get their adapters later in the same onCreate pass.
 * onResume points the socket back at this screen and rebuilds the handler if it has been cleared.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import models.TeamMemberItem;
import app.adapters.TeamMemberAdapter2;
import app.adapters.TeamRankAdapter;
import app.adapters.TeamWinAdapter;

public class Activity_TeamWeekly extends BaseActivity implements View.OnClickListener {

	ServerConnector gameSocket;
	/**
	 * Each list goes to one adapter: index 0 of the view arrays pairs with firstTeamMembers and
	 * TeamWinAdapter, index 1 with secondTeamMembers and TeamRankAdapter, and index 2 with
	 * thirdTeamMembers and TeamMemberAdapter2.
	 */
	ArrayList<TeamMemberItem> firstTeamMembers;
	ArrayList<TeamMemberItem> secondTeamMembers;
	ArrayList<TeamMemberItem> thirdTeamMembers;
	TeamMemberItem firstTeamMember;
	TeamMemberItem secondTeamMember;
	TeamMemberItem thirdTeamMember;
	/**
	 * initViews creates every view array with length 3. applyTextStyles and applyLayout loop up to
	 * teamNameLabels.length and index the other arrays by the same i, so all of them must stay the
	 * same length.
	 */
	RecyclerView[] teamLists;
	RelativeLayout[] teamLayouts,magicContainers;
	TextView[] teamNameLabels, teamNameViews, scoreLabels, scoreViews, memberLabels, winMagicLabels;
	TextView titleView;
	ImageView closeButton, winMagicImages[];
	LinearLayoutManager layoutManager;
	TeamWinAdapter firstTeamAdapter;
	/**
	 * Public and static; set by initHandler and given to the socket as its event handler.
	 */
	public static Handler handler;
	TeamRankAdapter secondTeamAdapter;
	TeamMemberAdapter2 thirdTeamAdapter;
	public float scale(int i_p)
	{
		// Uses the same int-then-float scaling as the team info screen, so scale(16) is 24 at
		// sh=1920.
		return i_p*SPreferenceManager.screenHeight/1280;
	}
	
	public void requestWeeklyWinners() {
		try{
			// Builds {"data":{"userId":...},"en":"TM_WIN"} and sends it under the "req" event. An
			// exception while building is only printed, and in that case nothing is sent.
			JSONObject userfpt = new JSONObject();	
			userfpt.put("userId",GameSession.userId);
			JSONObject messageJson = new JSONObject();
			messageJson.put("data", userfpt);
			messageJson.put("en", "TM_WIN");
			// Only the presence of an "ignoreIdle" extra in the launching intent matters, not its
			// value; when it is present, emitEventOrRestart is used instead of emitEvent.
			if(getIntent().hasExtra("ignoreIdle")){
				ServerConnector.emitEventOrRestart("req",messageJson);
			}
			else
				ServerConnector.emitEvent("req",messageJson);
		}
		catch (Exception e) {
			e.printStackTrace();
		} 
		
	}	
	
	public void applyTextStyles() {
		
		titleView.setTypeface(SPreferenceManager.getTypeface());
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(30));
		// The title text comes from headingStrings key "9".
		titleView.setText(SPreferenceManager.headingStrings.get("9"));
		for(int i=0;i<teamNameLabels.length;i++){
			teamNameLabels[i].setTypeface(SPreferenceManager.getTypeface());
			teamNameLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(16));
			// The labels get the table string followed by " : ". String concatenation turns a
			// missing key into the text "null : " instead of throwing.
			teamNameLabels[i].setText(SPreferenceManager.dashboardStrings.get("52")+" : ");
			teamNameViews[i].setTypeface(SPreferenceManager.getTypeface());
			teamNameViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(16));
			
			scoreLabels[i].setTypeface(SPreferenceManager.getTypeface());
			scoreLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(16));
			scoreLabels[i].setText(SPreferenceManager.teamStrings.get("5")+" : ");
			scoreViews[i].setTypeface(SPreferenceManager.getTypeface());
			scoreViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(16));
			
			memberLabels[i].setTypeface(SPreferenceManager.getTypeface());
			memberLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,scale(16));
			memberLabels[i].setText(SPreferenceManager.teamStrings.get("6"));
			
			
		}	
	}
	
	private void initViews() {
		 // All ten arrays are sized for exactly three panels, and each slot is filled from the
		 // layout below.
		 teamNameLabels = new TextView[3];
		 teamNameViews =  new TextView[3];
		 scoreLabels  =  new TextView[3];
		 scoreViews = new TextView[3];
		 memberLabels  = new TextView[3];
		 teamLists = new RecyclerView[3];
		 teamLayouts  = new RelativeLayout[3];
		 magicContainers = new RelativeLayout[3];
		 winMagicImages = new ImageView[3];
		 winMagicLabels = new TextView[3];
		 
		closeButton  = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.txtTitle);
		teamNameLabels[0] = (TextView) findViewById(R.id.lblTeamName1);
		teamNameLabels[1] = (TextView) findViewById(R.id.lblTeamName2);
		teamNameLabels[2] = (TextView) findViewById(R.id.lblTeamName3);
		teamNameViews[0] = (TextView) findViewById(R.id.txtTeamName1);		
		teamNameViews[1] = (TextView) findViewById(R.id.txtTeamName2);
		teamNameViews[2] = (TextView) findViewById(R.id.txtTeamName3);
		scoreLabels[0] = (TextView) findViewById(R.id.lblScore1);
		scoreLabels[1]  = (TextView) findViewById(R.id.lblScore2);
		scoreLabels[2]  = (TextView) findViewById(R.id.lblScore3);
		scoreViews[0] = (TextView) findViewById(R.id.txtScore1);
		scoreViews[1] = (TextView) findViewById(R.id.txtScore2);
		scoreViews[2] = (TextView) findViewById(R.id.txtScore3);
		memberLabels[0]  = (TextView) findViewById(R.id.txtTeamMember1);
		memberLabels[1]  = (TextView) findViewById(R.id.txtTeamMember2);
		memberLabels[2]  = (TextView) findViewById(R.id.txtTeamMember3);
		
		teamLists[0]  = (RecyclerView) findViewById(R.id.teamlist1);
		teamLists[1]  = (RecyclerView) findViewById(R.id.teamlist2);
		teamLists[2]  = (RecyclerView) findViewById(R.id.teamlist3);
		
		teamLayouts[0]   = (RelativeLayout)findViewById(R.id.FirstTeam);
		teamLayouts[1]   = (RelativeLayout)findViewById(R.id.SecondTeam);
		teamLayouts[2]   = (RelativeLayout)findViewById(R.id.ThirdTeam);
		magicContainers[0]   = (RelativeLayout)findViewById(R.id.magiccontainer1);
		magicContainers[1]   = (RelativeLayout)findViewById(R.id.magiccontainer2);
		magicContainers[2]   = (RelativeLayout)findViewById(R.id.magiccontainer3);
		winMagicImages[0] = (ImageView) findViewById(R.id.imgwinmagic1);
		winMagicImages[1] = (ImageView) findViewById(R.id.imgwinmagic2);
		winMagicImages[2] = (ImageView) findViewById(R.id.imgwinmagic3);

		// These labels are not in id order: index 0 takes txtWinmagic2 and index 1 takes
		// txtWinmagic1, while the images and containers follow 1, 2, 3.
		winMagicLabels[0] = (TextView) findViewById(R.id.txtWinmagic2);
		winMagicLabels[1] = (TextView) findViewById(R.id.txtWinmagic1);
		winMagicLabels[2] = (TextView) findViewById(R.id.txtWinmagic3);
		
	}

	private void initHandler() {
		// The Handler is bound to the main thread's looper, and each message goes to a
		// TeamWeeklyWinnerHandler given this activity.
		handler = new Handler(new TeamWeeklyWinnerHandler(this));
		}
	
	
	// Sizes are scaled from a 720x1280 reference layout
	private void applyLayout()
	{
		int sw=SPreferenceManager.screenWidth;
		int sh=SPreferenceManager.screenHeight;
		ViewGroup.LayoutParams params=findViewById(R.id.rcmainContainer).getLayoutParams();
		int w = 700 ;
		int h = w*sh/1280;
		// With w at 700, h*700/w equals h, so the container is a square with side 700*sh/1280,
		// which is 1050 at sh=1920.
		params.width = h*700/w;
		params.height = h;
		
		 RelativeLayout.LayoutParams params_winImg = (RelativeLayout.LayoutParams) findViewById(R.id.imgWinnerImages).getLayoutParams();
		 w = 291 ;
			h = w*sh/1280;
			// The winner image keeps a 679:291 ratio, which is 679x291 at sh=1280.
			params_winImg.width = h*679/w;
			params_winImg.height = h;
			
			

		
		// Each panel is 196 wide at sh=1280 (h=291, width=h*196/291). Panel 0 sits 160 down,
		// panels 1 and 2 sit 180 down, and only panel 1 gets a 20-unit left margin scaled by
		// width.
		for(int i=0;i<teamNameLabels.length;i++)
		{
		if(i==1) {
			 RelativeLayout.LayoutParams params_magicConatiner = (RelativeLayout.LayoutParams) teamLayouts[i].getLayoutParams();
			  w = 291 ;
			h = w*sh/1280;
			params_magicConatiner.width = h*196/w;
			params_magicConatiner.topMargin = 180*sh/1280;
			params_magicConatiner.leftMargin = 20*sw/720;
		}
		else if(i==0)
		{
			 RelativeLayout.LayoutParams params_magicConatiner = (RelativeLayout.LayoutParams) teamLayouts[i].getLayoutParams();
			  w = 291 ;
			h = w*sh/1280;
			params_magicConatiner.width = h*196/w;
			params_magicConatiner.topMargin = 160*sh/1280;
		}
		else
		{
			RelativeLayout.LayoutParams params_magicConatiner = (RelativeLayout.LayoutParams) teamLayouts[i].getLayoutParams();
			  w = 291 ;
			  h = w*sh/1280;
			  params_magicConatiner.width = h*196/w;
			  params_magicConatiner.topMargin = 180*sh/1280;
		}
		
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) memberLabels[i].getLayoutParams();
		w = 25 ;
		h = w*sh/1280;
		// Member labels keep a 172:25 ratio with a 20-unit top gap.
		params2.width = h*172/w;
		params2.height = h;
		params2.topMargin = 20*sh/1280;
		RelativeLayout.LayoutParams params99 = (RelativeLayout.LayoutParams) teamLists[0].getLayoutParams();
		params99.topMargin = 20*sh/1280;
		}
			
		
		 // The containers use left margins of 40, 220 and 440 out of a 720 width, so at sw=1080
		 // they land at 60, 330 and 660.
		 RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) magicContainers[0].getLayoutParams();
		 params3.leftMargin = 40*sw/720;
		 params3.topMargin = 70*sh/1280;
		
		 RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) magicContainers[1].getLayoutParams();
		 params4.leftMargin = 220*sw/720;
		 params4.topMargin = 50*sh/1280;

		 RelativeLayout.LayoutParams params5 = (RelativeLayout.LayoutParams) magicContainers[2].getLayoutParams();
		 params5.leftMargin = 440*sw/720;
		 params5.topMargin = 70*sh/1280;
		 
		 RelativeLayout.LayoutParams params_crossImg = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		  w = 68 ;
			h = w*sh/1280;
			params_crossImg.width = h*67/w;
			params_crossImg.height = h;
			params_crossImg.topMargin = 10*sh/1280;
			
			 RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		     w = 81 ;
		     h = w*sh/1280;
		     layoutParams1.width = h*479/w;
		     layoutParams1.height = h;
		     titleView.setPadding(0, 5*sh/1280, 0, 0);
	}
	
	@Override
	public void onClick(View v) {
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
		setContentView(R.layout.teamweekly);

		firstTeamMembers = new ArrayList<TeamMemberItem>();
		secondTeamMembers = new ArrayList<TeamMemberItem>();
		thirdTeamMembers = new ArrayList<TeamMemberItem>();

		initViews();
		gameSocket = new ServerConnector();
		// initHandler must run before setEventHandler, or the socket would be given a null
		// handler.
		initHandler();
		gameSocket.parentActivity = this;
		ServerConnector.appContext = this;
		gameSocket.setEventHandler(handler);	
		
		applyLayout();
		// The request goes out before the adapters exist. Messages sent to handler run on the main
		// thread only after onCreate returns, by which time all three adapters are set.
		requestWeeklyWinners();
		
		firstTeamAdapter = new TeamWinAdapter(this, firstTeamMembers);
		// A LinearLayoutManager cannot be attached to two RecyclerViews, so a new one is made for
		// each list. The field ends up holding the third list's manager.
		layoutManager = new LinearLayoutManager(getApplicationContext()); 
		teamLists[0].setLayoutManager(layoutManager);
		teamLists[0].setItemAnimator(new DefaultItemAnimator()); 
		teamLists[0].setAdapter(firstTeamAdapter);

		secondTeamAdapter = new TeamRankAdapter(this, secondTeamMembers);
		layoutManager = new LinearLayoutManager(getApplicationContext()); 
		teamLists[1].setLayoutManager(layoutManager);
		teamLists[1].setItemAnimator(new DefaultItemAnimator()); 
		teamLists[1].setAdapter(secondTeamAdapter);
		
		thirdTeamAdapter = new TeamMemberAdapter2(this, thirdTeamMembers);
		layoutManager = new LinearLayoutManager(getApplicationContext()); 
		teamLists[2].setLayoutManager(layoutManager);
		teamLists[2].setItemAnimator(new DefaultItemAnimator()); 
		teamLists[2].setAdapter(thirdTeamAdapter);
		
		// applyTextStyles runs after initViews, which fills the arrays it loops over.
		applyTextStyles();
	}

	@Override
	protected void  onResume()
	{
		super.onResume();
		// handler is public and static, so it is rebuilt if it has been set to null since
		// onCreate. The socket's parent, the static app context and the event handler are then
		// pointed back at this screen, since another activity may have replaced them.
		if (handler == null){
			initHandler();
		}
		gameSocket.parentActivity = this;
		ServerConnector.appContext = this;
		gameSocket.setEventHandler(handler);
	}

}
