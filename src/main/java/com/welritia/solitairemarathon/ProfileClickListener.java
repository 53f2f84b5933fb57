package com.welritia.solitairemarathon;

import android.view.View;

/**
 * Pops the host activity's fragment back stack. getActivity returns null once the fragment is detached.
 */
class ProfileClickListener implements View.OnClickListener {
   final InviteHelpFragment owner;

   ProfileClickListener(InviteHelpFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      this.owner.getActivity().getSupportFragmentManager().popBackStack();
   }
}
