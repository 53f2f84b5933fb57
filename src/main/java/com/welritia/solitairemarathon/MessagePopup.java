/*
 * Shows one modal message popup whose text, buttons and OK action are chosen by the integer
 * "index" extra of the launching intent. onCreate reads the index and fills the views from
 * SPreferenceManager string tables or from intent extras, saving oldCity, newCity and bonusId for
 * later. onClick then uses the same index to decide what the OK button does: send a request
 * through ServerConnector.emitEvent, reset the login, or just close. Every request is a JSON
 * envelope {"en": eventName, "data": {...}} emitted on the "req" channel. The static popupHandler
 * is installed in onResume and released in onDestroy, so other screens can post to whichever popup
 * is showing.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DecimalFormat;

import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

public class MessagePopup extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so other screens can reach the visible popup; created in onResume when null or held by
	 * another popup, and cleared in onDestroy only by the popup that owns it.
	 */
	public static Handler popupHandler;
	/**
	 * The handler this instance installed in onResume. onDestroy compares it with popupHandler so
	 * a popup only clears the static it still owns.
	 */
	private Handler ownHandler;
	private TextView titleText;
	private TextView cancelMessage;
	private TextView okButton;
	private TextView noButton;
	private ImageView closeButton;
	/**
	 * Scratch holder for intent strings and table text in several onCreate cases.
	 */
	private String text;
	/**
	 * Groups coin amounts with commas for the purchase message of index 10.
	 */
	private DecimalFormat coinFormat;
	/**
	 * Set only by case 14. Cases 15 and 19 declare a local with the same name, so this field is
	 * left untouched by them.
	 */
	String message;
	/**
	 * Stays 0 when reading the "index" extra throws, which sends onCreate into case 0.
	 */
	int index = 0;
	/**
	 * Filled for index 14 and 15 and sent back by OK for both.
	 */
	String oldCity = "";
	/**
	 * Holds new_city (index 14) or new_cont (index 15). OK sends it as "type", and oldCity as
	 * "pos".
	 */
	String newCity = "";
	/**
	 * Comes from the "o" extra in case 22 and goes out as "bdid" in the RB request.
	 */
	String bonusId;

	//****************** Functions for typefaces *******************/
	private void applyTypefaces() {
		// The close button is an ImageView, so only the four text views get the shared typeface.
		cancelMessage.setTypeface(SPreferenceManager.getTypeface());
		okButton.setTypeface(SPreferenceManager.getTypeface());
		noButton.setTypeface(SPreferenceManager.getTypeface());
		titleText.setTypeface(SPreferenceManager.getTypeface());
	}
	/******************** Back press is ignored while the popup is shown *************************************************/
	@Override
	public void onBackPressed() {
	}
	/******************** Handle the popup buttons and finish the popup *************************************************/
	@Override
	public void onClick(View view) {
		// The sound and the isInGame reset happen for every click, including views that reach the
		// default branch and return without finishing.
		SoundManager.playButton();
		GameSession.isInGame = false;
		switch(view.getId())
		{
		// Close and No send nothing; they only reach the finish call after the switch.
		case R.id.btn_cancel_close:
		case R.id.cancel_no:
			break;
		// Each index-specific branch sends its request and then falls to the break and finish.
		// Indices with no branch here simply close.
		case R.id.cancel_ok:			
			if(index ==12){
				try {
					JSONObject data = new JSONObject();
					// The tableId value is read from SPreferenceManager.fbPermissionValue and
					// paired with the current user id.
					data.put("tableId", SPreferenceManager.fbPermissionValue);
					data.put("userId", GameSession.userId);
					JSONObject Objdata = new JSONObject();
					Objdata.put("data", data);
					Objdata.put("en", "EndGame_Win");
					ServerConnector.emitEvent("req", Objdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(index == 14){
				try {
					JSONObject data = new JSONObject();
					data.put("type", newCity);
					data.put("pos", oldCity);
					JSONObject Objdata = new JSONObject();
					Objdata.put("data", data);
					Objdata.put("en", "WT_share");
					ServerConnector.emitEvent("req", Objdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if(index == 15){
				try {
					JSONObject data = new JSONObject();
					data.put("type", newCity);
					data.put("pos",oldCity);
					JSONObject Objdata = new JSONObject();
					Objdata.put("data", data);
					Objdata.put("en", "WT_C_share");
					ServerConnector.emitEvent("req", Objdata);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(index == 5|| index == 9)
			{
				
				/*on the reconnection popup the ok button redirects to the main login screen*/
				try {
					
					// These flags are set before the disconnect call, and any exception is caught,
					// so the preference reset and login restart below still run if the disconnect
					// throws.
					ServerConnector.reconnectEnabled = true;
					GameSession.isVip = false;
					ServerConnector.socket.disconnect();					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// commit writes the cleared preferences synchronously, so they are empty before
				// the login screen starts.
				SPreferenceManager.prefsEditor.clear();
				SPreferenceManager.prefsEditor.commit();
				Intent mainLogin = new Intent(this, Login_Activity.class);
				// Starts the login screen in a fresh task and clears existing activities, so Back
				// cannot return to this popup or the screens behind it.
				mainLogin.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(mainLogin);
			} else if(index == 16){
				try {
					JSONObject data = new JSONObject();
					data.put("userId", GameSession.userId);
					JSONObject objData = new JSONObject();
					objData.put("data", data);
					objData.put("en", "referrer_bonus");
					ServerConnector.emitEvent("req", objData);
					// Index 16 finishes here and returns, skipping the shared finish below. The
					// popup therefore closes only after the emit call completes without throwing.
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}else if(index == 22){
				try {
					// Index 22 sends two requests in order: RB with the user and bonus ids, then
					// BI with the user id alone.
					JSONObject data = new JSONObject();
					data.put("uid", GameSession.userId);
					data.put("bdid",bonusId );
					JSONObject Objdata = new JSONObject();
					Objdata.put("data", data);
					Objdata.put("en", "RB");
					ServerConnector.emitEvent("req", Objdata);
					
					
					JSONObject data1 = new JSONObject();
					data1.put("uid", GameSession.userId);
					JSONObject Objdata1 = new JSONObject();
					Objdata1.put("data", data1);
					Objdata1.put("en", "BI");
					ServerConnector.emitEvent("req", Objdata1);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			break;
		default:
			// Views other than the three buttons return without closing the popup.
			return;
		}
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_busy_request);
		//-- Get element Ids --//
		titleText = (TextView) findViewById(R.id.msg1);
		cancelMessage = (TextView) findViewById(R.id.cancel_msg);
		okButton = (TextView) findViewById(R.id.cancel_ok);
		closeButton = (ImageView) findViewById(R.id.btn_cancel_close);
		noButton = (TextView) findViewById(R.id.cancel_no);
		//-- set onclick listeners --//
		okButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		noButton.setOnClickListener(this);
		//-- Apply Typefaces --//
		applyTypefaces();
		//-- initialize coin format --//
		coinFormat = new DecimalFormat("###,###,###,###,###,###,###," +
				"###,###,###,###,###,###");
		//-- Get the index from intent --//
		try {
			// A missing extras bundle throws here. The exception is caught and index keeps its
			// default of 0.
			index = getIntent().getExtras().getInt("index");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.debug("MessagePopup", "MessagePopupId---->" + index);
		//-- Populate on screen elements --//
		switch (index) {
		case 0:
			text = getIntent().getExtras().getString("name");
			// Joins the "name" extra and the table entry with one space between them.
			cancelMessage.setText(String.format("%s %s", text,
					(CharSequence) SPreferenceManager.popupTextStrings.get("5")));
			okButton.setText((CharSequence) SPreferenceManager.headingStrings.get("13"));
			break;
		case 1:
			cancelMessage.setText((CharSequence) SPreferenceManager.popupTextStrings.get("13"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			// INVISIBLE hides the close button but keeps its layout space, unlike GONE.
			closeButton.setVisibility(View.INVISIBLE);
			return;
		case 2:
			text = getIntent().getExtras().getString("name");
			okButton.setText((CharSequence) SPreferenceManager.headingStrings.get("13"));
			cancelMessage.setText(String.format(
					"%s %s", text, (CharSequence) SPreferenceManager.popupTextStrings.get("4")));
			closeButton.setVisibility(View.INVISIBLE);
			return;
		case 3:
			cancelMessage.setText((CharSequence) SPreferenceManager.messageStrings.get("45"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 4:
			cancelMessage.setText((CharSequence) SPreferenceManager.messageStrings.get("46"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 5:
		{
			try {
				// The DATA extra must be JSON with a "Message" key. If parsing fails, the views
				// keep the layout's default text.
				String data = getIntent().getExtras().getString("DATA");
				JSONObject object = new JSONObject(data);
				cancelMessage.setText(object.getString("Message"));
				okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		break;
		case 6:
			cancelMessage.setText((CharSequence) SPreferenceManager.dashboardStrings.get("103"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 7:
			cancelMessage.setText((CharSequence) SPreferenceManager.dashboardStrings.get("102"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 8:
			cancelMessage.setText("Need Facebook Login.");
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 9:
			// Index 9 offers Yes and No. In onClick, Yes takes the same logout-and-relogin path as
			// index 5.
			cancelMessage.setText("Looks like your Internet connection is lost or it is very slow. Please check it and reload the game.");
			okButton.setText("Yes");
			noButton.setVisibility(View.VISIBLE);
			noButton.setText("No");
			break;
		case 10:
			try {
				text = getIntent().getExtras().getString("DATA");
				JSONObject object = new JSONObject(text);
				String message = "";
				// Example: data {"coin":1500,"magic":3} gives "1,500 Coins are purchased
				// successfully!" followed by a newline and "3 Magics are purchased successfully!".
				// With only magic, the text starts with a newline.
				if(object.getJSONObject("data").has("coin"))
				{
					message = coinFormat.format(object.getJSONObject("data").
							getInt("coin")) + " Coins are purchased successfully!";
				}
				if(object.getJSONObject("data").has("magic"))
				{
					message += "\n"+object.getJSONObject("data").
							getInt("magic") + " Magics are purchased successfully!";
				}
				cancelMessage.setText(message);
				okButton.setText("OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 11:
			cancelMessage.setText(getIntent().getExtras().getString("msg"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 12:
			// For index 12, OK sends EndGame_Win in onClick; No only closes.
			cancelMessage.setText("Ohh! Your opponent's score is greater than yours, so you lost if leave this game.");
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			noButton.setVisibility(View.VISIBLE);
			noButton.setText("No");
			break;
		case 13:
			text = getIntent().getExtras().getString("name");
			okButton.setText((CharSequence) SPreferenceManager.headingStrings.get("13"));
			closeButton.setVisibility(View.INVISIBLE);
			cancelMessage.setText(text);
			return;
		case 14:
		{
			try {
				// Reads old_city and new_city from DATA, puts them in place of <O> and <C> in
				// tournament string 7, and keeps them in fields for the share request.
				JSONObject object = new JSONObject(getIntent().getExtras().getString("DATA"));
				oldCity = object.getJSONObject("data").getString("old_city");
				newCity = object.getJSONObject("data").getString("new_city");
				message = SPreferenceManager.tournamentStrings.get("7");
				message = message.replace("<O>", oldCity);
				message = message.replace("<C>", newCity);
				cancelMessage.setText(message);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText("Congratulations");
				noButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("52"));
				noButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("26"));
				// The No button is made visible and labelled above, but this final GONE is the
				// state that holds, so only OK and close can show.
				noButton.setVisibility(View.GONE);
				// The OK (share) button is shown for every login type except GUEST. Guests can
				// only close.
				if(!"GUEST".equals(SPreferenceManager.getLoginType())){
					okButton.setVisibility(View.VISIBLE);
				}else{
					okButton.setVisibility(View.GONE);
				}
				// A successful parse returns here. On an exception the code falls to break,
				// leaving whatever views were already set.
				return ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 15:
		{
			try {
				JSONObject object = new JSONObject(getIntent().getExtras().getString("DATA"));
				// Follows case 14, but uses old_cont and new_cont, tournament string 6, and
				// dashboard entry 111 as the title.
				String oldCont = object.getJSONObject("data").getString("old_cont");
				String newCont = object.getJSONObject("data").getString("new_cont");
				oldCity = oldCont;
				newCity = newCont;
				String message = SPreferenceManager.tournamentStrings.get("6");
				message = message.replace("<O>", oldCont);
				message = message.replace("<C>", newCont);
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(SPreferenceManager.dashboardStrings.get("111"));
				cancelMessage.setText(message);
				noButton.setVisibility(View.VISIBLE);
				closeButton.setVisibility(View.VISIBLE);
				okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("52"));
				noButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("26"));
				noButton.setVisibility(View.GONE);
				if(!"GUEST".equals(SPreferenceManager.getLoginType())){
					okButton.setVisibility(View.VISIBLE);
				}else{
					okButton.setVisibility(View.GONE);
				}
				return ;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 18:
		{
			text = "No Friend found Please try again !";
			cancelMessage.setText(text);
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		}
		case 17:
		{
			text = "Please Enter Message..";
			cancelMessage.setText(text);
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			closeButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 19:
			try {
				text = getIntent().getExtras().getString("DATA");
				JSONObject object = new JSONObject(text);
				// The integer star count becomes text for <R> and the country replaces <C>.
				// Tournament string 10 is then appended with no separator.
				String rating = object.getJSONObject("data").getInt("star")+"";
				String country = object.getJSONObject("data").getString("country");
				String rAndCNtry = SPreferenceManager.tournamentStrings.get("9");
				rAndCNtry = rAndCNtry.replace("<R>", rating);
				rAndCNtry = rAndCNtry.replace("<C>", country);
				String message = rAndCNtry + SPreferenceManager.tournamentStrings.get("10");
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(SPreferenceManager.dashboardStrings.get("111"));
				cancelMessage.setText(message);
				okButton.setText("OK");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 16:
		{
			int count = 0;
			try {
				// count stays 0 if the "m" extra cannot be read. Its value replaces every <m> in
				// message string 38.
				count = getIntent().getExtras().getInt("m");
			} catch (Exception e) {
				e.printStackTrace();
			}
			text = SPreferenceManager.messageStrings.get("38").replace("<m>", "" + count);
			cancelMessage.setText(text);
			// The OK label reuses message entry 46, the same entry that index 4 shows as body
			// text.
			okButton.setText((CharSequence) SPreferenceManager.messageStrings.get("46"));
			break;
		}
		case 20:
		{
			text = SPreferenceManager.dashboardStrings.get("143");
			cancelMessage.setText(text);
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			closeButton.setVisibility(View.INVISIBLE);
			break;
		}

		case 21:
		{
			text = SPreferenceManager.dashboardStrings.get("66");
			cancelMessage.setText(text);
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			closeButton.setVisibility(View.INVISIBLE);
			break;
		}
		case 22:
		{
			bonusId = getIntent().getExtras().getString("o");
			String name = getIntent().getExtras().getString("name");
			// The "name" extra replaces <n> in dashboard string 144. Yes then sends RB and BI with
			// the bonusId read above.
			String msg = SPreferenceManager.dashboardStrings.get("144").replace("<n>", name);
			cancelMessage.setText(msg);
			noButton.setVisibility(View.VISIBLE);
			okButton.setText("Yes");
			noButton.setText("NO");
			break;
		}
		case 23:
			closeButton.setVisibility(View.INVISIBLE);
			cancelMessage.setText("Offer not available. check back later!");
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;

		case 24:
			closeButton.setVisibility(View.INVISIBLE);
			cancelMessage.setText((CharSequence) SPreferenceManager.messageStrings.get("69"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 25: 
			closeButton.setVisibility(View.INVISIBLE);
			cancelMessage.setText(getIntent().getExtras().getString("msg"));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 26: 
			closeButton.setVisibility(View.INVISIBLE);
			// String.replace swaps every occurrence of the literal text "name" in tournament
			// string 12 for the "tname" extra.
			cancelMessage.setText(SPreferenceManager.tournamentStrings.get("12").replace("name", getIntent().getExtras().getString("tname")));
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		case 27: 
			closeButton.setVisibility(View.INVISIBLE);
			// getInt returns 0 for a missing key. So code 1 shows string 21, and any other value,
			// including a missing one, shows string 22.
			int code = getIntent().getExtras().getInt("code");
			if(code == 1)
			{
				cancelMessage.setText(SPreferenceManager.tournamentStrings.get("21"));
			}
			else
			{
				cancelMessage.setText(SPreferenceManager.tournamentStrings.get("22"));
			}
			okButton.setText((CharSequence) SPreferenceManager.dashboardStrings.get("63"));
			break;
		// An unknown index leaves the layout's default texts and all buttons as the layout defines
		// them.
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static only while it still points at this instance's handler, so a newer
		// popup's handler survives this popup's teardown.
		if (popupHandler == ownHandler) {
			popupHandler = null;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
		// A resume with its own handler still installed keeps that handler, so messages already
		// queued on it stay valid.
		if (popupHandler == null || popupHandler != ownHandler) {
			// Recreated when cleared or held by another popup, so messages posted in between are lost.
			ownHandler = new Handler(new PopupCloseHandler(this));
			popupHandler = ownHandler;
		}
	}
}
