/*
 * Runnable, posted through runOnUiThread, that closes the static HallOfFame.progressDialog when it
 * is non-null and visible, and is a no-op otherwise.
 */
package com.welritia.solitairemarathon;

class HallOfFameHideTask implements Runnable
{
    final HallOfFameMessageHandler hallOfFame;

    HallOfFameHideTask(HallOfFameMessageHandler handler)
    {
        hallOfFame = handler;
    }

    public void run()
    {
        if(HallOfFame.progressDialog != null && HallOfFame.progressDialog.isShowing())
        {
            HallOfFame.progressDialog.dismiss();
        }
    }
}
