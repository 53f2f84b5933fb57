/*
 * Routes server messages for the chat-list screen by code: 223 hands the message to
 * ParseChatListRunnable on the activity's UI thread, and 36 opens Activity_login_Odher with the
 * payload text as the "DATA" extra.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChatListMessageHandler
implements Handler.Callback
{

    final Activity_chatList activity;

ChatListMessageHandler(Activity_chatList activity_chatlist)
{
    activity = activity_chatlist;
}

@Override
public boolean handleMessage(Message message)
{
    int what = message.what;
    if(what == 223)
    {
        activity.runOnUiThread(new ParseChatListRunnable(this, message));
    }
    else if(what == 36 && message.obj.toString() != null)
    {
        Intent intent = new Intent(activity, Activity_login_Odher.class);
        intent.putExtra("DATA", message.obj.toString());
        activity.startActivity(intent);
    }
    // Returning false lets the owning Handler run its own handleMessage as well.
    return false;
}

}
