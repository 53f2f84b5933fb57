/*
 * Dispatches messages for the Activity_getmagic store screen by their what code. Code 2002 starts
 * an in-app purchase for the SKU in the payload. Code 2025 reads a server reply to choose the
 * store text and closes the progress dialog. Code 36 opens Activity_login_Odher with the payload,
 * 1888 asks for the reconnect dialog, and 1889 only closes the progress dialog. Other codes are
 * ignored.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import app.media.Logger;

class GetMagicHandler implements Handler.Callback {
    final Activity_getmagic activity;

    GetMagicHandler(Activity_getmagic activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 2002) {
            if (this.activity.billingHelper != null) {
                try {
                    String sku = msg.obj.toString();
                    Logger.debug("Activity_getmagic", "handleMessage: sku clicked " + sku);
                    // The result comes back through purchaseFinishedListener, matched by
                    // purchaseRequestCode.
                    this.activity.billingHelper.launchPurchaseFlow(this.activity, sku, Activity_getmagic.purchaseRequestCode, this.activity.purchaseFinishedListener);
                } catch (Exception e) {
                    // Any exception while launching, including one from a null payload, shows a
                    // non-cancelable alert whose Ok button does nothing but let the dialog close.
                    new AlertDialog.Builder(this.activity).setTitle("Problem in IAB")
                            .setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
                            .setCancelable(false)
                            .setPositiveButton("Ok", new NoOpDialogClickListener2(this))
                            .create().show();
                }
            } else {
                // When billingHelper is not set, no purchase is attempted and only a short toast
                // appears.
                Toast.makeText(this.activity.getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
            }
        } else if (msg.what == 2025) {
            try {
                // The reply must look like {"data":{"msg":...}}. A missing key throws
                // JSONException and leaves the store text unchanged.
                JSONObject response = new JSONObject(msg.obj.toString());
                JSONObject data = response.getJSONObject("data");
                // The comparison ignores case, so "SUCCESS" also counts. Any other value,
                // including an empty one, shows the false variant.
                if (data.getString("msg").equalsIgnoreCase("success")) {
                    this.activity.showStoreText(true);
                } else {
                    this.activity.showStoreText(false);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This is outside the try, so the progress dialog closes even when the reply cannot be
            // parsed.
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        } else if (msg.what == 36) {
            if (msg.obj.toString() != null) {
                Intent socialIntent = new Intent(this.activity, Activity_login_Odher.class);
                socialIntent.putExtra("DATA", msg.obj.toString());
                this.activity.startActivity(socialIntent);
            }
        } else if (msg.what == 1888) {
            // The socket listeners send 1888 after starting a reconnect and 1889 after a later
            // connection succeeds.
            this.activity.showReconnectDialog();
        } else if (msg.what == 1889) {
            if (this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
                this.activity.progressDialog.dismiss();
            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
