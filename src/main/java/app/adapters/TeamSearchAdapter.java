/*
 * Lists teams found by a search, each row showing the name, score and member count against
 * SPreferenceManager.teamSize, plus a join button or a request-sent marker. Tapping a row emits a
 * TM_O_INFO request for that team, and tapping the button emits a TM_SJR join request. Both go
 * through ServerConnector.emitEvent on the req channel and then post message code 102016 to
 * Activity_Team.uiHandler when it is set. Binding the last row while Activity_Team.isFirstLoad is
 * true and isSearching is false raises Activity_Team.skip and emits a TM_S request for more teams.
 * The item list, context and text-scale base are static and are set by the most recent
 * constructor.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import models.SearchItem;
import com.welritia.solitairemarathon.Activity_Team;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import java.util.ArrayList;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TeamSearchAdapter extends RecyclerView.Adapter<TeamSearchAdapter.TeamSearchViewHolder> {

    public static Context context;
    Activity activity;
    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Static and read by the holders' onClick, so clicks resolve against the list of the last
     * constructed adapter.
     */
    public static ArrayList<SearchItem> items;

    private static int screenWidth, screenHeight;

    public static class TeamSearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Milliseconds of the last accepted click; starting at 0 lets the first tap through.
         */
        Long lastClickTime = 0L;
        RelativeLayout container, sendRequestGroup;
        TextView teamNameText, scoreText, memberText;
        TextView acceptButton, lblTeamNameView, lblScoreView, lblMemberView, sendRequestText;
        ImageView acceptIcon;

        public TeamSearchViewHolder(final View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ContainerTeamInvite);
            // The row and the accept button share this holder as their listener, and onClick tells
            // them apart by view id.
            container.setOnClickListener(this);
            teamNameText = (TextView) itemView.findViewById(R.id.txtTeamName);
            scoreText = (TextView) itemView.findViewById(R.id.txtScore);
            memberText = (TextView) itemView.findViewById(R.id.txtMember);
            acceptButton = (TextView) itemView.findViewById(R.id.btnAccept);
            sendRequestGroup = (RelativeLayout) itemView.findViewById(R.id.sendRequestGroup);
            lblTeamNameView = (TextView) itemView.findViewById(R.id.lblTeamName);
            lblScoreView = (TextView) itemView.findViewById(R.id.lblScore);
            lblMemberView = (TextView) itemView.findViewById(R.id.lblMember);
            acceptIcon = (ImageView) itemView.findViewById(R.id.iconAccept);
            sendRequestText = (TextView) itemView.findViewById(R.id.sendRequestText);
            acceptButton.setOnClickListener(this);

            applyLayout(itemView);
        }

        public void applyLayout( View itemView) {
            int sh = SPreferenceManager.screenHeight;
            int sw = SPreferenceManager.screenWidth;

            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The row is an 80/1280 share of the screen height with a 660:80 shape; at
            // screenHeight 1280 that is 80 by 660, and at 1920 it is 120 by 990.
            rParams.width = 660 * (sh * 80 / 1280) / 80;
            rParams.height = sh * 80 / 1280;

            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) teamNameText.getLayoutParams();
            // Column widths scale from the row height: at a height of 80 the team-name column gets
            // 150 px and the score, member and label columns get 120 px.
            lParams.width = rParams.height * 150 / 80;
            lParams = (LinearLayout.LayoutParams) lblMemberView.getLayoutParams();
            lParams.width = rParams.height * 150 / 80;

            lParams = (LinearLayout.LayoutParams) scoreText.getLayoutParams();
            lParams.width = rParams.height * 120 / 80;
            lParams = (LinearLayout.LayoutParams) memberText.getLayoutParams();
            lParams.width = rParams.height * 120 / 80;
            lParams = (LinearLayout.LayoutParams) lblTeamNameView.getLayoutParams();
            lParams.width = rParams.height * 120 / 80;
            lParams = (LinearLayout.LayoutParams) lblScoreView.getLayoutParams();
            lParams.width = rParams.height * 120 / 80;
            lParams = (LinearLayout.LayoutParams) lblMemberView.getLayoutParams();
            lParams.width = rParams.height * 120 / 80;

            rParams = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();
            // The accept button keeps a 124:56 shape from a 56/1280 height share; at 1280 it is
            // exactly 124 by 56.
            rParams.width = 124 * (sh * 56 / 1280) / 56;
            rParams.height = sh * 56 / 1280;

            rParams = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.iconAccept).getLayoutParams();
            // The icon keeps a 23:20 shape; at screenHeight 1920 its height is 30 and its width
            // 23*30/20 = 34.
            rParams.width = 23 * (sh * 20 / 1280) / 20;
            rParams.height = sh * 20 / 1280;

            rParams = (RelativeLayout.LayoutParams) sendRequestText.getLayoutParams();
            // Unlike the other sizes, this width scales from the screen width: at 720 it is
            // 140*720/1280 = 78, with the fraction dropped.
            rParams.width = 140 * sw / 1280;

            teamNameText.setTypeface(SPreferenceManager.getTypeface());
            teamNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(18));
            scoreText.setTypeface(SPreferenceManager.getTypeface());
            scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(18));
            memberText.setTypeface(SPreferenceManager.getTypeface());
            memberText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(18));
            lblTeamNameView.setTypeface(SPreferenceManager.getTypeface());
            lblTeamNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(22));
            // Label texts are looked up by key in the SPreferenceManager string tables, once per
            // holder rather than on each bind.
            lblTeamNameView.setText(SPreferenceManager.teamStrings.get("52"));
            lblScoreView.setTypeface(SPreferenceManager.getTypeface());
            lblScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(22));
            lblScoreView.setText(SPreferenceManager.teamStrings.get("5"));
            lblMemberView.setTypeface(SPreferenceManager.getTypeface());
            lblMemberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(22));
            lblMemberView.setText(SPreferenceManager.teamStrings.get("6"));
            acceptButton.setTypeface(SPreferenceManager.getTypeface());
            acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(22));
            acceptButton.setText(SPreferenceManager.teamStrings.get("7"));
            sendRequestText.setTypeface(SPreferenceManager.getTypeface());
            sendRequestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(18));
            sendRequestText.setText(SPreferenceManager.headingStrings.get("140"));
        }

        /**
         * Sends {en: TM_O_INFO, data: {userId, team_id}} on the req channel. If
         * Activity_Team.uiHandler is set, it then posts message code 102016 right away, without
         * waiting for any reply.
         */
        public void sendTeamInfoRequest(String team_id){
            try {
                JSONObject data = new JSONObject();
                data.put("userId" , GameSession.userId);
                data.put("team_id" , team_id);
                JSONObject object = new JSONObject();
                object.put("data", data);
                object.put("en", "TM_O_INFO");
                ServerConnector.emitEvent("req", object);
                if(Activity_Team.uiHandler != null){
                    Message msg = new Message();
                    msg.what = 102016;
                    Activity_Team.uiHandler.sendMessage(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Uses the same envelope as sendTeamInfoRequest but with event TM_SJR, and follows it with
         * the same 102016 message when the handler exists.
         */
        public void sendJoinRequest(String team_id){
            try {
                JSONObject data = new JSONObject();
                data.put("userId" , GameSession.userId);
                data.put("team_id", team_id);
                JSONObject object = new JSONObject();
                object.put("data", data);
                object.put("en", "TM_SJR");
                ServerConnector.emitEvent("req", object);
                if(Activity_Team.uiHandler != null){
                    Message msg = new Message();
                    msg.what = 102016;
                    Activity_Team.uiHandler.sendMessage(msg);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Integer arithmetic runs before the cast; with a base of 1920, scale(22) = 42240/1280 =
         * 33 px.
         */
        public float scale(int number) {
            return (float) (number * screenWidth / 1280);
        }

        @Override
        public void onClick(View v) {
            // Ignore clicks within one second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                // getLayoutPosition gives the row's current index, which then selects the item
                // from the static list.
                final SearchItem item = items.get(getLayoutPosition());
                switch (v.getId()){
                    case R.id.ContainerTeamInvite:
                        sendTeamInfoRequest(item.getTeamId());
                        break;
                    // onBindViewHolder makes the button non-clickable for rows whose join is
                    // disabled, so such rows do not reach this case.
                    case R.id.btnAccept:
                        sendJoinRequest(item.getTeamId());
                        break;
                }
            }
        }
    }

    public TeamSearchAdapter(Context context, ArrayList<SearchItem> items) {
        this.items = items;
        // Sets the static scale base from SPreferenceManager.screenHeight and screenHeight from
        // screenWidth, overwriting the values of any earlier adapter.
        this.screenWidth = SPreferenceManager.screenHeight;
        this.screenHeight = SPreferenceManager.screenWidth;
        // The application context is stored statically; the passed context must still be an
        // Activity for the cast below.
        this.context = context.getApplicationContext();

        // Built once here and not used by any shown bind code; it caches in memory and on disk
        // with exact scaling and corner radius 5.
        DisplayImageOptions.Builder displayImageOptions = new DisplayImageOptions.Builder();
        displayImageOptions.cacheInMemory(true);
        displayImageOptions.cacheOnDisc(true);
        displayImageOptions.imageScaleType(ImageScaleType.EXACTLY);
        displayImageOptions.displayer(new RoundedBitmapDisplayer(5));
        imageOptions = displayImageOptions.build();

        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TeamSearchViewHolder holder, int position) {
        SearchItem item = items.get(position);
        holder.teamNameText.setText(item.getTeamName());
        holder.scoreText.setText(item.getScore()+"");
        // Shows membership as count/teamSize; for example, 3 members with a teamSize of 5 reads
        // 3/5.
        holder.memberText.setText(item.getMemberCount()+"/"+ SPreferenceManager.teamSize);
        // Both branches set the background and clickability because recycled holders would
        // otherwise keep the previous row's state.
        if (item.isJoinDisabled()){
            holder.acceptButton.setBackgroundResource(R.drawable.btndisable);
            holder.acceptButton.setClickable(false);
        } else {
            holder.acceptButton.setBackgroundResource(R.drawable.newchatselector);
            holder.acceptButton.setClickable(true);
        }
        // A sent request swaps the button for sendRequestGroup; INVISIBLE keeps the hidden view's
        // space, so the row layout does not shift.
        if (item.isRequestSent()){
            holder.sendRequestGroup.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.INVISIBLE);
        } else {
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.sendRequestGroup.setVisibility(View.INVISIBLE);
        }
        // Request the next page once the last row is bound
        if (position == items.size()-1 && Activity_Team.isFirstLoad && !Activity_Team.isSearching) {
            // skip is raised before loadTeams reads it, so the request carries the new value: from
            // 0, the first end-of-list bind sends skip 1.
            Activity_Team.skip++;
            loadTeams("");
        }
    }

    /**
     * Emits a TM_S request with the name filter, userId and the current Activity_Team.skip. Paging
     * passes an empty key_word. The adapter's list is not changed here.
     */
    public void loadTeams(String key_word){
        try {
            JSONObject data = new JSONObject();
            data.put("t_name", key_word);
            data.put("userId", GameSession.userId);
            data.put("skip", Activity_Team.skip);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("data", data);
            jsonObject.put("en", "TM_S");
            ServerConnector.emitEvent("req", jsonObject);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public TeamSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated unattached for RecyclerView to add; the holder constructor sizes it
        // and wires its click listeners.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamsearch, parent, false);
        TeamSearchViewHolder vh = new TeamSearchViewHolder(v);
        return vh;
    }
}
