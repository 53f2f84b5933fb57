/*
 * Rebuilds the chat's friend list from a JSON reply carried in a Message: the old entries are
 * cleared, one FriendEntry is built per element of the data array, and the chat adapter is then
 * told to redraw.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import models.FriendEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class FriendsParseRunnable implements Runnable {
    final PublicChatHandler owner;
    final Message message;

    FriendsParseRunnable(PublicChatHandler publicChatHandler, Message message) {
        this.owner = publicChatHandler;
        this.message = message;
    }

    public void run() {
        try {
            // Clearing happens first, so if parsing throws, the list keeps only the entries added
            // before the failure and the adapter notify below is skipped.
            this.owner.chat.messages.clear();
            JSONArray json = new JSONObject(this.message.obj.toString()).getJSONArray("data");
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                this.owner.chat.newMessage = new FriendEntry(jsonObject.getString("id"), jsonObject.getString("name"), "", "", jsonObject.getString("pp"), jsonObject.getInt("msg_count"));
                this.owner.chat.messages.add(this.owner.chat.newMessage);
            }
            this.owner.chat.chatAdapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
