/*
 * Shows a blocking notice for a connection problem and restarts the app once the user taps the OK
 * text. The int extra "v" picks the message: 2 and 3 get their own text, and any other value gets
 * the default. Back presses are ignored. Tapping OK enables reconnecting, disconnects the socket,
 * starts Login_Activity and then kills the process. onCreate sets the message once, then
 * showErrorMessage sets it again, so the second text is the one shown.
 */
package com.welritia.solitairemarathon;

import android.content.Intent;
import android.util.TypedValue;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import app.media.SoundManager;

public class Check_Conection extends BaseActivity implements View.OnClickListener {

    private TextView connOkText;
    private TextView messageText;
    int errorType;

    /**
     * Left empty, so the back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Runs last in onCreate, so its text replaces the one set there; without extras errorType
     * stays 0, which selects message "0".
     */
    private void showErrorMessage() {
        if (errorType == 2) {
            messageText.setText(SPreferenceManager.messageStrings.get("14"));
        } else if (errorType == 3) {
            // Joins message "3", " 15 ", popup string "8", a period and message "8"; unlike the
            // onCreate version it puts no newline after the period.
            String singleBtnTxt = SPreferenceManager.messageStrings.get("3") + " 15 " + SPreferenceManager.popupTextStrings.get("8") + "." + SPreferenceManager.messageStrings.get("8");
            singleBtnTxt = SPreferenceManager.capitalize(singleBtnTxt);
            messageText.setText(singleBtnTxt);
        } else {
            messageText.setText(SPreferenceManager.messageStrings.get("0"));
        }
        connOkText.setText(SPreferenceManager.messageStrings.get("10"));
    }

    /**
     * Catches any failure so that a missing string or resource does not stop onCreate before
     * showErrorMessage runs.
     */
    private void applyTextStyleSafely() {
        try {
            applyTextStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void applyTextStyle() {
        messageText.setTypeface(SPreferenceManager.getTypeface());
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._26vk));
        // An empty button label skips all of the button's styling, not just the size.
        if (SPreferenceManager.messageStrings.get("10").equalsIgnoreCase("")) {
            return;
        }
        connOkText.setTypeface(SPreferenceManager.getTypeface());
        int buttonTextLength = SPreferenceManager.messageStrings.get("10").length();
        connOkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._28vk));
        // Labels longer than 9 characters drop from _28vk to _20vk; for example, a 10-character
        // label ends up at _20vk.
        if (buttonTextLength > 9) {
            connOkText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._20vk));
        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        switch (v.getId()) {
            case R.id.conn_ok:
                Intent localIntent = new Intent(this, Login_Activity.class);
                localIntent.putExtra("ffff", 0);
                try {
                    // Failures from disconnect are only printed, so the login screen still starts.
                    ServerConnector.reconnectEnabled = true;
                    ServerConnector.socket.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                localIntent.addFlags(335577088);
                startActivity(localIntent);
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_connection);
        connOkText = (TextView) findViewById(R.id.conn_ok);
        messageText = (TextView) findViewById(R.id.msg1);
        connOkText.setOnClickListener(this);
        if (getIntent().getExtras() != null) {
            // getInt returns 0 when "v" is absent, which falls through to the default message.
            errorType = getIntent().getExtras().getInt("v");
            if (errorType == 2) {
                messageText.setText(SPreferenceManager.messageStrings.get("14"));
            } else if (errorType == 3) {
                String blockTime = SPreferenceManager.capitalize("" + SPreferenceManager.messageStrings.get("3") + " 15 " + SPreferenceManager.popupTextStrings.get("8") + ".\n" + SPreferenceManager.messageStrings.get("8"));
                messageText.setText(blockTime);
            } else {
                messageText.setText(SPreferenceManager.messageStrings.get("0"));
            }
        }
        applyTextStyleSafely();
        showErrorMessage();
    }
}
