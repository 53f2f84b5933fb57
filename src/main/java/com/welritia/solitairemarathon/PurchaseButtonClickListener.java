/*
 * Click listener that reports the bound buddy's id through onBuddyClicked on the owning fragment's
 * listener, reaching the fragment through the adapter it was created with.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class PurchaseButtonClickListener implements android.view.View.OnClickListener
{
	final NearbyBuddyFragment.NearbyBuddyAdapter owner;
	final NearbyBuddyFragment.NearbyBuddy item;

	PurchaseButtonClickListener(NearbyBuddyFragment.NearbyBuddyAdapter adapter, NearbyBuddyFragment.NearbyBuddy buddy)
	{
        owner = adapter;
        item = buddy;
    }

    public void onClick(View view)
	{
		owner.fragment.listener.onBuddyClicked(item.getId());
	}
}
