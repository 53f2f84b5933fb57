/*
 * Shows a dialog-sized list with two tabs, one for notifications and one for the chat list, each
 * backed by its own server request. onCreate looks up the views, wires a ServerConnector and a
 * static Handler to this instance, and requests the notification tab under a wait dialog. It then
 * attaches a NotificationAdapter over the items list and finally scales every view from a 720 by
 * 1280 reference layout. Tab clicks send the matching request and switch which button is selected.
 * onDestroy clears the static handler and the list, and onResume rebuilds the handler when it is
 * null.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import models.NotificationItem;
import app.adapters.NotificationAdapter;
import app.media.Logger;

public class Activity_Notification extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Static and set to null in onDestroy, so onResume of a later instance builds a fresh one.
	 */
	public static Handler messageHandler;

	TextView titleText;
	RelativeLayout mainContainer, layoutContainer;
	ImageView closeButton;
	LinearLayout optionsLayout;
	RecyclerView buddyList;
	NotificationAdapter buddyAdapter;
	
	Button notificationButton, chatListButton;
	TextView notificationCounter, chatCounter, statusText;
	/**
	 * Created before the adapter and passed to it in onCreate; onDestroy empties it.
	 */
	ArrayList<NotificationItem> items;

	/**
	 * Static, so every instance shares it. Each onCreate replaces it with a dialog bound to the
	 * new activity.
	 */
	static ProgressDialog progressDialog;
	ServerConnector gameClient;

	private void initViews() {
		statusText = (TextView) findViewById(R.id.UserDataStatus);
		notificationCounter = (TextView) findViewById(R.id.notificationcounter);
		chatCounter = (TextView) findViewById(R.id.chatlistcounter);
		notificationButton = (Button) findViewById(R.id.btnNotification);
		notificationButton.setOnClickListener(this);
		chatListButton = (Button) findViewById(R.id.btnChatList);
		chatListButton.setOnClickListener(this);
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		layoutContainer = (RelativeLayout) findViewById(R.id.layoutcontainer);
		buddyList = (RecyclerView) findViewById(R.id.buddylistdata);
		titleText = (TextView) findViewById(R.id.txtTitle);
		optionsLayout = (LinearLayout) findViewById(R.id.gridOptions);
		closeButton = (ImageView) findViewById(R.id.imgClose);
		closeButton.setOnClickListener(this);

	}

	final void showReconnecting() {
		if (progressDialog != null && !isFinishing()) {
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void showWaitDialog() {
		if (progressDialog != null && !isFinishing()) {
			progressDialog.setMessage("Please wait...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	private void initHandler() {
		messageHandler = new Handler( new NotificationHandler(Activity_Notification.this));
	}

	/**
	 * Sizes are scaled from a 720 by 1280 design with integer arithmetic, so fractions are
	 * dropped. On a 1080 by 1920 screen the main container becomes 700*1080/720 = 1050 by
	 * 700*1920/1280 = 1050 pixels. Must run after initViews, since it reads the layout params of
	 * the found views.
	 */
	private void applyLayoutSizes() {
		int sw = SPreferenceManager.screenWidth;
		int sh = SPreferenceManager.screenHeight;

		ViewGroup.LayoutParams lp = mainContainer.getLayoutParams();
		lp.width = 700 * sw / 720;
		lp.height = 700 * sh / 1280;

		layoutContainer.setPadding(40 * sw / 720, 80 * sh / 1280,
				40 * sw / 720, 70 * sh / 1280);
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) layoutContainer
				.getLayoutParams();
		lp2.topMargin = 10 * sh / 1280;

		RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) buddyList
				.getLayoutParams();
		lp5.height = 500 * sh / 1280;

		RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) statusText
				.getLayoutParams();
		lp6.width = 560 * sw / 720;

		titleText.setPadding(0, 5 * sh / 1280, 0, 0);
		RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) titleText
				.getLayoutParams();
		lp7.height = 81 * sh / 1280;
		// Width follows height at the title's 479:81 ratio. On a 1920-pixel-high screen the height
		// is 155520/1280 = 121 and the width is 57959/81 = 715.
		lp7.width = 479 * lp7.height / 81;

		RelativeLayout.LayoutParams lp8 = (RelativeLayout.LayoutParams) closeButton
				.getLayoutParams();
		lp8.height = 68 * sh / 1280;
		// 68*h/68 keeps the close button square.
		lp8.width = 68 * lp8.height / 68;
		lp8.topMargin = 20 * sh / 1280;

		FrameLayout.LayoutParams lp9 = (FrameLayout.LayoutParams) notificationCounter
				.getLayoutParams();
		lp9.height = 36 * sh / 1280;
		lp9.width = lp9.height;

		FrameLayout.LayoutParams lp10 = (FrameLayout.LayoutParams) chatCounter
				.getLayoutParams();
		lp10.height = 36 * sh / 1280;
		lp10.width = lp10.height;

		FrameLayout.LayoutParams lp11 = (FrameLayout.LayoutParams) optionsLayout
				.getLayoutParams();
		lp11.height = 90 * sh / 1280;
		// The options strip keeps a 440:90 aspect ratio, with its height scaled from 90 first.
		lp11.width = lp11.height * 440 / 90;

		optionsLayout.setPadding(6 * sh / 720, 4 * sh / 1280, 6 * sh / 720,
				1 * sh / 10 / 1280);

		LinearLayout.LayoutParams lp12 = (LinearLayout.LayoutParams) notificationButton
				.getLayoutParams();
		lp12.rightMargin = -1 * sw / 720;
		notificationButton.setPadding(0, 0, 0, 10 * sh / 1280);

		LinearLayout.LayoutParams lp14 = (LinearLayout.LayoutParams) chatListButton
				.getLayoutParams();
		lp14.leftMargin = -1 * sw / 720;
		chatListButton.setPadding(0, 0, 0, 10 * sh / 1280);

		// The title and the notification tab share messageStrings entry "114"; the chat tab uses
		// "128".
		titleText.setText(SPreferenceManager.messageStrings.get("114"));
		titleText.setTypeface(SPreferenceManager.getTypeface());
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));

		notificationButton.setText(SPreferenceManager.messageStrings.get("114"));
		notificationButton.setTypeface(SPreferenceManager.getTypeface());
		notificationButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));

		chatListButton.setText(SPreferenceManager.messageStrings.get("128"));
		chatListButton.setTypeface(SPreferenceManager.getTypeface());
		chatListButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(30));

		chatCounter.setTypeface(SPreferenceManager.getTypeface());
		chatCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));
		
		notificationCounter.setTypeface(SPreferenceManager.getTypeface());
		notificationCounter.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(20));

		statusText.setTypeface(SPreferenceManager.getTypeface());
		statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleByHeight(35));
	}

	/**
	 * Multiplies and divides as ints before widening to float, so fractions are lost: a
	 * 1080-pixel-high screen with size 30 gives 32400/1280 = 25, not 25.3.
	 */
	public float scaleByHeight(int size) {
		return (SPreferenceManager.screenHeight * size) / 1280;
	}

	/**
	 * A dash is checked before a space, so "Ann-Marie" becomes "Ann Mar.." and "Ann Lee" becomes
	 * "Ann L.". If the second part is missing, or after a dash is shorter than three characters,
	 * the caught exception leaves only the first part, so "Ann-Jo" becomes "Ann". A name with
	 * neither character is returned unchanged, and null throws.
	 */
	public String shortenName(String name) {
		String[] parts;
		if (name.contains("-")) {
			parts = name.split("-");
			try {
				String part2 = parts[1];
				String shortened = part2.substring(0, 3);
				name = parts[0] + " " + shortened + "..";
			} catch (
			Exception e) {
				e.printStackTrace();
				name = parts[0];
			}
		} else if (name.contains(" ")) {
			parts = name.split(" ");
			try {
				String part2 = parts[1];
				String shortened = part2.substring(0, 1);
				name = parts[0] + " " + shortened + ".";
			} catch (
			Exception e2) {
				e2.printStackTrace();
				name = parts[0];
			}
		}
		return name;
	}

	/**
	 * new Handler() binds to the calling thread's looper, so this must be called on a thread that
	 * has one, such as the main thread. The task runs 350 ms later while the wait dialog shows.
	 */
	public void reloadAfterDelay() {
		showWaitDialog();
		new Handler().postDelayed(new NotificationRequestTask(this), 350L);
	}

	/**
	 * Type 1 requests "GN" and any other value requests "GGCH". When the launching intent carries
	 * the "ignoreIdle" extra, the event goes through emitEventOrRestart instead of emitEvent.
	 */
	public void sendTabRequest(int type) {
		try {
			JSONObject payload = new JSONObject();
			payload.put("userId", GameSession.userId);

			JSONObject eventData = new JSONObject();
			eventData.put("data", payload);
			eventData.put("en", type == 1 ? "GN" : "GGCH");

			if (getIntent().hasExtra("ignoreIdle")) {
				ServerConnector.emitEventOrRestart("req", eventData);
			} else {
				ServerConnector.emitEvent("req", eventData);
			}
		} catch (Exception e) {
			Logger.debug("Activity_Notification", "sendEvents == EXP == " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Sends "GCMC" with the user id under the key "uid", unlike the other requests here, which use
	 * "userId".
	 */
	public void clearCounters() {
		try {
			JSONObject payload = new JSONObject();
			payload.put("uid", GameSession.userId);

			JSONObject eventData = new JSONObject();
			eventData.put("data", payload);
			eventData.put("en", "GCMC");

			ServerConnector.emitEvent("req", eventData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	NotificationItem currentItem;

	/**
	 * Each tab click sends its request before updating the selection, and sendTabRequest catches
	 * its own errors, so the highlighted button follows the click even when the request fails.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.imgClose:
			finish();
			break;

		case R.id.btnChatList:
			sendTabRequest(2);
			notificationButton.setSelected(false);
			chatListButton.setSelected(true);
			break;

		case R.id.btnNotification:
			sendTabRequest(1);
			notificationButton.setSelected(true);
			chatListButton.setSelected(false);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_notification);

		initViews();

		progressDialog = new ProgressDialog(Activity_Notification.this);

		items = new ArrayList<NotificationItem>();

		gameClient = new ServerConnector();
		initHandler();

		gameClient.parentActivity = this;
		ServerConnector.appContext = this;
		gameClient.setEventHandler(messageHandler);

		showWaitDialog();
		// The first load requests the notification tab, so that button starts selected.
		sendTabRequest(1);
		notificationButton.setSelected(true);
		chatListButton.setSelected(false);

		buddyAdapter = new NotificationAdapter(Activity_Notification.this,
				items);

		// The list uses a LinearLayoutManager, which lays items out vertically by default, with
		// the default item animator.
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		buddyList.setLayoutManager(layoutManager);
		buddyList.setItemAnimator(new DefaultItemAnimator());
		buddyList.setAdapter(buddyAdapter);

		// Runs last, after all views are found and the list is set up.
		applyLayoutSizes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cleared so the next instance does not reuse a handler bound to this finished activity.
		// The static progressDialog is left for the next onCreate to replace.
		messageHandler = null;
		items.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (messageHandler == null) {
			initHandler();
		}
		// Points the shared connector context back at this instance each time it resumes.
		gameClient.parentActivity = this;
		ServerConnector.appContext = this;
		gameClient.setEventHandler(messageHandler);
	}
}
