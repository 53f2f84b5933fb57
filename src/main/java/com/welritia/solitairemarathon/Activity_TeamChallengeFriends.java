/*
 * Android screen for picking friends for a team challenge, with a Friends tab and a Buddies tab
 * over a 4-column grid. The team id comes from the launching intent's "TeamId" extra. onCreate
 * builds a static Handler around FriendsMessageHandler and registers it with ServerConnector
 * before emitting the first "RPF" request; onResume registers it again and points the connector at
 * this activity. Guest logins see a Facebook login button in place of the list, and tapping it
 * posts message 1315 to the dashboard's static handler and closes the screen. sendGameRequest
 * opens a Facebook game request dialog whose result returns through callbackManager in
 * onActivityResult.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import app.adapters.TeamChallengeAdapter;
import app.media.Logger;

public class Activity_TeamChallengeFriends extends BaseActivity implements View.OnClickListener {

	/**
	 * Static, so it is shared by every instance of this screen; onResume reuses it and builds a
	 * new one only when it is null.
	 */
	public static Handler handler;
	/**
	 * Set from the "TeamId" extra in onCreate. getExtras returns null for an intent with no
	 * extras, so the launching intent must supply one.
	 */
	public static String teamId;
	ImageView closeButton;
	TextView titleText;
	Button friendsTab, buddiesTab;
	LinearLayout optionsLayout;
	RecyclerView friendList;
	TeamChallengeAdapter adapter;
	ArrayList<FbFriend> friends;
	/**
	 * Used as the recipient list when sendGameRequest builds its content.
	 */
	ArrayList<String> friendIds;
	FbFriend selectedFriend;
	ServerConnector server;
	Button fbLoginButton;
	/**
	 * Created before anything else in onCreate, so it exists when onActivityResult forwards
	 * results and when sendGameRequest registers its dialog callback on it.
	 */
	CallbackManager callbackManager;
	com.facebook.share.widget.GameRequestDialog dialog;
	TextView errorMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		callbackManager = CallbackManager.Factory.create();
		setContentView(R.layout.act_teamchallengefrd);

		friendIds = new ArrayList<String>();
		friends = new ArrayList<FbFriend>();
		server = new ServerConnector();
		Bundle bundle = getIntent().getExtras();
		teamId = bundle.getString("TeamId");

		// Initializing views
		initViews();
		initHandler();
		// Set before the first request, so an answer that comes before onResume reaches this screen.
		server.setEventHandler(handler);

		// Firing event to get friend list
		requestFriends();

		// Initializing the recyclerview
		initFriendList();

		// Setting up layouts
		applyLayout();

		// The active tab is made non-clickable, so tapping it again neither restyles it nor sends
		// another request; only the other tab responds.
		friendsTab.setSelected(true);
		buddiesTab.setSelected(false);
		friendsTab.setClickable(false);
		buddiesTab.setClickable(true);

		// INVISIBLE keeps the list's space in the layout while the login button sits in its place.
		if (SPreferenceManager.getLoginType().equals("GUEST")) {
			friendList.setVisibility(View.INVISIBLE);
			fbLoginButton.setVisibility(View.VISIBLE);
		} else {
			friendList.setVisibility(View.VISIBLE);
			fbLoginButton.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		optionsLayout = (LinearLayout) findViewById(R.id.gridOptions);
		friendsTab = (Button) findViewById(R.id.btnFriends);
		friendsTab.setOnClickListener(this);
		buddiesTab = (Button) findViewById(R.id.btnBuddies);
		buddiesTab.setOnClickListener(this);
		friendList = (RecyclerView) findViewById(R.id.rcvfrdchallenge);
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.txtTitle);
		fbLoginButton = (Button) findViewById(R.id.fbLogin);
		fbLoginButton.setOnClickListener(this);
		errorMessage = (TextView) findViewById(R.id.tvcentererrormsg);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (handler == null) {
			initHandler();
		}
		// Both the instance field and the static appContext are pointed at this activity on every
		// resume, so server callbacks reach the screen that is in front.
		server.parentActivity = this;
		ServerConnector.appContext = this;
		server.setEventHandler(handler);

	}

	private void initHandler() {
		handler = new Handler(new FriendsMessageHandler(this));
	}

	private void initFriendList() {
		adapter = new TeamChallengeAdapter(this, friends);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL,
				false);
		friendList.setLayoutManager(mLayoutManager);
		// This grid manager replaces the horizontal one set on the line above, so the list lays
		// out as 4 columns.
		friendList.setLayoutManager(new GridLayoutManager(this, 4));
		friendList.setItemAnimator(new DefaultItemAnimator());
		friendList.setAdapter(adapter);
	}

	/**
	 * Sends {"en":"RPF","data":{"userId":...}} under the "req" event. Any exception while building
	 * or emitting is only printed, so nothing is sent and nothing is shown.
	 */
	private void requestFriends() {
		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("userId", GameSession.userId);

			JSONObject reqObj = new JSONObject();
			reqObj.put("data", dataObj);
			reqObj.put("en", "RPF");
			ServerConnector.emitEvent("req", reqObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sizes scale from a 720x1280 reference. On a 1080x1920 screen the container is 700*1080/720 =
	 * 1050 by 700*1920/1280 = 1050, and the footer is 90*1920/1280 = 135 high by 440*135/90 = 660
	 * wide.
	 */
	private void applyLayout() {
		int deviceWidth = SPreferenceManager.screenWidth;
		int deviceHeight = SPreferenceManager.screenHeight;

		RelativeLayout.LayoutParams mainParam = (RelativeLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.layoutcontainer))
				.getLayoutParams();
		mainParam.width = (700 * deviceWidth) / 720;
		mainParam.height = (700 * deviceHeight) / 1280;

		RelativeLayout.LayoutParams recycleParam = (RelativeLayout.LayoutParams) friendList.getLayoutParams();
		recycleParam.width = (580 * deviceWidth) / 720;
		recycleParam.height = (580 * deviceHeight) / 1280;

		int footerHeight = ((90 * deviceHeight) / 1280);
		int footerWidth = (440 * footerHeight) / 90;

		RelativeLayout.LayoutParams optionParam = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
		optionParam.height = footerHeight;
		optionParam.width = footerWidth;
		optionsLayout.setPadding(((6 * deviceHeight) / 720), ((4 * deviceHeight) / 1280), ((6 * deviceHeight) / 720),
				((deviceHeight / 10) / 1280));

		// Java division truncates toward zero, so this is -1 for widths from 720 up to 1439 (for
		// example -1080/720 = -1). The negative margins overlap the two tabs where they meet.
		int horizMargin = (-1 * deviceWidth) / 720;
		((LinearLayout.LayoutParams) friendsTab.getLayoutParams()).rightMargin = horizMargin;
		friendsTab.setPadding(0, 0, 0, (10 * deviceHeight) / 1280);

		((LinearLayout.LayoutParams) buddiesTab.getLayoutParams()).leftMargin = horizMargin;
		buddiesTab.setPadding(0, 0, 0, (10 * deviceHeight) / 1280);

		RelativeLayout.LayoutParams headingParam = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		int headingHeight = (81 * deviceHeight) / 1280;
		// The width follows the height to keep a 479:81 ratio, in the same way that the footer
		// keeps 440:90 and the Facebook button keeps 460:120.
		int headingWidth = (479 * headingHeight) / 81;
		headingParam.width = headingWidth;
		headingParam.height = headingHeight;
		titleText.setPadding(0, 0, 0, (10 * deviceHeight) / 1280);

		RelativeLayout.LayoutParams closeParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
		int cross = (80 * deviceHeight) / 1280;
		closeParam.width = cross;
		closeParam.height = cross;
		closeParam.topMargin = (10 * deviceHeight) / 1280;

		RelativeLayout.LayoutParams fbParam = (RelativeLayout.LayoutParams) fbLoginButton.getLayoutParams();
		int fbHeight = (120 * deviceHeight) / 1280;
		int fbWidth = (460 * fbHeight) / 120;
		fbParam.width = fbWidth;
		fbParam.height = fbHeight;
		// The left padding equals the footer height, and the top padding is negative, about -7 px
		// at 1920 height.
		fbLoginButton.setPadding(footerHeight, ((-5 * deviceHeight) / 1280), 0, 0);

		String text = "";
		try {
			// If entry "16" is missing, replace throws; the exception is only printed and the
			// button gets whatever text holds then.
			text = SPreferenceManager.mobileStrings.get("16");
			text = text.replace("<f>", "FACEBOOK").toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		fbLoginButton.setTypeface(SPreferenceManager.getTypeface());
		// The same pixel size, 25 at 1280 height, is used for the Facebook button and both tabs.
		int textSize = (25 * deviceHeight) / 1280;
		fbLoginButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		fbLoginButton.setText(text);

		// Plain string concatenation, so a missing entry shows as "null" in the title.
		titleText.setText(SPreferenceManager.dashboardStrings.get("18") + " "
				+ (SPreferenceManager.dashboardStrings.get("6")));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (30 * deviceHeight) / 1280);
		titleText.setTypeface(SPreferenceManager.getTypeface());

		buddiesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		buddiesTab.setTypeface(SPreferenceManager.getTypeface());
		buddiesTab.setText(SPreferenceManager.messageStrings.get("116"));

		friendsTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		friendsTab.setTypeface(SPreferenceManager.getTypeface());
		friendsTab.setText(SPreferenceManager.messageStrings.get("0"));
	}

	/**
	 * A hyphen is checked before a space. "Anna-Maria" becomes "Anna Mar..", "John Smith" becomes
	 * "John S.", and "Mary-Jo Smith" becomes "Mary Jo ..". When the second part is shorter than 3
	 * characters or absent ("Al-Bo", "Anna-"), the exception is caught and only the first part is
	 * kept.
	 */
	public String shortenName(String name) {
		if (name.contains("-")) {
			String parts[] = name.split("-");
			try {
				name = parts[1].substring(0, 3);
				name = parts[0] + " " + name + "..";
			} catch (Exception e) {
				e.printStackTrace();
				name = parts[0];
			}
		} else if (name.contains(" ")) {
			String parts[] = name.split(" ");
			try {
				name = parts[1].substring(0, 1);
				name = parts[0] + " " + name + ".";
			} catch (Exception e) {
				e.printStackTrace();
				name = parts[0];
			}
		}
		return name;
	}

	/**
	 * Runs when the Buddies tab is tapped. It emits "BI" with the id under "uid", whereas
	 * requestFriends uses "userId".
	 */
	public void setupImmersiveMode() {
		try {
			JSONObject reqObj = new JSONObject();
			JSONObject dataObj = new JSONObject();
			dataObj.put("uid", GameSession.userId);

			reqObj.put("data", dataObj);
			reqObj.put("en", "BI");
			ServerConnector.emitEvent("req", reqObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new dialog is built on each call, and its callback is registered on the shared
	 * callbackManager, so the result arrives through onActivityResult.
	 */
	public void sendGameRequest() {
		Logger.debug("Activity_TeamChallengeFriends", "_CHALLENGE sendGameRequest");
		dialog = new com.facebook.share.widget.GameRequestDialog(this);
		dialog.registerCallback(callbackManager, new InviteShareCallback2(this));

		com.facebook.share.model.GameRequestContent.Builder b = new com.facebook.share.model.GameRequestContent.Builder();
		b.setMessage("Come and play free games with me at world's best game!");
		b.setData(SPreferenceManager.requestData);
		b.setRecipients(friendIds);
		com.facebook.share.model.GameRequestContent gameRequestContent = b.build();
		dialog.show(gameRequestContent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding here is what lets the Facebook SDK deliver the dialog result to the
		// registered callback.
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Repeats the login-type check and tab state from onCreate, then asks the server for the
		// list again.
		case R.id.btnFriends:
			if (SPreferenceManager.getLoginType().equals("GUEST")) {
				friendList.setVisibility(View.INVISIBLE);
				fbLoginButton.setVisibility(View.VISIBLE);
			} else {
				friendList.setVisibility(View.VISIBLE);
				fbLoginButton.setVisibility(View.GONE);
			}
			friendsTab.setSelected(true);
			buddiesTab.setSelected(false);
			friendsTab.setClickable(false);
			buddiesTab.setClickable(true);

			requestFriends();
			break;

		// Only the login button is hidden here; the list keeps the visibility the Friends branch
		// gave it.
		case R.id.btnBuddies:
			fbLoginButton.setVisibility(View.GONE);
			friendsTab.setSelected(false);
			buddiesTab.setSelected(true);
			friendsTab.setClickable(true);
			buddiesTab.setClickable(false);
			setupImmersiveMode();
			break;

		case R.id.imgClose:
			finish();
			break;

		// Nothing is posted when the dashboard handler is null, but the screen closes either way.
		// As the last case it needs no break.
		case R.id.fbLogin:
			Message msg = new Message();
			msg.what = 1315;
			if (Dashboard_Activity.messageHandler != null)
				Dashboard_Activity.messageHandler.sendMessage(msg);
			finish();

		}

	}
}
