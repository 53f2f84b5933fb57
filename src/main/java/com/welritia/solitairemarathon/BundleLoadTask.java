/*
 * Runnable that hands the prepared SKU query bundle to the bonus offer activity through
 * postBundleToUi; exceptions are printed and not rethrown, so a failure leaves the activity
 * without that data.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;

class BundleLoadTask implements Runnable
{
    final BillingServiceConnection2 owner;
    final Bundle bundle;

    BundleLoadTask(BillingServiceConnection2 connection, Bundle bundle1)
    {
        owner = connection;
        bundle = bundle1;
    }

    public void run()
    {
        try
        {
            owner.activity.postBundleToUi(bundle);
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
