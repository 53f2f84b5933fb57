/*
 * Image-load callback for a single deck tile. It captures the adapter's current view holder when
 * it is built, shows that holder's progress bar when loading starts, and hides the bar when
 * loading completes. Failed and cancelled loads leave the bar in whatever state it was already in.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class DeckImageListener implements ImageLoadingListener {
    // holder of the row this image belongs to; the adapter's holder field moves on to later rows
    final DeckAdapter.DeckViewHolder holder;

    /**
     * This must be called right after getView assigns adapter.holder, because a later call would
     * capture another row's holder.
     */
    DeckImageListener(DeckAdapter adapter) {
        this.holder = adapter.holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.holder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
