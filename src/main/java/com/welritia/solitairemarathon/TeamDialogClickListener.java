/*
 * Dialog button listener that keeps the GetCoinHandler passed to its constructor in a final field
 * for its click callback.
 */
package com.welritia.solitairemarathon;

import android.content.DialogInterface;

class TeamDialogClickListener implements DialogInterface.OnClickListener
{
	final GetCoinHandler host;

	TeamDialogClickListener(GetCoinHandler instance)
	{
		host = instance;
	}

	@Override
	public void onClick(DialogInterface arg0, int id)
	{
		
	}
}
