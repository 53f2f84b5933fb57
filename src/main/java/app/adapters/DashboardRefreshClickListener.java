/*
 * Handles a click on the refresh control of a `MagicAdapter`. It sends the server a "req" event
 * named "CFDM" that holds only the user id, and turns off `SPreferenceManager.magicSlotEnabled`.
 * It then asks the adapter to rebind and clears `sessionActive`. Last, it posts message code 10550
 * with the value `true` to the dashboard's message handler.
 */
package app.adapters;

import android.os.Message;
import android.view.View;

import com.welritia.solitairemarathon.Dashboard_Activity;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import org.json.JSONObject;

class DashboardRefreshClickListener implements android.view.View.OnClickListener {
    final MagicAdapter adapter;

    DashboardRefreshClickListener(MagicAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        try {
            JSONObject reqData = new JSONObject();
            reqData.put("userId", GameSession.userId);
            JSONObject tempData = new JSONObject();
            tempData.put("data", reqData);
            tempData.put("en", "CFDM");
            ServerConnector.emitEvent("req", tempData);
            // Cleared before `notifyDataSetChanged`, so any rebinding that reads this flag sees
            // the new value.
            SPreferenceManager.magicSlotEnabled = false;
            adapter.notifyDataSetChanged();
            Message tempMsg_2 = new Message();
            // The dashboard handler dispatches on this code, and `obj` carries a `Boolean`.
            tempMsg_2.what = 10550;
            tempMsg_2.obj = true;
            SPreferenceManager.sessionActive = false;
            // Throws if Dashboard_Activity.messageHandler is null; the catch then only prints the error,
            // after the flags are already cleared.
            Dashboard_Activity.messageHandler.sendMessage(tempMsg_2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
