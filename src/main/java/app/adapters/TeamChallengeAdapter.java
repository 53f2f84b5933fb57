/*
 * Shows friends who can be invited to a team challenge, each row with a name, a rounded profile
 * image and a play button. onCreateViewHolder inflates a row whose FriendViewHolder sizes its
 * children once from the screen size, and onBindViewHolder fills it from the entry at that
 * position. A click records the friend's id in invitedIds, swaps the button for the sent group and
 * emits a "TM_SI" request carrying the team id from Activity_TeamChallengeFriends. The
 * currentEntry field is shared by bind and click and holds whichever entry was touched last.
 */
package app.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_TeamChallengeFriends;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import models.FbFriend;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TeamChallengeAdapter extends RecyclerView.Adapter<TeamChallengeAdapter.FriendViewHolder> {

    // Member Variables
    public static Context appContext;
    ArrayList<FbFriend> entries;
    FbFriend currentEntry;
    private DisplayImageOptions displayOptions;
    /**
     * Ids invited while this adapter lives; binding reads it so recycled rows show the right
     * state.
     */
    private final HashSet<String> invitedIds = new HashSet<>();

    public TeamChallengeAdapter(Context context, ArrayList<FbFriend> entries) {

        appContext = context.getApplicationContext();
        this.entries = entries;
        // Profile images get a 10 px corner radius and follow their EXIF orientation.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(10));
        displayOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public FriendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowfbteamchallenge, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FriendViewHolder holder, int position) {

        currentEntry = entries.get(position);
        holder.userNameText.setText(currentEntry.getName());
        // Invited rows show the sent group and hide the button with INVISIBLE, which keeps its
        // space; other rows remove the group with GONE.
        boolean invited = invitedIds.contains(currentEntry.getUserId());
        holder.requestGroup.setVisibility(invited ? View.VISIBLE : View.GONE);
        holder.playButton.setVisibility(invited ? View.INVISIBLE : View.VISIBLE);
        // A URL containing "https" is used as is, and anything else is appended to
        // AdManager.imagesUrl; the URL must be non-null.
        if (currentEntry.getImageUrl().contains("https"))
            ImageLoader.getInstance().displayImage(currentEntry.getImageUrl(), holder.profileImage, displayOptions);
        else
            ImageLoader.getInstance().displayImage(AdManager.imagesUrl + currentEntry.getImageUrl(), holder.profileImage, displayOptions);
    }

    /**
     * Inner, non-static class, so it can reach the adapter's entries, invitedIds and currentEntry.
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        // ImageView
        ImageView profileImage;
        ImageView acceptIcon;

        // TextView
        TextView userNameText;
        TextView playButton;
        TextView requestText;

        // RelativeLayout
        RelativeLayout userDataContainer;
        RelativeLayout requestGroup;

        // FrameLayout
        FrameLayout profileContainer;

        /**
         * Pixel screen size, read once per holder from SPreferenceManager.
         */
        int screenWidth, screenHeight;

        public FriendViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.userProfile);
            userNameText = itemView.findViewById(R.id.UserName);
            playButton = itemView.findViewById(R.id.txtplay);
            userDataContainer = itemView.findViewById(R.id.ContainerUserData);
            profileContainer = itemView.findViewById(R.id.ProfileContainer);
            requestGroup = itemView.findViewById(R.id.sendRequestGroup);
            requestText = itemView.findViewById(R.id.sendRequestText);
            acceptIcon = itemView.findViewById(R.id.iconAccept);
            // The holder is its own click listener; onClick uses the current layout position, so
            // it finds the right entry after rows move.
            playButton.setOnClickListener(this);

            screenWidth = SPreferenceManager.screenWidth;
            screenHeight = SPreferenceManager.screenHeight;

            applyLayout();
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.txtplay: {
                    currentEntry = entries.get(getLayoutPosition());
                    // Swaps the play button for the "request sent" group before the request is
                    // emitted; the invited id is kept so each rebind shows the state of the friend
                    // bound to the row.
                    invitedIds.add(currentEntry.getUserId());
                    requestGroup.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    sendChallenge(currentEntry.getUserId());
                }
                break;

            }
        }

        // send request for team
        private void sendChallenge(String friednId) {
            // Sent as event "req" with {"data":{"opp_id","team_id"},"en":"TM_SI"}; a failure is
            // printed and swallowed, and the row stays in the invited state.
            JSONObject sendData = null;
            JSONObject object1 = new JSONObject();
            try {
                object1.put("opp_id", friednId);
                object1.put("team_id", Activity_TeamChallengeFriends.teamId);
                sendData = new JSONObject();
                sendData.put("data", object1);
                sendData.put("en", "TM_SI");
                ServerConnector.emitEvent("req", sendData);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // ApplyLayout
        public void applyLayout() {

            // Sizes scale from a 1280 px tall reference with integer division and are set on the
            // inflated params before the row is first laid out; e.g. screenHeight 1920 gives a 180
            // px profile frame and a 165 px image.
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) userDataContainer.getLayoutParams();
            rParams.topMargin = 20 * screenHeight / 1280;

            rParams = (RelativeLayout.LayoutParams) profileContainer.getLayoutParams();
            rParams.width = 120 * screenHeight / 1280;
            rParams.height = 120 * screenHeight / 1280;

            FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            fParams.width = 110 * screenHeight / 1280;
            fParams.height = 110 * screenHeight / 1280;

            rParams = (RelativeLayout.LayoutParams) userNameText.getLayoutParams();
            rParams.topMargin = 4 * screenHeight / 1280;

            rParams = (RelativeLayout.LayoutParams) playButton.getLayoutParams();
            rParams.height = 45 * screenHeight / 1280;
            // Keeps a 91:45 ratio: at 1920 px the height is 45 * 1920 / 1280 = 67 and the width 67
            // * 91 / 45 = 135.
            rParams.width = rParams.height * 91 / 45;
            rParams.topMargin = 4 * screenHeight / 1280;

            rParams = (RelativeLayout.LayoutParams) acceptIcon.getLayoutParams();
            rParams.height = 20 * screenHeight / 1280;
            // At 1920 px the height is 30 and the width 30 * 23 / 20 = 34.
            rParams.width = rParams.height * 23 / 20;

            rParams = (RelativeLayout.LayoutParams) requestText.getLayoutParams();
            // The only size here taken from screenWidth, still divided by 1280.
            rParams.width = 140 * screenWidth / 1280;

            // setTextSizess
            userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * screenHeight / 1280);
            userNameText.setTypeface(SPreferenceManager.getTypeface());

            playButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * screenHeight / 1280);
            playButton.setTypeface(SPreferenceManager.getTypeface());
            // The label comes from the dashboard string table under key "18"; the sent text below
            // uses key "140" of the heading table.
            playButton.setText(SPreferenceManager.dashboardStrings.get("18"));

            requestText.setTypeface(SPreferenceManager.getTypeface());
            requestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * screenHeight / 1280);

            requestText.setText(SPreferenceManager.headingStrings.get("140"));
        }
    }
}
