/*
 * Shows the team leaderboard in a RecyclerView. Each row gets its rank, a badge for the first
 * three places, the team name, a compact score, the member count, and either a join button or a
 * request-sent marker. Paging and button state rest on static fields of Activity_Team: itemCount
 * enables or disables join, isFirstLoad and skip drive the next-page request when the last row is
 * bound, leaderboardType picks the list, and viewState gates the team-info request. The holder
 * class reads the adapter's static entries list to find the tapped item. Every server request is a
 * "req" event through ServerConnector whose payload holds an event name and a data object with the
 * user id.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import models.LeaderboardItem;
import app.media.Logger;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.Activity_Team;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class TeamLeaderboardAdapter extends RecyclerView.Adapter<TeamLeaderboardAdapter.TeamLeaderboardHolder> {




    /**
     * Grouping formatter for counts below a million. It is created in onCreateViewHolder, which
     * runs before any bind.
     */
    DecimalFormat countFormat;
    public ArrayList<LeaderboardItem> entryList;
    /**
     * Overwritten on every bind, so it only holds the item currently being bound.
     */
    LeaderboardItem currentEntry;
    /**
     * Static so the holder's onClick can read it. entryList is assigned the same list object.
     */
    public static ArrayList<LeaderboardItem> entries;
    Activity activity;
    LayoutInflater inflater;

    private DisplayImageOptions displayOptions;
    public static Context context;
    /**
     * The context must be an Activity, because it is cast below. Its application context goes into
     * the static field.
     */
    public TeamLeaderboardAdapter(Context context, ArrayList<LeaderboardItem> items) {

        entries = items;
        entryList = items;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.displayer(new RoundedBitmapDisplayer(10));
        displayOptions = builder.build();

        this.context = context.getApplicationContext();
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Rounds to at most two decimals by formatting with ###.## and parsing the text back. For
     * example, 1.234567 becomes 1.23 and 1.5 stays 1.5.
     */
    public double roundDecimals(double d) {
        DecimalFormat precision = new DecimalFormat("###.##");
        return Double.valueOf(precision.format(d));
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    // Abbreviates large counts with a T, B or M suffix; smaller counts get grouping separators.
    public String formatCount(long count) {

        // Units are tested from the largest down, so each count uses its largest unit. Each branch
        // divides by the unit and checks whether ten times the quotient is a multiple of 10. For
        // 2,000,000 that is 20.0, which returns "2.0M". For 1,234,567 it is 12.34567, so the count
        // is rounded to "1.23M". Any exception falls back to the plain digits.
        if(count>=1000000000000L) {
            long tCount = count;
            double dCount = tCount;
            try {
                Double tmp = dCount / 1000000000000.0d;
                Double tmp1 = tmp * 10;
                Boolean tmp2 = (tmp1 % 10 == 0);
                if (tmp2) {
                    return tmp1 / 10 + "T";
                } else {
                    return roundDecimals(tmp) + "T";
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return ""+ count;
            }
        } else if (count>=1000000000) {
            long tCount = count;
            double dCount = tCount;

            try {
                Double tmp = dCount / 1000000000.0d;
                Double tmp1 = tmp * 10;
                Boolean tmp2 = (tmp1 % 10 == 0);
                if (tmp2) {
                    return tmp1 / 10 + "B";
                } else {
                    return roundDecimals(tmp) + "B";
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return ""+ count;
            }
        } else if (count>=1000000) {
            long tCount = count;
            double dCount = tCount;

            try {
                Double tmp = dCount / 1000000.0d;
                Double tmp1 = tmp * 10;
                Boolean tmp2 = (tmp1 % 10 == 0);
                if (tmp2) {
                    return tmp1 / 10 + "M";
                } else {
                    return roundDecimals(tmp) + "M";
                }
            }
            catch (Exception e){
                e.printStackTrace();
                return ""+ count;
            }
        } else {
            // Below a million, including zero and negative counts, the grouping formatter applies,
            // so 987654 becomes 987,654 with the locale's grouping separator.
            try {
                return countFormat.format(count);
            }
            catch (Exception e){
                e.printStackTrace();
                return ""+ count;
            }

        }
    }
    @Override
    public void onBindViewHolder(TeamLeaderboardHolder holder, int position) {
        currentEntry = entries.get(position);

        // The rank is the 1-based list position, not a value taken from the item.
        holder.rank.setText(""+(position+1));
        holder.teamName.setText(currentEntry.getTeamName());
        holder.score.setText(""+formatCount(currentEntry.getScore()));
        holder.member.setText(currentEntry.getMemberCount()+"/"+SPreferenceManager.teamSize);

        // The plain background is set first so a recycled holder does not keep a top-three badge
        // from an earlier row.
        holder.rank.setBackgroundResource(R.drawable.img);
        if (position == 0) {
            holder.rank.setBackgroundResource(R.drawable.teamicon1);
        }
        else if (position == 1) {
            holder.rank.setBackgroundResource(R.drawable.teamicon2);
        }
        else if(position == 2){
            holder.rank.setBackgroundResource(R.drawable.teamicon3);
        }
        // Debug log of each row's rank and request-sent flag.
        Logger.debug("TeamLeaderboardAdapter",(position+1) +"  " +currentEntry.isRequestSent());
 // This clickability and background are overwritten by the itemCount check below, which runs last
 // and decides the final state.
 if (currentEntry.isJoinDisabled()) {
     holder.joinButton.setClickable(false);
     holder.joinButton.setBackgroundResource(R.drawable.btndisable);
 } else {
     holder.joinButton.setClickable(true);
     holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
 }

        // isRequestSent decides which of the two views is shown, and the other is hidden, so each
        // row shows exactly one of them.
        if (currentEntry.isRequestSent()) {
            holder.sendRequestContainer.setVisibility(View.VISIBLE);
            holder.joinButton.setVisibility(View.GONE);
        } else {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.sendRequestContainer.setVisibility(View.GONE);
        }

        if(Activity_Team.itemCount==0) {
            holder.joinButton.setClickable(true);
            holder.joinButton.setBackgroundResource(R.drawable.newchatselector);
        }
        else {
            holder.joinButton.setClickable(false);
            holder.joinButton.setBackgroundResource(R.drawable.btndisable);
        }

        // Reaching the last row requests the next page when more teams are available.
        if (position == entries.size()-1&& Activity_Team.isFirstLoad) {
            // The page counter is advanced before the request is sent, so the request carries the
            // next page's skip value. Binding the last row again while isFirstLoad is still true
            // sends another request.
            Activity_Team.skip=Activity_Team.skip+1;
            requestLeaderboard();
        }

    }

    @Override
    public TeamLeaderboardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rebuilt for each new holder. The pattern groups digits in threes.
        countFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamleaderboardlist, parent, false);
        return new TeamLeaderboardHolder(v, entries);
    }


    /**
     * Asks for the leaderboard page given by Activity_Team.skip and the type leaderboardType, as a
     * TM_LB event. JSON errors are printed and nothing is sent.
     */
    public void requestLeaderboard() {
        try {

            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("userId", GameSession.userId);
            jsonObject2.put("skip", Activity_Team.skip);
            jsonObject2.put("type", Activity_Team.leaderboardType);

            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("data", jsonObject2);
            jsonObject1.put("en", "TM_LB");
            ServerConnector.emitEvent("req", jsonObject1);



        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    public static class TeamLeaderboardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {



        TextView rank;
        TextView teamLabel, teamName;
        TextView scoreLabel, score;
        TextView memberLabel, member;


        TextView joinButton;

        /**
         * Tapping this row background requests team info. sendRequestContainer is the marker shown
         * in place of the join button once a request is sent.
         */
        RelativeLayout backgroundHolder;
        ImageView acceptIcon;
        RelativeLayout sendRequestContainer;
        TextView sendRequestLabel;

        public TeamLeaderboardHolder(View v, ArrayList<LeaderboardItem> list) {
            super(v);


            sendRequestLabel = (TextView) v.findViewById(R.id.sendRequestText);
            sendRequestContainer = (RelativeLayout) v.findViewById(R.id.sendRequestGroup);
            acceptIcon = (ImageView) v.findViewById(R.id.iconAccept);



            rank = (TextView) v.findViewById(R.id.index);

            teamLabel = (TextView) v.findViewById(R.id.lblTeam);
            teamName = (TextView) v.findViewById(R.id.txtTeam);
            scoreLabel = (TextView) v.findViewById(R.id.lblScore);
            score = (TextView) v.findViewById(R.id.txtScore);
            memberLabel = (TextView) v.findViewById(R.id.lblMember);
            member = (TextView) v.findViewById(R.id.txtMember);
            joinButton = (TextView) v.findViewById(R.id.txtJoin);
            // The join button and the row background share this listener, and onClick tells them
            // apart by view id.
            joinButton.setOnClickListener(this);



            backgroundHolder = (RelativeLayout) v.findViewById(R.id.backgroundImageHolder);
            backgroundHolder.setOnClickListener(this);


            resizeViews(v);

        }

        private void resizeViews(View v){

            int width = SPreferenceManager.screenWidth;
            int height = SPreferenceManager.screenHeight;




            RelativeLayout.LayoutParams mainLayoutParams = (RelativeLayout.LayoutParams) v.findViewById(R.id.backgroundImageHolder).getLayoutParams();

            // Sizes scale from a 720 by 1280 reference. On that screen the row is 80 high and 700
            // wide, the rank badge is 53 by 64 with a 5-pixel left margin, the team column is 150
            // wide, and the score and member columns are 100 wide each.
            mainLayoutParams.height = height*80/1280;
            mainLayoutParams.width = mainLayoutParams.height*700/80;



            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rank.getLayoutParams();
            lp1.height = height*53/1280;
            lp1.width = lp1.height*64/53;
            lp1.leftMargin = width * 5 / 720;


            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.findViewById(R.id.TeamDetails).getLayoutParams();
            layoutParams.width = height*150/1280;
            layoutParams.leftMargin = width * 15 / 720;

            RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) v.findViewById(R.id.ScoreDeatils).getLayoutParams();
            lp3.leftMargin = width * 5 / 720;
            lp3.width = width * 100 / 720;


            RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) v.findViewById(R.id.MemberDeatils).getLayoutParams();
            lp4.width = width * 100 / 720;
            lp4.leftMargin = width * 5 / 720;

            RelativeLayout.LayoutParams lp2= (RelativeLayout.LayoutParams) v.findViewById(R.id.iconAccept).getLayoutParams();
            lp2.height = height*20/1280;
            lp2.width = lp2.height*23/20;

            RelativeLayout.LayoutParams lp5 = (RelativeLayout.LayoutParams) sendRequestLabel.getLayoutParams();
            // This width is the screen width times 140/1280, so a 720-pixel-wide screen gives 78
            // pixels.
            lp5.width = width*140/1280;


            RelativeLayout.LayoutParams lp6 = (RelativeLayout.LayoutParams) joinButton.getLayoutParams();
            lp6.height = height*60/1280;
            // The join button is 60/1280 of the screen height with a 2:1 width ratio, which is 60
            // by 120 on the reference screen. Its bottom padding is 10/1280 of the height.
            lp6.width = lp6.height*120/60;
            joinButton.setPadding(0,0,0,height*10/1280);


            rank.setTypeface(SPreferenceManager.getTypeface());
            rank.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));


           teamLabel.setTypeface(SPreferenceManager.getTypeface());
            teamLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            teamLabel.setText(SPreferenceManager.dashboardStrings.get("52"));

            scoreLabel.setTypeface(SPreferenceManager.getTypeface());
            scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            scoreLabel.setText(SPreferenceManager.teamStrings.get("5"));


            memberLabel.setTypeface(SPreferenceManager.getTypeface());
            memberLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
            memberLabel.setText(SPreferenceManager.teamStrings.get("6"));


            teamName.setTypeface(SPreferenceManager.getTypeface());
            teamName.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));


            score.setTypeface(SPreferenceManager.getTypeface());
            score.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));


            member.setTypeface(SPreferenceManager.getTypeface());
            member.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));


            sendRequestLabel.setTypeface(SPreferenceManager.getTypeface());
            sendRequestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(18));
            sendRequestLabel.setText(SPreferenceManager.headingStrings.get("140"));

            joinButton.setTypeface(SPreferenceManager.getTypeface());
            joinButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
            joinButton.setText(SPreferenceManager.teamStrings.get("7").toUpperCase());

        }

        /**
         * Sends a TM_O_INFO event for the team. It is called only from onClick, and only when
         * viewState is 1.
         */
        public void requestTeamInfo(String teamId) {
            try {

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("userId", GameSession.userId);
                jsonObject2.put("team_id", teamId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject2);
                jsonObject1.put("en", "TM_O_INFO");
                ServerConnector.emitEvent("req", jsonObject1);



            } catch (Exception e) {

                e.printStackTrace();
            }
        }


        /**
         * Sends a TM_SJR join request for the team. If building the JSON fails, the error is
         * printed and nothing is sent.
         */
        public void sendJoinRequest(String teamId) {
            try {

                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("userId", GameSession.userId);
                jsonObject2.put("team_id", teamId);

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("data", jsonObject2);
                jsonObject1.put("en", "TM_SJR");
                ServerConnector.emitEvent("req", jsonObject1);



            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        // Converts a size given for a 1280-pixel-high reference screen to the current screen.
        public float scale(int responsivePixels) {

            // This reads the live screen height, unlike the invite adapter. The int arithmetic
            // truncates, so 22 becomes 1920*22/1280 = 33 on a 1920-pixel screen and 17 on a
            // 1000-pixel screen.
            return SPreferenceManager.screenHeight * responsivePixels / 1280;
        }

        @Override
        public void onClick(View v) {

            // The item comes from the static entries list at the holder's layout position at the
            // moment of the tap.
            LeaderboardItem item = entries.get(getLayoutPosition());
            switch (v.getId()) {

                case R.id.backgroundImageHolder:
                    // Team info is requested only when viewState is 1. Otherwise a tap on the
                    // row does nothing.
                    if(Activity_Team.viewState ==1)
                    requestTeamInfo(item.getTeamId());

                    break;
                case R.id.txtJoin:
                    // After sending, the row switches to the sent marker at once, without waiting
                    // for a reply. The item's isRequestSent flag is not changed here, so the next
                    // bind of this position shows whatever that flag says.
                    sendJoinRequest(item.getTeamId());
                    sendRequestLabel.setVisibility(View.VISIBLE);
                    sendRequestContainer.setVisibility(View.VISIBLE);
                    joinButton.setVisibility(View.GONE);
                    break;

                default:
                    break;

            }

        }
    }

}
