/*
 * Appends one chat message from a server message to the chat screen without clearing the list. It
 * reads fun, fu and m from the JSON "data" object into a ChatMessage2 whose other three fields are
 * empty strings. It then notifies the adapter and scrolls toward the end. A parse failure is
 * printed and nothing is added.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import org.json.JSONObject;

import models.ChatMessage2;

class SingleItemRunnable implements Runnable {

    final ChatMessageHandler handler;
    
    final Message message;

	SingleItemRunnable(ChatMessageHandler handler, Message message)
	{
		  this.handler = handler;
		  this.message = message;
	}

@Override
public void run()
{
    try
    {
        JSONObject jsonobject = new JSONObject(this.message.obj.toString());
        this.handler.chat.newMessage = new ChatMessage2("", "", jsonobject.getJSONObject("data").getString("fun"), jsonobject.getJSONObject("data").getString("fu"), jsonobject.getJSONObject("data").getString("m"), "");
        this.handler.chat.messages.add(this.handler.chat.newMessage);
        this.handler.chat.adapter.notifyDataSetChanged();
        this.handler.chat.chatList.smoothScrollToPosition(this.handler.chat.messages.size());
    }
    catch(Exception exception)
    {
        exception.printStackTrace();
    }
}
}
