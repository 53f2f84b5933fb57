/*
 * Passes every seek bar progress change, whether from the user or from code, to
 * Activity_SendMagic.updateMagicText, and keeps the latest value. Start and stop of touch tracking
 * are ignored.
 */
package com.welritia.solitairemarathon;

import android.widget.SeekBar;
import app.media.Logger;

class SendMagicSeekBarListener implements SeekBar.OnSeekBarChangeListener {
   final Activity_SendMagic activity;
   /**
    * Starts at 0 and changes only in onProgressChanged.
    */
   int progress = 0;

   SendMagicSeekBarListener(Activity_SendMagic activity) {
      this.activity = activity;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      this.progress = progress;
      Logger.debug("Activity_SendMagic", "progresValue  -->" + this.progress);
      this.activity.updateMagicText(this.progress);
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
