/*
 * Shows pending team invitations in a RecyclerView, one row per InvitationItem, with the team
 * name, score and member count against SPreferenceManager.teamSize. The adapter constructor stores
 * the list in a static field and copies the screen size into static fields, and the static holder
 * class reads both: onClick looks the row up in the static invites list, and scale uses the copied
 * screen height. Row sizes, fonts and label texts are set once when a holder is created.
 * onBindViewHolder only fills the values and toggles the accept button from the shared
 * Activity_Team.itemCount. Tapping accept or reject emits a "req" event through ServerConnector
 * carrying the user and team ids, and the row itself is not changed here.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import models.InvitationItem;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.Activity_Team;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Adapter for pending team invitations; each row can accept or reject its invite, and both buttons
 * are greyed out unless Activity_Team.itemCount is 0.
 */
public class TeamInviteAdapter extends RecyclerView.Adapter<TeamInviteAdapter.TeamInviteHolder> {




    /**
     * Static, so every holder's onClick reads the list of the most recently constructed adapter,
     * which is not necessarily the adapter that bound the row.
     */
    public static ArrayList<InvitationItem> invites;
    Activity activity;
    LayoutInflater inflater;
    /**
     * Copied from SPreferenceManager in the constructor. The holder's scale method reads
     * screenHeight from here, so text sizes follow the value captured at construction time.
     */
    private static int screenHeight, screenWidth;

    private DisplayImageOptions displayOptions;

    public static Context context;

    /**
     * The context must be an Activity, because it is cast to one below. Only its application
     * context goes into the static field, while activity keeps the original.
     */
    public TeamInviteAdapter(Context context, ArrayList<InvitationItem> invites) {

        this.invites = invites;
        screenHeight = SPreferenceManager.screenHeight;
        screenWidth = SPreferenceManager.screenWidth;
        this.context = context.getApplicationContext();
        // Image options are cached in memory and on disk, scaled exactly and drawn with 5-pixel
        // rounded corners.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new RoundedBitmapDisplayer(5));
        displayOptions = builder.build();
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


    }

    @Override
    public int getItemCount() {
        return invites.size();
    }

    @Override
    public void onBindViewHolder(TeamInviteHolder holder, int position) {
        InvitationItem item = invites.get(position);

        // Only the accept button is toggled here. It gets the normal selector and is clickable
        // when Activity_Team.itemCount is 0, and is greyed out and unclickable for any other
        // value. Both branches set both properties, so a recycled holder does not carry over the
        // previous row's state.
        if(Activity_Team.itemCount==0) {
            holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
            holder.acceptButton.setClickable(true);
        }
        else {
            holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
            holder.acceptButton.setClickable(false);
        }

        holder.teamName.setText(item.getTeamName());
        // Concatenating with an empty string turns the score into text. The member field shows the
        // count over the team size, for example 3/5.
        holder.score.setText(""+item.getScore());
        holder.member.setText(item.getMemberCount()+"/"+SPreferenceManager.teamSize);


    }

    @Override
    public TeamInviteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so the RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teaminvitation, parent, false);
        return new TeamInviteHolder(v);
    }

    public static class TeamInviteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Time of the last accepted tap on this holder, in elapsedRealtime milliseconds. Starting
         * at 0 lets the first tap through.
         */
        Long lastClickTime = 0L;
        TextView teamName, score, member;
        TextView scoreLabel, memberLabel;
        TextView acceptButton, rejectButton;
        TextView  teamNameLabel;
        RelativeLayout container;

        public TeamInviteHolder(View v) {
            super(v);

            container = (RelativeLayout) v.findViewById(R.id.ContainerTeamInvite);

            teamName = (TextView) v.findViewById(R.id.txtTeamName);
            score = (TextView) v.findViewById(R.id.txtScore);
            member = (TextView) v.findViewById(R.id.txtMember);

            acceptButton = (TextView) v.findViewById(R.id.btnAccept);
            // Both buttons use this holder as their listener, and onClick tells them apart by view
            // id.
            acceptButton.setOnClickListener(this);
            rejectButton = (TextView) v.findViewById(R.id.btnReject);
            rejectButton.setOnClickListener(this);

            teamNameLabel = (TextView) v.findViewById(R.id.lblTeamName);
            scoreLabel = (TextView) v.findViewById(R.id.lblScore);
            memberLabel = (TextView) v.findViewById(R.id.lblMember);

            // Sizing runs once per holder, not once per bind, so dimensions and text sizes stay
            // fixed when the holder is reused for other rows.
            resizeViews(v);
        }



        public void resizeViews(View v){

            int height = SPreferenceManager.screenHeight;
            int width = SPreferenceManager.screenWidth;

            // All sizes scale from a 1280-pixel-high reference. The row is 80/1280 of the screen
            // height and 660/80 as wide as it is high, so a 1920-pixel-high screen gives 120 by
            // 990 pixels. The columns below are 150/80 or 120/80 of that row height, which is 225
            // or 180 pixels on that screen.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            layoutParams.height = height*80/1280;
            layoutParams.width = layoutParams.height*660/80;

            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) teamName.getLayoutParams();
            lp2.width = layoutParams.height*150/80;

            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
            lp3.width = layoutParams.height*150/80;

            LinearLayout.LayoutParams lp4 = (LinearLayout.LayoutParams) score.getLayoutParams();
            lp4.width = layoutParams.height*120/80;

            LinearLayout.LayoutParams lp5 = (LinearLayout.LayoutParams) member.getLayoutParams();
            lp5.width = layoutParams.height*120/80;


            LinearLayout.LayoutParams lp8 = (LinearLayout.LayoutParams) teamNameLabel.getLayoutParams();
            lp8.width = layoutParams.height*120/80;

            LinearLayout.LayoutParams lp9 = (LinearLayout.LayoutParams) scoreLabel.getLayoutParams();
            lp9.width = layoutParams.height*120/80;

            LinearLayout.LayoutParams lp10 = (LinearLayout.LayoutParams) memberLabel.getLayoutParams();
            lp10.width = layoutParams.height*120/80;

            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            // Buttons are 56/1280 of the screen height with a 124:56 width ratio, which gives 56
            // by 124 pixels on a 1280-pixel-high screen.
            lp6.height = height*56/1280;
            lp6.width = lp6.height*124/56;

             RelativeLayout.LayoutParams lp7 = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
            lp7.height = height*56/1280;
            lp7.width = lp6.height*124/56;

            teamName.setTypeface(SPreferenceManager.getTypeface());
            teamName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));


            score.setTypeface(SPreferenceManager.getTypeface());
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));

            member.setTypeface(SPreferenceManager.getTypeface());
            member.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));





            teamNameLabel.setTypeface(SPreferenceManager.getTypeface());
            teamNameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            // Label texts are looked up by key in SPreferenceManager's string maps, once per
            // holder.
            teamNameLabel.setText(SPreferenceManager.dashboardStrings.get("52"));

            scoreLabel.setTypeface(SPreferenceManager.getTypeface());
            scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            scoreLabel.setText(SPreferenceManager.teamStrings.get("5"));

            memberLabel.setTypeface(SPreferenceManager.getTypeface());
            memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            memberLabel.setText(SPreferenceManager.teamStrings.get("6"));



            acceptButton.setTypeface(SPreferenceManager.getTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            acceptButton.setText(SPreferenceManager.headingStrings.get("119"));


            rejectButton.setTypeface(SPreferenceManager.getTypeface());
            rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            rejectButton.setText(SPreferenceManager.teamStrings.get("8").toUpperCase());


        }

        // Converts a size given for a 1280-pixel-high reference screen to the current screen.
        public float scale(int responsivePixels) {

            // The multiply and divide happen in int, so the result is truncated before it is
            // widened to float. A 1000-pixel-high screen with 18 gives 1000*18/1280 = 14, not
            // 14.06.
            return screenHeight * responsivePixels / 1280;
        }



        /**
         * Sends {"en":"TM_AI","data":{"userId","team_id"}} as a "req" event. If building the JSON
         * throws, the stack trace is printed and nothing is sent.
         */
        public void acceptInvite(String teamId) {

            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("userId", GameSession.userId);
                jsonObject2.put("team_id", teamId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject2);
                jsonObject1.put("en", "TM_AI");
                ServerConnector.emitEvent("req", jsonObject1);



            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        /**
         * Uses the same payload shape as acceptInvite and differs only in the event name TM_RI.
         */
        public void rejectInvite(String teamId) {

            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("userId", GameSession.userId);
                jsonObject2.put("team_id", teamId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject2);
                jsonObject1.put("en", "TM_RI");
                ServerConnector.emitEvent("req", jsonObject1);



            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v){


            // Taps that come within 1000 ms of the last accepted tap on this holder are dropped,
            // so a quick double tap sends only one request.
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000){
                lastClickTime = SystemClock.elapsedRealtime();

                // The item is taken from the static list at the holder's layout position at the
                // moment of the tap.
                InvitationItem item = invites.get(getLayoutPosition());

                switch(v.getId()){
                    case R.id.btnAccept:
                        acceptInvite(item.getTeamId());
                        break;
                    case R.id.btnReject:
                        rejectInvite(item.getTeamId());
                        break;
                    default:
                        break;
                }
            }






        }



    }
}

/* ----------------------------------------------------------
					END OF ADAPTER CLASS
   ---------------------------------------------------------- */
