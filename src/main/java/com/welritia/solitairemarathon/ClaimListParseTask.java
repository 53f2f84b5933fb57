/*
 * Runnable that rebuilds the quest activity's list from a JSON reply carried in a Message. It
 * clears the list, turns each element of the data array into a QuestItem, refreshes the adapter,
 * and finally cancels the shared progress dialog if it is showing.
 */
package com.welritia.solitairemarathon;

import android.os.Message;

import app.adapters.QuestItem;

import org.json.JSONArray;
import org.json.JSONObject;

class ClaimListParseTask implements Runnable
{
    final QuestsMessageHandler2 owner;
    final Message message;

    ClaimListParseTask(QuestsMessageHandler2 handler, Message message1)
    {
        owner = handler;
        message = message1;
    }

    public void run()
    {
        try
        {
            // The list is cleared before parsing, so a malformed reply leaves it empty or partly
            // filled rather than keeping the old quests.
            owner.activity.quests.clear();
            JSONObject obj = new JSONObject(message.obj.toString());
            JSONArray resultSet = obj.getJSONArray("data");

            for(int i = 0; i < resultSet.length(); i++)
            {
                JSONObject object1 = resultSet.getJSONObject(i);
                // coin and magic are optional and default to 0; every other field is required, and
                // a missing one throws, ending the loop and skipping the adapter refresh.
                int coins = 0;
                if(object1.has("coin"))
                {
                    coins = object1.getInt("coin");
                }
                int magic = 0;
                if(object1.has("magic"))
                {
                    magic = object1.getInt("magic");
                }
                owner.activity.selectedQuest = new QuestItem(object1.getInt("b_claim"), object1.getInt("c_t"), object1.getInt("claim"), object1.getString("f_name"), coins, magic, object1.getInt("mid"), object1.getString("sub_type"), object1.getString("tag"), object1.getString("time"), object1.getString("type"), object1.getInt("won_remain"), object1.getInt("won_total"));
                owner.activity.quests.add(owner.activity.selectedQuest);
            }

            owner.activity.questAdapter.notifyDataSetChanged();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // This sits outside the try, so the progress dialog is also cancelled after a failed
        // parse.
        if(Activity_QuestsChallenge.progressDialog != null && Activity_QuestsChallenge.progressDialog.isShowing())
        {
        	Activity_QuestsChallenge.progressDialog.cancel();
        }
    }
}
