/*
 * Handler callback that reacts to server messages for the Hall of Fame screen according to each
 * message's code. It rebuilds the leaderboard list and adapter from a JSON reply and opens popup,
 * request or login screens. It answers incoming requests with a server event while the user is
 * already in a game, and shows or clears the reconnect state. Parsing errors are caught and logged
 * per case, and the callback always returns false.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Message;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.HallOfFameAdapter;
import app.adapters.HallOfFameEntry;
import app.media.Logger;

class HallOfFameMessageHandler implements android.os.Handler.Callback
{
	final HallOfFame hallOfFame;
	
	HallOfFameMessageHandler(HallOfFame fame)
	{
		hallOfFame = fame;
	}
	
	@Override
	public boolean handleMessage(Message message)
	{
        Logger.debug("HallOfFame",  "_HALL_OF_FAME received data : " + message.obj);
        switch(message.what)
        {
            // Code 2332 uses no payload; it only starts MessagePopup with index 8.
            case 2332:
                Intent myIntent5 = new Intent(hallOfFame, MessagePopup.class);
                myIntent5.putExtra("index", 8);
                hallOfFame.startActivity(myIntent5);
                break;
            case 114:
            {
                try
                {
                	// The dialog is dismissed on the UI thread in both branches; the two tasks
                	// differ only in the debug line logged.
                	if(HallOfFame.progressDialog != null && HallOfFame.progressDialog.isShowing())
            		{
                		hallOfFame.runOnUiThread(new HallOfFameDismissTask(this));
                		Logger.debug("HallOfFame", "_HALL_OF_FAME received data : if");
            		}
                	else
                	{
                		hallOfFame.runOnUiThread(new HallOfFameHideTask(this));
                		Logger.debug("HallOfFame", "_HALL_OF_FAME received data : else");
                	}
                	
                    // The reply must be shaped as data holding an array under the key returned by
                    // HallOfFame.getRequestType(), so the key that is read depends on the current
                    // request type.
                    JSONObject obj = new JSONObject(message.obj.toString()).getJSONObject("data");
                    Logger.debug("HallOfFame", "_HALL_OF_FAME data value : " + HallOfFame.getRequestType());
                    JSONArray array = obj.getJSONArray(HallOfFame.getRequestType());
                    Logger.debug("HallOfFame", "_HALL_OF_FAME data received : " + array);
                    // A new list replaces the old one before parsing, so entries from a previous
                    // reply are not kept.
                    hallOfFame.players = null;
                    hallOfFame.players = new ArrayList<HallOfFameEntry>();
                    hallOfFame.players.clear();
                    Logger.debug("HallOfFame", "_HALL_OF_FAME : your position is selected");
                    for(int i = 0; i < array.length(); i++)
                    {
                        JSONObject singleUser = array.getJSONObject(i);
                        Logger.debug("HallOfFame", "check ::: " + singleUser);
                        HallOfFameEntry hallOfFame1 = new HallOfFameEntry();
                        hallOfFame1.setUserId(singleUser.getString("_id"));
                        // A player without det gets platform FB; any other missing field throws
                        // and ends the whole parse.
                        try
                    	{
                    		hallOfFame1.setPlatform(singleUser.getString("det"));
                    	}
                    	catch(JSONException e)
                    	{
                    		hallOfFame1.setPlatform("FB");
                    	}
                        // Online status, position and win count are stored as strings: position
                        // comes from rank, wins from tournament, and setRank receives the pp
                        // value.
                        hallOfFame1.setOnlineStatus(String.valueOf(singleUser.getBoolean("online")));
                        hallOfFame1.setRank(singleUser.getString("pp"));
                        hallOfFame1.setPosition(String.valueOf(singleUser.getInt("rank")));
                        hallOfFame1.setWins(String.valueOf(singleUser.getInt("tournament")));
                        
                        hallOfFame1.setName(singleUser.getString("un"));
                        // Marks the row whose _id equals GameSession.userId as the current user.
                        if(singleUser.getString("_id").equals(GameSession.userId))
                        {
                        	hallOfFame1.setCurrentUser(true);
                        }
                        else
                        {
                        	hallOfFame1.setCurrentUser(false);
                        }
                        
                        hallOfFame.players.add(hallOfFame1);
                    }
                    
                    // A new adapter is built over the fresh list and set on the static list view;
                    // if any entry failed to parse, this is skipped and the previous adapter
                    // stays.
                    HallOfFameAdapter adapter = new HallOfFameAdapter(hallOfFame, hallOfFame.players);
                    HallOfFame.playersList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                catch(Exception e)
                {
                	Logger.debug("HallOfFame", "_HALL_OF_FAME fetching error : " + message.obj.toString());
                    e.printStackTrace();
                }
            }
            break;
            
            // Code 20 carries status, timer, and the comp and you objects under data; only status
            // receiver leads to any action.
            case 20 :
            {
				try
				{
					JSONObject obj = new JSONObject(message.obj.toString());
					
					String status, senderId, receiverId, picUrl;
					status = obj.getJSONObject("data").getString("status");
					
					Long.valueOf(obj.getJSONObject("data").getLong("timer"));
					// The un and pp of comp and the _id of both comp and you are read here; a
					// missing key throws and the message is dropped.
					String extraText = obj.getJSONObject("data").getJSONObject("comp").getString("un");
					picUrl = obj.getJSONObject("data").getJSONObject("comp").getString("pp");
					receiverId = obj.getJSONObject("data").getJSONObject("you").getString("_id");
					senderId = obj.getJSONObject("data").getJSONObject("comp").getString("_id");
					
					if(status.equals("receiver"))
	    			{
	    				// When not in a game, Activity_Frd_Requests opens with comp's name and
	    				// picture, id set to you's _id and oid to comp's _id.
	    				if(!GameSession.isInGame)
	    				{
	    					Intent intent = new Intent(hallOfFame, Activity_Frd_Requests.class);
	    					intent.putExtra("play", false);
	    					intent.putExtra("name", extraText);
	    					intent.putExtra("url", picUrl);
	    					intent.putExtra("id", receiverId);
	    					intent.putExtra("oid", senderId);
	    					hallOfFame.startActivity(intent);
	    				}
	    				else
	    				{
	    					// While in a game no screen opens; a req event named BFR is emitted
	    					// instead, with userId set to you's id and rUserId to comp's id.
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
				catch(JSONException e)
            	{
                	e.printStackTrace();
            	}
            }
            break;
            
            // Code 36 forwards the raw payload string as the DATA extra to Activity_login_Odher.
            case 36 :
    			if(null != message.obj.toString())
    			{
    				Intent intent = new Intent(hallOfFame, Activity_login_Odher.class);
    				intent.putExtra("DATA", message.obj.toString());
    				hallOfFame.startActivity(intent);
    			}
    			break;

            case 1888 :
                hallOfFame.showReconnecting();
                break;

            // Code 1889 only dismisses the progress dialog when it is showing.
            case 1889 :
                if(HallOfFame.progressDialog != null && HallOfFame.progressDialog.isShowing())
                {
                    HallOfFame.progressDialog.dismiss();
                }
                break;
            // Code 72 clears the static HallOfFame.HOFHandler reference and then finishes the
            // screen.
            case 72 :
            {
                HallOfFame.HOFHandler = null;
                hallOfFame.finish();
            }
            break;
            
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
	}
}
