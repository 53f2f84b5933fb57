/*
 * Replaces a SeekBar's thumb with a star image whose size scales with a given dimension. The work
 * happens just before the first draw, after which the listener removes itself.
 */
package com.welritia.solitairemarathon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;
import android.widget.SeekBar;

class ThumbPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
   final int size;
   final SeekBar slider;

   ThumbPreDrawListener(SeekBar slider, int size) {
      this.slider = slider;
      this.size = size;
   }

   @Override
   public boolean onPreDraw() {
      Resources resources = this.slider.getResources();
      Drawable star = resources.getDrawable(R.drawable.icnprogressstar);
      // Size is scaled against a 1280 baseline with integer division; for example, size 1920 gives
      // 1920*35/1280 = 52 pixels, with the .5 truncated.
      int thumbSize = this.size * 35 / 1280;
      // The drawable must be a BitmapDrawable, or the cast throws.
      Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable)star).getBitmap(), thumbSize, thumbSize, true);
      BitmapDrawable thumb = new BitmapDrawable(resources, scaled);
      thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
      this.slider.setThumb(thumb);
      // Removing the listener stops the bitmap from being rebuilt before every draw.
      this.slider.getViewTreeObserver().removeOnPreDrawListener(this);
      // Returning true lets the current draw go ahead.
      return true;
   }
}
