/*
 * Refreshes the game screen's bonus label and its move and time line from activity state. A
 * lastTapMillis of -1 marks GameSession.isTimerRunning false, cancels any elapsed timer and hides
 * the line. Any other value is formatted and shown either with the hint and mode texts or, when
 * isLocked, with the status text.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class MainTimerTask implements Runnable {

	final MainTimerTickTask holder;

	MainTimerTask(MainTimerTickTask holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		// bringToFront raises the bonus label above its sibling views before it is shown.
		if (ConnectionState.showBonus) {
			holder.activity.bonusText.bringToFront();
			holder.activity.bonusText.setVisibility(View.VISIBLE);
		} else
			holder.activity.bonusText.setVisibility(View.INVISIBLE);

		if (holder.activity.lastTapMillis == -1) {
			if (!holder.activity.isPaused && holder.activity.animDuration > 130) {
				GameSession.isTimerRunning = false;
				if (holder.activity.elapsedTimer != null) {
					holder.activity.elapsedTimer.cancel();
				}
			} else {
				GameSession.isTimerRunning = false;
				if (holder.activity.elapsedTimer != null) {
					holder.activity.elapsedTimer.cancel();
				}
			}
			holder.activity.movesText.setVisibility(View.INVISIBLE);
		} else {
			// The formatted time goes into both MainActivity.opponentId and
			// MainActivity.lastMessage; the unlocked branch shows the first and the locked branch
			// shows the second.
			MainActivity.opponentId = MainActivity.formatTime(holder.activity.lastTapMillis);
			MainActivity.lastMessage = MainActivity.opponentId;
			if (!holder.activity.isLocked) {
				holder.activity.movesText.setText((GameSession.isChallengeRequest ? "" : "") +
						holder.activity.hintText + " " +
						holder.activity.modeText + " " +
						MainActivity.opponentId + " " +
						holder.activity.dateText
				);
				holder.activity.movesText.invalidate();
			} else {
				holder.activity.movesText.setText(
						holder.activity.statusText + " " +
								MainActivity.lastMessage + " " +
								holder.activity.dateText
				);
				holder.activity.movesText.invalidate();
			}
		}
	}
}
