/*
 * Handler callback for the friend head-to-head screen that dispatches server messages by their
 * what code. It handles incoming requests and coin balance updates, which it forwards to the
 * dashboard. It handles a reply listing both users, recording each side's level and device type in
 * GameSession before opening MainActivity, as well as the other player going offline or cancelling
 * and the reconnect steps. Several cases first cancel the screen's refresh timer so it stops once
 * a final reply arrives. It always returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HeadToHeadMessageHandler implements android.os.Handler.Callback
{
	final Activity_frd_headtohead activity;
	
	HeadToHeadMessageHandler(final Activity_frd_headtohead headToHead)
	{
		activity = headToHead;
	}
	
	@Override
    public boolean handleMessage(Message message)
	{
    	if(message.what == 36)
    	{
    		Intent intent = new Intent(activity, Activity_login_Odher.class);
    		intent.putExtra("DATA", message.obj.toString());
    		activity.startActivity(intent);
    	}
    	else if(message.what==20)
    	{
    		String status = "", picUrl = "", receiverId = "", senderId = "";
    		try
    		{
    			JSONObject obj = new JSONObject(message.obj.toString());
    			status = obj.getJSONObject("data").getString("status");
    			
    			// timer is divided by 1000 and reduced mod 60: a value of 95000 gives 95, then 35.
    			activity.timerCount = (int) ((obj.getJSONObject("data").getLong("timer")/1000) % 60);
    			activity.extraText = obj.getJSONObject("data").getJSONObject("comp").getString("un");
    			picUrl = obj.getJSONObject("data").getJSONObject("comp").getString("pp");
    			receiverId = obj.getJSONObject("data").getJSONObject("you").getString("_id");
    			senderId = obj.getJSONObject("data").getJSONObject("comp").getString("_id");
    			
    			if(status.equals("receiver"))
    			{
    				if(!GameSession.isInGame)
    				{
    					// The flag is set before the request screen opens, so another request that
    					// arrives meanwhile takes the BFR branch instead.
    					GameSession.isInGame = true;
    					
    					Intent intent = new Intent(activity, Activity_Frd_Requests.class);
    					intent.putExtra("play", false);
    					intent.putExtra("name", activity.extraText);
    					intent.putExtra("url", picUrl);
    					intent.putExtra("id", receiverId);
    					intent.putExtra("oid", senderId);
    					activity.startActivity(intent);
    				}
    				else
    				{
    					// While already in a game, the request is answered by emitting a BFR req
    					// with the local id as userId and comp's id as rUserId.
    					try
    	    			{
    						JSONObject obj1 = new JSONObject();
    						obj1.put("userId", receiverId);
    						obj1.put("rUserId", senderId);
    						JSONObject finalObject = new JSONObject();
    						finalObject.put("data", obj1);
    						finalObject.put("en", "BFR");
    						ServerConnector.emitEvent("req", finalObject);
    	    			}
    					catch(Exception e)
    	    			{
    	    				e.printStackTrace();
    	    			}
    				}
    			}
    		} 
    		catch (JSONException e)
			{
				e.printStackTrace();
			}
    	}
    	else if(message.what == 10)
    	{
    		if(activity.refreshTimer != null)
    		{
    			activity.refreshTimer.cancel();
    		}
    		
    		// The raw reply is kept in RequestKeys.emptyText as well as being parsed here.
    		RequestKeys.emptyText = message.obj.toString();
    		
			try
			{
				JSONObject obj = new JSONObject(RequestKeys.emptyText);
				
				JSONArray array = obj.getJSONObject("data").getJSONArray("user");
				
				String id = array.getJSONObject(0).getString("_id");
				
				String language = "";
				String countryCode = "";
				
				// The user array must hold two entries. Only the first entry's _id is compared:
				// whichever entry matches GameSession.userId supplies language and
				// playerDeviceType, and the other supplies the level saved in GameSession.email
				// and opponentDeviceType.
				if(GameSession.userId.equals(id))
				{
					language = array.getJSONObject(0).getString("level");
					// Both level values are prefixed with UserDataKeys.baseUrlKey before they are
					// stored.
					GameSession.language = UserDataKeys.baseUrlKey + language;
					GameSession.playerDeviceType = array.getJSONObject(0).getString("det");

					countryCode = array.getJSONObject(1).getString("level");
					GameSession.opponentDeviceType = array.getJSONObject(1).getString("det");
					countryCode = UserDataKeys.baseUrlKey + countryCode;
				}
				else
				{
					language = array.getJSONObject(1).getString("level");
					GameSession.language = UserDataKeys.baseUrlKey + language;
					GameSession.playerDeviceType = array.getJSONObject(1).getString("det");

					countryCode = array.getJSONObject(0).getString("level");
					GameSession.opponentDeviceType = array.getJSONObject(0).getString("det");
					countryCode = UserDataKeys.baseUrlKey + countryCode;
				}
				
				GameSession.email = countryCode;
			} 
	        catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// MainActivity opens even when parsing failed partway, so fields not yet reached keep
			// their earlier values.
			Intent intent = new Intent(activity, MainActivity.class);
	    	activity.startActivity(intent);
			activity.finish();
    	}
    	else if(message.what == 11)
    	{
    		try
    		{
    			JSONObject obj = new JSONObject(message.obj.toString());
    			// The new balance is stored as a string and also sent to the dashboard handler as
    			// code 22, with the coin count in arg1.
    			int coins = obj.getJSONObject("data").getInt("coin");
    			
    			GameSession.coinBalance = String.valueOf(coins);
    			
    			Message msg = new Message();
    			msg.what = 22;
    			msg.arg1 = coins;
    			Dashboard_Activity.messageHandler.sendMessage(msg);
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	else if(message.what == 34)
    	{
    		if(activity.refreshTimer != null)
    		{
    			activity.refreshTimer.cancel();
    		}
    		
    		// If the reply can't be parsed, the popup still opens, with an empty name.
    		String offline = "";
    		
    		try
    		{
    			JSONObject obj = new JSONObject(message.obj.toString());
    			offline = obj.getJSONObject("data").getString("un");
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    		
    		Intent intent = new Intent(activity, MessagePopup.class);
    		intent.putExtra("name", offline);
    		intent.putExtra("index", 0);
    		activity.startActivity(intent);
    		
    		activity.finish();
    	}
    	else if(message.what == 21)
    	{
    		if(activity.refreshTimer != null)
    		{
    			activity.refreshTimer.cancel();
    		}
    		
    		// isInGame is reset before parsing, so it is cleared even for a malformed reply.
    		GameSession.isInGame = false;

    		try
    		{
    			JSONObject obj = new JSONObject(message.obj.toString());
    			final String oppName = obj.getJSONObject("data").getString("un");
    			
    			// The popup and finish happen only when data has a cancel key; otherwise the
    			// screen stays open with isInGame already false.
    			if(obj.getJSONObject("data").has("cancel"))
    			{
    				Intent intent = new Intent(activity, MessagePopup.class);
        			intent.putExtra("name", oppName);
        			intent.putExtra("index", 2);
        			activity.startActivity(intent);
    				activity.finish();
    			}
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	else if(message.what == 1888)
    	{
    		try
    		{
    			activity.showReconnectDialog();
    		}
    		catch(Exception e)
    		{
    			e.printStackTrace();
    		}
    	}
    	else if(message.what == 1889)
    	{
    		if(activity.refreshTimer != null)
			{
				activity.refreshTimer.cancel();
			}
    		
			try
			{
				// After reconnecting, an RCGC req carrying only the user id is emitted, then the
				// reconnect dialog is closed.
				JSONObject obj1 = new JSONObject();
				obj1.put("userId", GameSession.userId);
				JSONObject finalObject = new JSONObject();
				finalObject.put("data", obj1);
				finalObject.put("en", "RCGC");
				ServerConnector.emitEvent("req", finalObject);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			if(activity.dialog != null && activity.dialog.isShowing())
			{
				activity.dialog.dismiss();
			}
    	}
	
		return false;
    }
}
