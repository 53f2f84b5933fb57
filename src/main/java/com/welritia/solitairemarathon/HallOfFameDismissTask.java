/*
 * Runnable that dismisses the shared static Hall of Fame progress dialog if it exists and is
 * showing; otherwise it does nothing.
 */
package com.welritia.solitairemarathon;

class HallOfFameDismissTask implements Runnable
{
    final HallOfFameMessageHandler hallOfFame;

    HallOfFameDismissTask(HallOfFameMessageHandler handler)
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
