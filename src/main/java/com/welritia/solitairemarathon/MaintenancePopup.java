/*
 * Maintenance popup that reads a JSON payload from its launching intent, sizes its frame and text
 * to the screen, and runs a once-per-second countdown task. onCreate binds views, parses the
 * extras and starts the Timer before layout. onResume and onPause keep the static visible flag and
 * static handler in step with whether the popup is in front, and onDestroy cancels the timer.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

public class MaintenancePopup extends BaseActivity implements View.OnClickListener {
	private Button closeButton;
	/**
	 * Static, so it refers to the last popup that bound its views.
	 */
	static TextView noteView;

	Long startAfter;

	/**
	 * True only between onResume and onPause of an instance.
	 */
	public static boolean visible = false;
	public static Handler handler = null;
	Timer timer;

	/**
	 * Schedules MaintenanceTimerTask on the Timer's own background thread with no initial delay
	 * and a 1000 ms period. The from value is kept in startAfter as well as handed to the task.
	 */
	private void startCountdown(Long from, Long duration, String title) {
		timer = new Timer();
		startAfter = from;

		timer.scheduleAtFixedRate(new MaintenanceTimerTask(this, duration,
				startAfter, title), 0, 1000);
	}

	void applyMaintenanceData(JSONObject json) {

		// Cancelling any earlier timer first keeps two countdown tasks from running at once when
		// new data arrives.
		if (timer != null) {
			timer.cancel();
			Logger
					.debug("MaintenancePopup", "_MAINTENANCE mmn timer canceled");
		}
		try {

			JSONObject data = json;

			// Accepts either the wrapper holding MAINTAINANCE_DATA or the inner object itself;
			// both must carry RemoveAfter, StartAfter and m as strings.
			if (json.has("MAINTAINANCE_DATA")) {
				Logger.debug("MaintenancePopup", "_MAINTENANCE has data");
				data = json.getJSONObject("MAINTAINANCE_DATA");
			}

			String remainingTimeString = data.getString("RemoveAfter");
			String fromTimeString = data.getString("StartAfter");
			String title = data.getString("m");

			// Non-numeric strings make Long.valueOf throw NumberFormatException, which the
			// JSONException handler does not catch, so it reaches the caller.
			startCountdown(Long.valueOf(fromTimeString),
					Long.valueOf(remainingTimeString), title);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void createHandler() {
		// Static handler, so it survives this instance; onResume builds a fresh one each time, keeping
		// its callback bound to the popup now in front.
		handler = new Handler(new MaintenanceMessageCallback(this));
	}

	private void bindViews() {
		noteView = (TextView) findViewById(R.id.txtNote);
		closeButton = (Button) findViewById(R.id.btnClose);

		setListeners();
	}

	private void setListeners() {
		closeButton.setOnClickListener(this);
	}

	private void layoutViews() {
		int sw = SPreferenceManager.screenWidth;
		int sh = SPreferenceManager.screenHeight;
		int yOffset;

		yOffset = 90 * sh / 1280;
		yOffset = yOffset * 536 / 90;

		RelativeLayout frmMaintenance = (RelativeLayout) findViewById(R.id.frmMaintenancePopup);
		ViewGroup.LayoutParams lp = frmMaintenance.getLayoutParams();
		// Sizes scale from a 720x1280 reference. With sh=1920 the frame is 600*1920/1280=900 px
		// high and 700*900/600=1050 px wide, keeping a 7:6 aspect; multiplying before dividing
		// limits integer truncation.
		lp.height = 600 * sh / 1280;
		lp.width = 700 * lp.height / 600;

		yOffset = 50 * sh / 1280;
		// Padding uses the same reference: sw=1080 gives 50*1080/720=75 px on each side, and
		// sh=1920 gives 75 px top and bottom.
		int xOffset = 50 * sw / 720;
		frmMaintenance.setPadding(xOffset, yOffset, xOffset, yOffset);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) findViewById(R.id.btnClose)
				.getLayoutParams();
		yOffset = 60 * sh / 1280;
		yOffset = yOffset * 177 / 60;
		// Bottom margin of the close button, 45 px at sh=1920.
		lp1.bottomMargin = 30 * sh / 1280;

		applyTextSizes();
	}

	private void applyTextSizes() {
		int sh = SPreferenceManager.screenHeight;

		TextView txtNote = (TextView) findViewById(R.id.txtNote);

		// Text is sized in raw pixels from screen height, e.g. 28*1920/1280=42 px for the note and
		// 39 px for the button.
		txtNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28 * sh / 1280);
		txtNote.setTypeface(SPreferenceManager.getTypeface());

		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26 * sh / 1280);

	}

	public int toMinutes(long seconds) {
		int minutes;
		// Truncates toward zero: 125 s gives 2.
		minutes = (int) (seconds / 60);
		return minutes;
	}

	public HashMap<String, Integer> splitDuration(long duration) {
		// Example: 3725 s gives 1 h, 2 min, 5 s.
		Long hoursTemp = duration / 3600;
		Long minutesTemp = (duration % 3600) / 60;
		Long secondsTemp = duration % 60;

		// Negative durations come out as zero parts. For -30, % gives -30 seconds, which is
		// clamped to 0, while hours and minutes already divide to 0.
		hoursTemp = hoursTemp < 0 ? 0 : hoursTemp;
		minutesTemp = minutesTemp < 0 ? 0 : minutesTemp;
		secondsTemp = secondsTemp < 0 ? 0 : secondsTemp;

		HashMap<String, Integer> result = new HashMap<String, Integer>();
		result.put("hours", hoursTemp.intValue());
		result.put("minutes", minutesTemp.intValue());
		result.put("seconds", secondsTemp.intValue());
		return result;
	}

	@Override
	public void onClick(View view) {

		SoundManager.playButton();

		if (view.getId() == R.id.btnClose) {
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_maintenance_popup);

		bindViews();

		try {
			// Expects a string extra named data holding JSON with a nested data object. Missing
			// extras or bad JSON are swallowed below, so the popup is still shown and laid out but
			// without a countdown.
			JSONObject dataObject = new JSONObject(this.getIntent().getExtras()
					.getString("data")).getJSONObject("data");

			applyMaintenanceData(dataObject);

		} catch (Exception e) {

		}

		layoutViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so its task does not keep firing after the activity is gone.
		if (timer != null) {
			timer.cancel();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		visible = false;

	}

	@Override
	protected void onResume() {
		super.onResume();
		visible = true;
		createHandler();
	}

}
