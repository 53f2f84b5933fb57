/*
 * Replaces the chat-list activity's messages with those in a server message. It parses the
 * message's obj as JSON and walks its "data" array. For each entry it builds a ChatMessage from
 * the cd, _id, _iv, m, fun and pp fields and appends it, then refreshes the adapter.
 * ChatListMessageHandler runs it on the UI thread for code 223.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChatMessage;

class ParseChatListRunnable implements Runnable {

	  final ChatListMessageHandler handler;
	  
	  final Message message;

	  ParseChatListRunnable(ChatListMessageHandler handler, Message message) {
		  this.handler = handler;
		  this.message = message;
	  }

	@Override
	public void run()
    {
        try
        {
            // The list is emptied before parsing, so a bad payload leaves it empty or partly
            // filled, and the refresh is skipped.
            this.handler.activity.messages.clear();
            JSONArray jsonarray = (new JSONObject(this.message.obj.toString())).getJSONArray("data");
            for(int i = 0; i < jsonarray.length(); i++)
            {
                JSONObject jsonobject = jsonarray.getJSONObject(i);
                this.handler.activity.selectedMessage = new ChatMessage(jsonobject.getString("cd"), jsonobject.getString("_id"), jsonobject.getInt("_iv"), jsonobject.getString("m"), jsonobject.getString("fun"), jsonobject.getString("pp"));
                this.handler.activity.messages.add(this.handler.activity.selectedMessage);
            }

            this.handler.activity.adapter.refresh();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
