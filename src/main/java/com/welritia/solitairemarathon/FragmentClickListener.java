package com.welritia.solitairemarathon;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {

    final NearbyBuddyFragment fragment;

    FragmentClickListener(NearbyBuddyFragment nearbyBuddyFragment) {
        this.fragment = nearbyBuddyFragment;
    }

    @Override
    public void onClick(View view) {
        // Pops the host activity's fragment back stack; getActivity() is null after the fragment detaches,
        // and this call would then throw.
        fragment.getActivity().getSupportFragmentManager().popBackStack();
    }
}
