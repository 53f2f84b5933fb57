/*
 * Renders team members as ranked rows showing a 1-based index, the user name and a rounded profile
 * image loaded via Universal Image Loader. The constructor writes the list, application context
 * and scale base into static fields, so the last adapter built supplies what every instance and
 * holder uses. Each holder sizes its teamwinadopter1 row at creation from SPreferenceManager
 * screen dimensions, and binding sets text and begins the image load. Construct the adapter before
 * any holder exists, because until then the static base is 0 and every text size computes to 0.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import models.TeamMemberItem;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class TeamWinAdapter extends RecyclerView.Adapter<TeamWinAdapter.TeamWinViewHolder> {

    public static Context context;
    Activity activity;
    LayoutInflater inflater;
    private DisplayImageOptions imageOptions;
    /**
     * Static: creating another adapter changes what every instance counts and binds.
     */
    public static ArrayList<TeamMemberItem> items;

    private static int screenWidth, screenHeight;

    public static class TeamWinViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Last accepted click time in elapsed-realtime milliseconds; the 0 start lets the first
         * click pass.
         */
        Long lastClickTime = 0L;
        RelativeLayout container;
        ImageView profileImage;
        TextView indexText;
        TextView nameText;
        FrameLayout infoFrame;
        LinearLayout infoContainer;


        public TeamWinViewHolder(final View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.ContainerTeamMember);
            profileImage = itemView.findViewById(R.id.userProfile);
            indexText = itemView.findViewById(R.id.TeamIndex);
            nameText = itemView.findViewById(R.id.txtUserName);
            infoFrame = itemView.findViewById(R.id.userInfo);
            infoContainer = itemView.findViewById(R.id.userInfoContainer);

            applyLayout(itemView);
        }

        public void applyLayout( View itemView) {
            int sh = SPreferenceManager.screenHeight;
            int sw = SPreferenceManager.screenWidth;

            // The cast needs a RelativeLayout parent for the container; infoFrame needs the same
            // and profileImage a FrameLayout, otherwise ClassCastException.
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
            // The width tracks the row height in a 300:55 ratio; at screenHeight 1920 the height
            // is 82 and the width 447, after integer truncation at each step.
            rParams.width = 300 * (sh * 55 / 1280) / 55;
            rParams.height = sh * 55 / 1280;

            rParams = (RelativeLayout.LayoutParams) infoFrame.getLayoutParams();
            rParams.width = 42 * (sh * 45 / 1280) / 45;
            rParams.height = sh * 45 / 1280;
            // The left margin uses the screen width against a 720 base: at 1080 it is 1080*5/720 =
            // 7.
            rParams.leftMargin = sw * 5 / 720;

            FrameLayout.LayoutParams rlParams = (FrameLayout.LayoutParams) profileImage.getLayoutParams();
            // This equals the height, so the image area is square.
            rlParams.width = 32 * (sh * 32 / 1280) / 32;
            rlParams.height = sh * 32 / 1280;
            nameText.setTypeface(SPreferenceManager.getTypeface());
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(16));
            indexText.setTypeface(SPreferenceManager.getTypeface());
            indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scale(18));
        }

        /**
         * The int product is divided before the cast, so 16 * 1000 / 1280 yields 12, not 12.5.
         */
        public float scale(int number) {
            return (float) (number * screenWidth / 1280);
        }

        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
                lastClickTime = SystemClock.elapsedRealtime();
                switch (v.getId()){

                }
            }
        }
    }

    public TeamWinAdapter(Context context, ArrayList<TeamMemberItem> items) {
        this.items = items;
        // The static base for scale() is taken from SPreferenceManager.screenHeight, and
        // screenHeight from screenWidth, replacing any earlier adapter's values.
        this.screenWidth = SPreferenceManager.screenHeight;
        this.screenHeight = SPreferenceManager.screenWidth;
        this.context = context.getApplicationContext();

        // Every bind reuses these options: in-memory and disk caching, exact scaling and rounded
        // corners of radius 5.
        DisplayImageOptions.Builder displayImageOptions = new DisplayImageOptions.Builder();
        displayImageOptions.cacheInMemory(true);
        displayImageOptions.cacheOnDisc(true);
        displayImageOptions.imageScaleType(ImageScaleType.EXACTLY);
        displayImageOptions.displayer(new RoundedBitmapDisplayer(5));
        imageOptions = displayImageOptions.build();

        // The context must be an Activity or this cast throws; only its application context is
        // kept statically.
        activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(TeamWinViewHolder holder, int position) {
        TeamMemberItem item = items.get(position);
        // Displays position + 1, so ranks start at 1.
        holder.indexText.setText((position + 1)+"");
        holder.nameText.setText(item.getUserName());

        // Relative image paths are resolved against the image base URL
        if (item.getProfilePic().contains("https")){
            // The https check matches the substring anywhere in the value; getProfilePic must not
            // be null or contains throws.
            ImageLoader.getInstance().displayImage(item.getProfilePic(), holder.profileImage, imageOptions);
        } else {
            String profileImageUrl = AdManager.imagesUrl + item.getProfilePic();
            ImageLoader.getInstance().displayImage(profileImageUrl, holder.profileImage, imageOptions);
        }
    }

    @Override
    public TeamWinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false since RecyclerView attaches rows itself; the holder sizes the row
        // at construction.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.teamwinadopter1, parent, false);
        TeamWinViewHolder vh = new TeamWinViewHolder(v);
        return vh;
    }
}
