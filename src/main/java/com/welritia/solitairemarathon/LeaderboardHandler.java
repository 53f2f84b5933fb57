/*
 * Dispatches messages posted to the Leaderboard screen by Message.what. 117 turns a ranking
 * payload into rows of strings and stores them per board type, showing them at once only for the
 * friend board. 10 fills GameSession for a started match and moves to MainActivity; 70, 20, 217,
 * 21 and 2332 open other screens; 209, 1888 and 1889 show or close dialogs. The what-10 branch
 * acts only while GameSession.isRequestSent is true, which the what-70 branch sets before leaving.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import app.adapters.LeaderboardAdapter;
import app.media.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LeaderboardHandler implements Handler.Callback
{

    LeaderboardHandler(Leaderboard leaderboard)
    {
        activity = leaderboard;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if(message.what == 10 && GameSession.isRequestSent)
        {
            // Runs only for what 10 while GameSession.isRequestSent holds; the raw payload is also
            // kept in RequestKeys.emptyText.
            RequestKeys.emptyText = message.obj.toString();
            try
            {
                JSONObject jsonobject = (new JSONObject(RequestKeys.emptyText)).getJSONObject("data");
                JSONArray jsonarray = jsonobject.getJSONArray("user");
                // Of the two user entries, the one whose _id equals the stored GameSession.userId
                // fills the player fields, and the other fills gender, opponentFlagUrl, email,
                // friendsList and opponentDeviceType. If entry 0 does not match, entry 1 is taken
                // as the player without checking its _id.
                if(GameSession.userId.equals(jsonarray.getJSONObject(0).getString("_id")))
                {
                    GameSession.userId = jsonarray.getJSONObject(0).getString("_id");
                    GameSession.lastMessage = jsonarray.getJSONObject(0).getString("pp");
                    GameSession.playerFlagUrl = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(0).getString("countryFlag")).toString();
                    GameSession.language = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(0).getString("level")).toString();
                    GameSession.playerName = jsonarray.getJSONObject(0).getString("un");
                    GameSession.playerDeviceType = jsonarray.getJSONObject(0).getString("det");
                    GameSession.gender = jsonarray.getJSONObject(1).getString("pp");
                    GameSession.opponentFlagUrl = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(1).getString("countryFlag")).toString();
                    GameSession.email = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(1).getString("level")).toString();
                    GameSession.friendsList = jsonarray.getJSONObject(1).getString("un");
                    GameSession.opponentDeviceType = jsonarray.getJSONObject(1).getString("det");
                    String s = jsonarray.getJSONObject(0).getString("pp");
                    // A picture without the substring https gets AdManager.imagesUrl in front; for
                    // example, pics/3.jpg becomes imagesUrl + pics/3.jpg.
                    if(!s.contains("https"))
                        GameSession.lastMessage = (new StringBuilder()).append(AdManager.imagesUrl).append(s).toString();
                    String s1 = jsonarray.getJSONObject(1).getString("pp");
                    if(!s1.contains("https"))
                    {
                        String s3 = (new StringBuilder()).append(AdManager.imagesUrl).append(s1).toString();
                        GameSession.gender = s3;
                    }
                } else
                {
                    // Mirror of the branch above with entries 0 and 1 swapped.
                    GameSession.userId = jsonarray.getJSONObject(1).getString("_id");
                    GameSession.lastMessage = jsonarray.getJSONObject(1).getString("pp");
                    GameSession.playerFlagUrl = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(1).getString("countryFlag")).toString();
                    GameSession.language = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(1).getString("level")).toString();
                    GameSession.playerName = jsonarray.getJSONObject(1).getString("un");
                    GameSession.playerDeviceType = jsonarray.getJSONObject(1).getString("det");
                    GameSession.gender = jsonarray.getJSONObject(0).getString("pp");
                    GameSession.opponentFlagUrl = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(0).getString("countryFlag")).toString();
                    GameSession.email = (new StringBuilder()).append(UserDataKeys.baseUrlKey).append(jsonarray.getJSONObject(0).getString("level")).toString();
                    GameSession.friendsList = jsonarray.getJSONObject(0).getString("un");
                    GameSession.opponentDeviceType = jsonarray.getJSONObject(0).getString("det");
                    String s2 = jsonarray.getJSONObject(1).getString("pp");
                    if(!s2.contains("https"))
                        GameSession.lastMessage = (new StringBuilder()).append(AdManager.imagesUrl).append(s2).toString();
                    String s4 = jsonarray.getJSONObject(0).getString("pp");
                    if(!s4.contains("https"))
                    {
                        String s5 = (new StringBuilder()).append(AdManager.imagesUrl).append(s4).toString();
                        GameSession.gender = s5;
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            // Runs after the try, so a parse failure still starts MainActivity, clears both flags,
            // closes the dialog and finishes this screen. GameSession keeps whatever fields were
            // set before the failure.
            final Intent myIntent = new Intent(activity, MainActivity.class);
            activity.startActivity(myIntent);
            GameSession.isRequestSent = false;
            ConnectionState.syncPending = false;
            activity.dismissDialog();
            activity.finish();
        } else
        if(message.what == 20)
        {
            try
            {
                JSONObject jsonobject1 = new JSONObject(message.obj.toString());
                JSONObject jsonobject2 = jsonobject1.getJSONObject("data");
                String s6 = jsonobject2.getString("status");
                // Only status receiver opens Activity_Frd_Requests, passing the other user from
                // comp as name, url and oid and this user's _id from you as id. Any other status
                // is ignored, and the leaderboard is not finished.
                if(s6.equals("receiver"))
                {
                    String s7 = jsonobject1.getJSONObject("data").getJSONObject("comp").getString("un");
                    String s8 = jsonobject1.getJSONObject("data").getJSONObject("comp").getString("pp");
                    String s9 = jsonobject1.getJSONObject("data").getJSONObject("you").getString("_id");
                    String s10 = jsonobject1.getJSONObject("data").getJSONObject("comp").getString("_id");
                    Intent intent3 = new Intent(activity, Activity_Frd_Requests.class);
                    intent3.putExtra("play", false);
                    intent3.putExtra("name", s7);
                    intent3.putExtra("url", s8);
                    intent3.putExtra("id", s9);
                    intent3.putExtra("oid", s10);
                    intent3.putExtra("from", true);
                    activity.startActivity(intent3);
                }
            }
            catch(JSONException jsonexception)
            {
                jsonexception.printStackTrace();
            }
        } else
        if(message.what == 209)
        {
            try
            {
                // The dialog is shown only while the screen is not finishing; any exception from
                // showing it is dropped without logging.
                if(Leaderboard.progressDialog != null && !activity.isFinishing())
                    Leaderboard.progressDialog.show();
            }
            catch(Exception exception1)
            {
            }
        } else
        if(message.what == 70)
        {
            // Closes the dialog, sets GameSession.isRequestSent (the flag the what-10 branch
            // requires), opens Activity_frd_headtohead with the raw payload and finishes.
            activity.dismissDialog();
            Intent intent2 = new Intent(activity, Activity_frd_headtohead.class);
            intent2.putExtra("DATA", message.obj.toString());
            intent2.putExtra("va", true);
            GameSession.isRequestSent = true;
            activity.startActivity(intent2);
            activity.finish();
        } else
        if(message.what == 117)
        {
            try
            {
                JSONObject jsonobject3 = new JSONObject(message.obj.toString());
                JSONObject jsonobject4 = jsonobject3.getJSONObject("data");
                String s11 = jsonobject4.getString("type");
                Long long1 = Long.valueOf(jsonobject4.getLong("time"));
                JSONArray jsonarray1 = jsonobject4.getJSONArray("user");
                Logger.debug("Leaderboard", (new StringBuilder()).append("Leaderboard data : ").append(jsonarray1).toString());
                Logger.debug("Leaderboard", (new StringBuilder()).append("Type : ").append(s11).append(" Time : ").append(long1).toString());
                // The remaining-time text is set before any rows are built, so a bad user array
                // still leaves the timer text updated.
                String s12 = activity.formatRemainingTime(long1);
                activity.remainingTimeText.setText(s12);
                ArrayList<ArrayList<String>> arraylist = new ArrayList<ArrayList<String>>();
                // Each user becomes a row of seven strings in fixed order: online as true or
                // false, rank, picture URL, shortened un, result.wTournament, det and _id. Code
                // that reads rows by index, such as the log loop below, depends on this order.
                for(int i = 0; i < jsonarray1.length(); i++)
                {
                    ArrayList<String> arraylist1 = new ArrayList<String>();
                    arraylist1.add(String.valueOf(jsonarray1.getJSONObject(i).getBoolean("online")));
                    arraylist1.add(jsonarray1.getJSONObject(i).getString("rank"));
                    String s13 = jsonarray1.getJSONObject(i).getString("pp");
                    // a picture path that is not a full URL lives on the image host
                    try {
                        // The constructed URL is discarded and serves only as a parse test. A
                        // string with no protocol, like pics/3.jpg, throws and is prefixed; http
                        // and https strings pass unchanged.
                        new URL(s13);
                    }
                    catch (MalformedURLException e)
                    {
                        s13 = (new StringBuilder()).append(AdManager.imagesUrl).append(s13).toString();
                    }
                    arraylist1.add(s13);
                    arraylist1.add(activity.shortenName(jsonarray1.getJSONObject(i).getString("un")));
                    arraylist1.add(jsonarray1.getJSONObject(i).getJSONObject("result").getString("wTournament"));
                    arraylist1.add(jsonarray1.getJSONObject(i).getString("det"));
                    arraylist1.add(jsonarray1.getJSONObject(i).getString("_id"));
                    arraylist.add(arraylist1);
                }

                // Logs only the first five fields of each row; det and _id are not logged.
                for(int d = 0; d < arraylist.size(); d++)
                {
                	ArrayList<String> abc = arraylist.get(d);
                	Logger.debug("Leaderboard", (new StringBuilder()).append("no : ").append(d).append(", online : ").append(abc.get(0)).append(", rank : ").append(abc.get(1)).append(", dp : ").append(abc.get(2)).append(", name : ").append(abc.get(3)).append(", tournament : ").append(abc.get(4)).toString());
                }
                // Only the friend board replaces the adapter and marks the friends button
                // selected, with the other two buttons cleared. National rows, and rows of any
                // other type (stored as global), are only kept in the activity, and nothing on
                // screen changes here.
                if(s11.equals("friend"))
                {
                    activity.friendEntries = arraylist;
                    // A new adapter is built on every friend payload over friendEntries, sized by
                    // listWidth.
                    activity.adapter = new LeaderboardAdapter(activity.getApplicationContext(), activity.friendEntries, activity.listWidth);
                    activity.leaderBoardList.setAdapter(activity.adapter);
                    activity.friendsButton.setSelected(true);
                    activity.nationalButton.setSelected(false);
                    activity.globalButton.setSelected(false);
                } else
                if(s11.equals("national"))
                {
                    activity.nationalEntries = arraylist;
                } else
                {
                    activity.globalEntries = arraylist;
                }
            }
            catch(JSONException jsonexception1)
            {
                // A JSON error leaves the earlier stored lists untouched, since the new list is
                // assigned only after all rows parse.
                jsonexception1.printStackTrace();
            }
        } else
        if(message.what == 217)
        {
            activity.dismissDialog();
            // Opens Activity_Profile with the raw payload, fromHome false and v true. The
            // leaderboard is not finished, so going back returns here.
            Intent i = new Intent(activity, Activity_Profile.class);
            i.putExtra("DATA", message.obj.toString());
            i.putExtra("fromHome", false);
            i.putExtra("v", true);
            activity.startActivity(i);
            activity.overridePendingTransition(0x10a0000, 0x10a0001);
        } else
        if(message.what == 1888)
        {
            // 1888 shows the reconnecting dialog, and 1889 below closes it through dismissDialog.
            activity.showReconnectingDialog();
        } else
        if(message.what == 1889)
        {
            activity.dismissDialog();
        } else
        if(message.what == 21)
        {
            // The dialog is closed before parsing, so it closes even on bad JSON. MessagePopup
            // with index 2 and the user's un opens only when data has a cancel key; without it,
            // nothing else happens.
            activity.dismissDialog();
            try
            {
                JSONObject jsonobject5 = (new JSONObject(message.obj.toString())).getJSONObject("data");
                String s14 = jsonobject5.getString("un");
                if(jsonobject5.has("cancel"))
                {
                    Intent i = new Intent(activity, MessagePopup.class);
                    i.putExtra("name", s14);
                    i.putExtra("index", 2);
                    activity.startActivity(i);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        else if(message.what == 2332){
        	// Opens MessagePopup with index 8 and no other extras, ignoring msg.obj.
        	Intent i = new Intent(activity,MessagePopup.class);
        	i.putExtra("index", 8);
		 	activity.startActivity(i);
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    /**
     * The screen whose lists, adapter, buttons and dialogs each branch works on.
     */
    final Leaderboard activity;

}
