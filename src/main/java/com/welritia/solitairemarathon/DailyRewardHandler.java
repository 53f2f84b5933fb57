/*
 * Handles messages for the daily reward screen. Message 236 carries a JSON reward schedule that
 * sets the claim button, the optional multiplier text and, for each slot, the amount label, day
 * label, time detail, claim mark and highlight. Codes 4 and 72 leave the screen, code 4 first
 * opening Activity_getmagic with the payload, while 1888 and 1889 show and close a progress
 * dialog. Every branch changes views held by the activity, so the handler has to run on the UI
 * thread that owns them.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import app.media.Logger;

class DailyRewardHandler implements Handler.Callback {

    final Activity_DailyReward activity;

    DailyRewardHandler(Activity_DailyReward activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 236:
                Logger.debug("Activity_DailyReward","DBI:::"+msg.obj.toString());
                try {
                    JSONObject msgObject = new JSONObject(msg.obj.toString());

                    // Each slot index is also used to index the activity's per-day view arrays, so
                    // a slot array longer than those arrays throws inside the loop and the catch
                    // ends the update partway.
                    JSONArray slot = msgObject.getJSONObject("data").getJSONArray("slot");

                    int todayCompleted = msgObject.getJSONObject("data").getInt("td");
                    int todayFree = msgObject.getJSONObject("data").getInt("ibc");
                    // An ibc of 0 enables the claim button at full opacity. Any other value
                    // disables and dims it and is set to 1, so ibc 3 becomes 1 and matches the
                    // todayFree == 1 check below.
                    if(todayFree == 0){
                        activity.collectClaimButton.setEnabled(true);
                        activity.collectClaimButton.setAlpha(1.0f);
                    }else{
                        activity.collectClaimButton.setEnabled(false);
                        activity.collectClaimButton.setAlpha(0.5f);
                        todayFree = 1;
                    }
                    // multi stays 0 when the double object has no multi key. If the double object
                    // itself is missing, getJSONObject throws and no slot is updated.
                    int multi = 0;
                    if (msgObject.getJSONObject("data").getJSONObject("double").has("multi")) {
                        multi = msgObject.getJSONObject("data").getJSONObject("double").getInt("multi");
                        activity.doubleOfferText.setVisibility(View.VISIBLE);
                        String freeMagicText = SPreferenceManager.popupTextStrings.get("19");
                        // For multi 2 the <m> placeholder becomes 2X.
                        freeMagicText=freeMagicText.replace("<m>",multi + "X");
                        activity.doubleOfferText.setText(freeMagicText);
                    }

                    for (int i = 0; i < slot.length(); i++) {
                        if (multi == 0) {
                            activity.freeMagicTexts[i].setText(slot.getJSONObject(i).getInt("m") + " " + SPreferenceManager.dashboardStrings.get("1"));
                        } else {
                            // With multi 2 and m 5 the label reads "2* 5" followed by a space and
                            // dashboard string 1.
                            activity.freeMagicTexts[i].setText(multi + "* " + slot.getJSONObject(i).getInt("m") + " " + SPreferenceManager.dashboardStrings.get("1"));
                        }

                        int hours = slot.getJSONObject(i).getInt("t");
                        activity.dayLabels[i].setText(SPreferenceManager.popupTextStrings.get("52") + " " + (i + 1));

                        if (hours == 0) {
                            activity.hourDetails[i].setText("");
                        } else {
                            String hourDays = SPreferenceManager.popupTextStrings.get("57");
                            // The <t>h token is replaced by the activity's formatting of t; a t of
                            // 0 leaves the detail empty instead.
                            hourDays = hourDays.replace("<t>h", activity.formatTime(hours));
                            activity.hourDetails[i].setText(hourDays);
                        }

                        // With td 3, slots 0 and 1 always show the claim mark, slot 2 shows it
                        // only when todayFree is 1 (button disabled), and slots 3 and up hide it.
                        if (todayCompleted > i) {
                            if ((todayCompleted - 1) == i) {
                                if (todayFree == 1) {
                                    activity.claimImages[i].setVisibility(View.VISIBLE);
                                } else {
                                    activity.claimImages[i].setVisibility(View.INVISIBLE);
                                }
                            } else {
                                activity.claimImages[i].setVisibility(View.VISIBLE);
                            }
                        } else {
                            activity.claimImages[i].setVisibility(View.INVISIBLE);
                        }

                        // Only the slot at td - 1 gets the highlighted background; no other slot's
                        // background is reset here.
                        if (i == (todayCompleted - 1)) {
                            activity.planContainers[i].setBackgroundResource(R.drawable.magicbackgrounddwsel);
                        }
                    }
                } catch (Exception localJSONException) {
                    localJSONException.printStackTrace();
                }
                // closeProgress sits after the catch, so the progress dialog closes even when
                // parsing fails.
                activity.closeProgress();
                break;
            case 4:
                Intent intent;
                // The dialog is dismissed only if it exists and is showing. The activity then
                // opens Activity_getmagic with the raw payload and finishes with a fade.
                if ((activity.progressDialog != null) && (activity.progressDialog.isShowing()))
                    activity.progressDialog.dismiss();
                intent = new Intent(activity, Activity_getmagic.class);
                intent.putExtra("DATA", msg.obj.toString());
                activity.startActivity(intent);
                activity.overridePendingTransition(  android.R.anim.fade_in,  android.R.anim.fade_out);
                activity.finish();
                break;
            case 72:
                activity.finish();
                break;
            case 1888:
                // 1888 shows a progress dialog reading "Reconnection..." and 1889 closes it; codes
                // without a case are ignored.
                activity.showProgress("Reconnection...");
                break;
            case 1889:
                activity.closeProgress();
                break;

        }
        // Returning false lets the Handler also run its own handleMessage after this callback.
        return false;
    }
}
