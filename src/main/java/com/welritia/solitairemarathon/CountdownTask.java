/*
 * Timer task that lowers MainActivity.selectedIndex by one per run and then, depending on the new
 * value and isAnimating, either emits an "FRC" request through ServerConnector or cancels
 * comboTimer. While not animating, the values 4, 3, 2 and 1 each send one request with value 13
 * and a fixed color code, and a negative value cancels comboTimer and asks the activity to
 * refresh. While animating, no request is sent and only the negative case cancels the timer.
 */
package com.welritia.solitairemarathon;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

class CountdownTask extends TimerTask {

    final MainActivity activity;

    CountdownTask(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {

        // The decrement comes first, so every branch below tests the new value: starting from 5,
        // runs send "L", "S", "K" and "F" in turn, the fifth run leaves 0 and sends nothing, and
        // the sixth reaches -1.
        activity.selectedIndex--;

        // The index still drops on each run while isAnimating is set, so codes passed during
        // animation are never sent afterwards.
        if (activity.isAnimating) {
            if (activity.selectedIndex < 0) {
                if (activity.comboTimer != null)
                    activity.comboTimer.cancel();
            }
        } else {
            if (activity.selectedIndex == 4) {

                try {
                    JSONObject data = new JSONObject();
                    data.put("color", "L");
                    data.put("value", 13);

                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "FRC");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (activity.selectedIndex == 3) {

                try {
                    JSONObject data = new JSONObject();
                    data.put("color", "S");
                    data.put("value", 13);

                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "FRC");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (activity.selectedIndex == 2) {

                try {
                    JSONObject data = new JSONObject();
                    data.put("color", "K");
                    data.put("value", 13);

                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "FRC");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (activity.selectedIndex == 1) {

                try {
                    JSONObject data = new JSONObject();
                    data.put("color", "F");
                    data.put("value", 13);

                    JSONObject request = new JSONObject();
                    request.put("data", data);
                    request.put("en", "FRC");
                    ServerConnector.emitEvent("req", request);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (activity.selectedIndex < 0) {
                if (activity.comboTimer != null)
                    activity.comboTimer.cancel();

                this.activity.refreshOnUiThread();
            }
        }

    }
}
