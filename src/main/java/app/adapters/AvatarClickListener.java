/*
 * Handles a click on one avatar tile by storing the tile's position as the adapter's selection and
 * making the adapter redraw.
 */
package app.adapters;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
    final AvatarAdapter adapter;
    final int position;

    /**
     * The position is fixed when getView attaches the listener, so it names the row bound at that
     * moment.
     */
    AvatarClickListener(AvatarAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = this.position;
        // The redraw moves the border to the clicked tile and copies that tile's id into the
        // pending avatar field.
        adapter.notifyDataSetChanged();
    }
}
