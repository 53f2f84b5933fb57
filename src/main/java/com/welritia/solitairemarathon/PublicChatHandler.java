/*
 * Routes messages for the public chat screen by their what code, testing each code in its own if,
 * so at most one branch runs per message. Code 224 parses friends on the UI thread, 2520 reloads
 * the chat history, and 36 and 20 open other screens. Code 1888 calls showReconnecting, and 1889
 * dismisses the progress dialog if it is showing. Returning false lets the Handler's own
 * handleMessage run afterward.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class PublicChatHandler implements Handler.Callback{

    final Activity_PublicChat chat;

    PublicChatHandler(Activity_PublicChat c){
        chat = c;
    }

    public boolean handleMessage(Message msg) {

        if(msg.what==224)
        {
            final Message msg2= msg;
            // The parsing runs on the chat's UI thread through FriendsParseRunnable, which
            // receives this handler and the message.
            chat.runOnUiThread(new FriendsParseRunnable(this, msg2));

        }

        if(msg.what==2520)
        {
            Logger.debug("PublicChat", "EventReceived: CC");
            chat.requestChatHistory();
        }

        if(msg.what==36)
        {
            if(msg.obj.toString()!=null)
            {
                // The message object's string is passed unchanged as the DATA extra.
                Intent nn = new Intent(chat, Activity_login_Odher.class);
                nn.putExtra("DATA", msg.obj.toString());
                chat.startActivity(nn);
            }
        }

        // incoming friend request
        if(msg.what==20){
            try {

                // Reads data.status, data.comp.un and pp, and the _id of data.you and data.comp;
                // any missing key throws JSONException, which is printed, so no screen opens.
                JSONObject jObject = new JSONObject(msg.obj.toString());

                String status = jObject.getJSONObject("data").getString("status");
                Long TimeVal =jObject.getJSONObject("data").getLong("timer");

                String nameMe=jObject.getJSONObject("data").getJSONObject("comp").getString("un");
                String url=jObject.getJSONObject("data").getJSONObject("comp").getString("pp");

                String id=jObject.getJSONObject("data").getJSONObject("you").getString("_id");
                String oid=jObject.getJSONObject("data").getJSONObject("comp").getString("_id");

                // Only the receiving side opens Activity_Frd_Requests, with play set to false, and
                // the chat screen is finished afterward.
                if(status.equals("receiver")){

                    Intent invvite = new Intent(chat, Activity_Frd_Requests.class);
                    invvite.putExtra("play", false);
                    invvite.putExtra("name", nameMe);
                    invvite.putExtra("url", url);
                    invvite.putExtra("id", id);
                    invvite.putExtra("oid", oid);
                    chat.startActivity(invvite);
                    chat.finish();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(msg.what==1888) {
            chat.showReconnecting();
        }
        if(msg.what==1889) {
            if (chat.progressDialog != null && chat.progressDialog.isShowing())
                chat.progressDialog.dismiss();
        }

        return false;
    }
}
