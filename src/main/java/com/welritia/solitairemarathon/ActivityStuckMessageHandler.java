/*
 * Finishes or updates the stuck screen as handler messages arrive: codes 28 and 15 also clear its
 * showing flag and pass a copy on to MainActivity.handler, and 1888 and 1889 show or dismiss its
 * reconnect dialog.
 */
package com.welritia.solitairemarathon;

import android.os.Handler;
import android.os.Message;

class ActivityStuckMessageHandler implements Handler.Callback
{

	final Activity_stuck activity;

	ActivityStuckMessageHandler ( Activity_stuck stuckActivity ) {
		activity = stuckActivity;
	}

	@Override
	public boolean handleMessage ( Message msg ) {
		switch ( msg.what ) {
			case 28:
			case 15:
				activity.finish();
				Activity_stuck.isShowing = false;
				if ( MainActivity.handler != null ) {
					int m = msg.what;
					// A fresh Message is built because the one being handled still belongs to its
					// Looper and cannot be sent again.
					Message message = new Message();
					message.what = m;
					message.obj = msg.obj;
					MainActivity.handler.sendMessage(message);
					return false;
				}
				break;

			case 69:
				activity.finish();
				break;
				
			case 1888:
				activity.showReconnectDialog();
				break;

			case 1889:
				if ( activity.reconnectDialog != null && activity.reconnectDialog.isShowing() ) {
					activity.reconnectDialog.dismiss();
				}
				break;
		}
		return false;
	}
}
