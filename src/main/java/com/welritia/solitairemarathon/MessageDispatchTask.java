/*
 * Holds a title, a message, two button labels, a cancelable flag, a link and an extra string for
 * MainActivity. When run, it passes itself to a StatusSettingsHolder, which runOnUiThread executes
 * on the UI thread from whatever thread the task ran on.
 */
package com.welritia.solitairemarathon;

class MessageDispatchTask implements Runnable{
	final MainActivity	activity;
	final String	title;
	final String	message;
	final String	positiveLabel;
	final String	negativeLabel;
	final boolean	cancelable;
	final String	link;
	final String	extra;
	MessageDispatchTask(MainActivity activity,String title, String message,String positiveLabel,String negativeLabel,
			boolean cancelable, String link,String extra){
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.positiveLabel	= positiveLabel;
		this.negativeLabel	= negativeLabel;
		this.cancelable	= cancelable;
		this.link = link;
		this.extra	= extra;
	}
	
	@Override
	public void run() {		
		// runOnUiThread runs at once when already on the UI thread and otherwise posts to it.
		this.activity.runOnUiThread(new StatusSettingsHolder(this));
	}

}
