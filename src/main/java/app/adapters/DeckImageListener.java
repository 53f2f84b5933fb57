package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the row's progress bar while its deck image loads and hides it once loaded. On failure it
 * stays as it was.
 */
class DeckImageListener implements e.d.a.b.f.a_2 {
    // holder of the row this image belongs to; the adapter's holder field moves on to later rows
    final DeckAdapter.DeckViewHolder holder;

    /**
     * Must be built right after the adapter's holder is set for this row, because it copies that
     * field.
     */
    DeckImageListener(DeckAdapter adapter) {
        this.holder = adapter.holder;
    }

    @Override
    public void a(String imageUri, View view) {
        this.holder.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void a(String imageUri, View view, e.d.a.b.a.b_2 failReason) {
    }

    @Override
    public void a(String imageUri, View view, Bitmap loadedImage) {
        this.holder.progress.setVisibility(View.GONE);
    }

    @Override
    public void b(String imageUri, View view) {
    }
}
