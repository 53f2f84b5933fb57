/*
 * Grid item click handler for the invitable friend list. It logs the clicked view's class name and
 * shows a short toast with the text of that item's grid_item_text_onTap view.
 */
package com.welritia.solitairemarathon;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

class InviteFriendItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity_inviatable_frd_list inviteFriendList;

    InviteFriendItemClickListener(Activity_inviatable_frd_list activity) {
        inviteFriendList = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Log.i("clicked ", v.getClass().getName());
        // The toast uses the application context rather than the activity. The cast requires every
        // item layout to contain a TextView with this id; otherwise findViewById returns null and
        // getText throws.
        Toast.makeText(inviteFriendList.getApplicationContext(), ((TextView) v.findViewById(R.id.grid_item_text_onTap)).getText(), Toast.LENGTH_SHORT).show();
    }
}
