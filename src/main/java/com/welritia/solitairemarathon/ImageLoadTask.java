/*
 * Runnable that joins AdManager.imagesUrl with the given path and stores the full URL in
 * GameSession.lastMessage. Universal Image Loader then shows that URL in the dashboard's profile
 * image, using the activity's display options.
 */
package com.welritia.solitairemarathon;

import com.nostra13.universalimageloader.core.ImageLoader;

class ImageLoadTask implements Runnable
{
    final DashboardMessageHandler2 owner;
    final String url;

    ImageLoadTask(DashboardMessageHandler2 handler, String s)
    {
        owner = handler;
        url = s;
    }

    public void run()
    {
        GameSession.lastMessage = AdManager.imagesUrl + url;
        ImageLoader.getInstance().displayImage(GameSession.lastMessage, owner.activity.profileImage, owner.activity.imageOptions);
    }
}
