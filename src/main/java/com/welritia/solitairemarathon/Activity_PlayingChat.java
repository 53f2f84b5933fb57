/*
 * Shows the in-game chat screen with two lists and a text box whose non-blank content goes to the
 * server as an 'SCM' request. One list holds strings parsed from the 'data' array of
 * GameSession.sessionToken; the other shows rows from MainActivity.playerList through the inner
 * ChatAdapter. onCreate binds views, fills both lists and only then sizes views, because
 * applyLayout reads the fields that bindViews sets. Sizes scale from the SPreferenceManager screen
 * size against a 720 by 1280 base. Tapping close, or sending a message, ends the screen.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import models.GameCard;
import app.adapters.StaticChatAdapter;

public class Activity_PlayingChat extends ImmersiveActivity implements View.OnClickListener
{
	ChatAdapter globalChatAdapter;
	EditText messageInput;
	TextView sendButton,ribbonText;
	RecyclerView staticChatList;
	/**
	 * Public and static, so it can be reached without a reference to the activity; onResume
	 * replaces it each time.
	 */
	public static Handler handler;
	ListView globalChatList;
	ImageView closeButton;
	StaticChatAdapter staticChatAdapter;
	ArrayList<String> messages;
	
	private void setupGlobalChat()
	{
		// The adapter holds the same list object as MainActivity.playerList, so rows follow
		// that list once the adapter is notified.
		globalChatAdapter=new ChatAdapter(Activity_PlayingChat.this,MainActivity.playerList);
		globalChatList.setAdapter(globalChatAdapter);
	}
	private void setupStaticChat()
	{
		// messages is created before parsing, so it is never null; if the JSON fails to parse, the
		// catch only logs and the adapter is built with whatever strings were added before the
		// failure, possibly none.
		try
		{
			messages=new ArrayList<String>();
			JSONObject data = new JSONObject(GameSession.sessionToken);
			JSONArray dataArray=data.getJSONArray("data");
			
			for(int i=0;i<dataArray.length();i++)
			{
				messages.add(dataArray.getString(i));
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		staticChatAdapter=new StaticChatAdapter(Activity_PlayingChat.this,messages);
		RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		staticChatList.setLayoutManager(mLayoutManager);
		staticChatList.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
		staticChatList.setAdapter(staticChatAdapter);
	}
	
	private void bindViews()
	{
		ribbonText=(TextView) findViewById(R.id.txtImgRibbon);
		closeButton=(ImageView) findViewById(R.id.btnClose);
		staticChatList=(RecyclerView) findViewById(R.id.staticChat);
		globalChatList=(ListView) findViewById(R.id.gloableChat);
		messageInput=(EditText) findViewById(R.id.writechatmessage);
		sendButton=(TextView) findViewById(R.id.sendchatmessage);
		sendButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}
	
	private void applyLayout()
	{
		// Each size below is a screen dimension times a design value, divided by the 1280 height
		// or 720 width base in integer math, so results round down; for example, a 1920 px high
		// screen gives the global chat container 1920*790/1280 = 1185 px.
		int screenWidth=SPreferenceManager.screenWidth;
		int screenHeight=SPreferenceManager.screenHeight;
		
		//1280 is taken as the base of height
		//720 is taken as the base of width
		
		RelativeLayout.LayoutParams param=(RelativeLayout.LayoutParams)findViewById(R.id.gloableChatContainer).getLayoutParams();
		// The params are changed in place and not set back, which takes effect because this runs
		// in onCreate before the first layout pass.
		param.height=screenHeight*790/1280;
		
		LinearLayout.LayoutParams lparam=(LinearLayout.LayoutParams)globalChatList.getLayoutParams();
		lparam.height=screenHeight*650/1280;
		
		
		lparam=(LinearLayout.LayoutParams)findViewById(R.id.linearContainer).getLayoutParams();
		// buttonHeight is the input row height; the input and send widths keep the design ratios
		// 550:80 and 150:80 to it, so a 120 px row (1920 high) gives widths of 825 and 225 px.
		int buttonHeight=screenHeight*80/1280;
		lparam.height=buttonHeight;
		lparam=(LinearLayout.LayoutParams)messageInput.getLayoutParams();
		lparam.width=(buttonHeight*550)/80;
		messageInput.setPadding(screenWidth*10/720, 0, 0, 0);
		
		lparam=(LinearLayout.LayoutParams)sendButton.getLayoutParams();
		lparam.width=(buttonHeight*150)/80;
		messageInput.setPadding(0, 0, 0, screenHeight*10/1280);
		
		
		param=(RelativeLayout.LayoutParams)staticChatList.getLayoutParams();
		param.height=screenHeight*340/1280;
		
		param=(RelativeLayout.LayoutParams)ribbonText.getLayoutParams();
		// The ribbon keeps a 479:81 aspect; at 1920 px height it is 121 px tall (1920*81/1280
		// rounded down) and 121*479/81 = 715 px wide.
		int ribbonHeight=screenHeight*81/1280;
		param.width=(ribbonHeight*479)/81;
		param.height=ribbonHeight;
		param.topMargin=screenHeight*20/1280;
		ribbonText.setPadding(0, screenHeight*4/1280, 0, 0);
		
		param=(RelativeLayout.LayoutParams)closeButton.getLayoutParams();
		// The close button is a square the same height as the input row.
		param.width=buttonHeight;
		param.height=buttonHeight;
				
		//Set Texts according to Screen Height
		ribbonText.setText("Playing Chat");
		ribbonText.setTypeface(SPreferenceManager.getTypeface());
		ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimension(35));
	}
	
	/**
	 * Scales a value designed for a 1280 px height to the current screen height; because the
	 * division is integer, the float returned is always a whole number, so 35 on a 1920 px screen
	 * gives 52, not 52.5.
	 */
	public float scaleDimension(int baseDimension)
	{
		final int baseHeight=1280;
		int newHeight=SPreferenceManager.screenHeight;
		int newDimension=(newHeight*baseDimension)/baseHeight;
		return newDimension;
	}
	@Override
	public void onClick(View view)
	{
		switch (view.getId()) 
		{
		case R.id.btnClose:
			finish();
			break;
		// Hiding the keyboard has its own try, so a failure there does not stop the message from
		// being sent.
		case R.id.sendchatmessage:
			try
			{
				View v=getCurrentFocus();
				if(v != null)
				{
				InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);			
				}		
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			try
			{
				// Whitespace-only input is cleared and answered with MessagePopup index 17; other
				// text is sent untrimmed as a 'text' message under 'data' with event name 'SCM',
				// and the screen finishes right after emitting.
				if(messageInput.getText().toString().trim().length()>0)
				{
					JSONObject message=new JSONObject();
					message.put("msg", messageInput.getText().toString());
					message.put("type", "text");
					
					JSONObject data=new JSONObject();
					data.put("data",message);
					data.put("en", "SCM");
					
					ServerConnector.emitEvent("req", data);
					finish();			
				}
				else
				{
					//Show Alert 
					messageInput.setText("");
					Intent intent=new Intent(this, MessagePopup.class);
					intent.putExtra("index",17);
					startActivity(intent);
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
		setContentView(R.layout.act_playingchat);
		bindViews();
		setupStaticChat();
		setupGlobalChat();
		applyLayout();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The handler is static and outlives this instance, so each instance builds a fresh one when
		// it resumes, keeping its callback bound to the activity now in front.
		handler=new Handler(new PlayingChatFinishHandler(this));
	}

/**
 * Keeps the two text views of an inflated row in the row's tag, so recycled rows skip
 * findViewById.
 */
public class ChatRowHolder 
{
	TextView userText;
	TextView opponentText;
}
	
public class ChatAdapter extends BaseAdapter
{
	public Context context;
	int screenHeight;
	ArrayList<GameCard> items;
	Activity activity;
	
	public ChatAdapter(Context context,ArrayList<GameCard> items) 
	{
		activity=(Activity)context;
		this.context = context;
		screenHeight=SPreferenceManager.screenHeight;
		this.items=items;
	}

	@Override
	public int getCount() {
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
		// Every row reports id 0, so rows have no stable ids.
		return 0;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{

		ChatRowHolder holder;
		if (convertView == null)
		{
			convertView = getLayoutInflater().inflate(R.layout.playinggloablechatrow, parent, false);

			holder = new ChatRowHolder();
			holder.opponentText = (TextView) convertView.findViewById(R.id.opponentText);
			holder.userText = (TextView) convertView.findViewById(R.id.userText);
			convertView.setTag(holder);

		} else
			holder = (ChatRowHolder) convertView.getTag();
		
		
		// A row whose a() equals GameSession.userId puts b() in userText and hides opponentText;
		// otherwise it does the reverse. Both visibilities are set on every call because a
		// recycled row may carry the other state, and INVISIBLE keeps the hidden view's space.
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
		
		
		holder.opponentText.setTypeface(SPreferenceManager.getTypeface());
		// Text is 25 px at a 1280 px height, scaled down by integer division, so a 1920 px screen
		// gives 37 px.
		holder.opponentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((screenHeight*25)/1280));
		
		holder.userText.setTypeface(SPreferenceManager.getTypeface());
		holder.userText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((screenHeight*25)/1280));
	
		return convertView;

	}
}
}
