/*
 * Drives a game row's progress spinner during a Universal Image Loader icon request: the spinner
 * is shown when loading starts and hidden when the bitmap arrives. MoreGamesAdapter creates one
 * per bind, paired with that row's holder.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class GameIconLoadListener implements ImageLoadingListener {
    final MoreGamesAdapter outer;
    final MoreGamesAdapter.MoreGamesHolder holder;

    GameIconLoadListener(MoreGamesAdapter outer, MoreGamesAdapter.MoreGamesHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String geturl, View view) {
        holder.progress.setVisibility(View.VISIBLE);
    }

    /**
     * A failed load leaves the spinner's visibility as it was.
     */
    @Override
    public void onLoadingFailed(String geturl, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String geturl, View view, Bitmap loadedImage) {
        holder.progress.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onLoadingCancelled(String geturl, View view) {

    }
}
