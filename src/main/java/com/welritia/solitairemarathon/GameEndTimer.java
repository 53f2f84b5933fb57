/*
 * Countdown timer that ignores ticks. When the duration runs out, it hides the stock, draw, bottom
 * overlay and second status views and shows the match layout. The two constructor values go
 * straight to CountDownTimer as the duration and the tick interval.
 */
package com.welritia.solitairemarathon;

import android.os.CountDownTimer;
import android.view.View;

class GameEndTimer extends CountDownTimer
{
    final MessageHandler owner;

    GameEndTimer(MessageHandler handler, long l, long l1)
    {
        super(l, l1);
        owner = handler;
    }

    public void onFinish()
    {
        owner.activity.stockFrame.setVisibility(View.GONE);
        owner.activity.matchLayout.setVisibility(View.VISIBLE);
        MainActivity.bottomOverlay.setVisibility(View.GONE);
        owner.activity.drawLayout.setVisibility(View.GONE);
        owner.activity.statusText2.setVisibility(View.GONE);
    }

    public void onTick(long l)
    {
    }
}
