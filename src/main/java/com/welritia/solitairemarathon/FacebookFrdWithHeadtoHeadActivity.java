/*
 * Lets the player challenge a friend head to head: it shows the player's profile, then either a
 * Facebook login panel or a friend list parsed from server JSON, plus a button for a random
 * opponent. onCreate looks up the views, builds the static handler and finally sizes every view
 * from the screen height. The intent extras "index" and "isLoggedIn" choose between showing the
 * login frame, filling the list from the "DATA" extra, and sending a "WF" request. onResume
 * registers the static handler with the ServerConnector instance. A tapped friend is sent as an
 * "FR" request, and the Facebook login result returns through onActivityResult to the shared
 * callback manager.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.OnlineFriendAdapter;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.media.SoundManager;

public class FacebookFrdWithHeadtoHeadActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ServerConnector socketClient;
	/**
	 * Static and recreated in each onCreate; startFacebookLogin registers the login callback on it
	 * and onActivityResult feeds it the login result.
	 */
	public static CallbackManager facebookCallbackManager;
	LoginManager loginManager;
	ImageView closeImage, currentUserImage, currentUserFlag;
	TextView messageView,randomView,ribbonView,coinView, vsView;;
	ListView friendsList;
	OnlineFriendAdapter friendsAdapter;
	/**
	 * Parallel arrays: index i of each describes the friend shown at list position i. They are
	 * filled by the two parse methods and read by onItemClick.
	 */
	String[] friendIds, friendCountries,friendFbIds,friendNames, friendPictures;
	static SharedPreferences preferences;
	static SharedPreferences.Editor editor;
	private FrameLayout loggedInContent;
	/**
	 * Static, so it outlives one instance; onResume builds a new one only when it is null.
	 */
	public static Handler handler;
	DisplayImageOptions imageOptions;
	ProgressDialog progressDialog;
	boolean isReconnecting = false;
	
	final void showReconnecting() {
		// Skipped while the activity is finishing, because a dialog window cannot then be attached
		// to it.
		if (progressDialog != null && !isFinishing()) {
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	Button fbLoginButton;
	FrameLayout headToHeadLayout;
	MagicTextView usernameView;
	FrameLayout loginButtonFrame;
	
	final void startFacebookLogin() {
		loginManager = LoginManager.getInstance();
		// The login screen returns its result through onActivityResult, which forwards it to
		// facebookCallbackManager, so the callback registered on the next line still receives it.
		loginManager.logInWithReadPermissions(FacebookFrdWithHeadtoHeadActivity.this, Arrays.asList("public_profile", "user_friends"));
		loginManager.registerCallback(facebookCallbackManager, new FacebookLoginCallback2(FacebookFrdWithHeadtoHeadActivity.this));
	}

	protected String pendingMessage;
	String facebookId;
	boolean facebookLoggedIn;

	/**
	 * The profile request after login failed: the login button is offered again, as on a login
	 * error.
	 */
	final void onFacebookLoginError() {
		fbLoginButton.setEnabled(true);
		headToHeadLayout.setAlpha(1.0f);
	}
	
	private void applyTextStyles() {
		// Any exception, such as a missing "16" entry in dashboardStrings, skips the remaining
		// steps and lands in the catch; sizes already set stay applied.
		try {
			usernameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));
			coinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(26));
			randomView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));
			vsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(47));
			fbLoginButton.setTypeface(SPreferenceManager.getTypeface());
			fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));
			String labelText = SPreferenceManager.dashboardStrings.get("16").replace("<f>", "FACEBOOK").toUpperCase();
			fbLoginButton.setText(labelText);
		} catch ( Exception e ) {
			vsView.setText("FACEBOOK LOGIN");
			vsView.setText("VS");
			
			e.printStackTrace();
		}
	}
	
	private void applyLayoutParams() {
		// Sizes assume a 720 x 1280 reference screen: each height is scaled from screenHeight /
		// 1280 and each width is derived from that height to keep the asset's ratio. The params
		// objects are changed in place.
		int screenWidth = SPreferenceManager.screenWidth;
		int screenHeight = SPreferenceManager.screenHeight;
		
		FrameLayout loginButtonFrame = (FrameLayout)findViewById( R.id.frmLoginButton );
		LayoutParams frameParams = (LayoutParams)loginButtonFrame.getLayoutParams();
		// Example for a 1920 px high screen: height 1920 * 573 / 1280 = 859, width 859 * 720 / 573
		// = 1079.
		frameParams.height = screenHeight * 573 / 1280;
		frameParams.width = frameParams.height * 720 / 573;
		frameParams.topMargin = screenHeight * 14 / 1280;
		frameParams.rightMargin = screenHeight * 10 / 1280;
		
		FrameLayout loggedInContent = (FrameLayout)findViewById( R.id.lnrLoggedInContent );
		frameParams = (LayoutParams)loggedInContent.getLayoutParams();
		frameParams.height = screenHeight * 573 / 1280;
		frameParams.width = frameParams.height * 720 / 573;
		frameParams.topMargin = screenHeight * 14 / 1280;
		frameParams.rightMargin = screenWidth * 10 / 720;
		
		Button loginButton = (Button)findViewById( R.id.fbLogin );
		frameParams = (LayoutParams)loginButton.getLayoutParams();
		frameParams.height = screenHeight * 120 / 1280;
		frameParams.width = frameParams.height * 450 / 120;
		
		RelativeLayout relativeLayout = (RelativeLayout)findViewById( R.id.relativUserContainer );
		frameParams = (LayoutParams)relativeLayout.getLayoutParams();
		frameParams.height = screenHeight * 380 / 1280;
		frameParams.width = frameParams.height * 280 / 380;
		frameParams.topMargin = screenHeight * 20 / 1280;
		frameParams.leftMargin = screenWidth * 40 / 720;
		
		FrameLayout frmUserContainer = (FrameLayout)findViewById( R.id.frmUserContainer );
		RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams)frmUserContainer.getLayoutParams();
		relativeParams.height = screenHeight * 176 / 1280;
		relativeParams.width = relativeParams.height * 181 / 176;
		
		ImageView userImage = (ImageView)findViewById( R.id.cur_user );
		frameParams = (LayoutParams)userImage.getLayoutParams();
		frameParams.height = screenHeight * 130 / 1280;
		frameParams.width = frameParams.height;
		frameParams.topMargin = screenHeight * 14 / 1280;
		frameParams.leftMargin = screenWidth * 14 / 720;
		
		ImageView userFlag = (ImageView)findViewById( R.id.cur_u_flag );
		frameParams = (LayoutParams)userFlag.getLayoutParams();
		frameParams.height = screenHeight * 60 / 1280;
		frameParams.width = frameParams.height;
		frameParams.bottomMargin = screenHeight * 12 / 1280;
		frameParams.rightMargin = screenWidth * 10 / 1280;
		
		usernameView.setTypeface(SPreferenceManager.getTypeface());
		relativeParams = (RelativeLayout.LayoutParams)usernameView.getLayoutParams();
		relativeParams.height = screenHeight * 40 / 1280;
		relativeParams.width = relativeParams.height * 160 / 40;
		// The negative margin pulls the name up by 20 reference pixels, which overlaps the
		// container above it.
		relativeParams.topMargin = (int)(screenHeight * -20 / 1280);
		
		// coinView, randomView, vsView and messageView are looked up here, and applyTextStyles at
		// the end relies on coinView and vsView being set.
		coinView = (TextView)findViewById( R.id.h2h2_coin );
		coinView.setTypeface(SPreferenceManager.getTypeface());
		relativeParams = (RelativeLayout.LayoutParams)coinView.getLayoutParams();
		relativeParams.height = screenHeight * 66 / 1280;
		relativeParams.width = relativeParams.height * 188 / 66;
		relativeParams.topMargin = screenHeight * 20 / 1280;
		
		randomView = (TextView)findViewById( R.id.txtRandom );
		randomView.setText( SPreferenceManager.messageStrings.get( "152" ).toUpperCase() );
		randomView.setTypeface(SPreferenceManager.getTypeface());
		relativeParams = (RelativeLayout.LayoutParams)randomView.getLayoutParams();
		relativeParams.height = screenHeight * 74 / 1280;
		relativeParams.width = relativeParams.height * 207 / 74;
		relativeParams.topMargin = screenHeight * 20 / 1280;
		
		vsView = (TextView)findViewById( R.id.txtVs );
		vsView.setTypeface(SPreferenceManager.getTypeface());
		relativeParams = (RelativeLayout.LayoutParams)vsView.getLayoutParams();
		relativeParams.height = screenHeight * 60 / 1280;
		relativeParams.width = relativeParams.height * 70 / 60;
		relativeParams.leftMargin = screenHeight * 20 / 720;
		
		messageView = (TextView)findViewById( R.id.txtMessage );
		messageView.setTypeface(SPreferenceManager.getTypeface());
		messageView.setText( SPreferenceManager.messageStrings.get( "23" ) );
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));
		// Messages longer than 22 characters drop from 30 to 20 reference pixels so they still fit
		// the fixed width set below.
		if ( SPreferenceManager.messageStrings.get( "23" ).length() > 22 ) {
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(20));
		}
		frameParams = (LayoutParams)messageView.getLayoutParams();
		// The width is the rounded 40-unit height times 9; on a 1920 px screen that is 60 * 360 /
		// 40 = 540.
		frameParams.width = (screenHeight * 40 / 1280) * 360 / 40;
		frameParams.rightMargin = screenWidth * 30 / 720;
		frameParams.topMargin = screenHeight * 80 / 1280;
		
		LinearLayout linearLayout = (LinearLayout)findViewById( R.id.linOnlineuser );
		frameParams = (LayoutParams)linearLayout.getLayoutParams();
		frameParams.height = screenHeight * 380 / 1280;
		frameParams.width = frameParams.height * 360 / 380;
		frameParams.topMargin = screenHeight * 120 / 1280;
		frameParams.rightMargin = screenWidth * 30 / 720;
		
		ribbonView.setTypeface(SPreferenceManager.getTypeface());
		FrameLayout.LayoutParams ribbonViewParams = (LayoutParams)ribbonView.getLayoutParams();
		ribbonViewParams.height = screenHeight * 90 / 1280;
		ribbonViewParams.width = ribbonViewParams.height * 536/ 90;
		ribbonView.setPadding(0, screenHeight * 10 / 1280, 0, 0);
		
		frameParams = (LayoutParams)closeImage.getLayoutParams();
		frameParams.height = screenHeight * 80 / 1280;
		frameParams.width = frameParams.height;
		
		// Runs last because coinView and vsView are only assigned above.
		applyTextStyles();
	}
	
	// Scales a size given for a 1280 px high reference screen to the current screen height.
	public float scaleForScreen ( int pixels ) {
		// The arithmetic is done in int, so the result is truncated before widening to float: a
		// height of 800 and 30 pixels give 24000 / 1280 = 18, not 18.75.
		return ((SPreferenceManager.screenHeight * pixels) / 1280);
	}

	public void setupImmersiveMode() {
		// Messages sent to this static handler are processed by a FriendHeadToHeadHandler bound to
		// this instance.
		handler = new Handler(new FriendHeadToHeadHandler(FacebookFrdWithHeadtoHeadActivity.this));
	}
	
	public void parseOnlineFriends( String JSONString ) {
		// Expects {"data":{"list":[...]}}, with entries holding "_id", "cc", "fId", "pp" and "un".
		// A missing key makes getString throw, the catch prints it, and the adapter is not
		// replaced.
		try {
			JSONObject serverResponse = new JSONObject(JSONString);
			JSONObject data = serverResponse.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("list");
			// An empty list leaves the arrays as they were, null on first use, yet an adapter is
			// still built from them below.
			if ( jsonArray.length() > 0 ) {
				friendIds = new String[jsonArray.length()];
				friendCountries = new String[jsonArray.length()];
				friendFbIds = new String[jsonArray.length()];
				friendNames = new String[jsonArray.length()];
				friendPictures = new String[jsonArray.length()];
				for ( int i = 0; i < jsonArray.length(); i++ ) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					friendIds[i] = jsonObject.getString("_id");
					friendCountries[i] = jsonObject.getString("cc");
					friendFbIds[i] = jsonObject.getString("fId");
					friendPictures[i] = jsonObject.getString("pp");
					friendNames[i] = jsonObject.getString("un");
				}
			}
			friendsAdapter = new OnlineFriendAdapter( friendIds, friendCountries, friendFbIds, friendPictures, friendNames, FacebookFrdWithHeadtoHeadActivity.this );
			friendsList.setAdapter( friendsAdapter );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	public void loadUserProfile() {
		usernameView.setText( GameSession.playerName );
		usernameView.setTypeface( null, Typeface.BOLD );
		Typeface font = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
		usernameView.setTypeface( font );
		usernameView.setStroke( 2.0f, Color.BLACK );
		ImageLoader.getInstance().displayImage( GameSession.lastMessage, currentUserImage, imageOptions );
		ImageLoader.getInstance().displayImage( GameSession.playerFlagUrl, currentUserFlag, imageOptions );
	}
	
	public void parseFriendsWithoutCountry( String JSONString ) {
		// Same shape as parseOnlineFriends but reads only "_id", "pp" and "un", so the country and
		// Facebook id arrays are new and hold only nulls.
		try {
			JSONObject serverResponse = new JSONObject(JSONString);
			JSONObject data = serverResponse.getJSONObject("data");
			JSONArray jsonArray = data.getJSONArray("list");
			if ( jsonArray.length() > 0 ) {
				friendIds = new String[jsonArray.length()];
				friendCountries = new String[jsonArray.length()];
				friendFbIds = new String[jsonArray.length()];
				friendNames = new String[jsonArray.length()];
				friendPictures = new String[jsonArray.length()];
				for ( int i = 0; i < jsonArray.length(); i++ ) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					friendIds[i] = jsonObject.getString("_id");
					friendPictures[i] = jsonObject.getString("pp");
					friendNames[i] = jsonObject.getString("un");
				}
			}
			friendsAdapter = new OnlineFriendAdapter( friendIds, friendCountries, friendFbIds, friendPictures, friendNames, FacebookFrdWithHeadtoHeadActivity.this );
			friendsList.setAdapter( friendsAdapter );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// It is null only if onCreate has not yet run.
		if ( facebookCallbackManager != null ) {
			facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		// The click sound plays for every click, including ids that match no case.
		SoundManager.playButton();
		switch ( v.getId() ) {
		case R.id.fbLogin:
			// Disabled until a login outcome; onFacebookLoginError re-enables it.
			fbLoginButton.setEnabled( false );
			startFacebookLogin();
			break;

		case R.id.online_close:
			startActivity( new Intent( FacebookFrdWithHeadtoHeadActivity.this, Activity_getheadtohead.class ) );
			finish();
			break;
			
		case R.id.txtRandom:
			// Both flags are cleared before the random-opponent path starts.
			GameSession.isRequestSent = false;
			GameSession.isInviteSent = false;
			try {
				JSONObject reqRewardPkt = new JSONObject();
				reqRewardPkt.put("id", GameSession.userId);
				
				JSONObject headerPkt = new JSONObject();
				headerPkt.put("data", reqRewardPkt);
				headerPkt.put("en", "PR");
				ServerConnector.emitEvent("req", headerPkt);
				GameSession.isRewardReady = true;
				// The match screen opens only with a positive coin balance, but the activity
				// finishes either way. A non-numeric balance throws in parseInt, which skips
				// finish() and leaves the screen open.
				if ( Integer.parseInt(GameSession.coinBalance) > 0 ) {
					startActivity(new Intent(FacebookFrdWithHeadtoHeadActivity.this, Activity_HeadtoHeadWithWorld.class));
					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
				finish();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
				
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println( "onCreate()  FacebookFrdWithHeadtoHeadActivity" );
		// Created before any login can start, so startFacebookLogin and onActivityResult always
		// find it set.
		facebookCallbackManager = CallbackManager.Factory.create();
		setContentView( R.layout.act_online_facebook );
		progressDialog = new ProgressDialog( this );
		headToHeadLayout = (FrameLayout)findViewById(R.id.headtoheadLayout);
		friendsList = (ListView)findViewById(R.id.list_onlinefrd);
		usernameView = (MagicTextView)findViewById( R.id.txtUsername );
		currentUserImage = (ImageView)findViewById( R.id.cur_user );
		randomView = (TextView)findViewById(R.id.txtRandom);
		currentUserFlag = (ImageView)findViewById( R.id.cur_u_flag );
		friendsList.setOnItemClickListener(this);
		loggedInContent = (FrameLayout)findViewById(R.id.lnrLoggedInContent);
		closeImage = (ImageView) findViewById(R.id.online_close);
		socketClient = new ServerConnector();
		closeImage.setOnClickListener(this);
		randomView.setOnClickListener(this);
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory( true );
		builder.considerExifParams( true );
		builder.displayer( new RoundedBitmapDisplayer( 10 ) );
		imageOptions = builder.build();
		loadUserProfile();
		// The handler must exist before onResume passes it to socketClient.
		setupImmersiveMode();
		fbLoginButton = (Button)findViewById(R.id.fbLogin);
		ribbonView = (TextView)findViewById(R.id.txtImgRibbon);
		ribbonView.setText( SPreferenceManager.headingStrings.get( "4" ) );
		fbLoginButton.setOnClickListener(this);
		loginButtonFrame = (FrameLayout)findViewById(R.id.frmLoginButton);
		// Without extras, neither branch runs: no list is filled and no request is sent.
		if ( getIntent().getExtras() != null ) {
			System.out.println( "DATA:::::::::::::::  1  " + getIntent().getExtras().getInt( "index" ) );
			// Index 1 hides the random button and uses "isLoggedIn" to choose between the friend
			// list from the "DATA" extra and the login frame with heading "6".
			if ( getIntent().getExtras().getInt( "index" ) == 1 ) {
				randomView.setVisibility( View.GONE );
				System.out.println( "DATA:::::::::::::::  1111" );
				if ( getIntent().getExtras().getBoolean("isLoggedIn") ) {
					loginButtonFrame.setVisibility(View.GONE);
					loggedInContent.setVisibility(View.VISIBLE);
					String JSONString = getIntent().getExtras().getString("DATA");
					parseOnlineFriends( JSONString );
				} else {
					loginButtonFrame.setVisibility(View.VISIBLE);
					ribbonView.setText(SPreferenceManager.headingStrings.get("6"));
					loggedInContent.setVisibility(View.GONE);
				}
			} else {
				// Any other index keeps the random button and asks the server with a "WF" request
				// for this user.
				randomView.setVisibility(View.VISIBLE);
				try {
					JSONObject pkt = new JSONObject();
					pkt.put( "userId", GameSession.userId );
					
					JSONObject headerPkt = new JSONObject();
					headerPkt.put("data", pkt);
					headerPkt.put("en", "WF");
					ServerConnector.emitEvent("req", headerPkt);
				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}
		ribbonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));
		try {
			// If either heading is longer than 17 characters, the ribbon text shrinks from 28 to
			// 22 reference pixels, whichever heading is shown. A missing heading throws and is
			// caught, leaving 28.
			if ( SPreferenceManager.headingStrings.get( "6" ).length() > 17 || SPreferenceManager.headingStrings.get( "4" ).length() > 17 ) {
				ribbonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(22));
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		// Runs last because it uses ribbonView and closeImage, which are assigned above.
		applyLayoutParams();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on the adapter showing friends in array order; a position beyond friendIds would
		// throw before the try block.
		String friendId = friendIds[ position ];
		try {
			JSONObject pkt = new JSONObject();
			pkt.put( "userId", GameSession.userId );
			pkt.put( "rUserId", friendId );
			
			JSONObject headerPkt = new JSONObject();
			headerPkt.put("data", pkt);
			headerPkt.put("en", "FR");
			ServerConnector.emitEvent("req", headerPkt);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the static handler if it was cleared while this activity was paused.
		if ( handler == null ) {
			setupImmersiveMode();
		}
		// Points the connector, and its static appContext, at this instance so events come back to
		// the current screen.
		socketClient.parentActivity = FacebookFrdWithHeadtoHeadActivity.this;
		ServerConnector.appContext = FacebookFrdWithHeadtoHeadActivity.this;
		socketClient.setEventHandler( handler );
	}
}
