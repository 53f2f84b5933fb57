/*
 * Fills a leaderboard list with one row per HallOfFameEntry: a status icon picked from the entry's
 * online flag and platform, a position, a round image, a name and a win count. getView inflates
 * and sizes a row only when no recycled view is offered, and stores a view holder as the row's tag
 * so recycled rows can skip the lookups and sizing. The holder field is shared state: each getView
 * call reassigns it before touching any view, and applyTextSizes reads it. The current user's row
 * also gets a share button whose HallOfFameClickListener reads entries and lastClickTime from this
 * adapter.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class HallOfFameAdapter extends BaseAdapter {

    /**
     * Pixel screen size, copied once in the constructor, so later changes in SPreferenceManager do
     * not reach this adapter.
     */
    private int screenHeight, screenWidth;

    // Member Variables
    private Context context;
    /**
     * The caller's list is kept, not copied; package-private so the click listener can read the
     * position of the clicked row.
     */
    ArrayList<HallOfFameEntry> entries;
    /**
     * Built once and shared by every row: images are cached in memory and on disc, scaled exactly
     * to the view, and drawn with a corner radius of 1000 px, far larger than the row images sized
     * in getView.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Elapsed realtime of the last accepted share click, shared by all listeners of this adapter;
     * starting at 0 lets the first click through.
     */
    Long lastClickTime = 0l;

    /**
     * Points at the holder of the row being bound; applyTextSizes depends on it being set first.
     */
    private HallOfFameViewHolder holder;          // holderClass to get a reference to all views

    // CONSTRUCTOR
    public HallOfFameAdapter(Context context, ArrayList<HallOfFameEntry> entries) {

        this.entries = entries;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new RoundedBitmapDisplayer(1000));
        imageOptions = builder.build();
        screenHeight = SPreferenceManager.screenHeight;
        screenWidth = SPreferenceManager.screenWidth;
        this.context = context;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the named package is absent, and that
     * exception becomes false.
     */
    final boolean isFacebookInstalled() {

        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Scales the text from screen height against a 1280 px reference with integer division, e.g.
     * 28 * 1920 / 1280 = 42 px on a 1920 px tall screen.
     */
    private void applyTextSizes() {

        int textSize = 28 * screenHeight / 1280;
        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.rankText.setTypeface(SPreferenceManager.getTypeface());

        holder.userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.userNameText.setTypeface(SPreferenceManager.getTypeface());

        holder.winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        holder.winText.setTypeface(SPreferenceManager.getTypeface());

    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a fresh row is inflated and sized; a recycled row already carries its sizes and
        // only needs its holder back from the tag.
        if (convertView == null) {

            holder = new HallOfFameViewHolder();
            new View(context);
            convertView = inflater.inflate(R.layout.hall_of_fame_list, parent, false);
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            // Row height is 104 px per 1280 px of screen height; width is a reference at a 600:104
            // ratio that is never applied to the row. E.g. screenHeight 1920 gives height 156 and
            // width 900, so the left padding below is 14 * 900 / 642 = 19 px.
            int height = 104 * screenHeight / 1280;
            int width = 600 * height / 104;
            params.height = height;

            // Same id as rowContainer below, so both fields refer to one layout: one gets the
            // highlight background, the other the padding.
            holder.highlightContainer = (RelativeLayout) convertView.findViewById(R.id.ContainerInner);
            holder.onlineStatusIcon = (ImageView) convertView.findViewById(R.id.imgOnlineOffline);
            holder.rankText = (TextView) convertView.findViewById(R.id.txtLeaderRank);
            holder.userImage = (ImageView) convertView.findViewById(R.id.imgUserRoundImage);
            holder.userNameText = (TextView) convertView.findViewById(R.id.txtUserName);
            holder.winText = (TextView) convertView.findViewById(R.id.txtWin);
            holder.shareButton = (ImageView) convertView.findViewById(R.id.share);

            // rowContainer
            holder.rowContainer = (RelativeLayout) convertView.findViewById(R.id.ContainerInner);
            holder.userImageContainer = (FrameLayout) convertView.findViewById(R.id.userImageContainer);
            holder.rowContainer.setPadding(14 * width / 642, 0, 0, 0);
            holder.onlineStatusIcon.getLayoutParams().width = 25 * screenHeight / 1280;

            RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
            // With width 900 the rank column is 90 * 900 / 642 = 126 px wide.
            lParams.width = 90 * width / 642;
            lParams.leftMargin = 14 * width / 642;

            lParams = (RelativeLayout.LayoutParams) holder.userImageContainer.getLayoutParams();
            lParams.width = 60 * width / 642;
            lParams.height = 60 * width / 642;
            lParams.leftMargin = 10 * width / 642;

            lParams = (RelativeLayout.LayoutParams) holder.userNameText.getLayoutParams();
            // Sized from the screen width against a 720 px reference instead of the derived row
            // width.
            lParams.width = 340 * screenWidth / 720;

            FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) holder.userImage.getLayoutParams();
            fParams.width = 44 * width / 642;
            fParams.height = 44 * width / 642;

            // set tag
            convertView.setTag(holder);

            lParams = (RelativeLayout.LayoutParams) holder.winText.getLayoutParams();
            lParams.rightMargin = 100 * width / 720;

            lParams = (RelativeLayout.LayoutParams) holder.shareButton.getLayoutParams();
            lParams.width = 40 * screenWidth / 720;
            lParams.height = 40 * screenWidth / 720;
            lParams.rightMargin = 30 * width / 720;

            // Runs last, once every holder field is set.
            applyTextSizes();

        } else holder = (HallOfFameViewHolder) convertView.getTag();

        HallOfFameEntry entry = entries.get(position);
        // The status arrives as text, so only the exact string "true" counts as online; status and
        // platform must be non-null, and any platform other than "android" or "ios" gets the third
        // icon.
        boolean isUserOnline = entry.getOnlineStatus().equals("true");
        String platform = entry.getPlatform();

        if (isUserOnline) {

            if (platform.equals("android"))
                holder.onlineStatusIcon.setImageResource(R.drawable.android_online);

            else if (platform.equals("ios"))
                holder.onlineStatusIcon.setImageResource(R.drawable.ios_online);

            else
                holder.onlineStatusIcon.setImageResource(R.drawable.facebook_online);

        } else {

            if (platform.equals("android"))
                holder.onlineStatusIcon.setImageResource(R.drawable.android_offline);

            else if (platform.equals("ios"))
                holder.onlineStatusIcon.setImageResource(R.drawable.ios_offline);

            else
                holder.onlineStatusIcon.setImageResource(R.drawable.facebook_offline);
        }

        // user position
        if (entries.get(position).isCurrentUser()) {

            holder.shareButton.setVisibility(View.VISIBLE);
            holder.highlightContainer.setBackgroundResource(R.drawable.userpos);

        } else {

            holder.shareButton.setVisibility(View.GONE);
            holder.highlightContainer.setBackgroundResource(0);
        }

        // setData's
        holder.rankText.setText(entry.getPosition());

        // The rank field holds the image address: a value containing "https" is used as a full
        // URL, and anything else is appended to AdManager.imagesUrl.
        if (entry.getRank().contains("https"))
            ImageLoader.getInstance().displayImage(entry.getRank(), holder.userImage, imageOptions);
        else
            ImageLoader.getInstance().displayImage(AdManager.imagesUrl + entry.getRank(), holder.userImage, imageOptions);

        holder.userNameText.setText(entry.getName());

        // on share click
        holder.shareButton.setOnClickListener(new HallOfFameClickListener(this, position));

        // set win text
        holder.winText.setText(entry.getWins());

        return convertView;
    }

    // Holder class Which saves all references to the screen views for a specified player
    class HallOfFameViewHolder {

        RelativeLayout rowContainer;
        RelativeLayout highlightContainer;
        ImageView userImage;
        ImageView shareButton;
        TextView userNameText;
        TextView winText;
        TextView rankText;
        ImageView onlineStatusIcon;
        FrameLayout userImageContainer;
    }
}
