/*
 * Shows a leaderboard screen that asks the game server for ranking data. The player can switch
 * between global and national scope, and between their own position and the top players. Each tab
 * click updates selection and clickability on the four toggles, stores the list kind ("user" or
 * "top") in a static field, shows a blocking wait dialog and emits a "HOF" request that carries
 * only the scope. onResume hands the static HOFHandler to the connector's setEventHandler. Sizes
 * are scaled from a 720 by 1280 reference screen.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import app.adapters.HallOfFameEntry;
import app.media.Logger;

public class HallOfFame extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout imgBackgroundOver, mainContainer;
	private TextView txtTitle;
	private ImageView btnClose, imgUp;
	private LinearLayout gridOptions, ContainerSwitcher;
	private Button btnGlobal, btnNational;
	private TextView Top5Players, yourPosition;
	private ArrayList<HallOfFameEntry> globalTopList = new ArrayList<HallOfFameEntry>();
	private ArrayList<HallOfFameEntry> globalUserList = new ArrayList<HallOfFameEntry>();
	private ArrayList<HallOfFameEntry> nationalTopList = new ArrayList<HallOfFameEntry>();
	private ArrayList<HallOfFameEntry> nationalUserList = new ArrayList<HallOfFameEntry>();
	ArrayList<HallOfFameEntry> players = new ArrayList<HallOfFameEntry>();

	/**
	 * Holds the last scope requested by a scope button or onCreate, either "global" or "national".
	 * It stays empty until onCreate runs.
	 */
	public static String selectedScope = "";

	/**
	 * These fields are static and package-visible, so other classes in the package can reach the
	 * dialog and list. onCreate replaces the dialog each time the screen is created.
	 */
	static ProgressDialog progressDialog;
	static ListView playersList;
	public static Handler HOFHandler;
	private static String _HALL_OF_FAME_STR;

	private int pageNo = 0;
	private ServerConnector serverCon;

	/**
	 * Builds {"en":"HOF","data":{"type":str}} and emits it as a "req" event. Here str is the
	 * scope, not the list kind, which is kept separately through setRequestType. Any exception
	 * while building or sending is only printed.
	 */
	private void request(String str) 
	{
		try
		{
			JSONObject dataObject = new JSONObject();
			JSONObject jsonObject = new JSONObject();

			dataObject.put("type", str);
			jsonObject.put("data", dataObject);
			jsonObject.put("en", "HOF");

			ServerConnector.emitEvent("req", jsonObject);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Logs every frame of the current call stack at debug level, then stores the value that
	 * getRequestType returns. The field is static, so the value outlives this activity instance.
	 */
	private static void setRequestType(String value)
	{
		StackTraceElement[] stackTraceElements = Thread.currentThread()
				.getStackTrace();
		for (int i = 0; i < stackTraceElements.length; i++)
		{
			Logger.debug("HallOfFame", "_HALL_OF_FAME_STR_"+i + " : "
					+stackTraceElements[i].toString());
		}
		_HALL_OF_FAME_STR = value;
	}


	/**
	 * Reuses the wait dialog with a different, non-cancelable message. It does nothing if no
	 * dialog exists yet or the activity is finishing.
	 */
	final void showReconnecting()
	{
		if(progressDialog != null && !isFinishing())
		{
			progressDialog.setMessage("Reconnecting...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}


	/**
	 * Expects progressDialog to be already built by onCreate. Every tab click and the first
	 * request in onCreate go through here.
	 */
	private void showWaitDialog()
	{
		progressDialog.setMessage("Please wait...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}


	private void bindViews()
	{
		txtTitle					   = (TextView)		    findViewById ( R.id.txtTitle					   );
		mainContainer				   = ( RelativeLayout ) findViewById (R.id.mainContainer);
		imgBackgroundOver 	   		   = (RelativeLayout)   findViewById ( R.id.backgroundImageHolder 	  	   );
		btnClose 	 			   	   = (ImageView) 		findViewById ( R.id.btnClose           	  	   );
		gridOptions    	   		   = (LinearLayout)     findViewById ( R.id.gridOptions      	   );
		btnGlobal    	 			   = (Button) 		    findViewById ( R.id.btnGlobal      	  	   );
		btnNational     	   		   = (Button) 		    findViewById ( R.id.btnNational         );
		playersList      = (ListView)		    findViewById ( R.id.playersGrid        );
		ContainerSwitcher   = (LinearLayout) 	findViewById ( R.id.ContainerSwitcher   );
		Top5Players   			   = (TextView) 		findViewById ( R.id.Top5Players   );
		imgUp   			   = (ImageView) 		findViewById ( R.id.imgUp   );
		yourPosition   			   = (TextView)			findViewById(R.id.yourPosition);
	}


	static String getRequestType()
	{
		return _HALL_OF_FAME_STR;
	}


	/**
	 * Wraps a HallOfFameMessageHandler bound to this activity in a Handler on the current thread's
	 * looper. onCreate and onResume call it only when the static field is null.
	 */
	private void createHandler() 
	{
		HOFHandler = new Handler(new HallOfFameMessageHandler(this));

	}

	private void setClickListeners()
	{
		btnGlobal.setOnClickListener(this);
		btnNational.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		Top5Players.setOnClickListener(this);
		yourPosition.setOnClickListener(this);
	}


	/**
	 * Scales each size by the ratio of the real screen to 720 by 1280, multiplying before dividing
	 * to limit integer rounding. At 1080 by 1920 the main container becomes 1920*700/1280 = 1050
	 * wide and 1920*900/1280 = 1350 high. Both values come from the height, so the container keeps
	 * a 7:9 shape on any width.
	 */
	private void applyLayoutSizes()
	{
		int screenHeight = SPreferenceManager.screenHeight;
		int screenWidth = SPreferenceManager.screenWidth;

		ViewGroup.LayoutParams lp = mainContainer.getLayoutParams();
		lp.width = (screenHeight * 700) / 1280;
		lp.height = (screenHeight * 900) / 1280;

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) imgBackgroundOver.getLayoutParams();
		lp1.topMargin = (screenHeight * 10) / 1280;
		imgBackgroundOver.setPadding((screenWidth * 40) / 720, (screenHeight * 80) / 1280, (screenWidth * 40) / 720, (screenHeight * 70) / 1280);

		lp1 = (RelativeLayout.LayoutParams) txtTitle.getLayoutParams();
		lp1.height = (screenHeight * 81) / 1280;
		// The width follows the height to keep a 479:81 aspect. At 1920 high the title is 121 px
		// tall and 121*479/81 = 715 px wide.
		lp1.width = (lp1.height * 479) / 81;
		txtTitle.setPadding(0, (screenHeight * 8) / 1280, 0, 0);

		lp1 = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		lp1.height = (screenHeight * 68) / 1280;
		lp1.width = (lp1.height * 67) / 68;	

		lp1 = (RelativeLayout.LayoutParams) gridOptions.getLayoutParams();
		lp1.height = (screenHeight * 90) / 1280;
		lp1.width = (lp1.height * 440) / 90;
		gridOptions.setPadding((screenWidth * 6) / 720, (screenHeight * 4) / 1280, (screenWidth * 6) / 720, (screenHeight/10) / 1280);

		lp1 = (RelativeLayout.LayoutParams) ContainerSwitcher.getLayoutParams();
		lp1.topMargin = (screenHeight * 20) / 1280;
		lp1.height = (screenHeight * 90) / 1280;			


		// The same LayoutParams object is given to Top5Players, so both tabs share one height and
		// margin set.
		ViewGroup.LayoutParams llp = yourPosition.getLayoutParams();
		((LinearLayout.LayoutParams) llp).height = (screenHeight * (80)) / 1280;
		((LinearLayout.LayoutParams) llp).leftMargin = (screenWidth * 10) / 720;
		((LinearLayout.LayoutParams) llp).rightMargin = (screenWidth * 10) / 720;
		Top5Players.setLayoutParams(llp);

		llp = imgUp.getLayoutParams();
		((LinearLayout.LayoutParams) llp).height = (screenHeight * (60)) / 1280;
		((LinearLayout.LayoutParams) llp).width = (screenHeight * (60)) / 1280;

		// A margin of minus one reference pixel pulls the two scope buttons together. Integer
		// division truncates toward zero, so the margin becomes 0 below 720 wide, and at 1080 wide
		// -1080/720 gives -1.
		llp= btnGlobal.getLayoutParams();
		((LinearLayout.LayoutParams) llp).rightMargin = (screenWidth * -1) / 720;
		btnGlobal.setPadding(0, 0, 0, (screenHeight * 10) / 1280);

		lp1 = (RelativeLayout.LayoutParams) playersList.getLayoutParams();
		lp1.height = (screenHeight * (535)) / 1280;

		llp= btnNational.getLayoutParams();
		((LinearLayout.LayoutParams) llp).leftMargin = (screenWidth * -1) / 720;
		btnNational.setPadding(0, 0, 0, (screenHeight * 10) / 1280);

		lp1 = (RelativeLayout.LayoutParams) btnClose.getLayoutParams();
		lp1.topMargin = (screenHeight * 20) / 1280;	

	}


	private void applyFonts() 
	{
		int font = (SPreferenceManager.screenHeight * 28) / 1280;
		int title_font_small = (SPreferenceManager.screenHeight *24) / 1280;
		int fontSize = (SPreferenceManager.screenHeight * 30) / 1280;

		txtTitle.setTypeface(SPreferenceManager.getTypeface());
		txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		// Titles longer than 17 characters drop to the smaller size, 24 instead of 28 px on a
		// 1280-high screen. A missing heading keeps the normal size.
		if(SPreferenceManager.headingStrings.get("17")!=null && SPreferenceManager.headingStrings.get("17").length() > 17)
		{

			txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_font_small);
		}

		btnGlobal.setTypeface(SPreferenceManager.getTypeface());
		btnGlobal.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		btnNational.setTypeface(SPreferenceManager.getTypeface());
		btnNational.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		yourPosition.setTypeface(SPreferenceManager.getTypeface());
		yourPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);

		Top5Players.setTypeface(SPreferenceManager.getTypeface());
		Top5Players.setTextSize(TypedValue.COMPLEX_UNIT_PX, font);



	}

	@Override
	public void onClick(View v)
	{
		// The selected scope button is never clickable, and after onCreate exactly one scope
		// button is selected. That is why the Top5Players and yourPosition cases can test either
		// button to recover the current scope.
		switch (v.getId()) 
		{
		// Switching scope always returns to the player's own position list, so "user" is set
		// whichever list tab was showing.
		case R.id.btnNational:
			btnGlobal.setClickable(true);
			btnNational.setClickable(false);
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			btnNational.setSelected(true);
			btnGlobal.setSelected(false);
			yourPosition.setClickable(true);
			Top5Players.setClickable(true);
			setRequestType("user");
			showWaitDialog();
			selectedScope = "national";
			request("national");
			break;

		case R.id.btnGlobal:
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			btnNational.setSelected(false);
			btnGlobal.setSelected(true);

			btnGlobal.setClickable(false);
			btnNational.setClickable(true);
			yourPosition.setClickable(true);
			Top5Players.setClickable(true);
			setRequestType("user");
			showWaitDialog();
			selectedScope = "global";
			request("global");
			break;

		case R.id.btnClose:
			finish();
			break;

		case R.id.Top5Players:
			yourPosition.setSelected(false);
			Top5Players.setSelected(true);
			yourPosition.setClickable(true);
			Top5Players.setClickable(false);
			setRequestType("top");
			showWaitDialog();
			if(btnGlobal.isSelected())
			{
				request("global");
			}
			else
			{
				request("national");
			}
			break;

		case R.id.yourPosition:
			yourPosition.setSelected(true);
			Top5Players.setSelected(false);
			yourPosition.setClickable(false);
			Top5Players.setClickable(true);
			setRequestType("user");
			showWaitDialog();
			if(btnNational.isSelected())
			{
				request("national");
			}
			else
			{
				request("global");
			}

			break;

		default:
			break;
		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hall_of_fame);

		bindViews();
		setClickListeners();
		applyLayoutSizes();	
		applyFonts();
		setRequestType("user");
		yourPosition.setSelected(true);
		try
		{
			btnGlobal.setText(SPreferenceManager.dashboardStrings.get("12").toUpperCase());
			btnNational.setText(SPreferenceManager.dashboardStrings.get("11").toUpperCase());
			yourPosition.setText(SPreferenceManager.messageStrings.get("64"));
			Top5Players.setText(SPreferenceManager.messageStrings.get("65"));
			txtTitle.setText(SPreferenceManager.headingStrings.get("17"));

		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

		// Global is the starting scope, so its button is selected and disabled to match the
		// request sent below.
		btnGlobal.setSelected(true);
		btnGlobal.setClickable(false);
		btnNational.setSelected(false);

		// Must be built before showWaitDialog, which uses it without a null check.
		progressDialog = new ProgressDialog(this);

		// The handler is static; onDestroy clears it, so each new screen gets its own.
		if (HOFHandler == null)
		{
			createHandler();
		}
		serverCon = new ServerConnector();

		request("global");
		showWaitDialog();
		selectedScope = "global";
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		if (progressDialog != null)
			progressDialog.cancel();
		players.clear();
		players = null;
		HOFHandler = null;
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if (HOFHandler == null) 
		{
			createHandler();
		}
		// Runs on every resume, after onCreate has set serverCon. This resets the static
		// appContext and the connector's event handler to this screen whenever it returns to the
		// front.
		serverCon.parentActivity = this;
		ServerConnector.appContext = this;
		serverCon.setEventHandler(HOFHandler);
	}

}
