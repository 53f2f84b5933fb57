/*
 * Dispatches messages posted to the coin store screen by Message.what. 5 hands the plan list to
 * parsePlans, 2001 starts an in-app purchase, 36 opens Activity_login_Odher, and 1888 and 1889
 * show and dismiss dialogs. It works only through members of the Activity_getcoin it was built
 * with.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import app.media.Logger;

class GetCoinHandler implements Handler.Callback
{

    GetCoinHandler(Activity_getcoin activity_getcoin)
    {
        activity = activity_getcoin;
    }

    @Override
    public boolean handleMessage(Message message)
    {
        if(message.what == 5)
        {
            // The loading dialog is closed before parsing, so it is gone even if parsePlans
            // throws.
            if(activity.progressDialog != null && activity.progressDialog.isShowing())
                activity.progressDialog.dismiss();
            activity.parsePlans(message.obj.toString());
        } else
        if(message.what == 2001)
        {
            // With no billing helper, a short toast reading Null is shown and nothing is bought. A
            // failure while starting the flow shows a non-cancelable alert instead.
            if(activity.billingHelper != null)
                try
                {
                    // arg1 counts from the end of productIds. With four products, arg1 0 selects
                    // index 3 and arg1 3 selects index 0; the same index picks the coins entry
                    // that is logged.
                    activity.selectedIndex = (-1 + Activity_getcoin.productIds.length) - message.arg1;
                    Logger.debug("Activity_getcoin", (new StringBuilder()).append("purchased : ").append(Activity_getcoin.coins[activity.selectedIndex]).toString());
                    Logger.debug("Activity_getcoin", (new StringBuilder()).append("sku : ").append(Activity_getcoin.productIds[activity.selectedIndex]).toString());
                    activity.billingHelper.launchPurchaseFlow(activity, Activity_getcoin.productIds[activity.selectedIndex], Activity_getcoin.RC_REQUEST, activity.consumeListener);
                }
                catch(Exception exception)
                {
                    (new AlertDialog.Builder(activity)).setTitle("Problem in IAB").setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.").setCancelable(false).setPositiveButton("Ok", new TeamDialogClickListener(this)).create().show();
                }
            else
                Toast.makeText(activity.getApplicationContext(), "Null", 0).show();
        } else
        if(message.what == 36)
        {
            if(message.obj.toString() != null)
            {
                Intent i = new Intent(activity, Activity_login_Odher.class);
                i.putExtra("DATA", message.obj.toString());
                activity.startActivity(i);
            }
        }
        else if(message.what == 1888)
            activity.showReconnectDialog();
        else if(message.what == 1889)
            activity.progressDialog.dismiss();
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    final Activity_getcoin activity;
}
