/*
 * Passes each new seek bar position to the owning ConvertMagicToCoin screen, which rebuilds its
 * conversion text from it. Updates happen on every progress change, whether the user or code moved
 * the bar. The start and stop touch callbacks do nothing.
 */
package com.welritia.solitairemarathon;

import android.widget.SeekBar;
import app.media.Logger;

// SeekBar change listener that updates the magic-to-coin conversion on progress changes.
class ConvertMagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ConvertMagicToCoin coinActivity;
    /**
     * Holds the last progress value seen, and is 0 until the first change.
     */
    int progress;

    ConvertMagicSeekBarListener(ConvertMagicToCoin parent) {
        this.coinActivity = parent;
        this.progress = 0;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.progress = progress;
        Logger.debug("ConvertMagicToCoin", "progresValue  -->" + this.progress);
        this.coinActivity.updateConversionText(this.progress);
    }
}
