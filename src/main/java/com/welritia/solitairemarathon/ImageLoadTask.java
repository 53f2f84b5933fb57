package com.welritia.solitairemarathon;

import e.d.a.b.f_2;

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
        // The full URL is kept in GameSession before the image load begins.
        GameSession.lastMessage = AdManager.imagesUrl + url;
        f_2.a().a(GameSession.lastMessage, owner.activity.homeImage, owner.activity.imageOptions);
    }
}
