/*
 * Runs a one-to-one chat with the user whose id, name and avatar path arrive as the intent extras
 * 'oid', 'n' and 'p'. onCreate builds the message list and image options, installs the static
 * handler on a ServerConnector, then requests the message list: a feedback list for one fixed id
 * and a 'GCTH' history for any other. It binds views only after that, because bindViews needs the
 * name and avatar path read from the extras. Messages to the fixed id go out as 'feedback' and are
 * echoed into the local list at once; others go out as 'PC'. Closing sends 'is_read' before
 * finishing.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

import models.ChatMessage2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Activity_PrivateChat extends ImmersiveActivity implements View.OnClickListener
{
	EditText messageInput;
	ListView chatList;
	TextView sendButton,ribbonText,userNameText;
	ImageView userAvatar,avatarBackground;
	FrameLayout avatarContainer;
	ImageView closeButton;
	ProgressDialog progressDialog;
	public String otherUserId;
	String avatarUrl,userName;
	ArrayList<ChatMessage2> messages;
	ChatAdapter adapter;
	ChatMessage2 newMessage;
	DisplayImageOptions imageOptions;
	ServerConnector connection;
	
	/**
	 * Public and static; it is rebuilt in initHandler on every create and resume, so it is bound
	 * to the most recent instance.
	 */
	public static Handler handler;
	
	/**
	 * Shows the dialog as a non-cancelable, indeterminate 'Reconnecting...' notice; it is skipped
	 * while the activity is finishing, and any exception from showing it is only logged.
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
		catch(Exception e)
		{
			e.printStackTrace();
		}
	
	}
	private void initHandler() 
	{
		handler=new Handler(new ChatMessageHandler(this));
	}
	private void setupAdapter()
	{
		// The adapter holds the same messages list, so an add followed by notifyDataSetChanged
		// shows the new row.
		adapter=new ChatAdapter(this,messages);
		chatList.setAdapter(adapter);
	}
	
	private void bindViews()
	{
		userAvatar=(ImageView) findViewById(R.id.UserProfile);
		avatarBackground=(ImageView) findViewById(R.id.UserProfileBackground);
		avatarContainer=(FrameLayout)findViewById(R.id.userProfileContainer);
		
		userNameText=(TextView) findViewById(R.id.txtuserName);
		ribbonText=(TextView) findViewById(R.id.txtImgRibbon);
		ribbonText.setText(SPreferenceManager.headingStrings.get("118"));
		closeButton=(ImageView) findViewById(R.id.btnClose);
		chatList=(ListView) findViewById(R.id.privateChat);
		messageInput=(EditText) findViewById(R.id.writechatmessage);
		sendButton=(TextView) findViewById(R.id.sendchatmessage);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		userNameText.setText(userName);
		// A value containing 'https' is loaded as a full URL, and anything else is prefixed with
		// UserDataKeys.baseUrlKey. avatarUrl must already be set from the 'p' extra in onCreate,
		// or contains throws.
		if(avatarUrl.contains("https"))
		{
			// imageOptions, built in onCreate, caches to disk, scales exactly and draws the image
			// with corners rounded to radius 20.
			ImageLoader.getInstance().displayImage(avatarUrl,userAvatar,imageOptions);
		}
		else
		{
			ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey+avatarUrl,userAvatar,imageOptions);
		}
		
	}
	private void applyFonts()
	{
		ribbonText.setTypeface(SPreferenceManager.getTypeface());
		sendButton.setTypeface(SPreferenceManager.getTypeface());
		userNameText.setTypeface(SPreferenceManager.getTypeface());
	}
	
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		case R.id.btnClose:
			//Read Private Chat Before Closing Activity 
			try
			{

				// The request carries the other user's id as 'fu' and this user's id. finish is
				// outside the try, so the screen closes even if building or emitting the request
				// fails.
				JSONObject dataObject=new JSONObject();
				dataObject.put("fu", otherUserId);
				dataObject.put("userId", GameSession.userId);
				
				JSONObject data=new JSONObject();
				data.put("data",dataObject);
				data.put("en", "is_read");
				ServerConnector.emitEvent("req", data);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			finish();
			break;
		case R.id.sendchatmessage:
			// Only a zero-length input counts as empty here; text made only of spaces is still
			// sent. Empty input opens MessagePopup with index 17.
			if(messageInput.getText().length()>0)
			{
				// Comparison against this fixed id picks the feedback path: the request carries an
				// empty 'question', the text, the player's name and the social email, under event
				// name 'feedback'.
				if(otherUserId.equalsIgnoreCase("55e4195cdd13977fe9741464"))
				{
					//Send Feedback Message
					try
					{
						JSONObject dataObject=new JSONObject();
						dataObject.put("userId", GameSession.userId);
						dataObject.put("question", "");
						dataObject.put("message", (messageInput.getText().toString()));
						dataObject.put("username", GameSession.playerName);
						dataObject.put("email", SPreferenceManager.getSocialEmail());
						
						JSONObject data=new JSONObject();
						data.put("data",dataObject);
						data.put("en", "feedback");

						ServerConnector.emitEvent("req", data);
						
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}
					try
					{
						// In the feedback path the text is also added to messages at once, built
						// from the player's name, userId and the text, and the list scrolls toward
						// its end; the input is cleared afterwards even if either step failed.
						newMessage=new ChatMessage2("", "", GameSession.playerName, GameSession.userId, messageInput.getText().toString(), "");
						messages.add(newMessage);
						adapter.notifyDataSetChanged();
						chatList.smoothScrollToPosition(messages.size());	
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					messageInput.setText("");
				}
				else
				{
					// In this branch no row is added locally, and the input is cleared only after
					// the 'PC' request, with the text as 'm' and the target as 'tu', has been
					// emitted.
					try
					{
						JSONObject dataObject=new JSONObject();
						dataObject.put("m", messageInput.getText().toString());
						dataObject.put("tu", otherUserId);
						
						JSONObject data=new JSONObject();
						data.put("data",dataObject);
						data.put("en", "PC");

						ServerConnector.emitEvent("req", data);
						messageInput.setText("");
					}
					catch (Exception e) 
					{
						e.printStackTrace();
					}				
				}
			}
			else
			{
				Intent messageIntent=new Intent(this,MessagePopup.class);
				messageIntent.putExtra("index", 17);
				startActivity(messageIntent);
			}
			// The keyboard is hidden after every send tap, including one with empty input.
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
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			break;
		}
	}
	
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privatechat);
		// The dialog and the list are created here, before showReconnecting or setupAdapter can
		// use them.
		progressDialog=new ProgressDialog(this);
		messages=new ArrayList<ChatMessage2>();
		
		final DisplayImageOptions.Builder builder=new DisplayImageOptions.Builder();
		builder.cacheOnDisk(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.considerExifParams(true);
		builder.displayer(new RoundedBitmapDisplayer(20));
		imageOptions=builder.build();
		connection=new ServerConnector();
		initHandler();
		// Set before the first request, so an answer that comes before onResume reaches this screen.
		connection.setEventHandler(handler);
		// A missing extra or a JSON failure is only logged, and no history request is sent.
		try
		{
			otherUserId=getIntent().getExtras().getString("oid");
			userName=getIntent().getExtras().getString("n");
			avatarUrl=getIntent().getExtras().getString("p");
			
			if(otherUserId.equalsIgnoreCase("55e4195cdd13977fe9741464"))
			{
				//Request for feedback messages...
				JSONObject dataObject=new JSONObject();
				dataObject.put("userId", GameSession.userId);
				
				JSONObject data=new JSONObject();
				data.put("data",dataObject);
				data.put("en", RequestKeys.feedMessageListKey);
				
				ServerConnector.emitEvent("req", data);
			}
			else
			{
				//Request for chat history...
				JSONObject dataObject=new JSONObject();
				dataObject.put("userId", GameSession.userId);
				dataObject.put("fu", otherUserId);
				JSONObject data=new JSONObject();
				data.put("data",dataObject);
				data.put("en", "GCTH");

				ServerConnector.emitEvent("req", data);
				
			}
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		bindViews();
		setupAdapter();
		applyFonts();
	}	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// The handler is static and outlives this instance, so each instance builds a fresh one when
		// it resumes, keeping its callback bound to the screen now in front.
		initHandler();
		// Pointing the connector, and the static appContext, at this instance means the most
		// recently resumed screen receives server events.
		connection.parentActivity=this;
		ServerConnector.appContext=this;
		connection.setEventHandler(handler);
	}
	public class ChatRowHolder 
	{
		TextView userText;
		TextView opponentText;
	}
	public class ChatAdapter extends BaseAdapter
	{
		public Context context;
		int screenHeight;
		ArrayList<ChatMessage2> items;
		Activity activity;
		
		ChatAdapter(Context context,ArrayList<ChatMessage2> items)
		{
			activity=(Activity)context;
			this.context = context;
			screenHeight=SPreferenceManager.screenHeight;
			this.items=items;
		}
		@Override
		public int getCount()
		{
			return items.size();
		}

		@Override
		public Object getItem(int position) 
		{
			return items.get(position);
		}

		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			ChatRowHolder holder;
			if (convertView == null)	
			{
				convertView = getLayoutInflater().inflate(R.layout.privatechatrow, parent, false);

				holder = new ChatRowHolder();
				holder.opponentText = (TextView) convertView.findViewById(R.id.opponentText);
				holder.userText = (TextView) convertView.findViewById(R.id.userText);
				convertView.setTag(holder);

			} 
			else
			{
				holder = (ChatRowHolder) convertView.getTag();
			}
			
			if(items.get(position).a().equals(GameSession.userId))
			{
				holder.opponentText.setVisibility(View.INVISIBLE);
				holder.userText.setVisibility(View.VISIBLE);
				holder.userText.setText(items.get(position).b());
				
			}
			else
			{
				holder.opponentText.setVisibility(View.VISIBLE);
				holder.userText.setVisibility(View.INVISIBLE);
				holder.opponentText.setText(items.get(position).b());
			}
			// Only the typeface is set here; the text size comes from the row layout.
			holder.opponentText.setTypeface(SPreferenceManager.getTypeface());
			holder.userText.setTypeface(SPreferenceManager.getTypeface());
		
			return convertView;
		}
	}
}
