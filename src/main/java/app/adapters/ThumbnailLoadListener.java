/*
 * Tracks image loading for one `WorldTourAdapter` country row. It shows the row's progress bar
 * when a load starts and hides it when the image arrives. `INVISIBLE` keeps the bar's layout
 * space. Failed and cancelled loads leave the bar as it is.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ThumbnailLoadListener implements ImageLoadingListener {
    final WorldTourAdapter adapter;
    /**
     * Tied to a single holder, so a new listener is needed for each image load.
     */
    final WorldTourAdapter.CountryViewHolder holder;

    ThumbnailLoadListener(WorldTourAdapter adapter, WorldTourAdapter.CountryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.INVISIBLE);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
