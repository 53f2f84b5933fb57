/*
 * Handles server responses for the team screen. Each response arrives as a Message whose what code
 * picks the branch and whose obj text is JSON holding a "data" object. Branches update
 * Activity_Team views, adapters and lists, and write shared static state on Activity_Team and
 * GameSession. Many branches then call back into Activity_Team to request a fresh team,
 * leaderboard, search or request list. A first switch handles list and configuration responses and
 * breaks, and every message then passes through a second switch for action results, navigation and
 * connection events. Parsing runs inside try blocks that print and swallow the exception, and
 * handleMessage returns false on every path.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.media.Logger;
import models.InvitationItem;
import models.LeaderboardItem;
import models.RequestItem;
import models.SearchItem;
import models.TeamMember;

class TeamMessageHandler implements Handler.Callback
{
	/**
	 * Screen whose views and lists every branch updates directly, so messages must be dispatched
	 * on that screen's UI thread.
	 */
	final Activity_Team team;
	
	
	TeamMessageHandler(Activity_Team instance)
	{
		team = instance;
	}
	
		
		
		@Override
		public boolean handleMessage(Message msg) 
		{
			// Codes in this switch break instead of returning, so control falls into the second
			// switch, which has no case for them, and then reaches the final return.
			switch (msg.what) 
			{
			
		
			//team configuration.
			case 248:   
			
				try
				{
					team.dismissProgress();
					String res = msg.obj.toString();
		    		JSONObject data = new JSONObject(res);
		    	
		    	
		    		// userRole is read again by case 256 to choose between reloading team search
		    		// and reloading requests. itemCount is also refreshed by case 253 from the
		    		// same join_btn key.
		    		Activity_Team.userRole = data.getJSONObject("data").getString("userType");
		    		Activity_Team.itemCount = data.getJSONObject("data").getInt("join_btn");
		    		Logger.debug("Activity_Team", "Handling Team Config..............! "+data);
		    	
		    		// The server sends remaining time as a long, and Activity_Team formats it
		    		// before it is shown.
		    		String time = team.formatRemainingTime(data.getJSONObject("data").getLong("time"))+"";
		    		team.remainingTimeText.setText(time);
		    	
		    		// Role picks the requests button: User gets label key "3", Admin gets label
		    		// key "2" plus the edit-name icon, and Member loses the button with GONE. Any
		    		// other role leaves both views as they were.
		    		if(Activity_Team.userRole.equals("User"))
		    		{
		    			team.btnRequests.setText(SPreferenceManager.resultStrings.get("3").toUpperCase());
		    			team.btnRequests.setVisibility(View.VISIBLE);
		    			team.editTeamNameIcon.setVisibility(View.INVISIBLE);
		    		}
		    		else if(Activity_Team.userRole.equals("Admin"))
		    		{
		    			team.btnRequests.setVisibility(View.VISIBLE);
		    			team.btnRequests.setText(SPreferenceManager.resultStrings.get("2").toUpperCase());
		    			team.editTeamNameIcon.setVisibility(View.VISIBLE);
		    		}
		    		else if(Activity_Team.userRole.equals("Member"))
		    		{
		    			team.editTeamNameIcon.setVisibility(View.INVISIBLE);
		    			team.btnRequests.setVisibility(View.GONE);
		    		}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				break;
			
				//leaderboard information.
			case 249:
				
				 // Leaderboard response: the tabs switch to the leaderboard before parsing, so the
				 // tab shows even if the payload fails to parse.
				 team.dismissProgress();
				 // Set true before parsing and overwritten below once the list length is known, so
				 // it stays true only when parsing fails.
				 Activity_Team.isFirstLoad = true;
				 
				 team.leaderboardContainer.setVisibility(View.VISIBLE);
				 team.teamContainer.setVisibility(View.INVISIBLE);
				 team.invitationContainer.setVisibility(View.INVISIBLE);
				 team.searchContainer.setVisibility(View.INVISIBLE);
				 team.requestContainer.setVisibility(View.INVISIBLE);
				 
				 
				 // The active tab button is made unclickable and selected while the others stay
				 // clickable. Case 256 reads btnLeaderboard.isSelected() to tell which tab is
				 // open.
				 team.btnLeaderboard.setClickable(false);
				 team.btnTeam.setClickable(true);
				 team.btnInvitation.setClickable(true);
				 team.btnRequests.setClickable(true);
				 
				 team.btnLeaderboard.setSelected(true);
				 team.btnTeam.setSelected(false);
				 team.btnInvitation.setSelected(false);
				 team.btnRequests.setSelected(false);
				
				try
				{
					 String res = msg.obj.toString();
					 JSONObject data = new JSONObject(res);
					 JSONArray p_list = data.getJSONObject("data").getJSONArray("userlist");
					
					
					 // isFirstLoad records whether this page returned any rows, so an empty page
					 // sets it false.
					 if(p_list.length() > 0)
					 {
						 Activity_Team.isFirstLoad = true;
					 }
					 else
					 {
						 Activity_Team.isFirstLoad = false;
					 }
					 
					 // skip is the paging offset echoed by the server. A value of 0 means a first
					 // page, so old rows are dropped; any other value appends, e.g. skip 20 adds
					 // rows below those already shown.
					 if(data.getJSONObject("data").getInt("skip")==0)
					 {
						 team.leaderboardItems.clear();
					 }
					 
					 boolean isRequested;
					 String type = data.getJSONObject("data").getString("type");
					 
					 // For each team, the request and team_member id arrays are scanned for
					 // GameSession.userId, stopping at the first match.
					 for(int i=0; i < p_list.length(); i++)
					 {
						 JSONObject c_data = p_list.getJSONObject(i);
						 isRequested = false;
						 JSONArray requestList = c_data.getJSONArray("request");
						 for(int j=0; j < requestList.length(); j++)
					     {
							 if(GameSession.userId.equals(requestList.getString(j)))
							 {
								 isRequested = true;
								 break;
							 }
						  }
						 
						 
						 boolean isMember = false;
						 JSONArray membersList = c_data.getJSONArray("team_member");
						 for(int k=0; k < membersList.length(); k++)
					     {
							 if(GameSession.userId.equals(membersList.getString(k)))
							 {
								 isMember = true;
								 break;
							 }
						  }
						 
						 // type picks the score: "l" reads lastWeek, "g" reads global, and
						 // anything else keeps score, case-insensitively. viewState becomes 0 for
						 // the first two and 1 otherwise; it is rewritten on each row, so the last
						 // row decides. With type "g" and global 900, the row shows 900 and
						 // viewState ends at 0.
						 long score = c_data.getLong("score");
						 Activity_Team.viewState = 1;
						 
						 if(type.equalsIgnoreCase("l"))
						 {
							 Activity_Team.viewState = 0;
							 score = c_data.getLong("lastWeek");
						 }	 
						 else if(type.equalsIgnoreCase("g"))
						 {
							 Activity_Team.viewState = 0;
							 score = c_data.getLong("global");
						 }
						 		
						 // teamItem is a shared scratch field that is overwritten on each row.
						 team.teamItem = new LeaderboardItem(c_data.getString("_id"), isMember, isRequested, score,
								 c_data.getString("name"), c_data.getInt("size"));
				    	 team.leaderboardItems.add(team.teamItem);
					 }
					
					 team.leaderboardAdapter.notifyDataSetChanged();
									
					 // The check uses the whole list after appending, so an empty later page keeps
					 // the message hidden when earlier rows exist.
					 if(team.leaderboardItems.size() > 0)
						 team.globalMessage.setVisibility(View.INVISIBLE);
					 else
					 {
						 team.globalMessage.setText("Team not available!");
						 team.globalMessage.setVisibility(View.VISIBLE);
					 }
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
					 
				break;
			
				// team information.
			case 250:
				
				// Team response: the team tab is shown before parsing, then filled.
				team.showTeamTab();
				team.dismissProgress();
				
				try 
				{
						 
					Logger.debug("Activity_Team", "TM_CTI DATA :::::::::::::::"+msg.obj.toString());
					String res = msg.obj.toString();
					JSONObject data = new JSONObject(res);
				
				   // An is_first_t value of 1 only shows the first-time panel and leaves
				   // memberItems and teamNames untouched.
				   if(data.getJSONObject("data").getInt("is_first_t")==1)
				   {
					   team.firstTimeContainer.setVisibility(View.VISIBLE);
					   team.createTableContainer.setVisibility(View.INVISIBLE);
				   }
				   else
				   {
					   // Both lists are cleared before the t_id check, so a user with no team ends
					   // up with empty lists.
					   team.memberItems.clear();
					   Activity_Team.teamNames.clear();
					   if(data.getJSONObject("data").has("t_id"))
					   {
						    team.memberArray = data.getJSONObject("data").getJSONArray("userInfo");
						  
						    for(int i=0; i < team.memberArray.length(); i++)
						    {
						    	JSONObject cData = team.memberArray.getJSONObject(i);
						    	// teamNames collects member ids in the same order as memberItems.
						    	Activity_Team.teamNames.add(cData.getString("_id"));
						    	team.memberItem = new TeamMember(cData.getString("_id"),cData.getString("un"),
						    			cData.getString("tpoint"), cData.getString("pp"), cData.getString("level"));
						    	team.memberItems.add(team.memberItem);
						    }
						    
						    team.firstTimeContainer.setVisibility(View.INVISIBLE);
							team.createTableContainer.setVisibility(View.INVISIBLE);
							team.teamInfoContainer.setVisibility(View.VISIBLE);
							team.memberAdapter.notifyDataSetChanged();
							    			    
							Activity_Team.teamId = data.getJSONObject("data").getString("t_id");
							Activity_Team.teamNameLabel.setText(data.getJSONObject("data").getString("name"));
							
							team.scoreText.setText(data.getJSONObject("data").getString("score"));
							team.rankText.setText(data.getJSONObject("data").getString("position"));
							
							// An admin picture path containing "https" is used as given. Any other
							// path is relative and gets AdManager.imagesUrl in front, e.g.
							// "p/1.png" becomes AdManager.imagesUrl + "p/1.png".
							String url = data.getJSONObject("data").getJSONObject("admininfo").getString("pp");
							if(url.contains("https"))
								ImageLoader.getInstance().displayImage(url, team.userPicture, team.displayOptions);
							else
								ImageLoader.getInstance().displayImage(AdManager.imagesUrl+url, team.userPicture, team.displayOptions);
							
							// The admin's _id is stored in pendingTeamId.
							Activity_Team.pendingTeamId = data.getJSONObject("data").getJSONObject("admininfo").getString("_id");
							String level = data.getJSONObject("data").getJSONObject("admininfo").getString("level");
							// The level icon is always prefixed with AdManager.imagesUrl, without
							// the https check.
							ImageLoader.getInstance().displayImage(AdManager.imagesUrl+level, team.userLevelIcon, team.displayOptions);

							team.userNameText.setText(data.getJSONObject("data").getJSONObject("admininfo").getString("un"));
							team.userScoreText.setText(data.getJSONObject("data").getJSONObject("admininfo").getString("tpoint"));
						
							// Exactly five members dims and disables the join button. Any other
							// count re-enables it and makes it visible.
							if(team.memberItems.size() == 5)
							{
								team.joinButton.setAlpha(0.5f);
								team.joinButton.setClickable(false);
							}
							else
							{
								team.joinButton.setClickable(true);
								team.joinButton.setAlpha(1.0f);
								team.joinButton.setVisibility(View.VISIBLE);
							}
					   }
					   else
					   {
						   // With no t_id the user has no team, so the first-time panel shows and
						   // every team-info part is hidden.
						   team.firstTimeContainer.setVisibility(View.VISIBLE);
						   team.createTableContainer.setVisibility(View.INVISIBLE);
						   team.teamInfoContainer.setVisibility(View.INVISIBLE);
						   team.ribbonText.setVisibility(View.INVISIBLE);
						   team.teamInfoPart1.setVisibility(View.INVISIBLE);
						   team.memberList.setVisibility(View.INVISIBLE);
					   }							
				  }
		 	
			 }
			 catch (Exception e) 
			 {
				  e.printStackTrace();
			 }
			   
			break;
				
			
				//get team requests.
			case 258:
				
				// The list is cleared before parsing, so a failed parse leaves it empty and the
				// adapter is not notified.
				team.requestItems.clear();
			
				try 
				{
					team.dismissProgress();
					
					String res = msg.obj.toString();
					JSONObject data = new JSONObject(res);
					JSONArray requests = data.getJSONObject("data").getJSONArray("userInfo");
							
					for(int i=0; i < requests.length(); i++)
					{
						JSONObject requestItem = requests.getJSONObject(i);
					    team.requestItem = new RequestItem(requestItem.getString("_id"),
					    requestItem.getInt("tpoint"), requestItem.getString("un"), requestItem.getString("pp"),
					    requestItem.getString("level"));
					    team.requestItems.add(team.requestItem);
					}
					
					team.requestAdapter.notifyDataSetChanged();
					
					// An empty result shows text key "9"; a non-empty result leaves globalMessage
					// unchanged.
					if(team.requestItems.size() == 0)
					{
						team.globalMessage.setText(SPreferenceManager.resultStrings.get("9"));
						team.globalMessage.setVisibility(View.VISIBLE);
					}
					
				
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				} 
				
		
				break;
				
			//get invitations from team.
			case 253:
				
				// The list is cleared before parsing. Only JSONException is caught here, so any
				// other exception propagates out of handleMessage.
				team.inviteItems.clear();
				
				try
				{
					
					team.dismissProgress();
					String res = msg.obj.toString();
					JSONObject data = new JSONObject(res);
					JSONArray invitations = data.getJSONObject("data").getJSONArray("t_list");
					Activity_Team.itemCount = data.getJSONObject("data").getInt("join_btn");
							
					for(int i=0; i < invitations.length(); i++)
					{
						JSONObject invitationItem = invitations.getJSONObject(i);
						team.inviteItem = new InvitationItem(invitationItem.getString("_id"),
						invitationItem.getInt("size"), invitationItem.getInt("score"), invitationItem.getString("name"));
						team.inviteItems.add(team.inviteItem);
					}
					
					team.invitationAdapter.notifyDataSetChanged();
							
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
				
				// This check runs outside the try, so text key "10" also shows when parsing failed
				// and the list stayed empty.
				if(team.inviteItems.size() == 0)
				{
					team.globalMessage.setText(SPreferenceManager.resultStrings.get("10"));
					team.globalMessage.setVisibility(View.VISIBLE);
				}
				
				break;
				
				
				//request and invitation counters.
			case 266:
				
				
				try
				{
					team.dismissProgress();
					String res = msg.obj.toString();
					JSONObject data = new JSONObject(res);
					
					// r and i are counts for the two badges. A count above zero shows the badge
					// with its number, e.g. r of 3 shows "3"; zero or less hides it.
					if(data.getJSONObject("data").getInt("r") > 0)
					{
						team.requestsCounter.setVisibility(View.VISIBLE);
						team.requestsCounter.setText(String.format("%d", data.getJSONObject("data").getInt("r")));
				    }
				   	else
				   	{
				   		team.requestsCounter.setVisibility(View.INVISIBLE);
				   	}
					
					if(data.getJSONObject("data").getInt("i") > 0)
					{
						team.invitationCounter.setVisibility(View.VISIBLE);
						team.invitationCounter.setText(String.format("%d", data.getJSONObject("data").getInt("i")));
				    }
				   	else
				   	{
				   		team.invitationCounter.setVisibility(View.INVISIBLE);
				   	}
							
					// The same payload goes to the dashboard under code 266 in a new Message,
					// because the incoming one is still being dispatched and cannot be sent again.
					// The null check skips this when no dashboard handler is set.
					if(Dashboard_Activity.messageHandler != null)
					{
						Message toSend = new Message();
						toSend.what = 266;
						String confData = msg.obj.toString();
						toSend.obj = confData;
						Dashboard_Activity.messageHandler.sendMessage(toSend);
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
		
			
				break;

			}
			
			
			switch (msg.what) 
			{
			
			
			// Promo share: the image path is prefixed with UserDataKeys.baseUrlKey and shared
			// together with the app link from AdManager.
			case 264:
				
				try
				{
					team.dismissProgress();
					String failMsg = msg.obj.toString();
					JSONObject promoInfo = new JSONObject(failMsg);
					String image = promoInfo.getJSONObject("data").getString("image");
					String caption = promoInfo.getJSONObject("data").getString("caption");
					String desc = promoInfo.getJSONObject("data").getString("description");
					team.shareToFacebook(UserDataKeys.baseUrlKey+image, AdManager.getAppUrl(), caption, desc);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return false;

			// On success the screen leaves immersive mode setup and the current team reloads. On
			// failure only the progress dialog closes.
			case 252:
			
				try
				{
					team.dismissProgress();
			    	String logout = msg.obj.toString();
			    	JSONObject logData = new JSONObject(logout);
								
					if(logData.getJSONObject("data").getBoolean("success"))
					{
						team.setupImmersiveMode();
						team.requestCurrentTeam();
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return false;
				
			case 251:
				
				
				try
				{
					team.dismissProgress();
			    	String reqData = msg.obj.toString();
			    	JSONObject dataTeams = new JSONObject(reqData);
			    
			    	// On success the name input is cleared and the team reloads. errorCode 3 puts
			    	// the typed name into the error text; other codes show nothing.
			    	if(dataTeams.getJSONObject("data").getBoolean("success"))
			    	{	
			    		team.teamNameInput.setText("");
			    		team.setupImmersiveMode();
						team.requestCurrentTeam();
			    	}
			    	else
			    	{
			    		
			    		if(3 == dataTeams.getJSONObject("data").getInt("errorCode"))
			    		{
			    			team.teamCreateError.setText("team already exists with this "+team.teamNameInput.getText().toString());
			    		}
			    	}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return false;
				
			case 254:
				
				try
				{
					team.dismissProgress();
		    		String extTeam = msg.obj.toString();
		    		JSONObject extName = new JSONObject(extTeam);
		    	
		    		// On failure the progress dialog is shown again and MessagePopup opens with
		    		// index 27 and the server's errorCode.
		    		if(extName.getJSONObject("data").getBoolean("success"))
		    		{
		    			team.requestCurrentTeam();
		    		}
		    		else
		    		{
		    			team.showProgress();
		    			Intent intent = new Intent(team, MessagePopup.class);
		    			intent.putExtra("index", 27);
		    			intent.putExtra("code", extName.getJSONObject("data").getInt("errorCode"));
		    			team.startActivity(intent);
		    		}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
	    		
				return false;
				
			case 255:
				
				try
				{
					team.dismissProgress();
		    		String reqData = msg.obj.toString();
		    		JSONObject dataTeams = new JSONObject(reqData);
		    
		    		// Success only shows the progress dialog again; nothing is reloaded here.
		    		if(dataTeams.getJSONObject("data").getBoolean("success"))
		    		{
		    			team.showProgress();
		    		}	
		    	}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
		
				return false;
				
	    	case 257:
	    		
	    			
	    					
	    			// Search response: follows the same paging rules and the same per-team
	    			// membership scan as the leaderboard case, and rows also carry admin_id.
	    			try
	    			{
	    				 team.dismissProgress();
	    				 String res = msg.obj.toString();
	    				 JSONObject searchList = new JSONObject(res);
	    				 JSONArray list = searchList.getJSONObject("data").getJSONArray("t_list");
	    				 
	    				 // Mirrors the leaderboard paging: isFirstLoad tracks whether this page had
	    				 // rows, and skip == 0 starts a fresh list.
	    				 if(list.length() > 0)
	    				 {
	    					 Activity_Team.isFirstLoad = true;
	    				 }
	    				 else
	    				 {
	    					 Activity_Team.isFirstLoad = false;
	    				 }
	    				
	    				if(searchList.getJSONObject("data").getInt("skip")==0)
	    				{
	    					team.searchResults.clear();
	    				}
	    				
	  
	    				 for(int i=0; i < list.length(); i++)
	    				 {
	    					JSONObject c_data = list.getJSONObject(i);
	    					boolean isRequested = false;
	    					JSONArray requestList = c_data.getJSONArray("request");
	    					for(int j=0; j < requestList.length(); j++)
	    					{
	    						if(GameSession.userId.equals(requestList.getString(j)))
	    						{
	    							 isRequested = true;
	    							 break;
	    						 }
	    					 }
	    			
	    					 boolean isMember = false;
	    					 JSONArray membersList = c_data.getJSONArray("team_member");
	    					 for(int k=0; k < membersList.length(); k++)
	    					 {
	    						 if(GameSession.userId.equals(membersList.getString(k)))
	    						 {
	    							 isMember = true;
	    							 break;
	    						 }
	    					 }
	    					 team.searchItem = new SearchItem(c_data.getString("_id"), isMember,
	    							                                 isRequested, c_data.getString("name"),
	    							                                 c_data.getInt("size"), c_data.getInt("score"),
	    							                                 c_data.getString("admin_id"));
	    					 team.searchResults.add(team.searchItem);
	    				 }
	    				
	    				 team.searchAdapter.notifyDataSetChanged();
	    									
	    				 // An empty result shows text key "4"; otherwise the message is hidden.
	    				 if(team.searchResults.size() == 0)
	    				 {
	    					 team.globalMessage.setText(SPreferenceManager.resultStrings.get("4"));
	    					 team.globalMessage.setVisibility(View.VISIBLE);
	    				 }
	    				 else
	    					 team.globalMessage.setVisibility(View.INVISIBLE);
	    			}
	    			catch (Exception e) 
	    			{
	    				e.printStackTrace();
	    			}
				
	    				
				
				return false;
				
			case 256:
				
				
				try
				{
					 team.dismissProgress();
					 String res = msg.obj.toString();
					 JSONObject data = new JSONObject(res);
					 
					 if(data.getJSONObject("data").getBoolean("success"))
					 {
						 // Resetting skip makes the following reload fetch the first page, which
						 // replaces the rows instead of appending.
						 Activity_Team.skip = 0;
						 
						 // A selected leaderboard button means the first tab is open, so the "c"
						 // leaderboard reloads. Otherwise a User reloads team search with an empty
						 // query and any other role reloads requests.
						 if(!team.btnLeaderboard.isSelected())
						 {
							Logger.debug("Activity_Team", "From Last tab...................!");
							 if(Activity_Team.userRole.equals("User"))
							 {
								 team.searchContainer.setVisibility(View.VISIBLE);
								 team.requestContainer.setVisibility(View.INVISIBLE);
								 team.searchTeams("");
							 }
							 else
							 {
								 team.searchContainer.setVisibility(View.INVISIBLE);
								 team.requestContainer.setVisibility(View.VISIBLE);
								 team.requestRequests();
							 }
						 }
						 else
						 {
							 Logger.debug("Activity_Team", "From First tab..................!");
							 team.requestContainer.setVisibility(View.INVISIBLE);
							 team.searchContainer.setVisibility(View.INVISIBLE);
							 team.requestLeaderboard("c");
						 }
					 }
						     					
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
			
				return false;
				
			case 267:
				
				try 
				{
					team.dismissProgress();
					String res = msg.obj.toString();
					JSONObject data = new JSONObject(res);
				
					if(data.getJSONObject("data").getBoolean("success"))
					{
						// Success reloads the current team; failure only closes the progress
						// dialog.
						team.requestCurrentTeam();
					}
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
				return false;
				
			// Both codes refresh the requests list whether or not they succeed. Failure also opens
			// MessagePopup with index 27 and the server's errorCode.
			case 260:
			case 259:
				
				try
				{
					 team.dismissProgress();
					 String failData = msg.obj.toString();
					 JSONObject dataTeams = new JSONObject(failData);
					     
					 if(dataTeams.getJSONObject("data").getBoolean("success"))
					 {
						 team.requestRequests();	 
					 }
					 else
					 {
						 team.requestRequests();
						 Intent intent = new Intent(team, MessagePopup.class);
						 intent.putExtra("index", 27);
						 intent.putExtra("code", dataTeams.getJSONObject("data").getInt("errorCode"));
						 team.startActivity(intent);
					 }
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
					
				return false;
				
			case 265:
				
				team.dismissProgress();
				Intent intent = new Intent(team, Activity_TeamInfo.class);
				// The raw payload text is passed on, and Activity_TeamInfo does its own parsing.
				intent.putExtra("DATA", msg.obj.toString());
				team.startActivity(intent);
				
				return false;
				
		
			case 217:
				
				// Opens the profile with the raw payload and fromHome false, then sends 2031 to
				// Activity_TeamInfo's handler when that handler exists.
				Logger.debug("Activity_Team", "Profile event come in TEAM ACTIVITY..........................!");
				team.dismissProgress();
				Intent profileIntent = new Intent(team, Activity_Profile.class);
				profileIntent.putExtra("DATA", msg.obj.toString());
				profileIntent.putExtra("fromHome", false);
				team.startActivity(profileIntent);
				team.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

				if(Activity_TeamInfo.handler != null)
					Activity_TeamInfo.handler.sendEmptyMessage(2031);
				
				return false;
				
			// game start: store own and opponent details, then open the game screen.
			case 10:
				
				// Game start is acted on only while GameSession.isRequestSent is set; otherwise
				// the message is ignored.
				if(GameSession.isRequestSent)
				{
					// The raw payload is kept in RequestKeys.emptyText and parsed from there.
					RequestKeys.emptyText = msg.obj.toString();
					
					try
					{
						team.dismissProgress();
						JSONObject friendsData = new JSONObject(RequestKeys.emptyText);
						JSONArray friendsList = friendsData.getJSONObject("data").getJSONArray("user");
					
						// user holds two entries. The one whose _id matches GameSession.userId
						// fills the player fields and the other fills the opponent fields, so
						// assigning userId in this branch writes back the same value.
						if(GameSession.userId.equals(friendsList.getJSONObject(0).getString("_id")))
						{
							GameSession.userId = friendsList.getJSONObject(0).getString("_id");
							GameSession.lastMessage = friendsList.getJSONObject(0).getString("pp");
							GameSession.playerFlagUrl = UserDataKeys.baseUrlKey+friendsList.getJSONObject(0).getString("countryFlag");
							GameSession.language = UserDataKeys.baseUrlKey+friendsList.getJSONObject(0).getString("level");
							GameSession.playerName = friendsList.getJSONObject(0).getString("un");
							GameSession.playerDeviceType = friendsList.getJSONObject(0).getString("det");
							
							
							GameSession.gender = friendsList.getJSONObject(1).getString("pp");
							GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey+friendsList.getJSONObject(1).getString("countryFlag");
							GameSession.email = UserDataKeys.baseUrlKey+friendsList.getJSONObject(1).getString("level");
							GameSession.friendsList = friendsList.getJSONObject(1).getString("un");
							GameSession.opponentDeviceType = friendsList.getJSONObject(1).getString("det");
						
							// Picture paths without "https" get AdManager.imagesUrl in front,
							// replacing the raw path stored just above.
							String userImage = friendsList.getJSONObject(0).getString("pp");
							if(!userImage.contains("https"))
							GameSession.lastMessage = AdManager.imagesUrl+userImage;
							
							String opponentImage = friendsList.getJSONObject(1).getString("pp");
							if(!opponentImage.contains("https"))
							GameSession.gender = AdManager.imagesUrl+opponentImage;
										
						}
						else
						{
							GameSession.userId = friendsList.getJSONObject(1).getString("_id");
							GameSession.lastMessage = friendsList.getJSONObject(1).getString("pp");
							GameSession.playerFlagUrl = UserDataKeys.baseUrlKey+friendsList.getJSONObject(1).getString("countryFlag");
							GameSession.language = UserDataKeys.baseUrlKey+friendsList.getJSONObject(1).getString("level");
							GameSession.playerName = friendsList.getJSONObject(1).getString("un");
							GameSession.playerDeviceType = friendsList.getJSONObject(1).getString("det");
							
							
							GameSession.gender = friendsList.getJSONObject(0).getString("pp");
							GameSession.opponentFlagUrl = UserDataKeys.baseUrlKey+friendsList.getJSONObject(0).getString("countryFlag");
							GameSession.email = UserDataKeys.baseUrlKey+friendsList.getJSONObject(0).getString("level");
							GameSession.friendsList = friendsList.getJSONObject(0).getString("un");
							GameSession.opponentDeviceType = friendsList.getJSONObject(0).getString("det");
						
							String userImage = friendsList.getJSONObject(1).getString("pp");
							if(!userImage.contains("https"))
							GameSession.lastMessage = AdManager.imagesUrl+userImage;
							
							String opponentImage = friendsList.getJSONObject(0).getString("pp");
							if(!opponentImage.contains("https"))
							GameSession.gender = AdManager.imagesUrl+opponentImage;
						}
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
				
					// The game screen starts even when parsing failed, because these lines sit
					// outside the try.
					Intent pintent = new Intent(team, MainActivity.class);
					team.startActivity(pintent);

					// Clearing isRequestSent makes any repeated code 10 fall through without
					// opening a second game screen.
					GameSession.isRequestSent = false;
					ConnectionState.syncPending = false;
				
					if(Activity_Team.progressDialog != null)
					{
						if(Activity_Team.progressDialog.isShowing())
							Activity_Team.progressDialog.dismiss();
					}
				
					// The team screen closes once the game screen is launched.
					team.finish();
				}
				
				return false;
				
			case 20: // friend request received.

	    		Logger.debug("Activity_Team", "GET FPRR EVENT COME");
	    		
	    		try
	    		{
	    			team.dismissProgress();
	    			String msgData = msg.obj.toString();
	    			JSONObject obj = new JSONObject(msgData);
	    			String stat = obj.getJSONObject("data").getString("status");
	    			String nameFrd = obj.getJSONObject("data").getJSONObject("comp").getString("un");
	    			String urlFrd = obj.getJSONObject("data").getJSONObject("comp").getString("pp");
	    			String frdsId = obj.getJSONObject("data").getJSONObject("you").getString("_id");
	    			String oppId = obj.getJSONObject("data").getJSONObject("comp").getString("_id");
	    		
	    			// Only a "receiver" status is handled; any other status only dismisses
	    			// progress.
	    			if(stat.equals("receiver"))
	    			{
	    				// When not in a game, the request screen opens with the sender's name,
	    				// picture and both ids. In a game, a "req" event with en "BFR" and both
	    				// ids is emitted instead.
	    				if(!GameSession.isInGame)
	    				{
	    					Intent frdsIntent = new Intent(team, Activity_Frd_Requests.class);
	    					frdsIntent.putExtra("name", nameFrd);
	    					frdsIntent.putExtra("url", urlFrd);
	    					frdsIntent.putExtra("id", frdsId);
	    					frdsIntent.putExtra("oid", oppId);
	    					team.startActivity(frdsIntent);
	    				}
	    				else
	    				{
	    					try
	    					{
	    						JSONObject object = new JSONObject();
	    				    	object.put("userId", frdsId);
	    				    	object.put("rUserId", oppId);
	    				    	
	    				    	JSONObject data = new JSONObject();
	    				    	data.put("data", object);
	    				    	data.put("en", "BFR");
	    				    	
	    				    	ServerConnector.emitEvent("req", data);
	    					}
	    					catch (Exception e) 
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
				
				return false;
				
			case 1888:
				
				// Connection and progress codes break here and reach the final return false.
				team.showReconnecting();
				break;
				
			case 1889:
				
				team.dismissProgress();
				break;
				
			case 102016:
				
				team.showProgress();
				break;
			}
						
				// Returning false lets the owning Handler also process every message after this
				// callback.
				return false;
		}
		
					
				
	}
