/*
 * Writes each checkbox change from the invitable-friends list into the static
 * Activity_inviatable_frd_list.checkedStates, keyed by the owner's name at this listener's fixed
 * position.
 */
package app.adapters;

import android.util.Log;
import android.widget.CompoundButton;

import com.welritia.solitairemarathon.Activity_inviatable_frd_list;

class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {

    final int position ;
    final InvitableFriendsAdapter owner;

    FriendCheckListener(InvitableFriendsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        Log.i("checked changed : ", isChecked+"");
        // position must be a valid index into owner.names, or this throws
        // ArrayIndexOutOfBoundsException.
        Activity_inviatable_frd_list.checkedStates.put(owner.names[position], isChecked);
    }
}
