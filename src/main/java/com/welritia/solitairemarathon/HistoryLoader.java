package com.welritia.solitairemarathon;

import android.os.Message;

import org.json.JSONArray;
import org.json.JSONObject;
import models.ChatMessage2;

/**
 * Rebuilds the chat message list from a message whose obj is JSON text holding a "data" array. The
 * list is cleared before parsing, so bad input leaves it empty or partly filled.
 */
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
            this.owner.activity.chatMessages.clear();

            JSONObject historyObj = new JSONObject(this.message.obj.toString());

            JSONArray historyArray = historyObj.getJSONArray("data");
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject c = historyArray.getJSONObject(i);
                ChatMessageHandler chatMessageHandler = this.owner;
                String string = c.getString("_id");
                chatMessageHandler.activity.currentMessage = new ChatMessage2(string, c.getString("cd"),
                        c.getString("fun"), c.getString("fu"), c.getString("message"), c.getString("tu"));
                this.owner.activity.chatMessages.add(this.owner.activity.currentMessage);
            }
            this.owner.activity.chatAdapter.notifyDataSetChanged();
            // Scrolls to size(), one past the last index, so the list ends at the newest message.
            this.owner.activity.chatListView.smoothScrollToPosition(this.owner.activity.chatMessages.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
