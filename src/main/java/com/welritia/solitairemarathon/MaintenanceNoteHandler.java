/*
 * Handler callback that, for message code 118, shows the message object's text in two maintenance
 * note views, padded with a space on each side.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;
import app.media.Logger;

class MaintenanceNoteHandler implements Handler.Callback 
{

	final MainActivity activity;


	MaintenanceNoteHandler(MainActivity main)
	{
		this.activity = main;
	}


	@Override
	public boolean handleMessage(Message message)
	{
		if(message.what == 118)
		{
			String m=message.obj.toString();
			try
			{
				MainActivity.maintenanceNote.setText(" "+m+" ");
				// Any failure here, such as the view not being found, is logged and leaves the
				// first note already updated.
				TextView maintenanceNoteMA = (TextView)this.activity.findViewById(R.id.txtMaintenanceNoteMA);
				maintenanceNoteMA.setText(" "+m+" ");
			}
			catch(Exception e)
			{
				Logger.debug("MainActivity","EXP == "+e);
				e.printStackTrace();
			}
		}
		return false;
	}
}
