/*
 * Handles messages posted to the feedback form's Handler. Code 54 closes any showing progress
 * dialog, reads data.msg from the JSON text in message.obj, opens a MessagePopup with index 25 and
 * that text, and closes the form; 1888 shows the form's reconnecting state and 1889 dismisses a
 * showing progress dialog.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackMessageHandler implements Handler.Callback {
    final FeedbackForm form;

    FeedbackMessageHandler(FeedbackForm feedbackForm) {
        this.form = feedbackForm;
    }

    @Override
    public boolean handleMessage(Message message) {
        int msgCode = message.what;
        if (54 == msgCode) {
            ProgressDialog dialog = this.form.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                this.form.progressDialog.dismiss();
            }
            try {
                JSONObject jObj = new JSONObject(message.obj.toString());
                String msg = jObj.getJSONObject("data").getString("msg");
                Intent intent = new Intent(this.form, MessagePopup.class);
                intent.putExtra("index", 25);
                intent.putExtra("msg", msg);
                this.form.startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs also when the reply cannot be parsed, so code 54 closes the form whether or not
            // the popup was started.
            this.form.finish();
        } else if (msgCode == 1888) {
            this.form.showReconnecting();
        } else if (msgCode == 1889 && this.form.progressDialog != null && this.form.progressDialog.isShowing()) {
            this.form.progressDialog.dismiss();
        }
        // Returning false also lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
