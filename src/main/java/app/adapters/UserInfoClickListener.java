/*
 * Handles a tap on a leaderboard row by showing the leaderboard's progress dialog and emitting a
 * "req" event named "UPIT" that carries the tapped row's user id. Taps are accepted only if more
 * than 2000 ms have passed since the last accepted one, tracked in the adapter's static
 * lastClickTime.
 */
package app.adapters;

import android.os.SystemClock;
import android.view.View;

import com.welritia.solitairemarathon.Leaderboard;
import com.welritia.solitairemarathon.ServerConnector;
import com.welritia.solitairemarathon.UserDataKeys;

import org.json.JSONObject;

class UserInfoClickListener implements View.OnClickListener {
    final LeaderboardAdapter adapter;
    final int position;

    UserInfoClickListener(LeaderboardAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The gate is strict and shared by all rows: a tap exactly 2000 ms after the last accepted
        // tap on any row is ignored.
        if (SystemClock.elapsedRealtime() - LeaderboardAdapter.lastClickTime > 2000) {
            LeaderboardAdapter.lastClickTime = SystemClock.elapsedRealtime();
            Leaderboard.progressDialog.show();
            try {

                JSONObject object = new JSONObject();

                // The row is read again at tap time, at the position captured at bind time. This
                // also overwrites the adapter's currentRow, which getView resets on its next bind.
                adapter.currentRow = adapter.rows.get(position);
                String userId = adapter.currentRow.get(6);
                object.put(UserDataKeys.userIdKey, userId);

                JSONObject data = new JSONObject();
                data.put("data", object);
                data.put("en", "UPIT");

                ServerConnector.emitEvent("req", data);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
