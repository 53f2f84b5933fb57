/*
 * Handles a click on one deck tile by storing the tile's fixed position as the adapter's selection
 * and making the adapter redraw.
 */
package app.adapters;

import android.view.View;

class DeckClickListener implements View.OnClickListener {
    final DeckAdapter adapter;
    final int position;

    DeckClickListener(DeckAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The redraw then copies the chosen deck's id, path and coin value into ChangeDeck.
        adapter.selectedPosition = this.position;
        adapter.notifyDataSetChanged();
    }
}
