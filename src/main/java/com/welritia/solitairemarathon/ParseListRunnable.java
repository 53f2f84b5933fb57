/*
 * Replaces the chat screen's messages with those in a server message. It parses obj as JSON and
 * builds a ChatMessage2 from the _id, cd, fun, fu, m and tu fields of each entry in the "data"
 * array. It then notifies the adapter and scrolls the list toward its end.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;

import models.ChatMessage2;

class ParseListRunnable implements Runnable {

    final ChatMessageHandler handler;
    
    final Message message;

  ParseListRunnable(ChatMessageHandler handler, Message message) {
	  this.handler = handler;
	  this.message = message;
  }

  @Override
  public void run()
  {
      try
      {
          // Cleared first, so a bad payload leaves the list empty or partly filled and the adapter
          // is not notified.
          this.handler.chat.messages.clear();
          JSONArray jsonarray = (new JSONObject(this.message.obj.toString())).getJSONArray("data");
          for(int i = 0; i < jsonarray.length(); i++)
          {
              JSONObject jsonobject = jsonarray.getJSONObject(i);
              this.handler.chat.newMessage = new ChatMessage2(jsonobject.getString("_id"), jsonobject.getString("cd"), jsonobject.getString("fun"), jsonobject.getString("fu"), jsonobject.getString("m"), jsonobject.getString("tu"));
              this.handler.chat.messages.add(this.handler.chat.newMessage);
          }

          this.handler.chat.adapter.notifyDataSetChanged();
          this.handler.chat.chatList.smoothScrollToPosition(this.handler.chat.messages.size());
      }
      catch(Exception exception)
      {
          exception.printStackTrace();
      }
  }
}
