/*
 * Filters the invitable-friends grid as the search text changes. When there is text, it keeps each
 * name whose first word contains the query, ignoring case, together with the picture URL at the
 * same index. It then builds a new InvitableFriendsAdapter over those matches. With empty text it
 * rebuilds the adapter over the full lists. Either way the new adapter is set on the grid and
 * refreshed.
 */
package com.welritia.solitairemarathon;

import android.text.Editable;
import android.text.TextWatcher;

import app.adapters.InvitableFriendsAdapter;

import java.util.ArrayList;
import app.media.Logger;

class InviteFriendsTextWatcher implements TextWatcher {
    final Activity_inviatable_frd_list activity;

    InviteFriendsTextWatcher(Activity_inviatable_frd_list activity) {
        this.activity = activity;

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int lengthAfter) {
        if (activity.searchBox.getText().length() > 0) {

            activity.filteredNames = new ArrayList<String>();
            activity.searchResults = new ArrayList<String>();

            int len;
            int count;
            // If names has not been loaded yet, reading its length throws NullPointerException,
            // which is logged, and the grid is left as it was.
            try {

                len = 0;
                count = activity.names.length;
            } catch (NullPointerException e) {
                Logger.debug("Activity_inviatable_frd_list", "EXP == " + e);
                return;
            }
            while (len < count) {
                // Only the first space-separated word is matched: the query "jo" matches "John
                // Smith" but not "Ann Jones".
                if ((activity.names[len].split(" ")[0]).toLowerCase()
                        .contains(activity.searchBox.getText().toString()
                                .toLowerCase())) {
                    activity.filteredNames.add(activity.names[len]);
                    // names and pictureUrls are parallel arrays, so pictureUrls must be at least
                    // as long as names.
                    activity.searchResults.add(activity.pictureUrls[len]);
                }

                ++len;
            }

            String[] names = activity.filteredNames.toArray(new String[activity.filteredNames
                    .size()]);
            String[] pictureUrls = activity.searchResults.toArray(new String[activity.searchResults.size
                    ()]);
            activity.friendsAdapter = new InvitableFriendsAdapter(
                    activity.getApplicationContext(), names, pictureUrls,
                    activity.getResources().getBoolean(R.bool.inti_checked), activity.displayCount);

        } else {
            activity.friendsAdapter = new InvitableFriendsAdapter(
                    activity.getApplicationContext(), activity.names, activity.pictureUrls,
                    activity.getResources().getBoolean(R.bool.inti_checked), activity.displayCount);
        }

        activity.setGridAdapter(activity.friendsAdapter);
        activity.friendsAdapter.notifyDataSetChanged();
    }
}
