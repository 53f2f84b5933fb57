/*
 * Runnable that gives the activity's handImage2 a fixed size from two dimension resources and
 * places it beside inviteFrame. It then posts a BounceTask on that image.
 */
package com.welritia.solitairemarathon;

import android.widget.RelativeLayout;

class DashboardLayoutRunnable implements Runnable {
    final Dashboard_Activity activity;

    DashboardLayoutRunnable(Dashboard_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() 
    {
        int dimension70Vk = (int) activity.getResources().getDimension(R.dimen._70vk);
        int dimension94Vk = (int) activity.getResources().getDimension(R.dimen._94vk);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) activity.handImage2.getLayoutParams();
        layoutParams.height = dimension70Vk;
        layoutParams.width = dimension94Vk;
        // The image's left edge sits one image width (_94vk) to the right of the frame's on-screen
        // left. Its top sits one image height (_70vk) above the frame's on-screen top.
        int INVITE_FRIENDS_X = Dashboard_Activity.leftOnScreen(activity, activity.inviteFrame)+dimension94Vk;
        int INVITE_FRIENDS_Y = Dashboard_Activity.topOnScreen(activity, activity.inviteFrame)-dimension70Vk;
        layoutParams.leftMargin = INVITE_FRIENDS_X;
        layoutParams.topMargin = INVITE_FRIENDS_Y;
        activity.handImage2.setLayoutParams(layoutParams);
        // Posted to the image's queue, so BounceTask runs later on the UI thread, after this
        // method returns.
        activity.handImage2.post(new BounceTask(DashboardLayoutRunnable.this));
    }
}
