/*
 * Full-screen maintenance notice that reads a remaining-time value from its launching intent and
 * runs a countdown task every second with a fixed in-progress message. The note text is sized from
 * the screen height, and the timer is cancelled when the user backs out.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintenanceScreen extends ImmersiveActivity {

	TextView noteView;
	Timer timer;
	Long remainingTime;

	public static HashMap<String, Integer> splitTime(long time) {

		// Splits seconds into parts: 3725 gives 1 h, 2 min, 5 s. Negative input yields negative
		// parts, since Java's / and % keep the dividend's sign.
		Long hours = time / 3600;
		Long remaining = time % 3600;

		Long minutes = remaining / 60;
		remaining = remaining % 60;

		Long seconds = remaining;

		HashMap<String, Integer> result = new HashMap<String, Integer>();
		result.put("hours", hours.intValue());
		result.put("minutes", minutes.intValue());
		result.put("seconds", seconds.intValue());
		return result;
	}

	private void startCountdown(Long remainingTime, String MsgWhileInProgress) {
		timer = new Timer();
		// Keeps the starting remaining time on the activity, then runs the task at once and every
		// 1000 ms on the Timer's thread.
		this.remainingTime = remainingTime;

		timer.scheduleAtFixedRate(new MaintenanceTimerTask2(this,
				MsgWhileInProgress), 0, 1000);
	}

	private void applyMaintenanceData(JSONObject json) {
		if (timer != null) {
			timer.cancel();
		}
		try {

			// Only RemoveAfter is read here, and the message text is fixed rather than taken from
			// the payload.
			String remainingTimeString = json.getString("RemoveAfter");
			startCountdown(Long.valueOf(remainingTimeString),
					"Server is in maintenance mode up to ");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void bindViews() {
		noteView = (TextView) findViewById(R.id.txtNote);
		// Pixel size from screen height: 45 px at sh=1920.
		noteView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30
				* SPreferenceManager.screenHeight / 1280);
		noteView.setTypeface(SPreferenceManager.getTypeface());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// the timer is only created when the maintenance data could be read
		if (timer != null) {
			timer.cancel();
		}
		System.gc();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintenance_screen);

		bindViews();

		try {
			// Any failure reading the extras or JSON is swallowed, leaving the screen without a
			// timer.
			JSONObject dataObject = new JSONObject(this.getIntent().getExtras()
					.getString("data")).getJSONObject("data");

			applyMaintenanceData(dataObject);

		} catch (Exception e) {

		}

	}
}
