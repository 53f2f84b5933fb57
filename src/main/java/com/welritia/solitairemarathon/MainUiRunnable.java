/*
 * Runs MainActivityLayoutRunnable on the main activity's UI thread, from whatever thread executes
 * this runnable.
 */
package com.welritia.solitairemarathon;

class MainUiRunnable implements Runnable {

  final MainActivity mainActivity;

  MainUiRunnable(MainActivity mainactivity) {
	  mainActivity = mainactivity;
  }

@Override
public void run()
{
	mainActivity.runOnUiThread(
			new MainActivityLayoutRunnable(this));

}
}
