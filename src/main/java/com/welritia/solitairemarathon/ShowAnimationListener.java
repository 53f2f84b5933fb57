/*
 * When the show animation ends, hides the magic image at index. Unless skipRefresh is set, it also
 * resets the magic box background to the first frame and starts the coin progress on the
 * dashboard.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

class ShowAnimationListener implements Animation.AnimationListener {
    private final int index;
    private final Dashboard_Activity activity;
    private final boolean skipRefresh;

    ShowAnimationListener( Dashboard_Activity activity, int index, boolean shouldAnimate )
    {
        this.activity = activity;
        this.index = index;
        // The constructor parameter shouldAnimate is stored as skipRefresh, so passing true skips
        // the background reset and coin progress in onAnimationEnd.
        this.skipRefresh = shouldAnimate;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        activity.magicImages[ index ].setVisibility( View.GONE );

        if( !skipRefresh )
        {
            activity.magicBoxImage.setBackgroundResource( activity.frameImages[ 0 ] );

            activity.startCoinProgress();
        }
    }
}
