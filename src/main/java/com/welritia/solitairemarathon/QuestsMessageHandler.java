/*
 * Updates an Activity_Quests screen from messages, chosen by their what code, by reading and
 * writing its fields and views directly. Payloads arrive as text in msg.obj and are parsed as JSON
 * whose "data" object holds the values. A parse or key error is printed and skips the rest of that
 * case. Code 212 is passed to a ParseMessageRunnable on the UI thread, while the loading and
 * reconnecting codes only call show or hide helpers on the activity.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;
import app.media.Logger;

class QuestsMessageHandler implements Handler.Callback{

	/**
	 * Screen whose views and progress fields every case reads and writes; set once in the
	 * constructor.
	 */
	final Activity_Quests quests;
	
	QuestsMessageHandler(Activity_Quests questsActivity){
		quests = questsActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 212:
		{
			// Only this code is handed to runOnUiThread; the other cases change views in place.
			quests.runOnUiThread(new ParseMessageRunnable(this, msg));
			break;
		}
		case 233:{

			// The dialog is a static field on Activity_Quests, so it is checked for null and
			// visibility before being cancelled.
			if(Activity_Quests.progressDialog != null && Activity_Quests.progressDialog.isShowing()){
				Activity_Quests.progressDialog.cancel();
			}

			try{

				final JSONObject renderObj = new 
						JSONObject(msg.obj.toString()).getJSONObject("data");
				
				// Popup string 25 is a template; <m> and <c> are replaced by the magic and coin
				// amounts, e.g. magic 5 and coin 100 put 5 and 100 in their places.
				String text = SPreferenceManager.questPopupStrings.get("25").
						replace("<m>",""+renderObj.getInt("magic")).
						replace("<c>",""+renderObj.getInt("coin"));
				
				quests.customQuestMessage.setText(text);
				// A done value of 1 marks the reward as already collected; oneTimeClaimed counts
				// completed quests from zero.
				quests.oneTimeProgress = renderObj.getInt("done");
				quests.oneTimeClaimed = 0;

				if(quests.oneTimeProgress == 1){
					//Already claimed ..disable claim
					quests.collectRewardButton.setClickable(false);
					
					quests.collectRewardButton.setAlpha(0.5f);
				}
				// Quest 1 counts as complete only when gi is exactly 1, which shows its box fully
				// opaque and ticked.
				if(renderObj.getInt("gi") ==1){
					quests.questCheck1.setAlpha(1.0f);
					quests.questCheck1.setChecked(true);
					quests.oneTimeClaimed++;
				}else{
					quests.questCheck1.setAlpha(0.5f);
					quests.questCheck1.setChecked(false);
				}
				
				quests.questText1.setAlpha(0.5f);
				quests.questText1.setClickable(false);
				
				// Progress is shown as current over target after string 19, e.g. iv 3 and tiv 5
				// give (3/5).
				quests.questText2.setText(SPreferenceManager.questPopupStrings.get("19")+" ("+renderObj.getInt("iv")+"/"+renderObj.getInt("tiv")+")");

				
				quests.questText5.setText(SPreferenceManager.questPopupStrings.get("22")+" ("+renderObj.getInt("gp")+"/"+renderObj.getInt("tgp")+")");
				
				// Quest 5 completes when progress equals target, e.g. gp 4 and tgp 4; its row is
				// then greyed and no longer clickable.
				if(renderObj.getInt("gp") == renderObj.getInt("tgp")){
					quests.oneTimeClaimed++;
					quests.questCheck5.setAlpha(1.0f);
					quests.questCheck5.setChecked(true);
					quests.questText5.setClickable(false);
					quests.questText5.setAlpha(0.5f);
				}
				else
				{
					quests.questCheck5.setAlpha(0.5f);
					quests.questCheck5.setChecked(false);
				}
				
				// The count is reset for each 233 message, so it reaches 2 only when both quests
				// are complete.
				if(quests.oneTimeClaimed >=2){
					quests.collectRewardButton.setClickable(true);
					quests.collectRewardButton.setAlpha(1f);
				}else{
					quests.collectRewardButton.setClickable(false);
					quests.collectRewardButton.setAlpha(0.5f);
				}
				// Runs after the count check, so an already collected reward stays disabled even
				// when both quests are complete.
				if(quests.oneTimeProgress == 1){
					//Already claimed ..disable claim
					quests.collectRewardButton.setClickable(false);
					quests.collectRewardButton.setAlpha(0.5f);
				}
				
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			break;
		}
			
		case 1125:
		{
			try {
				final JSONObject renderObj = new 
						JSONObject(msg.obj.toString()).getJSONObject("data");

				// shareQuest receives the image link, the app link from AdManager and the title
				// and description values, in that order.
				String questImageUrl=renderObj.getString("images");
				String questMsg=renderObj.getString("title");
				String questTitle=renderObj.getString("description");

				quests.shareQuest(questImageUrl,AdManager.getAppUrl(),questMsg,questTitle);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Sits outside the try, so loading is hidden whether or not parsing and sharing
			// succeeded.
			quests.hideLoading();
			break;
		}
		case 36:
		{
			quests.hideLoading();
			
			if(msg.obj.toString() != null){
				// Opens Activity_login_Odher with the raw message text as the DATA extra.
				final Intent loginIntent = new Intent(quests, Activity_login_Odher.class);
				loginIntent.putExtra("DATA", msg.obj.toString());
				quests.startActivity(loginIntent);
			}
			
			break;
		}
		
		case 244:
		{
			Logger.debug("Activity_Quests", "quest_complete ");
			
			try{
				final JSONObject jsonObject = new JSONObject(msg.obj.toString());
				
				// dqcount feeds the first badge and lqcount the second, and a count of 0 hides its
				// badge, e.g. dqcount 0 and lqcount 2 leaves only the second badge, showing 2.
				int oneTimeQCount=jsonObject.getJSONObject("data").getInt("dqcount");
				int dailyQuestCount =jsonObject.getJSONObject("data").getInt("lqcount");
				Logger.debug("Activity_Quests", "quest_complete set");
				quests.notiText1.setText(oneTimeQCount+"");
				quests.notiText2.setText(dailyQuestCount+"");
				if(oneTimeQCount==0){
					quests.notiText1.setVisibility(View.INVISIBLE);
				}
				else{
					quests.notiText1.setVisibility(View.VISIBLE);
				}
				if(dailyQuestCount==0){
					quests.notiText2.setVisibility(View.INVISIBLE);
				}
				else{
					quests.notiText2.setVisibility(View.VISIBLE);
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			
			
			break;
		}
		case 1888://loading..
		{
			quests.showLoading();
			break;
		}
		
		case 1889://loading complete
		{
			quests.hideLoading();
			break;
		}
		
		case 2030:
		{
			quests.showReconnecting();
			break;
		}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}
