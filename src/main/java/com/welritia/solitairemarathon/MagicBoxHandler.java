/*
 * Handler callback for Activity_MagicBox that updates its views according to the message code.
 * Code 240 reveals the time status images up to Dashboard_Activity.rewardStage and enables the
 * collect button. Code 239 fills the bonus and time texts from a JSON reply and closes the
 * progress dialog. Codes 1888 and 1889 show and close a "Reconnecting..." progress dialog. It
 * always returns false, so the Handler's own handleMessage also runs.
 */
package com.welritia.solitairemarathon;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.Logger;

class MagicBoxHandler implements Handler.Callback {
    final Activity_MagicBox activity;

    MagicBoxHandler(Activity_MagicBox box) {
        activity = box;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean handleMessage(Message msg) {

        try {
            if(msg.what == 240)
            {
                // An index past the end of timeStatusImages stops the loop inside this try. The
                // images already shown stay visible, and the collect button below is still
                // enabled.
                try {
                    for (int i = 0; i < Dashboard_Activity.rewardStage; i++) {
                        activity.timeStatusImages[i].setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                activity.collectButton.setClickable(true);
                activity.collectButton.setAlpha(1f);
            }
            else if(msg.what == 239)
            {
                try {
                    JSONObject jobject = new JSONObject(msg.obj.toString());

                    JSONArray bonus = jobject.getJSONObject("data").getJSONArray("bonus");

                    for(int i = 0;i<bonus.length();i++)
                    {
                        JSONObject object = bonus.getJSONObject(i);

                        // Slot i of magicTexts and coinTexts matches bonus entry i. A zero count
                        // hides the text instead of showing "0 Magics" or "0 Coins".
                        if(object.getInt("m") == 0)
                            activity.magicTexts[i].setVisibility(View.GONE);
                        else
                            activity.magicTexts[i].setText(String.format("%d Magics",object.getInt("m")));

                        if(object.getInt("c") == 0)
                            activity.coinTexts[i].setVisibility(View.GONE);
                        else
                            activity.coinTexts[i].setText(String.format("%d Coins",object.getInt("c")));
                    }

                    JSONArray numbers = jobject.getJSONObject("data").getJSONArray("time");

                    for(int i = 0;i<numbers.length();i++)
                    {
                        // Times arrive in seconds and are shown as whole minutes, e.g. 150 becomes
                        // 2.
                        int mins = numbers.getInt(i)/60;
                        activity.timeTexts[i].setText(String.format("%d %s",mins,SPreferenceManager.dashboardStrings.get("8")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even when parsing failed, so the progress dialog closes either way.
                activity.closeProgress();
            }
            else if(msg.what == 1888)
            {
                activity.showProgress("Reconnecting...");
            }
            else if(msg.what == 1889)
            {
                activity.closeProgress();
            }
        }
        catch (Exception exp)
        {
            // Catches failures outside the inner handlers, such as a null msg.obj. It only logs
            // them.
            Logger.debug("Activity_MagicBox", "iniHandler() == exp == " + exp);
            exp.printStackTrace();
            return false;
        }

        return false;
    }
}
