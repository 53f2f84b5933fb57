/*
 * Sets the static GameConfig.boolSettingS flag to false whenever it is run.
 */
package com.welritia.solitairemarathon;

class ResetFlagTask2 implements Runnable {

	final DelayedStartRunnable holder;
	private final boolean paused;

	ResetFlagTask2(DelayedStartRunnable holder) {
		this.holder = holder;
		this.paused = false;
	}

	@Override
	public void run() {
		GameConfig.boolSettingS = false;
	}
}
