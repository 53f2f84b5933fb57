/*
 * Click listener that reports the bound buddy's id through onBuddyAction when the owning fragment
 * has a listener set; with no listener the click is ignored.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class PurchaseItemClickListener implements View.OnClickListener
{
	final NearbyBuddyFragment.NearbyBuddyAdapter owner;
    final NearbyBuddyFragment.NearbyBuddy item;

    PurchaseItemClickListener(NearbyBuddyFragment.NearbyBuddyAdapter adapter, NearbyBuddyFragment.NearbyBuddy buddy)
	{
        owner = adapter;
        item = buddy;
    }

    public void onClick(View view)
	{
        if(owner.fragment.listener != null)
        {
            owner.fragment.listener.onBuddyAction(item.getId());
        }
    }
}
