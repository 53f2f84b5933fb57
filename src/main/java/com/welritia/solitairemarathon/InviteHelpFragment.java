/*
 * Fragment that shows an invite help panel. newInstance stores one string argument, onCreate reads
 * it back into param, and onCreateView inflates the layout, fills its title, button and help text
 * from SPreferenceManager's string maps, and wires the close image and invite button to their
 * listeners.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

public class InviteHelpFragment extends Fragment
{
   private String param;

    /**
     * Use this factory rather than the constructor, so the value travels in the arguments Bundle
     * under param1 and is available again when the fragment is recreated.
     */
    public static InviteHelpFragment newInstance(String param)
    {
        InviteHelpFragment fragment = new InviteHelpFragment();
        Bundle args = new Bundle();
        args.putString("param1", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and in that case
        // param stays null.
        if (this.getArguments() != null) {
            this.param = this.getArguments().getString("param1");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.invite_help, container, false);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView tvHelp = view.findViewById(R.id.tvHelp);
        Button btnInvite = view.findViewById(R.id.btnInvite);
        ImageView imgCloseInvite = view.findViewById(R.id.imgCloseInvite);
        txtTitle.setText(SPreferenceManager.headingStrings.get("34"));
        btnInvite.setText(SPreferenceManager.dashboardStrings.get("18"));
        tvHelp.setText(SPreferenceManager.popupTextStrings.get("108"));

        imgCloseInvite.setOnClickListener(new ProfileClickListener(this));
        btnInvite.setOnClickListener(new MagicBoxClickListener(this));
        return view;
    }
}
