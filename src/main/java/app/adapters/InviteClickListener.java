/*
 * Handles a tap on one leaderboard row: it records that row as the adapter's current row, shows
 * the shared progress dialog, and emits a "req" event naming the local user and the row's user.
 * GameSession.isRequestSent is set only after the emit returns.
 */
package app.adapters;

import android.view.View;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.Leaderboard;
import com.welritia.solitairemarathon.ServerConnector;

import org.json.JSONObject;

class InviteClickListener implements View.OnClickListener {
  final LeaderboardAdapter adapter;
  final int position;

  InviteClickListener(LeaderboardAdapter leaderboardAdapter, int i) {
    adapter = leaderboardAdapter;
    position = i;
  }

  @Override
  public void onClick(View view) {
    adapter.currentRow = adapter.rows.get(position);
    // Column 6 of the row holds the other player's id, which is sent as rUserId.
    String rUserId = adapter.currentRow.get(6);
    Leaderboard.progressDialog.show();
    try {
      JSONObject data = new JSONObject();
      data.put("userId", GameSession.userId);
      data.put("rUserId", rUserId);
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("data", data);
      jsonObject.put("en", "FR");
      ServerConnector.emitEvent("req", jsonObject);
      GameSession.isRequestSent = true;

    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
