/*
 * Filters the buddy screen's visible list as the user types. Each text change rebuilds buddyList
 * from pendingBuddyList, keeping only names that contain the trimmed, lower-cased query, or
 * copying every entry when the query is empty. The adapter is then notified, and statusText either
 * hides or shows a stored message when nothing is left. pendingBuddyList serves as the source and
 * buddyList as the adapter's list, so both must belong to the one Activity_Buddy passed in.
 */
package com.welritia.solitairemarathon;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import models.Buddy;
import app.media.Logger;

class BuddySearchWatcher implements TextWatcher {

    final Activity_Buddy buddy;

    BuddySearchWatcher(Activity_Buddy buddy) {
        this.buddy = buddy;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // The query is trimmed and lower-cased here, and each name is lower-cased below, so
        // matching ignores case; for example ' Al' becomes 'al', which matches a buddy named
        // 'Sally'.
        String s = charSequence.toString().trim().toLowerCase();
        Logger.debug("Activity_Buddy", "SerachProblem String " + s);
        Logger.debug("Activity_Buddy", "SerachProblem Original Data List " + buddy.pendingBuddyList);
        try {
            // Clearing first makes every keystroke filter the full source again, so deleting a
            // character widens the result instead of narrowing an earlier one.
            buddy.buddyList.clear();
            if (s.length() > 0) {
                Logger.debug("Activity_Buddy", "SerachProblem Original lenth>0 " + buddy.pendingBuddyList);
                for (int i = 0; i < buddy.pendingBuddyList.size(); i++) {
                    Buddy buddy = this.buddy.pendingBuddyList.get(i);
                    if (buddy.getName().toLowerCase().contains(s)) {
                        Logger.debug("Activity_Buddy", "SerachProblem Original Serched Value " + buddy.getName());
                        this.buddy.buddyList.add(buddy);
                    }
                }
                this.buddy.buddyAdapter.notifyDataSetChanged();
            } else {
                Logger.debug("Activity_Buddy", "SerachProblem Original lenth<0 " + buddy.pendingBuddyList);
                for (int i2 = 0; i2 < buddy.pendingBuddyList.size(); i2++) {
                    buddy.buddyList.add(buddy.pendingBuddyList.get(i2));
                }
                buddy.buddyAdapter.notifyDataSetChanged();
            }
            // An empty result, whether from no matches or an empty source list, shows the message
            // stored under key "149".
            if (buddy.buddyList.size() > 0) {
                buddy.statusText.setVisibility(View.INVISIBLE);
            } else {
                buddy.statusText.setText(SPreferenceManager.messageStrings.get("149"));
                buddy.statusText.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
