/*
 * Runnable that keeps an ImageLoader, a Context and a path from construction; when run, it logs
 * and calls loader.load with them on whichever thread executes it.
 */
package com.welritia.solitairemarathon;

import android.content.Context;

import app.media.ImageLoader;
import app.media.Logger;

final class LoadingWorkRunner implements Runnable
{
    final ImageLoader loader;
    final Context context;
    final String path;

    LoadingWorkRunner(ImageLoader loader, Context context, String path)
    {
        this.loader = loader;
        this.context = context;
        this.path = path;
    }

    @Override
    public void run()
    {
        Logger.debug("makeLoadingWork", "Loading started..............!");
        loader.load(this.context, this.path);
    }
}
