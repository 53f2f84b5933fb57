/*
 * Shows a list of chat messages. onCreate creates an empty message list and a static Handler built
 * on ChatListMessageHandler, and registers the activity and that handler with ServerConnector. It
 * then sends a "req" event named "GGCH" that carries GameSession.userId, and binds the
 * RecyclerView to a ChatListAdapter over the same list. onResume registers the activity and
 * handler again, so server events go to this screen whenever it returns to the front.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONObject;

import models.ChatMessage;
import app.adapters.ChatListAdapter;

public class Activity_chatList extends BaseActivity implements View.OnClickListener {

	RecyclerView chatList;
	ArrayList<ChatMessage> messages;
	/**
	 * Static, so the handler outlives a single instance of this screen; onResume builds a new one
	 * only when it is null.
	 */
	public static Handler handler = null;
	ChatListAdapter adapter;
	ChatMessage selectedMessage;
	ServerConnector server;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actchatlist);
		
		// The same list object is handed to the adapter in setupList, so the list must exist
		// before setupList runs.
		messages = new ArrayList<ChatMessage>();
		
		server = new ServerConnector();
		
		createHandler();
		server.parentActivity = this;
		ServerConnector.appContext = this;
		server.setEventHandler(handler);
		
		try{
			JSONObject order = new JSONObject();
			order.put("userId", GameSession.userId);
			
			JSONObject event = new JSONObject();
			event.put("data",order);
			event.put("en","GGCH");
			
			ServerConnector.emitEvent("req", event);
		}catch(Exception e){
			try{
			e.printStackTrace();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	
		
		// findViews must run before setupList, because setupList uses chatList and would hit a
		// null view otherwise.
		findViews();
		
		setupList();
		
	}
	
	private void createHandler(){
		handler = new Handler(new ChatListMessageHandler(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		  // Ensures server.setEventHandler below never receives a null handler.
		  if (handler == null){
			  createHandler();
		  }
		
		server.parentActivity = this;
		ServerConnector.appContext = this;
		server.setEventHandler(handler);
	}
	
	private void setupList(){
		adapter = new ChatListAdapter(this,messages);
    	LinearLayoutManager layoutMgr = new LinearLayoutManager(getApplicationContext());
   	 	chatList.setLayoutManager(layoutMgr);
   	 	chatList.setItemAnimator(new DefaultItemAnimator());
   	 	chatList.setAdapter(adapter);
	}
	
	private void findViews(){
		chatList = (RecyclerView) findViewById(R.id.ChatList);
	}

	@Override
	public void onClick(View v) {
		
		v.getId();
		
	}
	
	
}
