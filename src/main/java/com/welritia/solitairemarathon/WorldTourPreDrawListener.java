package com.welritia.solitairemarathon;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewTreeObserver;

/**
 * Sizes the city progress bar's star thumb to the screen height in the ratio 35 to 1280, once
 * layout is known.
 */
class WorldTourPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final Activity_WorldTour activity;
    final int size;

    WorldTourPreDrawListener(Activity_WorldTour activity, int size) {
        this.activity = activity;
        this.size = size;
    }

    @Override
    public boolean onPreDraw() {
        Resources resources = activity.getResources();
        Drawable star = resources.getDrawable(R.drawable.icnprogressstar);
        int thumbSize = size * 35 / 1280;
        Bitmap scaled = Bitmap.createScaledBitmap(((BitmapDrawable) star).getBitmap(), thumbSize, thumbSize, true);
        BitmapDrawable thumb = new BitmapDrawable(resources, scaled);
        thumb.setBounds(0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight());
        activity.cityProgressBar.setThumb(thumb);
        activity.cityProgressBar.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
