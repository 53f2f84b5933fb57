/*
 * Keeps a single socket.io connection for the whole process and routes server events to the
 * Android Handler of whichever screen has registered one. connectSocket creates the socket and
 * attaches its listeners. emitEvent and emitEventOrRestart send requests, and if a send fails they
 * relaunch the login screen and end the process. handleServerEvent picks a branch by event name,
 * stores config, text and session values in static fields of other classes, and forwards the
 * payload as a Message. That Message goes either to a specific screen handler or to the shared
 * eventHandler. Login data is posted once, after twenty text locations, the language list and the
 * CUD payload have all arrived, tracked through loginChecks.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import app.adapters.LanguageAdapter;
import app.adapters.LanguageItem;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import app.media.Logger;

public class ServerConnector extends Activity
{
	/**
	 * Shared by every caller. Each connectSocket call replaces it, and both emit methods and
	 * disconnectSocket use it. It is null until connectSocket first succeeds, so an emit before
	 * then fails and takes the restart path.
	 */
	public static Socket	socket;
	/**
	 * The only write in this class is in the Mmr branch, which sets it to true just before it
	 * disconnects the socket.
	 */
	public static boolean	reconnectEnabled	= true;
	/**
	 * Holds the URL of the latest connectSocket call. It is assigned before the try, so it is kept
	 * even when that connection attempt throws.
	 */
	public static String	socketUrl			= "";
	/**
	 * Only one countdown Timer exists at a time, because resetIdleTimer cancels the old one before
	 * it schedules a new one.
	 */
	static Timer			idleTimer;
	/**
	 * Idle allowance in seconds. resetIdleTimer and emitEvent both put it back to 900, which is 15
	 * minutes, so each request sent through emitEvent starts the count again.
	 */
	public static long		idleTimeoutSeconds	= 900l;
	/**
	 * One listener object serves every socket this class creates, so each connectSocket call
	 * registers this same instance for "res" on the new socket.
	 */
	private static Emitter.Listener resultListener = new SocketEventListener();
	
	/**
	 * The CUD branch sets this. tryShowConnectionScreen posts it and then sets it back to null, so
	 * it also tells whether a CUD payload is waiting.
	 */
	public static JSONObject pendingLoginData;
	/**
	 * Message code for the login result. It is 1 when the CUD payload's ult is "FB" and 2
	 * otherwise. It is 0 before CUD arrives and after the result has been posted, and
	 * tryShowConnectionScreen needs it to be non-zero.
	 */
	public static int pendingScreenType;
	/**
	 * Keys are the DBText location names plus "LLR". Every value is true, so only the number of
	 * distinct keys matters. onCreate creates the map, and it must exist before any DBText or LLR
	 * event arrives, because those branches put into it directly.
	 */
	public static HashMap<String, Boolean> loginChecks;
	/**
	 * The twenty counted DBText locations (dashboard through marathon_tutorial, History not
	 * counted) plus "LLR" make 21 keys. Unknown locations return before any put, so these are the
	 * only keys ever added. The size therefore reaches 21 exactly when each one has been seen at
	 * least once.
	 */
	public static int						expectedCheckCount	= 21;
	/**
	 * Makes the login post happen at most once, since nothing in this class ever sets it back to
	 * false.
	 */
	public static boolean loginCompleted;
    /**
     * Catch-all target for postToEventHandler. While it is null, every event routed through that
     * method is dropped.
     */
    public static Handler eventHandler;
    /**
     * Used as the Context for the restart Intent in both emit methods, and returned by
     * getCurrentActivity.
     */
    static Activity currentActivity;
    /**
     * Set to true once a rewardStoryPost share dialog has been requested. This class never clears
     * it.
     */
    public static boolean rewardStoryPending;
    /**
     * Holds the most recent wbb payload exactly as received. Storing it is the only thing that
     * happens for that event.
     */
    public static JSONObject pendingWbbData;
    /**
     * shareToFacebook creates a new one for each share, and onActivityResult feeds results to it.
     * Results therefore reach only the callback of the latest share request.
     */
    private static com.facebook.CallbackManager callbackManager;
    /**
     * resetIdleTimer clears it. Nothing in this class sets it to true.
     */
    public static boolean idleTimedOut;
    /**
     * Set in onCreate from getApplicationContext(). Because the field is static, the last value
     * written is kept across instances of this Activity.
     */
    protected static Context appContext;
    
    protected Activity parentActivity;

	/**
	 * Starts the idle countdown again. It clears the timed-out flag, stops any running Timer so
	 * two countdown tasks never run together, and restores the 900 second allowance. Then it
	 * schedules a new CountdownTimerTask at a fixed rate: the first run immediately, then one
	 * every 1000 ms. At a fixed rate, Timer runs missed executions quickly in a row if its thread
	 * falls behind.
	 */
	public static void resetIdleTimer()
	{
		idleTimedOut = false;
		if(idleTimer != null)
		{
			// A cancelled Timer cannot take new tasks. Setting the reference to null ensures the
			// field never holds a cancelled Timer when the new one is created below.
			idleTimer.cancel();
			idleTimer = null;
		}
		
		idleTimeoutSeconds = 900;
		idleTimer = new Timer();
		idleTimer.scheduleAtFixedRate(new CountdownTimerTask(), 0, 1000);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
		
    @Override  
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ServerConnector.loginChecks = new HashMap<String, Boolean>();
        appContext = getApplicationContext();
    }
    
    /**
     * An instance method that writes a static field. The last screen to call it receives every
     * postToEventHandler message, and the previous receiver is replaced.
     */
    public void setEventHandler(Handler c_eventHandler)
    {
    	eventHandler = c_eventHandler;
    }

    /**
     * The restart path in both emit methods builds its Intent from this activity and calls
     * startActivity on it, so it should be set before any send can fail.
     */
    public static void setCurrentActivity(Activity activity) 
    {
    	currentActivity = activity;
    }
    
	/**
	 * Builds a new socket.io client for url and starts connecting. forceNew gives it its own
	 * Manager instead of sharing one with other sockets for the same URL. reconnection is off, so
	 * a dropped link stays down until this method is called again. A negative timeout means
	 * socket.io schedules no connect timeout for the attempt.
	 */
	public static void connectSocket(String url)
	{
    	Logger.debug("Connection", "SocketConnect: url: " + url);
    	socketUrl  = url;
		try
		{
			IO.Options opts = new IO.Options();
			opts.forceNew = true;
			opts.reconnection = false;
			opts.timeout = -1;
			// IO.socket throws before the assignment for a malformed URL. In that case the catch
			// below only prints, and socket keeps its previous value.
			socket = IO.socket(url, opts);
			// The "res" listener is registered before connect() is called, so a response that arrives as
			// soon as the socket is up still has a listener.
			socket.on("res", resultListener);
			Logger.debug("Connection", "_SOCKET : come  SocketConnect()  method url " + url);
			socket.connect();
            socket.on("connect", new SocketConnectListener());
            socket.on("disconnect", new SocketDisconnectListener());
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}	

	}


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("Connection", "_SHARE RECEIVED RESULT");
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the Facebook share dialog with link as link content. A new CallbackManager is kept in
     * the static field so onActivityResult can route the dialog's result to a
     * FacebookShareCallback2 built with the magic flag. Among the callers in this file, only the
     * WWSR branch passes true. When canShow reports that link content is not supported, no dialog
     * appears.
     */
    private static void shareToFacebook(String image, String link, String title, String description, boolean magic)
    {
        Logger.debug("Connection", image + "_SHARE hello............"+link);

        Logger.debug("Connection", "FreeMagicReward:::::::::::"+FreeMagicReward.handler);
        callbackManager = com.facebook.CallbackManager.Factory.create();
        com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog((Activity) appContext);

        shareDialog.registerCallback(callbackManager, new FacebookShareCallback2(magic));
        if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
            com.facebook.share.model.ShareLinkContent.Builder linkBuilder = new com.facebook.share.model.ShareLinkContent.Builder();
            linkBuilder.setContentUrl(Uri.parse(link));
            shareDialog.show(linkBuilder.build());
        }
    }
	
	/**
	 * Disconnects only when the socket reports that it is connected. If connectSocket has never
	 * run, socket is null, and the resulting exception is caught and printed.
	 */
	public static void disconnectSocket()
	{
		try
		{
			if(socket.connected()){
				socket.disconnect();	
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Wraps eventType as what and eventData as obj in a new Message for the shared eventHandler.
	 * With no handler set, the event is dropped without notice, so these events only reach a
	 * screen that has called setEventHandler.
	 */
	static void postToEventHandler(int eventType, JSONObject eventData, boolean waitForApplicationResumption)
	{
		if (eventHandler != null)
		{
			Message msg = new Message();
			msg.what = eventType;
			msg.obj = eventData;
			eventHandler.sendMessage(msg); 
		}
	}
	
	/**
	 * Sends one event over the shared socket and gives the idle countdown its full 900 seconds
	 * again. The restart path below also applies to the RJTABLE branch, which calls this method
	 * while it handles an incoming event.
	 */
	public static void emitEvent(String eventType, JSONObject eventData)
	{
		try
		{
			// The counter is reset before the log line in the same try. The reset therefore still
			// happens when eventData is null and toString throws.
			idleTimeoutSeconds = 900;
			Logger.debug("Connection", "Sending Event Data = " + eventData.toString());
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		try {
			socket.emit(eventType, eventData);
		} 
		catch (Exception e)
		{

			// This is reached when emit throws, for example while socket is still null. NEW_TASK
			// together with CLEAR_TASK starts the login screen as the only activity of a fresh
			// task. The launch is requested before the process is killed, so the code after this
			// block never runs.
			Intent intent = new Intent(currentActivity, Login_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			currentActivity.startActivity(intent);
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
	
	public static Activity getCurrentActivity()
	{
		return currentActivity;
	}
	
	/**
	 * Uses the same send and restart-on-failure path as emitEvent. It leaves idleTimeoutSeconds
	 * unchanged, so sends made here do not restart the idle countdown, and it writes the log line
	 * only after emit has returned.
	 */
	public static void emitEventOrRestart(String eventType, JSONObject eventData)
	{
		try {
			socket.emit(eventType, eventData);
			Logger.debug("Connection", "Sending Event Data = " + eventData.toString());
		} 
		catch (Exception e)
		{

            Intent intent = new Intent(currentActivity, Login_Activity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			currentActivity.startActivity(intent);
			Process.killProcess(Process.myPid());
			System.exit(0);
		}
	}
	
	/**
	 * Sends an empty message to the handler of each open screen.
	 */
	private static void notifyScreens()
	{
		// Each screen keeps its handler in a static field, and a null field means that screen is
		// skipped. The message is an empty what 0, so receivers cannot tell which event caused it.
		// TLS, TUD and winnerScreen call this.
		if (ConvertMagicToCoin.handler != null)
		{
			ConvertMagicToCoin.handler.sendEmptyMessage(0);
		}
		
		if (AreYouSure.handler != null)
		{
			AreYouSure.handler.sendEmptyMessage(0);
		}
		
		if (LevelScreen.screenHandler != null)
		{
			LevelScreen.screenHandler.sendEmptyMessage(0);
		}
		
		if (Activity_getcoin.resumeHandler != null)
		{
			Activity_getcoin.resumeHandler.sendEmptyMessage(0);
		}
		
		if (Activity_getmagic.activityHandler != null)
		{
			Activity_getmagic.activityHandler.sendEmptyMessage(0);
		}
		
		if (ChangeDeck.messageHandler != null)
		{
			ChangeDeck.messageHandler.sendEmptyMessage(0);
		}
		
		if (Activity_inviatable_frd_list.finishHandler != null)
		{
			Activity_inviatable_frd_list.finishHandler.sendEmptyMessage(0);
		}
		
		if (Activity_Profile.uiHandler != null)
		{
			Activity_Profile.uiHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Dispatches a server event to the matching screen handler.
	 */
	static void handleServerEvent(String eventType,JSONObject jsonResponseData) throws JSONException
	{
		// Exactly one branch runs per event, the first test in the if-else chain that matches.
		// Order therefore matters where two tests can match the same name, as with the two config
		// branches and the two GCR branches. JSON getters outside a local try pass JSONException
		// to the caller when a key is missing. Branches with their own try print the error and
		// carry on.
		try
		{
			if(!eventType.equalsIgnoreCase("ping"))
			{
				Logger.debug("Connection", "_EVENT RECIEVED : " + eventType + "   : data : " + jsonResponseData);
			}
		} 
		catch (Exception e)
		{
			Logger.debug("Connection", "EventReceived == EXP == " + e);
			e.printStackTrace();
		}
		// A DBText payload carries data.location and a data.text array of {mid, msg} pairs. The
		// matching location's map in SPreferenceManager is replaced by a new map, so strings from
		// an earlier load of that location are dropped, and when a mid repeats, the later msg
		// wins. Every location except History then records itself in loginChecks.
		if (eventType.equals("DBText"))
		{
			String lang = jsonResponseData.getJSONObject("data").getString("location");
			JSONArray langArray = jsonResponseData.getJSONObject("data").getJSONArray("text");
			
			Logger.debug("<<<<","receive event db text");
			if (lang.equals("dashboard"))
			{
				SPreferenceManager.dashboardStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++) 
				{
					SPreferenceManager.dashboardStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				// Keyed by the location name, so a second dashboard payload overwrites the same
				// key and does not raise the count above what it already was.
				loginChecks.put(lang, true);
				Logger.debug("Connection", "_LOGIN_CHECK : dashboard received : " + loginChecks.size());
			}
			else if (lang.equals("heading"))
			{
				SPreferenceManager.headingStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++) 
				{
					SPreferenceManager.headingStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : heading received : " + loginChecks.size());
			}
			else if (lang.equals("Worldtour"))
			{
				SPreferenceManager.worldTourStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.worldTourStrings.put(langArray.getJSONObject(i).getString("mid"), langArray.getJSONObject(i).getString("msg"));
				}
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : heading received : " + loginChecks.size() + SPreferenceManager.worldTourStrings);
			}
			else if (lang.equals("Questpopup"))
			{
				SPreferenceManager.questPopupStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.questPopupStrings.put(langArray.getJSONObject(i).getString("mid"),langArray.getJSONObject(i).getString("msg"));
				}
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : heading received : " + loginChecks.size());
			}
			else if (lang.equals("afterPopupText"))
			{
				SPreferenceManager.afterPopupStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.afterPopupStrings.put(langArray.getJSONObject(i).getString("mid"),langArray.getJSONObject(i).getString("msg"));
				}
				// afterPopupText writes no log line, but it still counts and still reaches the
				// login gate below.
				loginChecks.put(lang,true);
			}
			else if (lang.equals("mobile"))
			{
				SPreferenceManager.mobileStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.mobileStrings.put(langArray.getJSONObject(i).getString("mid"), langArray.getJSONObject(i).getString("msg"));
				}
				loginChecks.put(lang, true);
				Logger.debug("Connection", "_LOGIN_CHECK : mobile received : " + loginChecks.size());
				
				Message msg2 = new Message();
    			msg2.what = 5002;
    			// Unlike the other locations, "mobile" also tells the login screen to initialize
    			// its views. Login_Activity.handler must be set by then, or this throws.
    			Login_Activity.handler.sendMessage(msg2);
			}
			else if (lang.equals("PopupText"))
			{
				Logger.debug("<<<<","popup text:"+ jsonResponseData.toString());
				SPreferenceManager.popupTextStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.popupTextStrings.put(langArray.getJSONObject(i).getString("mid"), langArray.getJSONObject(i).getString("msg"));
					if(langArray.getJSONObject(i).getString("mid").equals("160"))
					{
						Logger.debug("<<<<","print 160 no message:"+langArray.getJSONObject(i).getString("msg"));
					}

				}
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : PopupText received : " + loginChecks.size());
			}
			else if (lang.equals("message"))
			{
				SPreferenceManager.messageStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.messageStrings.put(langArray.getJSONObject(i).getString("mid"), langArray.getJSONObject(i).getString("msg"));
				}

				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : message received : " + loginChecks.size());
			}
			else if (lang.equals("tutorial"))
			{
				SPreferenceManager.tutorialStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.tutorialStrings.put(langArray.getJSONObject(i).getString("mid"),langArray.getJSONObject(i).getString("msg"));
				}

				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : tutorial received : " + loginChecks.size());
			}
			else if (lang.equals("play"))
			{
				SPreferenceManager.playStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.playStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}

				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : play received : " + loginChecks.size());
			}
			else if (lang.equals("marathon_play"))
			{
				SPreferenceManager.marathonPlayStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.marathonPlayStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : marathon_play received : " + loginChecks.size());
			}
			else if (lang.equals("marathon_tournament"))
			{
				SPreferenceManager.marathonTournamentStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.marathonTournamentStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : marathon_tournament received : " + loginChecks.size());
			}
			else if (lang.equals("header"))
			{
				SPreferenceManager.headerStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.headerStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : header received : " + loginChecks.size());
			}
			else if (lang.equals("onetime_purchase"))
			{
				SPreferenceManager.oneTimePurchaseStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.oneTimePurchaseStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}


				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : onetime_purchase received : " + loginChecks.size());
			}
			else if (lang.equals("LEVEL NAME"))
			{
				SPreferenceManager.levelNameStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++) {
					SPreferenceManager.levelNameStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}

				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_Level: levelName received : " + loginChecks.size());
			}
			else if (lang.equals("tournament"))
			{
				SPreferenceManager.tournamentStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.tournamentStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : tournament received : " + loginChecks.size());
			}
			else if (lang.equals("marathon_result"))
			{
				SPreferenceManager.marathonResultStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.marathonResultStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : marathon_result received : " + loginChecks.size());
			}
			else if (lang.equals("result"))
			{
				SPreferenceManager.resultStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.resultStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : result received : " + loginChecks.size());
			}
			else if (lang.equals("team"))
			{
				SPreferenceManager.teamStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.teamStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : result received : " + loginChecks.size());
			}
			else if (lang.equals("marathon_tutorial"))
			{
				SPreferenceManager.marathonTutorialStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.marathonTutorialStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				loginChecks.put(lang,true);
				Logger.debug("Connection", "_LOGIN_CHECK : marathon_tutorial received : " + loginChecks.size());
			}
			else if (lang.equals("History"))
			{
				// History strings are stored but not counted in loginChecks, and this branch
				// returns before the login gate. A History payload can arrive at any point without
				// affecting login.
				SPreferenceManager.historyStrings = new HashMap<String, String>();
				for (int i = 0; i < langArray.length(); i++)
				{
					SPreferenceManager.historyStrings.put(langArray.getJSONObject(i).getString("mid"),
							langArray.getJSONObject(i).getString("msg"));
				}
				
				Logger.debug("Connection", "_LOGIN_CHECK : marathon_tutorial received : " + loginChecks.size());
				return;
			}
			else
			{
				// Unknown locations are ignored: nothing is stored, nothing is counted and the
				// gate is not tested.
				return;
			}
			// Each counted location reaches this line. Whichever of these, LLR and CUD arrives
			// last is the one whose call actually posts the login data.
			tryShowConnectionScreen();
			return;
		}
		else if (eventType.equals("LLR"))
		{
			try
			{
				// Appends one LanguageItem per entry (cf to image path, lang to code, name to
				// name) to the shared list. The list is not cleared here, so a second LLR adds its
				// items after the first. A malformed entry ends the loop in the catch, and the
				// items added before it are kept.
				JSONArray languages = jsonResponseData.getJSONArray("data");
				for (int i = 0; i < languages.length(); i++)
				{
					JSONObject object = (JSONObject) languages.get(i);
					LanguageItem item = new LanguageItem();
					item.setImagePath(object.getString("cf"));
					item.setCode(object.getString("lang"));
					item.setName(object.getString("name"));
					SPreferenceManager.languageList.add(item);
				}
			}
			catch (Exception e)
			{
				Logger.debug("Connection", "EXP == " + e);
				e.printStackTrace();
			}
			// LLR counts toward the 21 checks even when the parsing above failed part way.
			loginChecks.put("LLR", true);
			tryShowConnectionScreen();
		}
		else if (eventType.equals(RequestKeys.rankingRequestKey))
		{
			// There is no null check, so this throws if LanguageAdapter has not set
			// handler.
			LanguageAdapter.handler.sendEmptyMessage(0);
			return;
		}
        else if (eventType.equals("CCTMR"))
        {
            // Delivered as code 113 only while ConvertMagicToCoin has a pending handler; otherwise
            // the payload is dropped.
            sendMessageToHandler(113, jsonResponseData, ConvertMagicToCoin.pendingHandler);
            return;
        }
        else if (eventType.equals("HOFR"))
        {
        	
        	Logger.debug("Connection", "_HALL_OF_FAME : resonse received ");
        	Message msg = new Message();
            msg.what = 114;
            msg.obj = jsonResponseData;
            
        	// There is no null check. This throws when the Hall of Fame screen has not set
        	// HOFHandler.
        	HallOfFame.HOFHandler.sendMessage(msg);
        	
        	return;
        }
        else if (eventType.equals("WTSR"))
        {
			// The image name is prefixed with baseUrlKey, which the config branch fills from
			// BASE_URL. A config event should therefore come before any share event, or the prefix
			// is whatever value the field already held. The link comes from AdManager.getAppUrl,
			// which CUD sets from rfl.
			JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
			shareToFacebook(UserDataKeys.baseUrlKey + image, AdManager.getAppUrl(), caption, description, false);
			
		    return;
        }
        else if (eventType.equals("WTCSR"))
        {
			// Uses the same share flow and field names as WTSR, with magic passed as false.
			JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
			shareToFacebook(UserDataKeys.baseUrlKey + image, AdManager.getAppUrl(), caption, description, false);
			
			return;
        }
        else if (eventType.equals("WWSR"))
        {
        	// This share branch passes true as magic, so its FacebookShareCallback2 is built
        	// differently from those of the other share events.
        	JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
			shareToFacebook(UserDataKeys.baseUrlKey + image, AdManager.getAppUrl(), caption, description, true);
			
			return;
        }
        else if (eventType.equals("QRSR"))
        {
        	// Uses the same share flow as WTSR, with magic passed as false.
        	JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
			shareToFacebook(UserDataKeys.baseUrlKey + image, AdManager.getAppUrl(), caption, description, false);
		    return;
        }
        else if (eventType.equals("ping"))
        {
			// A ping only sends code 50 to the dashboard's configHandler, and only while that
			// handler exists. Nothing is emitted back to the server here.
			if (Dashboard_Activity.configHandler != null)
			{
				Message msg = new Message();
				msg.what = 50; 
				Dashboard_Activity.configHandler.sendMessage(msg); 
			}
        }
        else if (eventType.equals("updateLevel"))
		{
        	// Code 104 with the payload goes to the dashboard, and is dropped when the dashboard
        	// has no messageHandler.
        	sendMessageToHandler(104, jsonResponseData, Dashboard_Activity.messageHandler);
		}
        else if (eventType.equals("wbb"))
        {
            pendingWbbData = jsonResponseData;
        }
        else if (eventType.equals("ULSR"))
        {
            Message msg = new Message();
            msg.what = 103;
            msg.obj = jsonResponseData;
            Activity_Profile.activityHandler.sendMessage(msg);
        }
        else if (eventType.equals("storyPost"))
        {
            // FreeMagicReward takes priority over Activity_Quests, so at most one of them gets
            // code 1125, while the dashboard is told separately. Each target gets its own Message,
            // because a Message already queued on one handler cannot be sent again.
            if (FreeMagicReward.handler != null)
            {
                Message msg = new Message();
                msg.what = 1125;
                msg.obj = jsonResponseData;
                FreeMagicReward.handler.sendMessage(msg);
            }
            else if (Activity_Quests.uiHandler != null)
            {
                Message msg = new Message();
                msg.what = 1125;
                msg.obj = jsonResponseData;
                Activity_Quests.uiHandler.sendMessage(msg);
            }
            if (Dashboard_Activity.messageHandler != null)
            {
                Message msg = new Message();
                msg.what = 1125;
                msg.obj = jsonResponseData;
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
        	return;
		}
        else if (eventType.equals("CMR"))
        {
            // The whole response, not only its data object, is stored as the session token string.
            GameSession.sessionToken = jsonResponseData.toString();
            return;
        }
        else if (eventType.equals("SCMR"))
        {
            postToEventHandler(202, jsonResponseData, true);
        }
        else if (eventType.equals("UP_city"))
        {
            postToEventHandler(215, jsonResponseData, true);
        }
        else if (eventType.equals("UP_us_city"))
        {
            postToEventHandler(665, jsonResponseData, true);
        }
        else if (eventType.equals("GMBB"))
        {
            // This Message is only used for the dashboard. When the dashboard is absent,
            // postToEventHandler builds its own Message with the same code 232.
            Message msg = new Message();
            msg.what = 232;
            msg.obj = jsonResponseData;
            if (Dashboard_Activity.messageHandler != null )
            {

                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            else
            {
                postToEventHandler(232, jsonResponseData, true);
            }

        }
        else if (eventType.equals("WF"))
        {
            postToEventHandler(243, jsonResponseData, true);
        }
        else if (eventType.equals("UP_country")||eventType.equals("UP_us_country"))
        {
            // The country updates for both maps share code 216. The city updates use two different
            // codes, 215 and 665.
            postToEventHandler(216, jsonResponseData, true);
        }
        else if (eventType.equals("W_T"))
        {
            // The world tour screen is tried first. When it is absent, the payload goes to the
            // shared handler with the same code 213, so another registered screen can still
            // receive it.
            if(Activity_WorldTour.handler != null)
            {
                Message msg = new Message();
                msg.what = 213;
                msg.obj = jsonResponseData;
                Activity_WorldTour.handler.sendMessage(msg);
            }
            else
            {
                postToEventHandler(213, jsonResponseData, true);
            }
        	return;
        }else if (eventType.equals("RWT"))
        {
            postToEventHandler(3265, jsonResponseData, true);
            return;
        }else if (eventType.equals("Get_map"))
        {
            // Uses the same screen-first fallback as W_T, with code 214.
            if(Activity_WorldTour.handler != null)
            {
                Message msg = new Message();
                msg.what = 214;
                msg.obj = jsonResponseData;
                Activity_WorldTour.handler.sendMessage(msg);
            }
            else
            {
                postToEventHandler(214, jsonResponseData, true);
            }

            return;
        }
        else if (eventType.equals("GMBS"))
        {
            postToEventHandler(239, jsonResponseData, true);
        }
        else if (eventType.equals("rm_star"))
        {
            postToEventHandler(228, jsonResponseData, true);
        }
        else if (eventType.equals("send_magic"))
        {
            postToEventHandler(229, jsonResponseData, true);
        }
        else if(eventType.equals("FBFI"))
        {
            postToEventHandler(219, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("RPFR"))
        {
            postToEventHandler(230, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("BI"))
        {
            postToEventHandler(220, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("BUI"))
        {
            postToEventHandler(221, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("GCTH"))
        {
            postToEventHandler(222, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("NC"))
        {
            // MainActivity takes priority over the dashboard. If neither handler is set, the
            // notification is dropped.
            Message msg = new Message();
            msg.what = 226;
            msg.obj = jsonResponseData;
            if (MainActivity.handler != null) {

                MainActivity.handler.sendMessage(msg);
            } else if (Dashboard_Activity.messageHandler != null){
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            return;
        }
        else if(eventType.equals("GGCH"))
        {
            postToEventHandler(223, jsonResponseData, true);
            return;
        }
        else if(eventType.equals(RequestKeys.achievementKey))
        {
            postToEventHandler(227, jsonResponseData, true);
            return;
        }
        else if(eventType.equals(RequestKeys.userAchievementKey))
        {
            postToEventHandler(224, jsonResponseData, true);
            return;
        }
        else if(eventType.equals(RequestKeys.feedMessageListKey))
        {
        	postToEventHandler(3652, jsonResponseData, true);
        	return;
        }
        else if(eventType.equals("G_chat"))
        {
            postToEventHandler(225, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TLS"))
        {
           // Every open popup and side screen gets an empty message first, and then the shared
           // handler receives code 205 with the payload.
           notifyScreens();
            postToEventHandler(205, jsonResponseData, true);
        }
        else if(eventType.equals("WWS"))
        {
            SPreferenceManager.friendsJson = jsonResponseData.toString();
            return;
        }
        else if (eventType.equals("rewardStoryPost"))
		{
			// Unlike the other share branches, this one reads the image field named images and
			// passes it without the baseUrlKey prefix. It also raises rewardStoryPending once the
			// share has been requested.
			JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("images");
			String caption = data.getString("title");
	        String description = data.getString("description");
			String link = AdManager.getAppUrl();
			shareToFacebook(image, link, caption, description, false);
			rewardStoryPending = true;
			return;
		}
        else if (eventType.equals("NWT"))
        {
            postToEventHandler(71, jsonResponseData, true);
        }
        else if (eventType.equals("OSP"))
        {
            postToEventHandler(65, jsonResponseData, true);
        }
        else if(eventType.equals("Mmr"))
        {
			try
			{
				// The flag is set to true before closing, and disconnect() is called
				// to close the socket. Each of the two handlers then gets its own message.
				reconnectEnabled = true;
				socket.disconnect();
			}
			catch (Exception e) 
			{
				Logger.debug("Connection", "EXP == " + e);
				e.printStackTrace();
			}
			// Code 48 goes to the login screen's fbhandler and also to the dashboard's
			// configHandler. Each of the two is skipped when it is absent.
			Message msg = new Message();
			msg.what = 48;
			msg.obj = jsonResponseData;
			if (Login_Activity.fbhandler != null) {
				Login_Activity.fbhandler.sendMessage(msg);
			}
			if (Dashboard_Activity.configHandler != null)
			{
				// The dashboard gets a separate Message, because one Message cannot be queued on
				// two handlers.
				sendMessageToHandler(48, jsonResponseData, Dashboard_Activity.configHandler);
			}
        }
        else if(eventType.equals("config") && (jsonResponseData.getJSONObject("data").has("MAINTAINANCE_DATA")))
		{
			// This test comes before the plain config branch, so a config carrying
			// MAINTAINANCE_DATA goes to the login screen as code 47 and none of its settings are
			// applied. Because of &&, getJSONObject("data") is evaluated only for config events.
			Message msg = new Message();
			msg.what = 47;
			msg.obj = jsonResponseData;
			Logger.debug("Connection", "marlo config---------"+jsonResponseData);
			// There is no null check. This throws when the login screen's fbhandler is not
			// set.
			Login_Activity.fbhandler.sendMessage(msg);
		}
        else if (eventType.equals("RJTABLE"))
        {
        	// The friend requests screen gets an empty message whatever code the payload holds.
        	if(Activity_Frd_Requests.screenHandler != null)
        	{
        		Activity_Frd_Requests.screenHandler.sendEmptyMessage(0);
        	}
        	try
        	{
        		// The payload is parsed into a copy inside this try. A missing data object or a
        		// non-integer code ends the branch in the catch without sending any further
        		// messages.
        		JSONObject response = new JSONObject(jsonResponseData.toString());
        		if (response.getJSONObject("data").has("code"))
        		{
        			int val = response.getJSONObject("data").getInt("code");
	                // Codes 0, 1, 3 and 5 send code 74 to MainActivity and stop. Any other code,
	                // while loggedIn is true, makes this method emit a req whose data holds the
	                // userId and whose en is "RCGC". For example, code 2 with loggedIn true sends
	                // {"data":{"userId":...},"en":"RCGC"}; code 2 with loggedIn false sends
	                // nothing.
	                if (val == 0 || val == 1 || val == 3 || val == 5) 
	                {
	                	if (MainActivity.handler != null)
	                	{
	                		Message msgNew = new Message();
	                		msgNew.what = 74;
	                		MainActivity.handler.sendMessage(msgNew);
	                	}
	                    return;
	                }
	                if(SPreferenceManager.loggedIn)
	                {
	                	try {
		                	JSONObject userIdData = new JSONObject();
		                	userIdData.put("userId", GameSession.userId);
		    				
		    				JSONObject jsonRequest = new JSONObject();
		    				jsonRequest.put("data", userIdData);
		    				jsonRequest.put("en", "RCGC");
		    				emitEvent("req", jsonRequest); 
	                	}
	                	catch (Exception e) 
	                	{
							e.printStackTrace();
						}
	                }
        		}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
        }
        else if(eventType.equals("Mmn"))
        {
			Message msg = new Message();
			msg.what = 46;
			msg.obj  = jsonResponseData;
			Dashboard_Activity.configHandler.sendMessage(msg);
        }
        else if (eventType.equals("UpdateAvatarRes"))
        {
            postToEventHandler(42, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("AvatarListRes"))
        {
            postToEventHandler(37, jsonResponseData, true);
            return;
        }
        else if (eventType.equalsIgnoreCase("remove_ad"))
        {
        	// Matched case-insensitively, so "REMOVE_AD" also lands here. This branch has no try,
        	// so a missing Inte_ad_watch key passes JSONException to the caller.
        	Logger.debug("Connection", "config data aa chhe : " + jsonResponseData.toString());
        	JSONObject data = new JSONObject(jsonResponseData.toString());
        	SPreferenceManager.interAdWatchCount = data.getJSONObject("data").getInt("Inte_ad_watch");
        }
        else if (eventType.equals("myAvatarListRes"))
        {
            postToEventHandler(38, jsonResponseData, true);
            return;
        }
        else if (eventType.equals(RequestKeys.questListKey))
        {
            postToEventHandler(212, jsonResponseData, true);
        }
        else if (eventType.equals("CQ"))
        {
            postToEventHandler(233, jsonResponseData, true);
        }
        else if (eventType.equals(RequestKeys.coinCountKey))
        {
            // A Message can be queued on only one handler, so the chat screen gets a copy made
            // with copyFrom and the dashboard gets the original. With no dashboard handler,
            // admin_count is stored in GameSession.retryCount instead. A parse failure there is
            // printed and the field keeps its old value.
            Message msg = new Message();
            msg.what = 2520;
            msg.obj = jsonResponseData;
            if (Activity_PublicChat.handler != null)
            {
            	Message tempMessage = new Message();
            	tempMessage.copyFrom(msg);
            	Logger.debug("Connection", "EventReceived: CC");
                Activity_PublicChat.handler.sendMessage(tempMessage);
            }
            if (Dashboard_Activity.messageHandler != null)
            {
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            else
            {
                try
                {
                    JSONObject size = new JSONObject(msg.obj.toString());
                    GameSession.retryCount = size.getJSONObject("data").getInt("admin_count");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            return;

        }
        else if (eventType.equals("config"))
        {
        	Logger.debug("Connection", "all_found_reward_magic before ::::"+SPreferenceManager.allFoundRewardMagic);
            // Settings are applied in order inside one try. A missing or wrongly typed key throws,
            // every assignment after it is skipped and those fields keep their old values; the
            // catch only prints. The steps after the try still run.
            try
            {
                JSONObject tempData = new JSONObject(jsonResponseData.toString());
                JSONObject mData = tempData.getJSONObject("data");
                
                // BASE_URL becomes the prefix that the share branches put before image names.
                UserDataKeys.baseUrlKey = jsonResponseData.getJSONObject("data").getString("BASE_URL");
                
                // STUCK_TIMER is optional. When it is absent, priceMultiplier keeps its previous
                // value.
                if(jsonResponseData.getJSONObject("data").has("STUCK_TIMER"))
                {
                	GameSession.priceMultiplier = jsonResponseData.getJSONObject("data").getDouble("STUCK_TIMER");
                }
                GameSession.lastPrice = jsonResponseData.getJSONObject("data").getDouble("GAME_TIME");
                
                SPreferenceManager.logFlag = jsonResponseData.getJSONObject("data").getBoolean("LOGFLAG");
                SPreferenceManager.inviteFriendBonus = jsonResponseData.getJSONObject("data").getInt("invite_friend_bonus");

                SPreferenceManager.videoRewardEnabled = mData.getBoolean("VIDEO_REWARD");
                SPreferenceManager.offerWallEnabled = mData.getBoolean("Offer_wall");
                SPreferenceManager.interstitialAdMode = mData.getInt("Interstitial_AD");

                SPreferenceManager.allFoundRewardMagic = mData.getInt("all_found_reward_magic");
                SPreferenceManager.isShareMagic = mData.getInt("isShare_magic");
                SPreferenceManager.isLikeMagic = mData.getInt("isLike_magic");
                SPreferenceManager.newFeatures = mData.getBoolean("new_features");
                SPreferenceManager.comingSoonWorld = mData.getString("comimngsoon_world");
                SPreferenceManager.androidLikeButton = mData.getBoolean("android_like_btn");
                SPreferenceManager.freeMagicLimit = mData.getInt("freemagic_limit");
                SPreferenceManager.shareMagic = mData.getInt("SHARE_MAGIC");
                SPreferenceManager.dailyBonusFlag = mData.getBoolean("FLAG_DAILYBONUS");
                SPreferenceManager.specialOfferFlag= mData.getBoolean("FLAG_SPECIALOFFER");
                SPreferenceManager.unlockUsFriend= mData.getInt("unlock_US_friend");
                SPreferenceManager.sendMagic= mData.getInt("SEND_MAGIC");
                SPreferenceManager.luckyDrawFlag= mData.getBoolean("FLAG_LUCKYDRAW");
                SPreferenceManager.fbMagicNotification= mData.getString("FB_MAGIC_NOTIFICATION");
                SPreferenceManager.freeCardPlay= mData.getInt("free_card_play");
                SPreferenceManager.teamSize= mData.getInt("TEAM_SIZE");
                // A slash is added to the end, because the UR branch joins an image name directly
                // onto imagesUrl.
                AdManager.imagesUrl = mData.getString("RABU") + "/";
                Logger.debug("Connection", "isShare_magic ::::"+SPreferenceManager.isShareMagic);

                // The three integer lists are appended to and never cleared here, so a second
                // config event adds its values after those of the first. TEAM_TOURNA_POINT goes
                // into intListC and TEAM_H2H_POINT into intListB.
                JSONArray temoArray = mData.getJSONArray("TM_WIN_MAGIC");
                for (int i = 0; i < temoArray.length(); i++)
                {
                	SPreferenceManager.intListA.add(temoArray.getInt(i));
                }
                temoArray = mData.getJSONArray("TEAM_TOURNA_POINT");
                for (int i = 0; i < temoArray.length(); i++)
                {
                	SPreferenceManager.intListC.add(temoArray.getInt(i));
                }
                temoArray = mData.getJSONArray("TEAM_H2H_POINT");
                for (int i = 0; i < temoArray.length(); i++)
                {
                	SPreferenceManager.intListB.add(temoArray.getInt(i));
                }

                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            // Chat is enabled only when TOURNAMENT_POST is present and equals 1; a missing key or
            // any other value disables it. This check runs even when the try above failed.
            if(jsonResponseData.getJSONObject("data").has("TOURNAMENT_POST") && jsonResponseData.getJSONObject("data").getInt("TOURNAMENT_POST") == 1)
            {
            	AdManager.setChatEnabled(true);
            }
            else
            {
            	AdManager.setChatEnabled(false);
            }
            // coinToMagic.coin and coinToMagic.magic are passed unchanged to setTimeoutMs and
            // setMode.
            if(jsonResponseData.getJSONObject("data").has("coinToMagic"))
            {
            	AdManager.setTimeoutMs(jsonResponseData.getJSONObject("data").getJSONObject("coinToMagic").getInt("coin"));
            	AdManager.setMode(jsonResponseData.getJSONObject("data").getJSONObject("coinToMagic").getInt("magic"));
            }
            // feedback_fb_link is read whenever feedback_fb exists, so a payload with only the
            // first key passes JSONException to the caller after cacheKey has been set.
            if(jsonResponseData.getJSONObject("data").has("feedback_fb"))
            {
            	AdManager.cacheKey = jsonResponseData.getJSONObject("data").getString("feedback_fb");
            	AdManager.feedbackLink = jsonResponseData.getJSONObject("data").getString("feedback_fb_link");
            }
            
            return;
        }
        else if(eventType.equals("feedbackRes"))
        {
            postToEventHandler(54, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("cardMoving")){
            postToEventHandler(89, jsonResponseData, true);
            return;
        }
		else if(eventType.equals("TUR"))
		{
            postToEventHandler(27, jsonResponseData, true);
            return;
		}
        else if(eventType.equals("RFTW"))
        {
            postToEventHandler(26, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("LBRSR"))
        {
			// Uses the same share flow as WTSR, with the app URL read into a local first.
			JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
	        String link = AdManager.getAppUrl();
		    shareToFacebook(UserDataKeys.baseUrlKey + image, link, caption, description, false);
		    return;
		}
        else if (eventType.equals("HOFRSR"))
        {
			// Uses the same share flow as LBRSR.
			JSONObject data = jsonResponseData.getJSONObject("data");
			String image = data.getString("image");
			String caption = data.getString("caption");
	        String description = data.getString("description");
	        String link = AdManager.getAppUrl();
		    shareToFacebook(UserDataKeys.baseUrlKey + image, link, caption, description, false);
		    return;
		}
        else if(eventType.equals("GN"))
        {
            postToEventHandler(218, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("GIFR"))
        {
            postToEventHandler(1001, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("LB"))
        {
            Logger.debug("Connection", jsonResponseData.toString());
            postToEventHandler(117, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TUD"))
        {
            // Every open team, chat and popup screen gets an empty message, teamDataUpdated is
            // raised, and the shared handler receives code 25 with the payload. The profile, stuck
            // and opponent profile screens also get code 28 with the data, but only while their
            // own active flags are set. A non-null handler alone is not enough for them.
            if (Activity_WorldTour.finishHandler != null)
            {
            	Activity_WorldTour.finishHandler.sendEmptyMessage(0);
            }
            
            if (Activity_Team.reconnectHandler != null)
            {
            	Activity_Team.reconnectHandler.sendEmptyMessage(0);
            }
            
            if (Activity_TeamHelp.handler != null)
            {
            	Activity_TeamHelp.handler.sendEmptyMessage(0);
            }
            
            notifyScreens();
            ConnectionState.teamDataUpdated = true;
            postToEventHandler(25, jsonResponseData, true);
            
            if (TutorialOne.handler != null)
            {
            	TutorialOne.handler.sendEmptyMessage(0);
            }
            
            if (Activity_PlayingChat.handler != null)
            {
            	Activity_PlayingChat.handler.sendEmptyMessage(0);
            }
            
            if (Activity_firstExit.handler != null)
            {
            	Activity_firstExit.handler.sendEmptyMessage(0);
            }
            
            if (Activity_Profile.activityHandler != null && Activity_Profile.isActive)
            {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = jsonResponseData;
                Activity_Profile.activityHandler.sendMessage(msg);
            }
            
            if (Activity_stuck.handler != null && Activity_stuck.isShowing)
            {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = jsonResponseData;
                Activity_stuck.handler.sendMessage(msg);
            }
            
            if (Activity_oppUserProfile.handler != null && Activity_oppUserProfile.active)
            {
                Message msg = new Message();
                msg.what = 28;
                msg.obj = jsonResponseData;
                Activity_oppUserProfile.handler.sendMessage(msg);
            }
            return;
        }
        else if (eventType.equals("TS"))
        {
            // The shared handler gets code 23 with the payload, and the dashboard then gets an
            // empty message with code 111.
            postToEventHandler(23, jsonResponseData, true);
            // There is no null check. This throws when the dashboard has not set messageHandler.
            Dashboard_Activity.messageHandler.sendEmptyMessage(111);
            return;
        }
        else if (eventType.equals("TLT"))
        {
            postToEventHandler(24, jsonResponseData, true);
        }
        else if (eventType.equals("GPGC"))
        {
            SPreferenceManager.pendingMessage = jsonResponseData.toString();
            return;
        }
        else if (eventType.equals("userProfile"))
        {
            postToEventHandler(3, jsonResponseData, true);
        }
        else if (eventType.equals("quest_complete"))
        {
            Message msg = new Message();
            msg.what = 244;
            msg.obj = jsonResponseData;
            if (Dashboard_Activity.messageHandler != null)
            {
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            return;
        }
        else if (eventType.equals("f_t"))
        {
            // The raw payload string is stored before any screen is told. The stored value stays
            // even when no message is sent.
            SPreferenceManager.ftResponse = jsonResponseData.toString();
            Message msg = new Message();
            msg.what = 242;
            msg.obj = jsonResponseData;
            if (Dashboard_Activity.configHandler != null)
            {
                // This checks configHandler but sends to messageHandler, so a null
                // messageHandler would throw here.
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            return;
        }
        else if (eventType.equals("UPIT"))
        {
            postToEventHandler(217, jsonResponseData, true);
        }
        else if (eventType.equals("magicStoreNew"))
        {
            Message storeMsg = new Message();
            storeMsg.what = 4;
            storeMsg.obj = jsonResponseData.toString();
            // Only postToEventHandler delivers this event, so the shared handler receives code 4
            // with the JSONObject as obj.
            postToEventHandler(4, jsonResponseData, true);
        }
        else if (eventType.equals("updateCoin"))
        {
            Message msg = new Message();
            msg.what = 11;
            msg.obj = jsonResponseData;
            Dashboard_Activity.messageHandler.sendMessage(msg);
        }
        else if (eventType.equals("updateMagic"))
        {
            // The count is stored before any screen is told. The send has no null check for
            // messageHandler.
            GameSession.magicCount = jsonResponseData.getJSONObject("data").getInt("magic");
            Message msg = new Message();
            msg.what = 39;
            msg.obj = jsonResponseData;
            Dashboard_Activity.messageHandler.sendMessage(msg);
        }
        else if(eventType.equals("CFPRR"))
        {
            postToEventHandler(21, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("FPRR"))
        {
            Logger.debug("Connection", "GETFRIEND REQUESTSS::::::::::::::::");
            // Each screen in a long list gets an empty refresh message, most with code 72 and two
            // with 0. HallOfFame alone receives code 72 with the payload. The last step hands the
            // payload to a DelayedPostRunnable on the UI thread of the Activity referenced by
            // appContext.
            if (Activity_getmagic.activityHandler != null)
            {
            	Activity_getmagic.activityHandler.sendEmptyMessage(0);
            }
            
            if (Activity_oppUserProfile.resumeHandler != null)
            {
            	Activity_oppUserProfile.resumeHandler.sendEmptyMessage(0);
            }
            
            if (Activity_getheadtohead.resumeHandler != null)
            {
            	Activity_getheadtohead.resumeHandler.sendEmptyMessage(0);
            }
            
            if (Activity_getcoin.resumeHandler != null)
            {
            	Activity_getcoin.resumeHandler.sendEmptyMessage(0);
            }
            
            if (Activity_FreeMagicWand.handler != null)
            {
            	Activity_FreeMagicWand.handler.sendEmptyMessage(72);
            }
            
            if (ChangeDeck.messageHandler != null)
            {
            	ChangeDeck.messageHandler.sendEmptyMessage(0);
            }
            
            if (Activity_cooldown_active.handler != null)
            {
            	Activity_cooldown_active.handler.sendEmptyMessage(72);
            }
            
            if (Activity_inviatable_frd_list.initHandler != null)
            {
            	Activity_inviatable_frd_list.initHandler.sendEmptyMessage(72);
            }
            
            if(HallOfFame.HOFHandler != null)
            {
            	sendMessageToHandler(72, jsonResponseData, HallOfFame.HOFHandler);
            }
            
            if (MessagePopup.popupHandler != null)
            {
            	MessagePopup.popupHandler.sendEmptyMessage(72);
            }
            
            if (HistoryActivity.handler != null)
            {
            	HistoryActivity.handler.sendEmptyMessage(72);
            }
            
            if (Activity_DailyReward.handler != null)
            {
            	Activity_DailyReward.handler.sendEmptyMessage(72);
            }
            
            if (FreeMagicReward.handler != null)
            {
            	FreeMagicReward.handler.sendEmptyMessage(72);
            }

            ((Activity) appContext).runOnUiThread(new DelayedPostRunnable(jsonResponseData));
            return;
        }
        else if(eventType.equals("BFRR"))
        {
            // The friend requests screen is refreshed before the shared handler receives code 34.
            if (Activity_Frd_Requests.screenHandler != null)
            {
            	Activity_Frd_Requests.screenHandler.sendEmptyMessage(0);
            }
            postToEventHandler(34, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("FRR"))
        {
            postToEventHandler(70, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("PC"))
        {
            // Uses code 227, the same code as the achievementKey branch.
            postToEventHandler(227, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("OIF"))
        {
            postToEventHandler(19, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("OFL"))
        {
            postToEventHandler(18, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("coinStore"))
        {
            // The coin store screen and the shared handler both receive code 5, each through its
            // own Message.
            if (Activity_getcoin.uiHandler != null)
            {
                sendMessageToHandler(5, jsonResponseData, Activity_getcoin.uiHandler);
            }
            postToEventHandler(5, jsonResponseData, true);
        }
        else if (eventType.equals("ComboStore"))
        {
            postToEventHandler(6, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("DoubleStore"))
        {
            postToEventHandler(234, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("UserStore"))
        {
            postToEventHandler(235, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("DBI"))
        {
            postToEventHandler(236, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("LCS"))
        {
            postToEventHandler(237, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("DLW"))
        {
            postToEventHandler(238, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("LWW"))
        {
            postToEventHandler(231, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("PRR"))
        {
            postToEventHandler(8, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("TM_CONFIG"))
        {
            postToEventHandler(248, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TM_LB"))
        {
            postToEventHandler(249, jsonResponseData, true);
        }
        else if (eventType.equals("TM_CTI"))
        {
            postToEventHandler(250, jsonResponseData, true);
        }
        else if(eventType.equals("TM_C"))
        {
        	postToEventHandler(251, jsonResponseData, true);
        }
        else if (eventType.equals("TM_L"))
        {
            postToEventHandler(252, jsonResponseData, true);
        }
        else if (eventType.equals("TM_IL"))
        {
            postToEventHandler(253, jsonResponseData, true);
        }
        else if (eventType.equals("TM_AI"))
        {
            postToEventHandler(254, jsonResponseData, true);
        }
        else if (eventType.equals("TM_RI"))
        {
            postToEventHandler(255, jsonResponseData, true);
        }
        else if (eventType.equals("TM_SJR"))
        {
            postToEventHandler(256, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TM_S"))
        {
            postToEventHandler(257, jsonResponseData, true);
        }
        else if (eventType.equals("TM_AJR"))
        {
            postToEventHandler(260, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TM_RJR"))
        {
            postToEventHandler(259, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("TM_RL"))
        {
            postToEventHandler(258, jsonResponseData, true);
        }
        else if (eventType.equals("TM_WIN"))
        {
            postToEventHandler(261, jsonResponseData, true);
        }
        else if(eventType.equals("TM_SI"))
		{
			postToEventHandler(262, jsonResponseData, true);
		}
        else if (eventType.equals("TM_EDIT"))
        {
            postToEventHandler(263, jsonResponseData, true);
        }
        else if (eventType.equals("TM_SHARE"))
        {
        	postToEventHandler(264, jsonResponseData, true);
        }
        else if (eventType.equals("TM_O_INFO"))
        {
            postToEventHandler(265, jsonResponseData, true);
        }
        else if (eventType.equals("TM_N_C"))
        {
        	Logger.debug("Connection", "check 1");
            // A three-step fallback for code 266: the team screen, else the dashboard, else the
            // shared handler. The event reaches at most one of them.
            if(Activity_Team.uiHandler != null)
            {
            	Logger.debug("Connection", "check 2");
                Message msg = new Message();
                msg.what = 266;
                msg.obj = jsonResponseData;
                Activity_Team.uiHandler.sendMessage(msg);
            }
            else if(Dashboard_Activity.messageHandler != null)
            {
        		Logger.debug("Connection", "check 3");
                Message msg = new Message();
                msg.what = 266;
                msg.obj = jsonResponseData;
                Dashboard_Activity.messageHandler.sendMessage(msg);
            }
            else
            {
                postToEventHandler(266, jsonResponseData, true);
            }

            return;
        }
        else if (eventType.equals("TM_R_M"))
        {
            postToEventHandler(267, jsonResponseData, true);
        }
        else if(eventType.equals("Challange_quest"))
        {
            postToEventHandler(268, jsonResponseData, true);
            return;
        }
		else if(eventType.equals("FCS"))
		{
			Message msgn = new Message();
			msgn.what = 13;
			msgn.obj = jsonResponseData;
			MainActivity.handler.sendMessage(msgn);
		}
        else if(eventType.equals("extraTime")){
           postToEventHandler(17,jsonResponseData,true);
            return;
        }
        else if(eventType.equals("endGameTimer"))
        {
            postToEventHandler(16,jsonResponseData,true);
            return;
        }
		else if (eventType.equals("UR"))
		{
			// Opponent and player details are cached in GameSession only while the head-to-head
			// screen has no handler. The fields are assigned in order inside the try, so a missing
			// key leaves the fields after it unchanged.
			if(Activity_HeadtoHeadWithWorld.messageHandler == null)
			{
				 try
				 {
					 String name = jsonResponseData.getJSONObject("data").getJSONObject("compUser").getString("un");
					 String image = jsonResponseData.getJSONObject("data").getJSONObject("compUser").getString("pp");
					 String addy = jsonResponseData.getJSONObject("data").getJSONObject("compUser").getString("countryFlag");
					 String tablyName = jsonResponseData.getJSONObject("data").getJSONObject("you").getString("un");
					 String dy = jsonResponseData.getJSONObject("data").getJSONObject("you").getString("countryFlag");
					 GameSession.playerName = tablyName;
					 GameSession.friendsList = name;
					 String image2 = AdManager.imagesUrl+ image;
					 String addy1 = UserDataKeys.baseUrlKey + addy;
					 String dy1 = UserDataKeys.baseUrlKey + dy;

	                // An image that already starts with "https" is used as it is; otherwise it is
	                // joined to imagesUrl, so "a/b.png" becomes imagesUrl + "a/b.png". An image
	                // shorter than five characters makes substring throw, which the catch below
	                // absorbs, so gender and both flag URLs keep their old values.
	                if (image.substring(0, 5).equals("https")) {
	                    GameSession.gender = image;
	                } else {
	                    GameSession.gender = image2;
	                }
	                GameSession.playerFlagUrl = dy1;
					GameSession.opponentFlagUrl = addy1;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// These refreshes run whether or not the details above were cached, and then the
			// shared handler receives code 9.
			if (Activity_Profile.uiHandler != null)
			{
				Activity_Profile.uiHandler.sendEmptyMessage(0);
			}
			
			if (ChangeDeck.messageHandler != null)
			{
				ChangeDeck.messageHandler.sendEmptyMessage(0);
			}
			
            postToEventHandler(9, jsonResponseData, true);
            return;
        }
		else if(eventType.equals("GCR") && (GameSession.isInviteSent || GameSession.isRequestSent))
		{
            // Handles GCR only while an invite or a request is outstanding; otherwise the next GCR
            // branch does. Both branches mute music, store data.tableId in fbPermissionValue, and
            // refresh AreYouSure and the friend requests screen. This one posts code 10 through
            // the shared handler.
            if (AreYouSure.handler != null)
            {
                AreYouSure.handler.sendEmptyMessage(72);
            }
			ConnectionState.musicMuted = true;
			postToEventHandler(10, jsonResponseData, true);
			try {
				SPreferenceManager.fbPermissionValue = new JSONObject(jsonResponseData.toString()).getJSONObject("data").getString("tableId");
			} 
			catch (Exception e) {
				e.printStackTrace();
			}

            if (Activity_Frd_Requests.screenHandler != null)
            {
            	Activity_Frd_Requests.screenHandler.sendEmptyMessage(0);
            }
            
			return;
		}
        else if(eventType.equals("GCR"))
        {
        	Logger.debug("Connection", "frd (connection second condition) getgcr ");
            if (AreYouSure.handler != null)
            {
                AreYouSure.handler.sendEmptyMessage(72);
            }
            try {
			SPreferenceManager.fbPermissionValue = new JSONObject(jsonResponseData.toString()).getJSONObject("data").getString("tableId");
            } catch (Exception e) {
                e.printStackTrace();
            }
            ConnectionState.musicMuted = true;
            Message msgn = new Message();
            // Without MainActivity, the dashboard gets code 206. With it, MainActivity gets code
            // 10, the same code the first GCR branch uses.
            if (MainActivity.handler == null)
            {
            	Logger.debug("Connection", "tournamentRound Probem ( 3 condition )");
                msgn.what = 206;
                msgn.obj = jsonResponseData;
                Dashboard_Activity.messageHandler.sendMessage(msgn);

            }
            else
            {
            	Logger.debug("Connection", "tournamentRound Probem ( 4 condition )");
                msgn.what = 10;
                msgn.obj = jsonResponseData;
                MainActivity.handler.sendMessage(msgn);
            }

            if (Activity_Frd_Requests.screenHandler != null)
            {
            	Activity_Frd_Requests.screenHandler.sendEmptyMessage(0);
            }
            
            return;
        }
		else if (eventType.equals("MMCR"))
		{
			postToEventHandler(14, jsonResponseData, true);
		}
		else if (eventType.equals("CFC"))
		{
			Message msgn = new Message();
			msgn.what = 12;
			msgn.obj = jsonResponseData;
			MainActivity.handler.sendMessage(msgn);
		}
		else if (eventType.equals("winnerScreen"))
		{
            // A finished game clears isInviteSent, so a later GCR goes to the second GCR branch
            // unless isRequestSent is still set. Code 15 with the payload goes to MainActivity,
            // and to the profile, opponent profile and stuck screens only while each is active.
            GameSession.isInviteSent = false;
            
            if (Activity_PlayingChat.handler != null)
            {
            	Activity_PlayingChat.handler.sendEmptyMessage(0);
            }
            
            if (Activity_SendMagic.messageHandler != null)
            {
            	Activity_SendMagic.messageHandler.sendEmptyMessage(0);
            }
            
            notifyScreens();
            
			if (MainActivity.handler != null)
			{
				Message msg = new Message();
				msg.what = 15;
				msg.obj = jsonResponseData;
				MainActivity.handler.sendMessage(msg);
			}
			
			if (TutorialOne.handler != null)
			{
				TutorialOne.handler.sendEmptyMessage(0);
			}
			
			if (Activity_firstExit.handler != null)
			{
				Activity_firstExit.handler.sendEmptyMessage(0);
			}
			
			if (ConvertMagicToCoin.handler != null)
			{
				ConvertMagicToCoin.handler.sendEmptyMessage(0);
			}
			
            if (Activity_Profile.activityHandler != null && Activity_Profile.isActive)
            {
                Message msg2 = new Message();
                msg2.what = 15;
                msg2.obj = jsonResponseData;
                Activity_Profile.activityHandler.sendMessage(msg2);
            }

            if(Activity_oppUserProfile.handler != null && Activity_oppUserProfile.active){
                Message msg = new Message();
                msg.what = 15;
                msg.obj = jsonResponseData;
                Activity_oppUserProfile.handler .sendMessage(msg);
            }
            if(Activity_stuck.handler != null && Activity_stuck.isShowing){
                Message msg =new Message();
                msg.what = 15;
                msg.obj = jsonResponseData;
                Activity_stuck.handler.sendMessage(msg);

            }


            return;
		}
        else if (eventType.equals("ERROR"))
        {
            Logger.debug("Connection", "ERROR"+jsonResponseData);
            // Server errors are passed on only to MainActivity, as code 2029. Without it they are
            // only logged.
            if (MainActivity.handler == null)
            {
                return;
            }

			Message mainMsg1 = new Message();
			mainMsg1.what = 2029;
			mainMsg1.obj = jsonResponseData;
			MainActivity.handler.sendMessage(mainMsg1);

        }
        else if (eventType.equals("rError"))
        {

            Logger.debug("Connection", "rERROR"+jsonResponseData);

            // rError goes to the shared handler as code 36, not to MainActivity like ERROR.
            postToEventHandler(36, jsonResponseData, true);

        }
        else if (eventType.equals("CUD"))
        {
            // The deck path is used only when it is longer than one character. The loop leaves the
            // last path segment in fileName, and the part before its first dot is parsed as an
            // int, which drops leading zeros: "decks/07.png" gives "07.png", then "07", then
            // cardBackImage "7". A first part that is not a number throws NumberFormatException to
            // the caller.
            if (jsonResponseData.getJSONObject("data").has("deck")&&(jsonResponseData.getJSONObject("data").getString("deck").length()>1))
            {
            	GameSession.deckImagePath = jsonResponseData.getJSONObject("data").getString("deck");
            	String[] deckList = GameSession.deckImagePath.split("/");
            	String fileName = "";
            	for(String str: deckList)
            	{
            		fileName = str;
            	}

            	GameSession.cardBackImage =  "" + Integer.parseInt(fileName.split("\\.")[0]);
            }
            if (jsonResponseData.getJSONObject("data").has("tpost"))
            {
            	// tpost is optional and is passed unchanged to setMusicOn.
            	AdManager.setMusicOn(jsonResponseData.getJSONObject("data").getBoolean("tpost"));
            }
            String screenType = jsonResponseData.getJSONObject("data").getString("ult");
            SPreferenceManager.videoRewardButton = jsonResponseData.getJSONObject("data").getBoolean("video_reward_btn");
            SPreferenceManager.worldNew = jsonResponseData.getJSONObject("data").getInt("world_new") == 1;
            SPreferenceManager.specialOfferScreen = jsonResponseData.getJSONObject("data").getInt("specialOfferScreen");
            SPreferenceManager.usLock = jsonResponseData.getJSONObject("data").getInt("US_lock");
            SPreferenceManager.timeLimit = jsonResponseData.getJSONObject("data").getInt("time");
            SPreferenceManager.interAdWatchEnabled = jsonResponseData.getJSONObject("data").getBoolean("Inte_ad_watch");
            // The magic slot counts as enabled when ibc is 0. doubleMultiplier is reset to 0
            // first, so it only holds a value when the slot is enabled and double has multi.
            SPreferenceManager.magicSlotEnabled = jsonResponseData.getJSONObject("data").getJSONObject("magic_slot").getInt("ibc") == 0;
            SPreferenceManager.doubleMultiplier = 0;
            if(SPreferenceManager.magicSlotEnabled)
            {
            	// td is one-based, so td 3 reads magic_day[2].m. This line runs only for an
            	// enabled slot.
            	SPreferenceManager.magicDayCount = jsonResponseData.getJSONObject("data").getJSONObject("magic_slot").getJSONArray("magic_day").getJSONObject(jsonResponseData.getJSONObject("data").getJSONObject("magic_slot").getInt("td")-1).getInt("m");
                if (jsonResponseData.getJSONObject("data").getJSONObject("double").has("multi"))
                {
                    SPreferenceManager.doubleMultiplier = jsonResponseData.getJSONObject("data").getJSONObject("double").getInt("multi");
                }
            }


            // An ult of "FB" selects screen code 1 and any other value selects 2. This code
            // becomes the what of the login message posted once the gate opens.
            if (screenType.equals("FB"))
            {
            	pendingScreenType = 1;
            }
            else
            {
                pendingScreenType = 2;
            }
            
            pendingLoginData = jsonResponseData;
            
        	// CUD is one of the inputs to the login gate. If all 21 checks are already in, this
        	// call posts the login data right away; otherwise a later DBText or LLR event does.
        	tryShowConnectionScreen();
            
            // Stored after the login gate has had its chance to post. The share branches read it
            // back through getAppUrl.
            AdManager.setAppUrl(jsonResponseData.getJSONObject("data").getString("rfl"));
            return;        	
        }
		else if(eventType.equals("myDeckListRes"))
		{
            postToEventHandler(100, jsonResponseData, true);
            return;
		}
		else if(eventType.equals("deckListRes"))
		{
            postToEventHandler(101, jsonResponseData, true);
            return;
		}
		else if(eventType.equals("UpdateDeckRes"))
		{
            postToEventHandler(102, jsonResponseData, true);
            return;
		}
        else if (eventType.equals("CMH"))
        {
            postToEventHandler(2024, jsonResponseData, true);
            return;
        }
        else if(eventType.equals(RequestKeys.userWinCountKey))
        {
            postToEventHandler(10235, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("UUC"))
        {
            postToEventHandler(996, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("magicOrderResp"))
        {
            postToEventHandler(2025, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("US_T"))
        {
           // The US tour screen is tried first, else the shared handler, both with code 334.
           if (US_Tour.mainHandler != null)
           {
               sendMessageToHandler(334, jsonResponseData, US_Tour.mainHandler);

           }
            else
               postToEventHandler(334, jsonResponseData, true);
            return;
        }
        
        else if (eventType.equals("Get_us_map"))
        {
        	// Uses the same screen-first fallback as US_T, with code 336.
        	if (US_Tour.mainHandler != null)
        	{
        		 Message msg = new Message();
                 msg.what = 336;
                 msg.obj = jsonResponseData;
                 US_Tour.mainHandler.sendMessage(msg);
        	}
        	else
        	{
        		postToEventHandler(336, jsonResponseData, true);
        	}
        }
        
        else if (eventType.equalsIgnoreCase("OUL"))
        {
        	// Matched case-insensitively, and sent to the dashboard as code 456 with the payload.
        	Message msg = new Message();
        	msg.what = 456;
        	msg.obj = jsonResponseData;
        	Dashboard_Activity.messageHandler.sendMessage(msg);
        }
        
        else if (eventType.equals("RUST"))
        {
            postToEventHandler(3256, jsonResponseData, true);
            return;
        }
        
        else if (eventType.equals("Get_us_map"))
        {
            if (US_Tour.mainHandler != null)
            {
                Message msg = new Message();
                msg.what = 336;
                msg.obj = jsonResponseData;
                US_Tour.mainHandler.sendMessage(msg);
            }
            else
            {
                postToEventHandler(336, jsonResponseData, true);
            }
        }
        else if(eventType.equals(RequestKeys.userWinCountKey))
        {
            postToEventHandler(10235, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("UUSC"))
        {
            postToEventHandler(2567, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("UUC"))
        {
            postToEventHandler(996, jsonResponseData, true);
            return;
        }
        else if(eventType.equals("UUNC"))
        {
            postToEventHandler(1124, jsonResponseData, true);
            return;
        }
        else if (eventType.equals("US_T_Unlock"))
        {
            postToEventHandler(662, jsonResponseData, true);
            return;
        }
        else if (eventType.equalsIgnoreCase("US_T_INVITE"))
        {
            // A failure to read US_lock is logged and ignored, and code 552 is posted in every
            // case.
            try {
                JSONObject data = new JSONObject(jsonResponseData.toString());
                SPreferenceManager.usLock = data.getJSONObject("data").getInt("US_lock");
            }
            catch (Exception e)
            {
                Logger.error("Connection", "EventReceived: US_T_INVITE", e);
            }
            postToEventHandler(552, jsonResponseData, true);
            return;
        }
        
    }
	
	/**
	 * A send that skips a null handler. Each call builds a new Message with messageId and data, so
	 * the same payload can go to several handlers without reusing one Message.
	 */
	private static void sendMessageToHandler(int messageId, JSONObject data, Handler messageHandler)
	{
		if (messageHandler != null)
		{
			Message msg = new Message();
			msg.what = messageId;
			msg.obj = data;
			messageHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Posts the pending login data once every expected login check has arrived.
	 */
	private static void tryShowConnectionScreen()
	{
		// All four conditions must hold at once: login not done yet, all 21 keys seen, CUD data
		// stored and a screen code chosen. For example, after 20 DBText locations and LLR the size
		// is 21, but if CUD has not come, pendingLoginData is null and nothing happens; the later
		// CUD call then passes every test.
		if (!loginCompleted && loginChecks.size() == expectedCheckCount && pendingLoginData != null && pendingScreenType != 0)
		{
            Logger.debug("Connection", "@come connection screen");
            postToEventHandler(pendingScreenType, pendingLoginData, true);
	        // Clearing the pending data and setting loginCompleted makes this a one-time post.
	        // Later DBText, LLR or CUD events still reach this method but fail the first test.
	        pendingScreenType = 0;
	        pendingLoginData = null;
	        
			loginCompleted = true;
		}
	}
	
}
