/*
 * Dispatches messages posted to the dashboard's Handler by their integer code. Each code parses
 * its JSON payload, updates views on the Dashboard_Activity, sets static session state in
 * GameSession, SPreferenceManager and ConnectionState, opens another screen, or forwards the
 * payload to another screen's static handler. handleMessage runs three stages in order: an if/else
 * for codes 109 and 662, then a first switch, then a second switch. A code that matches in more
 * than one stage, such as 11 and 39, is handled once per stage unless an earlier return ends the
 * call. Every path returns false, so the Handler's own handleMessage is still called after this
 * callback.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import app.media.Logger;

/**
 * Handler.Callback for the dashboard; all view and screen work goes through the activity it was
 * built with.
 */
class DashboardMessageHandler2 implements Handler.Callback {
	
	/**
	 * Activity whose views, dialogs, timers and helper methods every case uses; it is fixed at
	 * construction and never replaced.
	 */
	final Dashboard_Activity activity;

	DashboardMessageHandler2(Dashboard_Activity activity_) {
		activity = activity_;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		
		// First stage. For 109, when isUploaded is true, ImageLoadTask is posted to the UI thread
		// with the image string; when it is false, UploadFailedToast is posted. Bad JSON or a
		// missing key is only printed, and then neither task runs.
		if (msg.what == 109) {
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				if (json.getBoolean("isUploaded")) {
					String image = json.getString("image");
					activity.runOnUiThread(new ImageLoadTask(this, image));
				} else {
					activity.runOnUiThread(new UploadFailedToast(this));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (msg.what == 662) {
			// Code 662 dismisses the progress dialog before US_Tour opens, passing the raw payload
			// string as unlockRem.
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
			Logger.debug("Dashboard_Activity", "handleMessage: US_T_Unlock "+msg.obj.toString());
			Intent firsttimesse = new Intent(activity, US_Tour.class);
			firsttimesse.putExtra("unlockRem", msg.obj.toString());
			activity.startActivity(firsttimesse);
		}
		
		// Second stage. A case that ends in break still lets the third stage run on the same code.
		// The default block handles 11, 9, 10 and 204 only when the session flags it checks allow
		// it.
		switch(msg.what){
		
		case 245:
			// Codes 245 and 241 both act as a tap on playNowButton by passing that view to the
			// activity's click handler.
			activity.onClick(activity.playNowButton);
			break;
		case 242:
			try {
				// tf_time is multiplied by 60 before the timer starts; for example, tf_time 5
				// gives startFreePlayTimer(300).
				int tfTime = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("tf_time");
				activity.startFreePlayTimer(tfTime * 60);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2525:
			break;
		case 456: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			// The calls below set fade animations, add the fragment over
			// android.R.id.content with tag "nearby", add it to the back stack under "nearby",
			// then commit.
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			NearbyBuddyFragment fragment = NearbyBuddyFragment.newInstance(msg.obj.toString());
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, 0, 0);
			transaction.add(android.R.id.content, fragment, "nearby");
			transaction.addToBackStack("nearby");
			transaction.commit();
			break;
		}
		case 1125:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				JSONObject dataObj = json.getJSONObject("data");
				
				// All three strings are read before the dialog is dismissed, so a missing images,
				// title or description key leaves the dialog showing and skips the share.
				String iconUrl = dataObj.getString("images");
				String msgtitle = dataObj.getString("title");
				String msgdescription = dataObj.getString("description");
				
				if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
				}

				// The icon path is appended to UserDataKeys.baseUrlKey, and AdManager.getAppUrl()
				// supplies the shared link.
				Dashboard_Activity.shareLinkOn(activity, UserDataKeys.baseUrlKey + iconUrl, AdManager.getAppUrl(), msgtitle, msgdescription);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 244:
			Logger.debug("Dashboard_Activity", "quest_complete ");
			try {
				JSONObject obj1 = new JSONObject(msg.obj.toString());
				// The whole quest JSON is stored before qcount is read, so AdManager.questData
				// changes even when qcount is missing and the counter update is skipped.
				AdManager.questData = obj1.toString();
				int questcounter = obj1.getJSONObject("data").getInt("qcount");
				activity.questCounter.setText(""+questcounter);
				Logger.debug("Dashboard_Activity", "quest_complete set");
				// A count of zero hides the badge but still sets its text to "0".
				if (questcounter==0) {
					activity.questCounter.setVisibility(View.INVISIBLE);
				}else {
					activity.questCounter.setVisibility(View.VISIBLE);	
				}
				if ( Activity_Quests.uiHandler!=null) {
					Message msg1 = new Message();
					msg1.what = 244;
					// The parsed JSONObject is forwarded as the payload, not the original string.
					msg1.obj = obj1;
					Activity_Quests.uiHandler.sendMessage(msg1);
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		case 266:
			Logger.debug("Dashboard_Activity", "check 4");
			Logger.debug("Dashboard_Activity", "TM_N_C Dashboard Screen ");
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// The badge is shown only for t above zero; t is 0 or negative hides it and keeps
				// its old text.
				if (json.getJSONObject("data").getInt("t") > 0) {
					activity.teamCounterText.setVisibility(View.VISIBLE);
					activity.teamCounterText.setText("" + json.getJSONObject("data").getInt("t"));
				} else {
					activity.teamCounterText.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 206: {
			Logger.debug("Dashboard_Activity", "gcr received");
			Message worldMessage = new Message();
			worldMessage.what = 10;
			worldMessage.obj = msg.obj;
			// The world screen gets the payload re-coded as 10 whenever its handler exists, before
			// and independent of the routing below. All forwarded messages share the same msg.obj
			// reference.
			Handler worldHandler = Activity_HeadtoHeadWithWorld.messageHandler;
			if (worldHandler != null) {
				worldHandler.sendMessage(worldMessage);
			}
			// When there is no game screen, the message is re-sent as 206 to
			// Dashboard_Activity.messageHandler, and only when the world screen is also absent. When a
			// game screen exists, it gets the message as code 10.
			if(MainActivity.handler==null){
				if(Dashboard_Activity.messageHandler!=null&&Activity_HeadtoHeadWithWorld.messageHandler == null){
					Message m = new Message();
					m.what = 206;
					m.obj = msg.obj;
					Dashboard_Activity.messageHandler.sendMessage(m);
				}
				
			} else {
				Message m = new Message();
				m.what = 10;
				m.obj = msg.obj;
				MainActivity.handler.sendMessage(m);
			}
			break;
		}
		case 1311:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				// cancel() is used here rather than dismiss(), so any cancel listener on the
				// dialog runs as well.
				activity.progressDialog.cancel();
			}
			break;
		case 241:
			activity.onClick(activity.playNowButton);
			break;
		case 232:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// The bonus coins c and magic m come from data.bonus, and the balances come from
				// data.coin (read as long) and data.magic. All five values must parse before
				// startProgress runs.
				int bonusCoins = json.getJSONObject("data").getJSONObject("bonus").getInt("c");
				int bonusMagic = json.getJSONObject("data").getJSONObject("bonus").getInt("m");
				long coins = json.getJSONObject("data").getLong("coin");
				int magic = json.getJSONObject("data").getInt("magic");
				activity.startProgress(json.getJSONObject("data").getInt("time"), bonusCoins, bonusMagic, coins, magic);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 246:
			activity.openChallengeFriends();
			break;
		case 8888:
			activity.showPermissionDialog();
			break;
		case 1316:
			break;
		case 1312:
			activity.showProgressDialog();
			break;
		case 1313:
			// Codes 1313 and 247 both post a fresh DashboardRefreshTask2 to the UI thread.
			activity.runOnUiThread(new DashboardRefreshTask2(activity));
			break;
		case 247:
			activity.runOnUiThread(new DashboardRefreshTask2(activity));
			break;
		case 1175:
			activity.setLevelName(msg.obj.toString());		
			break;
		case 1176:
			activity.refreshDashboard();		
			break;
		case 226:
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				// The cnt value is discarded, but reading it means a payload without cnt throws
				// here and skips the notification badge update.
				json.getJSONObject("data").getInt("cnt");
				Dashboard_Activity.notificationCount = json.getJSONObject("data").getInt("noti");
				if (Dashboard_Activity.notificationCount>0) {
					activity.notificationCounter.setVisibility(View.VISIBLE);
					// Counts 1 to 99 are shown as is, while 100 and above show with a plus, as in
					// "100+"; zero or less clears and hides the badge.
					if (Dashboard_Activity.notificationCount<100) {
						activity.notificationCounter.setText(""+Dashboard_Activity.notificationCount);
					}
					else{
						activity.notificationCounter.setText(Dashboard_Activity.notificationCount+"+");
					}
					
				}
				else
				{
					activity.notificationCounter.setText("");
					activity.notificationCounter.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This forwarding sits outside the try, so the notification screen gets the payload
			// even when parsing above failed.
			if (Activity_Notification.messageHandler!=null) {
				Logger.debug("Dashboard_Activity", "NCDATA Notification Screen to Dashboard Activity ");
				Message msgCode = new Message();
				msgCode.what = 226;
				msgCode.obj = msg.obj;
				Activity_Notification.messageHandler.sendMessage(msgCode);
			}
			break;
		case 2520:
			try {
				int adminCount = new JSONObject(msg.obj.toString()).getJSONObject("data").getInt("admin_count");
				// The chat badge follows admin_count the same way: above zero shows the number,
				// otherwise the text is cleared and the badge hidden.
				if(adminCount>0)
				{
					activity.chatCounter.setVisibility(View.VISIBLE);
					activity.chatCounter.setText(""+adminCount);
				}
				else
				{
					activity.chatCounter.setText("");
					activity.chatCounter.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1314:
			activity.openInvite();
			break;
		case 1315:
			activity.facebookLogin();
			break;
		case 210:
			activity.usernameText.setText(GameSession.playerName);
			// The current GameSession name is both shown and saved as the guest name; invalidate()
			// asks the view to redraw.
			SPreferenceManager.setGuestName(GameSession.playerName);
			activity.usernameText.invalidate();
			break;
		case 111:
			activity.runOnUiThread(new DelayedHandlerPoster(this));
			break;
		case 104: {
			Intent levelIntent = new Intent(activity, LevelUp.class);
			levelIntent.putExtra("data", msg.obj.toString());
			activity.startActivity(levelIntent);
			break;
		}
		case 25:
			// The challenge flag and target string are set before MainActivity starts, so that
			// screen can read them when it opens.
			GameSession.isChallengeOpen = true;
			ConnectionState.lastTarget = msg.obj.toString();
			activity.startActivity(new Intent(activity, MainActivity.class));
			break;
		case 39:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.cancel();
			}
			try{
				// Here msg.obj is cast to JSONObject rather than parsed from a string. A String
				// payload throws ClassCastException, which is caught, and the magic update is
				// skipped. Code 39 is matched again in the third stage.
				GameSession.magicCount = ((JSONObject)msg.obj).getJSONObject("data").getInt("magic");
				activity.setMagic(GameSession.magicCount);
				if(SolitaireGameScreen.handler!=null){
					Message msg1 = new Message();
					msg1.what = 58;
					msg1.obj = msg.obj;
					// The same payload is forwarded to the game screen re-coded as 58.
					SolitaireGameScreen.handler.sendMessage(msg1);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			// Code 11 has no case in this switch, so it lands here; the break then lets the
			// third-stage case 11 run on the same message.
			if (msg.what == 11) {
				try {
					int i = ((JSONObject)msg.obj).getJSONObject("data").getInt("coin");
					GameSession.coinBalance = "" + i;
					activity.setCoins((long)i);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
				break;
			}
			// Code 9 is acted on only while GameSession.isRequestSent is true; otherwise it falls
			// to the later checks and then to the break.
			if (msg.what == 9 && GameSession.isRequestSent) {
				try {
					JSONObject json = new JSONObject(msg.obj.toString());
					// The own name under data.you.un is read but not kept; only its presence is
					// required.
					String compName = json.getJSONObject("data").getJSONObject("compUser").getString("un");
					String compPic = json.getJSONObject("data").getJSONObject("compUser").getString("pp");
					String compFlag = json.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
					json.getJSONObject("data").getJSONObject("you").getString("un");
					String selfFlag = json.getJSONObject("data").getJSONObject("you").getString("countryFlag");
					GameSession.friendsList = compName;
					// Picture URLs are built from AdManager.imagesUrl, while flag URLs are built
					// from UserDataKeys.baseUrlKey.
					String compPicUrl = AdManager.imagesUrl + compPic;
					String compFlagUrl = UserDataKeys.baseUrlKey + compFlag;
					String selfFlagUrl = UserDataKeys.baseUrlKey + selfFlag;
					// substring(0, 5) throws when pp is shorter than five characters, and the
					// catch then skips the rest of the assignments.
					if (compPic.substring(0, 5).equals("https")) {
						GameSession.gender = compPic;
					} else {
						GameSession.gender = compPicUrl;
					}
					GameSession.playerFlagUrl = selfFlagUrl;
					GameSession.opponentFlagUrl = compFlagUrl;
					// Returning here ends the call before the third stage.
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// Handles codes 10 and 204 while isRequestSent is set. ConnectionState and RequestKeys
			// are updated, and the raw payload is kept in RequestKeys.emptyText for later use.
			if(GameSession.isRequestSent && (msg.what == 10 || msg.what == 204)){
				
				Logger.debug("Dashboard_Activity", "Dashboard ---->Current_info.friendplay == true && (msg.what == Info.getgcr || msg.what == Info.handle_rematch_friend");
				GameSession.isChallengeOpen = false;
				ConnectionState.syncPending = false;
				RequestKeys.emptyText = msg.obj.toString();
				try {
					JSONObject object_gcr = new JSONObject(RequestKeys.emptyText);
					JSONArray jsonArray_gcr = object_gcr.getJSONObject("data").getJSONArray("user");
					// data.user holds two entries, and the one whose _id equals GameSession.userId
					// fills the player fields (userId, lastMessage, playerFlagUrl, language,
					// playerName, playerDeviceType). The other entry fills gender,
					// opponentFlagUrl, email, friendsList and opponentDeviceType. Index 1 fills
					// the player fields when index 0 does not match.
					if (GameSession.userId.equals(jsonArray_gcr.getJSONObject(0).getString("_id"))) {
						
						GameSession.userId = jsonArray_gcr.getJSONObject(0).getString("_id");
						GameSession.lastMessage = jsonArray_gcr.getJSONObject(0).getString("pp");
						GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("countryFlag");
						GameSession.language = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("level");
						GameSession.playerName = jsonArray_gcr.getJSONObject(0).getString("un");
						GameSession.playerDeviceType = jsonArray_gcr.getJSONObject(0).getString("det");
						GameSession.gender = jsonArray_gcr.getJSONObject(1).getString("pp");
						GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("countryFlag");
						GameSession.email = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("level");
						GameSession.friendsList = jsonArray_gcr.getJSONObject(1).getString("un");
						GameSession.opponentDeviceType = jsonArray_gcr.getJSONObject(1).getString("det");
						
						String enemyImage = jsonArray_gcr.getJSONObject(0).getString("pp");
						// A pp value without "https" is treated as a relative path; for example,
						// "a.png" becomes AdManager.imagesUrl + "a.png". A value containing
						// "https" anywhere is kept as is.
						if (!enemyImage.contains("https")) {
							GameSession.lastMessage = AdManager.imagesUrl + enemyImage;
						}
						
						String selfImage = jsonArray_gcr.getJSONObject(1).getString("pp");
						if (!selfImage.contains("https")) {
							GameSession.gender = AdManager.imagesUrl + selfImage;
						}
					} else {
						GameSession.userId = jsonArray_gcr.getJSONObject(1).getString("_id");
						GameSession.lastMessage = jsonArray_gcr.getJSONObject(1).getString("pp");
						GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("countryFlag");
						GameSession.language = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("level");
						GameSession.playerName = jsonArray_gcr.getJSONObject(1).getString("un");
						GameSession.playerDeviceType = jsonArray_gcr.getJSONObject(1).getString("det");
						GameSession.gender = jsonArray_gcr.getJSONObject(0).getString("pp");
						GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("countryFlag");
						GameSession.email = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("level");
						GameSession.friendsList = jsonArray_gcr.getJSONObject(0).getString("un");
						GameSession.opponentDeviceType = jsonArray_gcr.getJSONObject(0).getString("det");
						
						String enemyImage = jsonArray_gcr.getJSONObject(1).getString("pp");
						if (!enemyImage.contains("https")) {
							GameSession.lastMessage = AdManager.imagesUrl + enemyImage;
						}
						
						String selfImage = jsonArray_gcr.getJSONObject(0).getString("pp");
						if (!selfImage.contains("https")) {
							GameSession.gender = AdManager.imagesUrl + selfImage;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// MainActivity starts and the flag resets even when parsing failed, since these
				// lines are outside the try.
				Intent int1 = new Intent(activity, MainActivity.class);
				activity.startActivity(int1);
				GameSession.isRequestSent = false;
				// Returning here keeps the third-stage case 10 from forwarding the same message to
				// the world screen.
				return false;
			}
			// This is reached only when isRequestSent is false.
			if(GameSession.isInviteSent && (msg.what == 10 || msg.what == 204)){
				
				Logger.debug("Dashboard_Activity", "Dashboard ---->Current_info.drawmatch == true && (msg.what == Info.getgcr || msg.what == Info.handle_rematch_friend");
				GameSession.isChallengeOpen = false;
				ConnectionState.syncPending = false;
				RequestKeys.emptyText = msg.obj.toString();
				try {
					// Mapping is the same as in the isRequestSent block above: the entry matching
					// GameSession.userId fills the player fields, and the other entry fills the
					// opponent fields.
					JSONObject object_gcr = new JSONObject(RequestKeys.emptyText);
					JSONArray jsonArray_gcr = object_gcr.getJSONObject("data").getJSONArray("user");
					if (GameSession.userId.equals(jsonArray_gcr.getJSONObject(0).getString("_id"))) {
						
						GameSession.userId = jsonArray_gcr.getJSONObject(0).getString("_id");
						GameSession.lastMessage = jsonArray_gcr.getJSONObject(0).getString("pp");
						GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("countryFlag");
						GameSession.language = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("level");
						GameSession.playerName = jsonArray_gcr.getJSONObject(0).getString("un");
						GameSession.playerDeviceType = jsonArray_gcr.getJSONObject(0).getString("det");
						GameSession.gender = jsonArray_gcr.getJSONObject(1).getString("pp");
						GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("countryFlag");
						GameSession.email = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("level");
						GameSession.friendsList = jsonArray_gcr.getJSONObject(1).getString("un");
						GameSession.opponentDeviceType = jsonArray_gcr.getJSONObject(1).getString("det");
						
						String enemyImage = jsonArray_gcr.getJSONObject(0).getString("pp");
						if (!enemyImage.contains("https")) {
							GameSession.lastMessage = AdManager.imagesUrl + enemyImage;
						}
						
						String selfImage = jsonArray_gcr.getJSONObject(1).getString("pp");
						if (!selfImage.contains("https")) {
							GameSession.gender = AdManager.imagesUrl + selfImage;
						}
					} else {
						GameSession.userId = jsonArray_gcr.getJSONObject(1).getString("_id");
						GameSession.lastMessage = jsonArray_gcr.getJSONObject(1).getString("pp");
						GameSession.playerFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("countryFlag");
						GameSession.language = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(1).getString("level");
						GameSession.playerName = jsonArray_gcr.getJSONObject(1).getString("un");
						GameSession.playerDeviceType = jsonArray_gcr.getJSONObject(1).getString("det");
						GameSession.gender = jsonArray_gcr.getJSONObject(0).getString("pp");
						GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("countryFlag");
						GameSession.email = UserDataKeys.baseUrlKey + jsonArray_gcr.getJSONObject(0).getString("level");
						GameSession.friendsList = jsonArray_gcr.getJSONObject(0).getString("un");
						GameSession.opponentDeviceType = jsonArray_gcr.getJSONObject(0).getString("det");
						
						String enemyImage = jsonArray_gcr.getJSONObject(1).getString("pp");
						if (!enemyImage.contains("https")) {
							GameSession.lastMessage = AdManager.imagesUrl + enemyImage;
						}
						
						String selfImage = jsonArray_gcr.getJSONObject(0).getString("pp");
						if (!selfImage.contains("https")) {
							GameSession.gender = AdManager.imagesUrl + selfImage;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent int1 = new Intent(activity, MainActivity.class);
				activity.startActivity(int1);
				// The flag reset after MainActivity starts is isRequestSent, the same field the
				// block above resets.
				GameSession.isRequestSent = false;
				return false;
			}
			break;
		}
		
		// Third stage, reached by every code that did not return earlier, including codes already
		// handled above.
		switch(msg.what){
		
		case 72:
			// The cache is cleared and the activity finished before the socket is disconnected.
			// messageHandler is set to null only when disconnect does not throw.
			SPreferenceManager.notificationList.clear();
			activity.finish();
			try {
				ServerConnector.reconnectEnabled = true;
				ServerConnector.socket.disconnect();
				Dashboard_Activity.messageHandler = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Code 29 opens the winner screen with no extras.
		case 29: {
			Intent int8 = new Intent(activity, Activity_WinnerScreen.class);
			activity.startActivity(int8);
			break;
		}
		case 1001:
			// The friend list is handled only while the dashboard is not paused; otherwise the
			// message is dropped.
			if (!activity.isPaused) {
				Logger.debug("Dashboard_Activity", "_FBINVITEPROBLEM--->Recieve FriendList Data");
				try {
					JSONArray friendIds = new JSONObject(msg.obj.toString()).getJSONObject("data").getJSONArray("ifl");
					// The array is sized from the JSON. When parsing fails partway, the array
					// keeps the slots filled so far plus nulls, and requestInvitableFriends still runs
					// because of the finally block.
					activity.values = new String[friendIds.length()];
					for (int i = 0; i < friendIds.length(); i++) {
						activity.values[i] = friendIds.get(i).toString();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					activity.requestInvitableFriends();
				}
			}
			break;
		case 4: {
			// The progress dialog closes before the magic screen opens with the raw payload as
			// DATA and a fade transition.
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
			Intent mIntent1 = new Intent(activity.getApplicationContext(), Activity_getmagic.class);
			mIntent1.putExtra("DATA", msg.obj.toString());
			activity.startActivity(mIntent1);
			activity.overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
			break;
		}
		case 230:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Logger.debug("Dashboard_Activity", "RPFR:::::" + msg.obj.toString());
			break;
		case 21:
			// friendRequestOpen is cleared before parsing, so a later code 20 can open the request
			// screen again even if this payload is bad.
			GameSession.friendRequestOpen = false;
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String name = json.getJSONObject("data").getString("un");
				// The popup opens only when data has a cancel key, whatever its value; it gets the
				// sender name and index 2.
				if (json.getJSONObject("data").has("cancel")) {
					Intent popupIntent = new Intent(activity, MessagePopup.class);
					popupIntent.putExtra("name", name);
					popupIntent.putExtra("index", 2);
					activity.startActivity(popupIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 211:
			// The reconnect dialog is shown before reconnecting starts.
			activity.showReconnectingDialog();
			activity.startReconnect();
			break;
		case 2101:
			Logger.debug("Dashboard_Activity", "Event come for idle disconnect.......................!");
			// When the app is in the foreground, the dashboard is brought up and then
			// Check_Conection opens with v set to 3. Otherwise only
			// SPreferenceManager.idleDisconnectPending is set.
			if (SPreferenceManager.isAppInForeground(activity)) {
				Logger.debug("Dashboard_Activity", "Executing idle event....................!");
				Intent dashboardIntent = new Intent(activity, Dashboard_Activity.class);
				dashboardIntent.addFlags(67239936);
				activity.startActivity(dashboardIntent);
				Intent connectionIntent = new Intent(activity, Check_Conection.class);
				connectionIntent.putExtra("v", 3);
				activity.startActivity(connectionIntent);
			} else {
				SPreferenceManager.idleDisconnectPending = true;
			}
			break;
		// This is the second handling of code 39, after the one in the second stage, so dismissal,
		// setMagic and the forward as 58 to the game screen happen again here. The numberFormat
		// result is not kept.
		case 39:
			if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
				activity.progressDialog.dismiss();
			}
			try{
				int magicPoints = ((JSONObject)msg.obj).getJSONObject("data").getInt("magic");
				activity.numberFormat.format(magicPoints);
				GameSession.magicCount = magicPoints;
				activity.setMagic(GameSession.magicCount);
				if(SolitaireGameScreen.handler!=null) {
					Message msg1 = new Message();
					msg1.what = 58;
					msg1.obj = msg.obj;
					SolitaireGameScreen.handler.sendMessage(msg1);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			break;
		// Code 11 also reaches here after the default block above, so the coin balance is set a
		// second time from the same JSONObject cast.
		case 11:
			try {
				int i = ((JSONObject)msg.obj).getJSONObject("data").getInt("coin");
				GameSession.coinBalance = String.valueOf(i);
				activity.setCoins((long)i);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			break;
		case 43: {
			// The payload must be an Integer here; it is unboxed with no try around it.
			int intValue = (Integer) msg.obj;
			activity.setMagic(intValue);
			break;
		}
		case 36:
			if (msg.obj.toString() != null) {
				Intent intent = new Intent(activity, Activity_login_Odher.class);
				intent.putExtra("DATA", msg.obj.toString());
				activity.startActivity(intent);
				// The main timer is cancelled after the other login screen is started, and only if
				// a timer exists.
				if(activity.mainTimer!=null){
					activity.mainTimer.cancel();
				}
			}
			break;
		case 24: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Intent cooldownIntent = new Intent(activity, Activity_cooldown_active.class);
			cooldownIntent.putExtra("DATA", msg.obj.toString());
			activity.startActivity(cooldownIntent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		case 3:
		case 217: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Intent movetoprofile = new Intent(activity, Activity_Profile.class);
			movetoprofile.putExtra("DATA", msg.obj.toString());
			movetoprofile.putExtra("fromHome", true);
			activity.startActivity(movetoprofile);
			activity.overridePendingTransition(android.R.anim.fade_in,	android.R.anim.fade_out);
			break;
		}
		case 5: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Handler worldHandler = Activity_HeadtoHeadWithWorld.messageHandler;
			if (worldHandler != null) {
				// The world screen is sent an empty 72 before the coin screen opens.
				worldHandler.sendEmptyMessage(72);
			}
			Intent coinIntent = new Intent(activity, Activity_getcoin.class);
			coinIntent.putExtra("DATA", msg.obj.toString());
			activity.startActivity(coinIntent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		case 15:
			try {
				// The winner screen opens only when data.status parses; the status is stored in
				// GameSession.winStatus for that screen.
				GameSession.winStatus = new JSONObject(msg.obj.toString()).getJSONObject("data").getString("status");
				Intent int7 = new Intent(activity, Activity_WinnerScreen.class);
				activity.startActivity(int7);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 20: {
			// Settings are hidden first, even when the payload below fails to parse.
			activity.hideSettings();
			String youId;
			String compId;
			try {
				JSONObject json = new JSONObject(msg.obj.toString());
				String status = json.getJSONObject("data").getString("status");
				String compName = json.getJSONObject("data").getJSONObject("comp").getString("un");
				String compPic = json.getJSONObject("data").getJSONObject("comp").getString("pp");
				youId = json.getJSONObject("data").getJSONObject("you").getString("_id");
				compId = json.getJSONObject("data").getJSONObject("comp").getString("_id");
				// Only the receiving side acts; any other status ends the call with no screen and
				// no reply.
				if (!status.equals("receiver")) {
					return false;
				}
				// The first request opens Activity_Frd_Requests and sets the open flag. While that
				// flag stays set, later requests fall through to the socket reply below; code 21
				// clears the flag.
				if (!GameSession.friendRequestOpen) {
					GameSession.friendRequestOpen = true;
					Intent requestIntent = new Intent(activity, Activity_Frd_Requests.class);
					requestIntent.putExtra("name", compName);
					requestIntent.putExtra("url", compPic);
					requestIntent.putExtra("id", youId);
					requestIntent.putExtra("oid", compId);
					activity.startActivity(requestIntent);
					return false;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			// the request screen is already open, so answer through the socket instead
			try {
				// The emitted event looks like
				// {"data":{"userId":youId,"rUserId":compId},"en":"BFR"} sent under "req".
				JSONObject data = new JSONObject();
				data.put("userId", youId);
				data.put("rUserId", compId);
				JSONObject request = new JSONObject();
				request.put("data", data);
				request.put("en", "BFR");
				ServerConnector.emitEvent("req", request);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		case 8: {
			Logger.debug("Dashboard_Activity", "get play syart Info.getplayer");
			Intent worldIntent = new Intent(activity, Activity_HeadtoHeadWithWorld.class);
			worldIntent.putExtra("DATA", msg.obj.toString());
			activity.startActivity(worldIntent);
			break;
		}
		case 10:
			// Forwarding happens only in head-to-head mode with neither sent flag set. When either
			// flag is set, the second stage returns first and this case is never reached.
			if (GameSession.headToHead && !GameSession.isInviteSent && !GameSession.isRequestSent) {
				Message m = new Message();
				m.what = 10;
				// The world screen gets the payload as a String here, while case 206 forwards the
				// original object.
				m.obj = msg.obj.toString();
				Handler worldHandler = Activity_HeadtoHeadWithWorld.messageHandler;
				if (worldHandler != null) {
					worldHandler.sendMessage(m);
				}
			}
			break;
		case 22:
			try {
				// msg.arg1 carries the value and the payload is unused; the activity's formatCoins
				// gives the text shown.
				String time = activity.formatCoins(msg.arg1);
				activity.coinText.setText(time);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 1: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			if (SPreferenceManager.loggedIn) {
				try {
					// The logged-in flag is cleared before the activity finishes and the
					// notification cache is emptied.
					SPreferenceManager.loggedIn = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.finish();
			SPreferenceManager.notificationList.clear();
			Intent loginIntent = new Intent(activity.getApplicationContext(), Login_Activity.class);
			// The login screen starts from the application context with the given flags, and the
			// dashboard has already been finished.
			loginIntent.addFlags(335577088);
			activity.startActivity(loginIntent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			break;
		}
		case 2: {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			Intent dashboardIntent = new Intent(activity, Dashboard_Activity.class);
			// A new dashboard is started with the payload as DATA and TYPE "g", then the cache is
			// cleared and this instance finishes.
			dashboardIntent.addFlags(67108864);
			dashboardIntent.putExtra("DATA", msg.obj.toString());
			dashboardIntent.putExtra("TYPE", "g");
			activity.startActivity(dashboardIntent);
			activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			SPreferenceManager.notificationList.clear();
			activity.finish();
			break;
		}
		case 1888:
			activity.showProgressDialog();
			break;
		case 1889:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
			break;
		case 10550: {
			// A new Message is built because the one being handled is still in use by its Handler
			// and cannot be sent again; what and obj are copied unchanged.
			Message m = new Message();
			m.what = msg.what;
			m.obj = msg.obj;
			if (activity.chatHandler != null) {
				activity.chatHandler.sendMessage(m);
			}
			break;
		}
		case 1010101:
			Logger.debug("Dashboard_Activity", "instantCall come............ ");
			// openScreen runs only while the dashboard is not paused; a paused dashboard just logs
			// and drops the call.
			if (!activity.isPaused) {
				activity.openScreen();
			} else {
				Logger.debug("Dashboard_Activity", "instantCall come but dashboard is in paused ............ ");
			}
			break;
		case 1010102: {
			Logger.debug("Dashboard_Activity", "lateCall come............ ");
			Handler lateCallHandler = activity.delayHandler;
			if (lateCallHandler != null) {
				// Any pending late call is cancelled before a new Handler is made, so only one
				// LateCallRunnable is ever waiting. A repeated 1010102 restarts the 180000 ms
				// (three minute) wait.
				lateCallHandler.removeCallbacksAndMessages(null);
				activity.delayHandler = null;
			}
			activity.delayHandler = new Handler();
			activity.delayHandler.postDelayed(new LateCallRunnable(this), 180000L);
			break;
		}
		}
		return false;
	}

}
