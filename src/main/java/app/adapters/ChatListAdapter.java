/*
 * Lists chat partners by name in a RecyclerView and opens Activity_PrivateChat when a row's read
 * button is tapped. The constructor stores the list and the context in static fields, and the
 * static holder reads them on click, so it uses the list and context of the most recently built
 * adapter.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_PrivateChat;
import com.welritia.solitairemarathon.R;

import java.util.ArrayList;

import models.ChatMessage;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> 
{
	Activity activity;
	public static Context appContext;
	LayoutInflater inflater;	
	/**
	 * Static so ChatViewHolder can index it; getItemCount, binding and clicks all read this one
	 * list.
	 */
	public static ArrayList<ChatMessage> chatItems;
	
	public ChatListAdapter(Context c, ArrayList<ChatMessage> list)
	{
		chatItems = list;
		appContext = c;
		// c must be an Activity or this cast throws ClassCastException.
		activity = (Activity)c;
		inflater = (LayoutInflater)c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	
				
	}
	
	/**
	 * Rebinds every row after the shared list has been refilled.
	 */
	public void refresh()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount()
	{
		return chatItems.size(); 
	}
	
	@Override
	public void onBindViewHolder(ChatViewHolder holder, int position) 
	{
		holder.nameText.setText(chatItems.get(position).getName());
	}
	
	@Override
	public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chatlistrow, parent, false);
		
		return new ChatViewHolder(v);
	}
	
	public static class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView nameText, deleteButton, readButton;	
		public ChatViewHolder(View v)
		{
			super(v);
			nameText = (TextView)v.findViewById(R.id.userName);
			deleteButton = (TextView)v.findViewById(R.id.chatDelete);
			readButton = (TextView)v.findViewById(R.id.chatRead);
			
			deleteButton.setOnClickListener(this);
			readButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch(v.getId())
			{
				case R.id.chatRead:
					
					// The row's position in chatItems picks the message; its user id, name and
					// avatar URL go out under the same oid, n and p keys that the buddy list's
					// chat button uses.
					ChatMessage m = ChatListAdapter.chatItems.get(getLayoutPosition());
					
					Intent i = new Intent(appContext, Activity_PrivateChat.class);
					i.putExtra("oid", m.getUserId());
					i.putExtra("n", m.getName());
					i.putExtra("p", m.getAvatarUrl());
					appContext.startActivity(i);
					
					break;
			}
		}
	}
}
