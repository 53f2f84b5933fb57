/*
 * Watches system UI visibility changes for a BaseGameActivity and pushes the decor view back to a
 * fixed flag set whenever the system clears part of it.
 */
package com.welritia.solitairemarathon;

import android.view.View;

class ImmersiveModeListener2 implements View.OnSystemUiVisibilityChangeListener {
   final View decorView;
   final BaseGameActivity activity;

   ImmersiveModeListener2(BaseGameActivity activity, View decorView) {
      this.activity = activity;
      this.decorView = decorView;
   }

   @Override
   public void onSystemUiVisibilityChange(int visibility) {
      // Only reacts when bit 4 is clear, so re-applying 5894, which includes that bit, does not
      // retrigger this branch.
      if((visibility & 4) == 0) {
         this.decorView.setSystemUiVisibility(5894);
      }

   }
}
