/*
 * Replaces a chat's message list with history taken from the string form of a Message payload. The
 * payload is parsed as JSON, and each element of its "data" array becomes a ChatMessage2 built
 * from the fields "_id", "cd", "fun", "fu", "message" and "tu". Each new message is stored in
 * chat.newMessage and appended to chat.messages. Once the loop ends, the adapter is notified and
 * the list scrolls to the end.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import models.ChatMessage2;

class HistoryLoader implements Runnable {
    final Message message;
    final ChatMessageHandler owner;

    HistoryLoader(ChatMessageHandler chatHandler, Message message) {
        this.owner = chatHandler;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // The list is cleared before parsing, so a failed parse leaves it empty or partly
            // filled.
            this.owner.chat.messages.clear();

            JSONObject historyObj = new JSONObject(this.message.obj.toString());

            JSONArray historyArray = historyObj.getJSONArray("data");
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject c = historyArray.getJSONObject(i);
                ChatMessageHandler chatMessageHandler = this.owner;
                String string = c.getString("_id");
                // newMessage is overwritten on each pass and ends up holding the last entry.
                chatMessageHandler.chat.newMessage = new ChatMessage2(string, c.getString("cd"),
                        c.getString("fun"), c.getString("fu"), c.getString("message"), c.getString("tu"));
                this.owner.chat.messages.add(this.owner.chat.newMessage);
            }
            this.owner.chat.adapter.notifyDataSetChanged();
            this.owner.chat.chatList.smoothScrollToPosition(this.owner.chat.messages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
