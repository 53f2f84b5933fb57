/*
 * When the hide animation ends, hides the coin image at the given index and resets the magic box
 * background to the first frame image; start and repeat do nothing.
 */
package com.welritia.solitairemarathon;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
    private final Dashboard_Activity dashboard;
    private final int index;

    /**
     * index must be a valid position in coinImages, or onAnimationEnd throws.
     */
    HideAnimationListener( Dashboard_Activity activity, final int index )
    {
        dashboard = activity;

        this.index = index;
    }

    public void onAnimationStart(Animation animation)
    {
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        dashboard.coinImages[ index ].setVisibility( View.GONE );

        dashboard.magicBoxImage.setBackgroundResource( dashboard.frameImages[ 0 ] );
    }
}
