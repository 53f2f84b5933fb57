/*
 * Shows the public chat: a RecyclerView of FriendEntry rows through PublicChatAdapter, with an
 * input whose trimmed, non-blank text goes to the server as a 'G_chat' request. onCreate binds
 * views before building the adapter over an empty list, installs a PublicChatHandler on a
 * ServerConnector, then sends the opening request. Unlike the other chat screens, onResume creates
 * a handler only when the static field is null, then reattaches it and points the connector at
 * this instance.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import models.FriendEntry;
import app.adapters.LineDecoration;
import app.adapters.PublicChatAdapter;

public class Activity_PublicChat extends ImmersiveActivity implements View.OnClickListener
{
	EditText messageInput;
	RecyclerView chatList;
	TextView sendButton,ribbonText;
	ImageView closeButton;
	PublicChatAdapter chatAdapter;
	ArrayList<FriendEntry> messages;
	public static Handler handler;
	ProgressDialog progressDialog;
	ServerConnector connection;
	FriendEntry newMessage;
	
	
	/**
	 * Shows a non-cancelable, indeterminate 'Reconnecting...' dialog, skipped when the dialog is
	 * null or the activity is finishing; any exception is only logged.
	 */
	final void showReconnecting()
	{
		try
		{
			if(null!=progressDialog && !isFinishing())
			{
				progressDialog.setMessage("Reconnecting...");
				progressDialog.setIndeterminate(true);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
		catch(Exception entry)
		{
			entry.printStackTrace();
		}
	
	}
	
	private void applyFonts()
	{
		ribbonText.setText(SPreferenceManager.dashboardStrings.get("38"));
		ribbonText.setTypeface(SPreferenceManager.getTypeface());
		sendButton.setText(SPreferenceManager.headingStrings.get("113"));
		sendButton.setTypeface(SPreferenceManager.getTypeface());
	}
	private void initHandler() 
	{
		handler=new Handler(new PublicChatHandler(this));
	}
	private void setupAdapter()
	{
		// The adapter holds the same messages list object that this activity keeps.
		chatAdapter=new PublicChatAdapter(this,messages);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		chatList.setLayoutManager(mLayoutManager);
        chatList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        LineDecoration lineDeco=new LineDecoration(this);
        chatList.addItemDecoration(lineDeco);
        chatList.setAdapter(chatAdapter);
	}
	private void bindViews()
	{
		chatList=(RecyclerView) findViewById(R.id.publicChat);
		messageInput=(EditText) findViewById(R.id.writechatmessage);
		sendButton=(TextView) findViewById(R.id.sendchatmessage);
		closeButton=(ImageView)findViewById(R.id.btnClose);
		ribbonText=(TextView)findViewById(R.id.txtImgRibbon);
		closeButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}
	/**
	 * Sends this user's id under the event name RequestKeys.userAchievementKey; a failure is only
	 * logged.
	 */
	final void requestChatHistory()
	{
		try
		{
			JSONObject dataObject=new JSONObject();
			dataObject.put("userId", GameSession.userId);
			
			JSONObject data=new JSONObject();
			data.put("data",dataObject);
			data.put("en", RequestKeys.userAchievementKey);
			
			ServerConnector.emitEvent("req", data);
		}
		catch (Exception entry) {
			entry.printStackTrace();
		}
	}
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.btnClose:
			finish();
			break;
		case R.id.sendchatmessage:
			// Input is trimmed for the check but sent untrimmed as 'msg' with the userId; the
			// input is cleared only after the emit succeeds. Blank input is cleared and
			// MessagePopup index 17 opens instead.
			if(messageInput.getText().toString().trim().length() >0 )
			{
				try
				{
					JSONObject dataObject=new JSONObject();
					dataObject.put("msg", messageInput.getText().toString());
					dataObject.put("userId", GameSession.userId);
					
					JSONObject data=new JSONObject();
					data.put("data",dataObject);
					data.put("en", "G_chat");
					
					ServerConnector.emitEvent("req", data);
					messageInput.setText("");
				}
				catch (Exception entry) 
				{
					entry.printStackTrace();
				}
			}
			else
			{
				messageInput.setText("");
				Intent messageIntent=new Intent(this,MessagePopup.class);
				messageIntent.putExtra("index",17);
				startActivity(messageIntent);
			}
			// The keyboard is hidden after every send tap, whether or not anything was sent.
			try
			{
				View v=getCurrentFocus();
				if(v != null)
				{
					InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
					if(imm != null)
					{
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}
			}
			catch (Exception entry) 
			{
				entry.printStackTrace();
			}
			break;
		}
	}

	/**
	 * bindViews must run before setupAdapter, which needs chatList, and messages must exist before
	 * the adapter takes it.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actpublicchat);
		bindViews();
		progressDialog=new ProgressDialog(this);
		messages=new ArrayList<FriendEntry>();
		setupAdapter();
		connection=new ServerConnector();
		initHandler();
		// Set before the first request, so an answer that comes before onResume reaches this screen.
		connection.setEventHandler(handler);
		requestChatHistory();
		applyFonts();
	}	
	@Override
	protected void onResume()
	{
		super.onResume();
		super.onResume();
		
		// Because onCreate always runs initHandler, the field is null here only if it was cleared
		// elsewhere; otherwise the existing handler is reused.
		if(handler==null)
		{
			initHandler();
		}
		connection.parentActivity=this;
		ServerConnector.appContext=this;
		connection.setEventHandler(handler);
	}
}
