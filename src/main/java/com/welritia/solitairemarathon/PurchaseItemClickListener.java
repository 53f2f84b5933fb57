package com.welritia.solitairemarathon;

import android.view.View;

class PurchaseItemClickListener implements View.OnClickListener
{
	final NearbyBuddyAdapter owner;
    final NearbyBuddy item;

    PurchaseItemClickListener(NearbyBuddyAdapter adapter, NearbyBuddy buddy)
	{
        owner = adapter;
        item = buddy;
    }

    /**
     * Nothing happens when the fragment has no listener attached.
     */
    public void onClick(View view)
	{
        if(owner.fragment.listener != null)
        {
            owner.fragment.listener.onBuddyAction(item.getId());
        }
    }
}
