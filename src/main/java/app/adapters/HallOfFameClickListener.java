/*
 * Handles a click on a leaderboard row's share button, accepting at most one click per three
 * seconds across all rows of the adapter. A guest login without the checked package installed only
 * posts message 2332 to HallOfFame.HOFHandler. Every other click emits an "HOFRS" request with the
 * user id, the row's position string and the selected scope, then sets GameSession.isRequestSent.
 */
package app.adapters;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.HallOfFame;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import org.json.JSONObject;

class HallOfFameClickListener implements View.OnClickListener {

    final HallOfFameAdapter adapter;

    /**
     * Row index captured at bind time and used to read the position string from the adapter's
     * entries.
     */
    final int position;

    HallOfFameClickListener(HallOfFameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Clicks within 3000 ms of the last accepted one are dropped; the time is stored before the
     * guest check, so a guest click that only posts the message still starts a new window.
     */
    @Override
    public void onClick(View v) {

        // prevent multiple clicks
        if (SystemClock.elapsedRealtime() - adapter.lastClickTime <= 3000)
            return;

        // store last clicked time
        adapter.lastClickTime = SystemClock.elapsedRealtime();

        // guests without the Facebook app are reported to the hall of fame screen
        if (SPreferenceManager.getLoginType().equals("GUEST")) {

            if (!adapter.isFacebookInstalled()) {

                Message message1 = new Message();
                message1.what = 2332;
                HallOfFame.HOFHandler.sendMessage(message1);
                return;

            } else {

                try {
                    JSONObject object1 = new JSONObject();
                    object1.put("userId", GameSession.userId);
                    object1.put("pos", adapter.entries.get(position).getPosition());
                    object1.put("type", HallOfFame.selectedScope);
                    JSONObject sendJson = new JSONObject();
                    sendJson.put("data", object1);
                    sendJson.put("en", "HOFRS");
                    // Sent as event "req" with {"data":{"userId","pos","type"},"en":"HOFRS"};
                    // isRequestSent is set only if nothing above threw, and any exception is
                    // printed and swallowed.
                    ServerConnector.emitEvent("req", sendJson);
                    GameSession.isRequestSent = true;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {

            // emit the request for this position
            try {
                JSONObject object1 = new JSONObject();
                object1.put("userId", GameSession.userId);
                object1.put("pos", adapter.entries.get(position).getPosition());
                object1.put("type", HallOfFame.selectedScope);
                JSONObject sendJson = new JSONObject();
                sendJson.put("data", object1);
                sendJson.put("en", "HOFRS");
                ServerConnector.emitEvent("req", sendJson);
                GameSession.isRequestSent = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
