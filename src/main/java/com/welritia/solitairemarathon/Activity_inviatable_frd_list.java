/*
 * Shows a grid of Facebook friends the logged-in user can tick and send game requests to, or a
 * login prompt when the stored login type is "GUEST". onCreate asks the game server for the
 * friends already invited ("GIF"), and fetchFriends starts an asynchronous Graph request whose
 * result goes to InvitableFriendsGraphCallback. loadFriendsPage turns friendList into the parallel
 * arrays names and pictureUrls and builds the grid adapter. The static checkedStates map is keyed
 * by display name and holds each tick; select-all, the search filter and the invite step all read
 * or write it. After an invite, sendInvitedFriends reports the chosen names ("SIF") and then asks
 * for the invited list again.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.InvitableFriendsAdapter;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_inviatable_frd_list extends BaseActivity implements View.OnClickListener
{
	private Button loginButton;
	
	private LinearLayout loggedInContainer;
	private LinearLayout loginContainer;
	private FrameLayout inviteListFrame;
	
	private ImageView closeButton;
	
	/**
	 * Created in onCreate before any dialog registers on it; onActivityResult forwards results
	 * here so the GameRequestDialog callback receives the outcome.
	 */
	private com.facebook.CallbackManager callbackManager;
	com.facebook.share.widget.GameRequestDialog shareDialog;
	
	private GridView friendsGrid;
	InvitableFriendsAdapter friendsAdapter;
	
	TextView searchBox;
	
	private CheckBox selectAllBox;
	LinearLayout appInviteButton;
	
	
	private TextView messageView;
	private TextView magicText;
	
	private ServerConnector requestSender;
	/**
	 * Set only on the non-guest path of onCreate; fetchFriends passes it as the Graph path.
	 */
	private String graphPath;
	
	/**
	 * Number of friends shown, at most 50; names and pictureUrls have this length, and index i
	 * matches friendList.get(i).
	 */
	int displayCount;
	String[] names;
	String[] selectedNames;
	String[] pictureUrls;	
	ArrayList<JSONObject> friendList;
	
	ProgressDialog progressDialog;

	/**
	 * Static and keyed by display name, so ticks outlive one instance of the screen, and two
	 * friends with the same name share a single entry.
	 */
	public static Map<String, Boolean> checkedStates = new HashMap<String, Boolean>();
	
	/**
	 * Names are appended in inviteSelectedFriends and sent by sendInvitedFriends; nothing in this
	 * class empties it, so a second invite appends to the first.
	 */
	JSONArray invitedFriends=new JSONArray();

	/**
	 * The names that select-all applies to while the search box holds text.
	 */
	ArrayList<String> filteredNames = new ArrayList<String>();
	ArrayList<String> searchResults = new ArrayList<String>();
	
	boolean inviteInProgress=false;

	/**
	 * Static so other classes can post to this screen; onDestroy clears finishHandler only, and
	 * onResume rebuilds each of the two it manages when it finds it null.
	 */
	public static Handler initHandler;
	public static Handler loadHandler;
	public static Handler finishHandler;
	/**
	 * Skips the adapter when the screen is finishing, so a late result does not touch a closing
	 * screen.
	 */
	void setGridAdapter(InvitableFriendsAdapter adapter)
	{
		if (!isFinishing()) {
			friendsGrid.setAdapter(adapter);
		}
	}

	/**
	 * Only the shown page (names) is touched, not friends past the first 50; needs loadFriendsPage
	 * to have built names and the adapter.
	 */
	private void setAllChecked(boolean b) 
	{
		for (int i = 0; i < names.length; i++)
			checkedStates.put(names[i], b);

		friendsAdapter.notifyDataSetChanged();
	}

	/**
	 * One ProgressDialog is created lazily and reused; it cannot be cancelled by the user, and
	 * nothing in this method dismisses it.
	 */
	final void showReconnectDialog()
	{
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}

		if(progressDialog != null && !isFinishing()){
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	private void setFilteredChecked(boolean isChecked) 
	{
		for (int i = 0; i < filteredNames.size(); i++) 
		{
			checkedStates.put(filteredNames.get(i), isChecked);
		}
		friendsAdapter.notifyDataSetChanged();
	}

	/**
	 * Caps the page at 50: a list of 120 gives displayCount 50, 7 gives 7, and 0 opens
	 * MessagePopup with index 1 and closes this screen.
	 */
	final void loadFriendsPage() 
	{
		if (friendList.size() < 50)
			displayCount = friendList.size();
		else
			displayCount = 50;

		names = new String[displayCount];
		pictureUrls = new String[displayCount];

		int listSize = friendList.size();

		for (int i = 0; i < displayCount && i < listSize; ++i) 
		{
			try 
			{
				JSONObject nameObject = friendList.get(i);
				String pictureUrl = nameObject.getJSONObject("picture").getJSONObject("data").getString("url");
				String name = nameObject.getString("name");

				// Every shown name is reset to the resource default, so earlier ticks for these
				// names are overwritten.
				checkedStates.put(name, getResources().getBoolean(R.bool.inti_checked));

				names[i] = name;
				pictureUrls[i] = pictureUrl;
			} catch (Exception e) {
				Logger.debug("Activity_inviatable_frd_list","EXP == " + e);
				e.printStackTrace();
			}
		}

		if (displayCount > 0) 
			showFriendList();	    
		else
		{
			Intent messagepop = new Intent(Activity_inviatable_frd_list.this,MessagePopup.class);
			messagepop.putExtra("index", 1);
			startActivity(messagepop);
			finish();
		}	   
	}

	/**
	 * Uses the current access token.
	 */
	final void fetchFriends()
	{
		new com.facebook.GraphRequest(com.facebook.AccessToken.getCurrentAccessToken(), graphPath, null, com.facebook.HttpMethod.GET, new InvitableFriendsGraphCallback(this)).executeAsync();
	}

	/**
	 * Search and select-all stay disabled from initViews until a non-empty list is ready; a new
	 * adapter is built on every call.
	 */
	private void showFriendList()
	{		
		searchBox.setEnabled(true);
		selectAllBox.setEnabled(true);

		messageView.setVisibility(View.GONE);
		friendsGrid.setVisibility(View.VISIBLE);

		friendsAdapter = new InvitableFriendsAdapter(this, names, pictureUrls,getResources().getBoolean(R.bool.inti_checked),displayCount);

		setGridAdapter(friendsAdapter);

		friendsGrid.setOnItemClickListener(new InviteFriendItemClickListener(this));
	}

	/**
	 * Errors while building the payload are only printed, so in that case no request is sent.
	 */
	private void requestInviteInfo()
	{
		try	
		{		
			// sending request
			// {"data":{"userId":uId},"en":"GIF"}
			JSONObject pdata = new JSONObject();
			pdata.put("userId", GameSession.userId);							

			JSONObject data = new JSONObject();

			data.put("data", pdata);
			data.put("en", "GIF");

			ServerConnector.emitEvent("req",data);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * The finally block asks for the invited list again even when the SIF payload could not be
	 * built.
	 */
	final void sendInvitedFriends()
	{
		Logger.debug("Activity_inviatable_frd_list","sending invited friends");

		try	
		{		
			// sending request
			// {"data":{"userId":uId,"ifl":[names]},"en":"SIF"}
			JSONObject pdata = new JSONObject();
			pdata.put("userId", GameSession.userId);
			pdata.put("ifl", invitedFriends);									

			JSONObject data = new JSONObject();

			data.put("data", pdata);
			data.put("en", "SIF");

			ServerConnector.emitEvent("req",data);

		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		finally{
			requestInviteInfo();
		}
	}
	/**
	 * For each ticked name among the first displayCount, adds the friend's id to the recipient
	 * lists and the name to invitedFriends; facebookIds serves only as a non-empty test. Three
	 * ticked friends give "a,b,c," and a request dialog with three recipients; none ticked
	 * re-enables the invite button and shows message 109 with '*' removed.
	 */
	private void inviteSelectedFriends()
	{		
		Logger.debug("Activity_inviatable_frd_list","InviteProblem Start  ");

		if (names.length > 0) 
		{			
			JSONArray invitedFbUserId=new JSONArray();				
			List<String> invitedFbIdList=new ArrayList<String>();
			String facebookIds="";

			int i = 0;
			Logger.debug("Activity_inviatable_frd_list","CHECK:::::  " + checkedStates);


			for (i = 0; i < displayCount; i++) 
			{
				// A name with no entry, e.g. a null left by a failed parse in loadFriendsPage, counts
				// as unchecked.
				if (Boolean.TRUE.equals(checkedStates.get(names[i]))) 
				{
					try
					{
						// If "id" parses but "name" fails, the id is already in the recipient
						// lists while the name is missing from invitedFriends.
						facebookIds = facebookIds + friendList.get(i).getString("id")+",";
						invitedFbUserId.put(friendList.get(i).getString("id"));
						invitedFbIdList.add(friendList.get(i).getString("id"));
						invitedFriends.put(friendList.get(i).getString("name"));
					}
					catch (JSONException e) 
					{
						Log.e("cant parse json",e.toString());
					}

				}
			}

			if(facebookIds.length()>0)
			{				
				// A new dialog is built per invite and registered on callbackManager so
				// onActivityResult routes its result to InviteFriendsShareCallback.
				shareDialog = new com.facebook.share.widget.GameRequestDialog(this);
				
				shareDialog.registerCallback(callbackManager, new InviteFriendsShareCallback(this));
		    	
				com.facebook.share.model.GameRequestContent.Builder builder = new com.facebook.share.model.GameRequestContent.Builder();						
				builder.setMessage("Come and play free games with me at world's best game!");
				builder.setData(SPreferenceManager.referralLink);
				builder.setRecipients(invitedFbIdList);    

				com.facebook.share.model.GameRequestContent shareContent =builder.build();												
				shareDialog.show(shareContent);
			}
			else
			{
				appInviteButton.setEnabled(true);
				SPreferenceManager.showMessageDialog(this,SPreferenceManager.dashboardStrings.get("109").replace("*",""));    			
			}

		}
		else
		{    	
			// An empty page swaps the grid for message 13 and disables search and select-all.
			messageView.setVisibility(View.VISIBLE);
			friendsGrid.setVisibility(View.GONE);

			searchBox.setEnabled(false);
			selectAllBox.setEnabled(false);

			messageView.setText(SPreferenceManager.messageStrings.get("13"));
		}

	}

	/**
	 * Scales every view from a 720x1280 reference: heights by displayHeight/1280, widths by
	 * displayWidth/720, and many widths from the scaled height by a fixed ratio. On a 1080x1920
	 * screen mainContainer gets 1920*690/1280 = 1035 and backgroundImageHolder width 670*1035/690
	 * = 1005. Integer division truncates each step.
	 */
	private void applyLayoutSizes() 
	{
		int displayHeight = SPreferenceManager.screenHeight;
		int displayWidth = SPreferenceManager.screenWidth;

		RelativeLayout.LayoutParams tempParam;
		LinearLayout.LayoutParams linearParam;

		FrameLayout.LayoutParams baseLayoutParam = (FrameLayout.LayoutParams)findViewById(R.id.mainContainer).getLayoutParams();		
		int heightParam = (displayHeight * 690) /1280;			
		baseLayoutParam.height = heightParam;

		baseLayoutParam = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolder).getLayoutParams();
		int widthParam = (670 * heightParam)/690;		
		baseLayoutParam.height = heightParam;
		baseLayoutParam.width  = widthParam;
		baseLayoutParam.topMargin = (displayHeight*16)/1280;

		///////////////////////////////////////////////
		linearParam = (LinearLayout.LayoutParams)findViewById(R.id.fbLogin).getLayoutParams();			
		heightParam = (displayHeight * 120) /1280;			
		// Keeps the login button at a 460:120 aspect.
		widthParam = (460*heightParam)/120; 
		linearParam.height = heightParam;
		linearParam.width = widthParam;		

		baseLayoutParam = (FrameLayout.LayoutParams)findViewById(R.id.frmLoggedIn).getLayoutParams();
		heightParam = (displayHeight* 600)/1280;
		int widthParmC1=(heightParam*560)/600;
		baseLayoutParam.height=heightParam;
		baseLayoutParam.width=widthParmC1;
		baseLayoutParam.topMargin = (15 * displayHeight) / 1280;


		linearParam = (LinearLayout.LayoutParams)findViewById(R.id.containerMargin).getLayoutParams();
		linearParam.bottomMargin  = (8 * displayHeight) / 1280;

		//padding
		LinearLayout container=(LinearLayout)findViewById(R.id.containerMargin);
		widthParam=(4*displayWidth) / 720;
		container.setPadding(widthParam, 0, widthParam, 0);

		//////////////////////////////////////////////////
		baseLayoutParam = (FrameLayout.LayoutParams)searchBox.getLayoutParams();
		heightParam = (50*displayHeight)/1280;
		baseLayoutParam.height=heightParam;
		searchBox.setPadding((50*displayWidth)/720, 0, 0, 0);

		/////////////////////////////////////////////////
		linearParam = (LinearLayout.LayoutParams)findViewById(R.id.InviteBackground).getLayoutParams();
		heightParam = (displayHeight * 400) /1280;			
		widthParam = (560*heightParam)/400; 
		linearParam.height = heightParam;
		linearParam.width = widthParam;

		linearParam = (LinearLayout.LayoutParams)friendsGrid.getLayoutParams();
		heightParam = (displayHeight * 386) /1280;			
		widthParam = (560*heightParam)/386; 
		linearParam.height = heightParam;
		linearParam.width = widthParam;

		linearParam.bottomMargin = (displayHeight * 2) /1280;

		///////////////////////////////////////////
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.bottomOptions);
		linearParam = (LinearLayout.LayoutParams)rl.getLayoutParams();
		linearParam.width = (560 * displayWidth)/720;	
		int vPadding=(6 * displayHeight)/1280;
		int hPadding=(6 * displayWidth)/720;
		rl.setPadding(hPadding, vPadding, hPadding, vPadding);


		tempParam = (RelativeLayout.LayoutParams)selectAllBox.getLayoutParams();
		heightParam = (50 * displayHeight)/ 1280;
		widthParam = (heightParam*52)/50;
		tempParam.height = heightParam;
		tempParam.width = widthParam;

		tempParam = (RelativeLayout.LayoutParams)findViewById(R.id.btnAppInvite).getLayoutParams();
		heightParam = (70 * displayHeight) /1280;			
		widthParam = (150*heightParam)/70;
		tempParam.height = heightParam;
		tempParam.width = widthParam;   
		tempParam.topMargin=(14 * displayHeight) / 1280;

		TextView tvInvite=(TextView)findViewById(R.id.txtInvite);
		tvInvite.setPadding(0, 0, 0, vPadding);

		//////////////////////////////////////////////////

		TextView ribbon = (TextView) findViewById(R.id.imgRibbon);
		ribbon.setText(SPreferenceManager.headingStrings.get("6"));
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)ribbon.getLayoutParams();		
		heightParam = (90 * displayHeight) /1280;			
		widthParam = (536*heightParam)/90;
		param.height = heightParam;
		param.width = widthParam;  
		param.setMargins(0, 0, 0, (displayHeight * 30) /1280);

		int closeButtonSize = (80 * displayHeight) / 1280;
		param = (FrameLayout.LayoutParams)closeButton.getLayoutParams();
		param.height = param.width = closeButtonSize;
		param.topMargin = (10 * displayHeight) / 1280;

		//select all text width.	
		heightParam =(163*displayWidth) / 720;
		tempParam= (RelativeLayout.LayoutParams)findViewById(R.id.txtTitleSelectAll).getLayoutParams();
		tempParam.width=heightParam;
		applyTextStyles();

	}

	/**
	 * Font sizes are pixels scaled from a 1280 height: on 1920 font32 is 48, fontsArial24 36,
	 * fontsArial20 30 and font25 37 (37.5 truncated). The outer try means any failure stops the
	 * remaining styling.
	 */
	private void applyTextStyles() 
	{
		try
		{
			int displayHeight = SPreferenceManager.screenHeight;

			int font32 = (32 * displayHeight) / 1280;	
			int fontsArial24 = (24 * displayHeight) / 1280;	
			int fontsArial20 = (20 * displayHeight) / 1280;	
			int font25 = (25 * displayHeight) / 1280;	

			String strTemp;

			TextView tempText = (TextView)findViewById(R.id.imgRibbon);
			tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,font32);
			if(SPreferenceManager.headingStrings!=null&&SPreferenceManager.headingStrings.get("6")!=null)
			{
				// A heading longer than 17 characters drops to the 24 size.
				if(SPreferenceManager.headingStrings.get("6").length()>17)
					tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial24);
			}
			tempText.setTypeface(SPreferenceManager.getTypeface());

			loginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,font25);

			try 
			{
				// Falls back to the fixed English label when string "16" is missing.
				strTemp =SPreferenceManager.mobileStrings.get("16").replace("<f>", "FACEBOOK");
			} 
			catch (Exception e)
			{
				e.printStackTrace();

				strTemp = "LOGIN WITH FACEBOOK";
			}

			strTemp = strTemp.toUpperCase();
			loginButton.setText(strTemp);
			loginButton.setTypeface(SPreferenceManager.getTypeface());

			tempText = (TextView)findViewById(R.id.txtSearch);
			tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial20);
			tempText.setTypeface(SPreferenceManager.getTypeface());

			tempText = (TextView)findViewById(R.id.txtTitleSelectAll);
			try
			{
				strTemp = SPreferenceManager.dashboardStrings.get("59").toUpperCase();
			} 
			catch (Exception eee)
			{
				strTemp = "select all".toUpperCase();		        	
				eee.printStackTrace();
			}

			tempText.setText(strTemp);
			tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial20);

			tempText.setTypeface(SPreferenceManager.getTypeface());

			tempText = (TextView)findViewById(R.id.txtInvite);
			try 
			{
				strTemp = SPreferenceManager.dashboardStrings.get("60");
			} 
			catch (Exception e)
			{
				e.printStackTrace();
				strTemp = "invite";
			}

			tempText.setText(strTemp);
			int length=strTemp.length();
			tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial24);
			// An invite label longer than 8 characters drops to the 20 size.
			if(length>8)
				tempText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial20);
			tempText.setTypeface(SPreferenceManager.getTypeface());

			magicText.setTextSize(TypedValue.COMPLEX_UNIT_PX,fontsArial24);
			magicText.setTypeface(SPreferenceManager.getTypeface());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void initViews()
	{
		magicText=(TextView)findViewById(R.id.inviteFreemagictext);

		friendsGrid = (GridView)findViewById(R.id.gridview);
		friendsGrid.setVerticalSpacing(2);
		friendsGrid.setHorizontalSpacing(2);

		closeButton = (ImageView)findViewById(R.id.btn_inviteclose);
		closeButton.setOnClickListener(this);

		selectAllBox = (CheckBox)findViewById(R.id.chkSelectAll);
		selectAllBox.setChecked((getResources().getBoolean(R.bool.inti_checked)));
		selectAllBox.setOnClickListener(this);
		// Select-all and search start disabled until showFriendList enables them.
		selectAllBox.setEnabled(false);

		messageView = (TextView)findViewById(R.id.txtDisplayMsg);

		searchBox = (TextView)findViewById(R.id.txtSearch);		
		searchBox.addTextChangedListener(new InviteFriendsTextWatcher(this));
		searchBox.setEnabled(false);

		appInviteButton=(LinearLayout)findViewById(R.id.btnAppInvite);
		appInviteButton.setEnabled(false);
		appInviteButton.setOnClickListener(this);
	}

	/**
	 * Rebuilds the static handler around a callback bound to this instance.
	 */
	public void initHandler()
	{
		initHandler=new Handler(new InviteFriendsHandlerCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) 
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v)
	{
		SoundManager.playButton();
		// The button sound plays for every click, including ids not handled below.
		switch(v.getId())
		{
			case R.id.btnAppInvite:

				// Disabled before inviting so a second tap cannot start another request.
				appInviteButton.setEnabled(false);

				inviteSelectedFriends();

				break;

			case R.id.fbLogin:
				
				loginButton.setEnabled(false);
				
				// The login itself is left to the dashboard through its messageHandler.
				ServerConnector.loginCompleted=false;
				
				Message msg = new Message();
				msg.what = 1315;				
				
				Dashboard_Activity.messageHandler.sendMessage(msg);
				// falls through: the invite screen closes once login is requested

			case R.id.btn_inviteclose:				
				finish();
				break;

			case R.id.chkSelectAll:

				// With search text, every shown name is unticked first and only filteredNames take
				// the box's state; searching "an" with 2 of 30 matching and ticking the box leaves
				// just those 2 ticked.
				boolean isChecked = selectAllBox.isChecked();
				String text = searchBox.getText().toString();
				if (text.length() > 0) {
					setAllChecked(false);
					setFilteredChecked(isChecked);
				} else {
					setAllChecked(isChecked);
				}

				break;
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		callbackManager = com.facebook.CallbackManager.Factory.create();
		setContentView(R.layout.acti_invitable_frd_list);				

		loginButton=(Button)findViewById(R.id.fbLogin);
		loginButton.setOnClickListener(this);

		loggedInContainer=(LinearLayout)findViewById(R.id.frmLoggedIn);

		loginContainer=(LinearLayout)findViewById(R.id.loginButtonMain);
		inviteListFrame=(FrameLayout)findViewById(R.id.frmInvitableFriendList);

		requestSender = new ServerConnector();

		// Always replaces the static handler, so it is bound to the newest instance.
		initHandler();
		// Set before the first request, so an answer that comes before onResume reaches this screen.
		requestSender.setEventHandler(initHandler);
		initViews();

		// A guest sees only the login prompt; no server or Graph request is made on this path.
		String locationID=SPreferenceManager.getLoginType();
		if(locationID.equals("GUEST"))
		{

			closeButton = (ImageView)findViewById(R.id.btn_inviteclose);
			closeButton.setOnClickListener(this);

			loginButton.setVisibility(View.VISIBLE);
			loginContainer.setVisibility(View.VISIBLE);
			magicText.setVisibility(View.INVISIBLE);
			loggedInContainer.setVisibility(View.GONE);
		}
		else
		{
			loginContainer.setVisibility(View.GONE);
			loggedInContainer.setVisibility(View.VISIBLE);
			magicText.setVisibility(View.VISIBLE);
			magicText.setText("Get "+SPreferenceManager.inviteFriendBonus + " FREE Magics for each invite.");
			// The friends already invited (GIF) are asked for first; their answer fetches the list.
			graphPath = "me/invitable_friends?limit=5000";
			requestInviteInfo();
		}
		applyLayoutSizes();

		// Same view as searchBox, cast to EditText for the editor action listener.
		EditText box = (EditText)findViewById(R.id.txtSearch);
		box.setOnEditorActionListener(new InviteSearchEditorListener(this,box));	
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Cleared so the next instance's onResume creates a handler bound to itself.
		finishHandler=null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if(initHandler==null)
		{
			initHandler();
		}			
		// Points the connector and its shared context at this screen each time it comes to the
		// front, so server events reach the visible instance.
		requestSender.parentActivity=this;
		ServerConnector.appContext=this;
		requestSender.setEventHandler(initHandler);		

		if(finishHandler==null)
		{
			Logger.debug("Activity_inviatable_frd_list","finishHandler_ was null init...");
			finishHandler=new Handler(new InviteFriendFinishHandler(this));
		}

	}
}
