/*
 * Countdown timer whose ticks do nothing. When it expires it marks the reward as claimed, swaps
 * the handler's activity from the stock, draw and status views to the match layout, then shows
 * player results.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;
import android.view.View;

class ResultCountdownTimer extends CountDownTimer{
	final MessageHandler messageHandler;
	ResultCountdownTimer(MessageHandler messageHandler,long millisInFuture,long countDownInterval){
		super(millisInFuture, countDownInterval);
		this.messageHandler = messageHandler;
	}
	@Override
	public void onTick(long millisUntilFinished) {
		
	}

	@Override
	public void onFinish() {
		ConnectionState.rewardClaimed = true;
		messageHandler.activity.stockFrame.setVisibility(View.GONE);
		messageHandler.activity.matchLayout.setVisibility(View.VISIBLE);
		MainActivity.bottomOverlay.setVisibility(View.GONE);
		messageHandler.activity.drawLayout.setVisibility(View.GONE);
		messageHandler.activity.statusText2.setVisibility(View.GONE);
		// INVISIBLE, unlike GONE above, hides this container but keeps its space in the layout.
		messageHandler.activity.currentUserContainer.setVisibility(View.INVISIBLE);
		messageHandler.activity.showPlayerResults();
	}

}
