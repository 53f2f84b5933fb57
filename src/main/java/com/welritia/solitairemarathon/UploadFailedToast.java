/*
 * Runnable that shows a long toast on the dashboard activity saying the image upload failed;
 * because it creates a Toast, it has to run on a thread with a Looper, such as the UI thread.
 */
package com.welritia.solitairemarathon;

import android.widget.Toast;

class UploadFailedToast implements Runnable
{
    final DashboardMessageHandler2 owner;

    UploadFailedToast(DashboardMessageHandler2 handler)
    {
        owner = handler;
    }

    public void run()
    {
        Toast.makeText(owner.activity, "Image upload failed, Please try again.", Toast.LENGTH_LONG).show();
    }
}
