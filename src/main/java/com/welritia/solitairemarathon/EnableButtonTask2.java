/*
 * Runnable that re-enables the head-to-head button, which it reaches through the
 * DelayedHandlerPoster's owner and that owner's activity.
 */
package com.welritia.solitairemarathon;

class EnableButtonTask2 implements Runnable
{
    final DelayedHandlerPoster owner;

    EnableButtonTask2(DelayedHandlerPoster poster)
    {
        owner = poster;
    }

    public void run()
    {
        owner.owner.activity.headToHeadButton.setEnabled(true);
    }
}
