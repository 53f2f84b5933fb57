/*
 * Handles a tap on a row's share button by emitting a "req" event named "LBRS", carrying the user
 * id, the 1-based rank position and the current leaderboard tab. Guest logins first need the
 * package check to pass; otherwise a message goes to the leaderboard handler and nothing is sent.
 * Other logins are limited to one request per three seconds through the adapter's lastRequestTime.
 */
package app.adapters;

import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.Leaderboard;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import org.json.JSONObject;

class LeaderboardRequestListener implements View.OnClickListener {
    final LeaderboardAdapter adapter;
    final int position;

    LeaderboardRequestListener(LeaderboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if(SPreferenceManager.getLoginType().equals("GUEST")){

            // Without the package, the handler is told with message code 2332 and the method
            // returns before building any request.
            if (!adapter.isFacebookInstalled()) {
                Message message = new Message();
                message.what = 2332;
                Leaderboard.handler.sendMessage(message);
                return;
            }

            try {
                JSONObject data = new JSONObject();
                data.put("userId", GameSession.userId);
                // The list position is 0-based and the server payload 1-based: the third row sends
                // pos 3.
                data.put("pos", position + 1);
                data.put("type", Leaderboard.tabType);

                JSONObject object = new JSONObject();
                object.put("data", data);
                object.put("en", "LBRS");

            ServerConnector.emitEvent("req", object);
                // The flag is set only when emitEvent returns without throwing. A failure goes to
                // the catch, which prints the trace and leaves the flag unchanged.
                GameSession.isRequestSent = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else {

            // Ignore repeated taps within three seconds
            if (SystemClock.elapsedRealtime() - adapter.lastRequestTime <= 3000)
                return;
            // The time is recorded before sending. With the last request at 10000 ms, a tap at
            // 12500 differs by 2500 and returns, while a tap at 13001 passes.
            adapter.lastRequestTime = SystemClock.elapsedRealtime();
            try {

                JSONObject data = new JSONObject();
                data.put("userId", GameSession.userId);
                data.put("pos", position + 1);
                data.put("type", Leaderboard.tabType);

                JSONObject object = new JSONObject();
                object.put("data", data);
                object.put("en", "LBRS");

            ServerConnector.emitEvent("req", object);
                GameSession.isRequestSent = true;

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
