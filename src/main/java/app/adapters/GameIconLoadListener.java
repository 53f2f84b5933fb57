package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Shows the row's spinner while the game icon loads and hides it once the bitmap arrives.
 */
class GameIconLoadListener implements e.d.a.b.f.a_2 {
    final MoreGamesAdapter outer;
    final MoreGamesAdapter.MoreGamesHolder holder;

    GameIconLoadListener(MoreGamesAdapter outer, MoreGamesAdapter.MoreGamesHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public void a(String geturl, View view) {
        holder.progress.setVisibility(View.VISIBLE);
    }

    /**
     * On failure the spinner is left as it is.
     */
    @Override
    public void a(String geturl, View view, e.d.a.b.a.b_2 failReason) {

    }

    @Override
    public void a(String geturl, View view, Bitmap loadedImage) {
        holder.progress.setVisibility(View.INVISIBLE);

    }

    @Override
    public void b(String geturl, View view) {

    }
}
