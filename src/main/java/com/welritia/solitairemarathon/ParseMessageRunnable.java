/*
 * Rebuilds the quest list from a handler message. The message object's text is parsed as JSON,
 * each element of its "data" array becomes a QuestItem in the handler's quests list, the adapter
 * is told of the change, and the loading indicator is hidden.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import app.adapters.QuestItem;

import org.json.JSONArray;
import org.json.JSONObject;

class ParseMessageRunnable implements Runnable {

    final QuestsMessageHandler handler;
    final Message message;

    ParseMessageRunnable(QuestsMessageHandler questsMessageHandler, Message message) {
        this.handler = questsMessageHandler;
        this.message = message;
    }

    @Override
    public void run() {
        try {

            // Because the list is cleared first, a parse failure leaves only the items built
            // before the failing element, and the adapter is then not notified.
            handler.quests.quests.clear();
            JSONObject jsonObj = new JSONObject(message.obj.toString());
            JSONArray jsonArray = jsonObj.getJSONArray("data");

            int index = 0;
            for (; index < jsonArray.length(); index++) {
                JSONObject temp = jsonArray.getJSONObject(index);
                // coin and magic are optional and default to 0; every other key is read with a
                // throwing getter, so one missing key ends the loop.
                int coin = 0;
                if(temp.has("coin"))
                    coin = temp.getInt("coin");
                int magic = 0;
                if(temp.has("magic"))
                    magic = temp.getInt("magic");
                handler.quests.selectedQuest = new QuestItem(
                        temp.getInt("b_claim"),
                        temp.getInt("c_t"),
                        temp.getInt("claim"),
                        temp.getString("f_name"),
                        coin,
                        magic,
                        temp.getInt("mid"),
                        temp.getString("sub_type"),
                        temp.getString("tag"),
                        temp.getString("time"),
                        temp.getString("type"),
                        temp.getInt("won_remain"),
                        temp.getInt("won_total"));
                // selectedQuest is overwritten on each pass and ends as the last element parsed.
                handler.quests.quests.add(handler.quests.selectedQuest);
            }
            handler.quests.questAdapter.notifyDataSetChanged();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Outside the try, so the loading indicator is hidden on success and on failure alike.
        handler.quests.hideLoading();
    }
}
