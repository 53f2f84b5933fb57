/*
 * Runnable that shows a non-cancelable disconnect alert on the main activity, with its OK button
 * wired to an ExitDialogClickListener. If building or showing the dialog throws, it falls back to
 * a short toast with the same text and finishes the activity.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.widget.Toast;

class DisconnectDialogTask implements Runnable
{
    final MainActivity activity;

    DisconnectDialogTask(MainActivity mainActivity)
    {
        activity = mainActivity;
    }

    public void run()
    {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(" Something went wrong");
        builder.setMessage("Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.").setCancelable(false).setPositiveButton("Ok", new ExitDialogClickListener(this));
        try
        {
            AlertDialog alert;
            alert = builder.create();
            // Showing a dialog for an activity that is finishing can fail with a window error, so
            // the alert is skipped in that case.
            if(!activity.isFinishing())
            {
                alert.show();
            }
            return;
        }
        catch(Exception e)
        {
            Toast.makeText(activity, "Sorry, you were disconnected from server due slow Internet/No internet connection. Mean while the game you were playing is ended already.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            activity.finish();
        }
    }
}
