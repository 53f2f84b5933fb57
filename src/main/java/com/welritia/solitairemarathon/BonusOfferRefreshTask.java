/*
 * Runnable that sets up the offer activity's service connection and then its in-app billing, in
 * that order; an exception from the first step skips billing init, and any exception is printed
 * and dropped.
 */
package com.welritia.solitairemarathon;

class BonusOfferRefreshTask implements Runnable
{
    final BonusOffer_Activity_new activity;

    BonusOfferRefreshTask(BonusOffer_Activity_new offerActivity)
    {
        activity = offerActivity;
    }

    public void run()
    {
        try
        {
            activity.initServiceConnection();
            activity.initInAppBilling();
            return;
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
