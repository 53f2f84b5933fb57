/*
 * Feeds a list view with leaderboard rows, each a list of strings read by index: online flag,
 * rank, avatar URL, name, user rank text, platform tag and user id. getView inflates and sizes a
 * row layout once per new view, scaling each dimension from the item width and the stored screen
 * height, and on every call binds the current row's columns. It attaches click listeners that get
 * this adapter and the row position, then read its rows, its package check and its click timers to
 * send server requests.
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

import app.media.Logger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;

public class LeaderboardAdapter extends BaseAdapter {
    /**
     * Time of the last accepted profile tap, shared by every adapter instance and listener. The
     * constructor resets it to 0 so the first tap after a new adapter always passes the 2000 ms
     * gate.
     */
    public static Long lastClickTime;
    /**
     * The holder of the row being bound. getView reassigns it on each call, and applyTextStyle
     * reads it, so the style step must run only after this is set.
     */
    LeaderboardViewHolder holder;
    ArrayList<String> currentRow;
    /**
     * Time of the last accepted rank request, kept per adapter. Only the non-guest path of the
     * request listener reads it, as a three-second gate.
     */
    long lastRequestTime = 0;
    ArrayList<ArrayList<String>> rows;
    private int itemWidth;
    DisplayImageOptions imageOptions;
    private int screenHeight;
    private Context context;

    public LeaderboardAdapter(Context context, ArrayList<ArrayList<String>> rows, int itemWidth) {
        this.rows = rows;
        this.itemWidth = itemWidth;

        DisplayImageOptions.Builder displayImageOptionsBuilder = new DisplayImageOptions.Builder();
        displayImageOptionsBuilder.cacheInMemory(true);
        displayImageOptionsBuilder.cacheOnDisc(true);
        displayImageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
        // The corner radius of 1000 px is far above any avatar size computed below, which rounds
        // the avatar image as much as the displayer allows.
        displayImageOptionsBuilder.displayer(new RoundedBitmapDisplayer(1000));
        imageOptions = displayImageOptionsBuilder.build();
        screenHeight = SPreferenceManager.screenHeight;
        this.context = context;
        lastClickTime = 0L;
    }

    /**
     * Reports whether the package "com.facebook.katana" is installed, using the package manager's
     * not-found exception as the false case.
     */
    final boolean isFacebookInstalled() {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Sets the text size and typeface of the row's text views.
     */
    private void applyTextStyle() {
        // The font scales linearly from a 28 px base at a screen height of 1280: 1920 gives
        // 1920*28/1280 = 42 px, and integer division rounds down.
        int size = screenHeight * 28 / 1280;
        holder.rankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        holder.rankText.setTypeface(SPreferenceManager.getTypeface());
        holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        holder.nameText.setTypeface(SPreferenceManager.getTypeface());
        holder.userRankText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        holder.userRankText.setTypeface(SPreferenceManager.getTypeface());
    }

    @Override
    public int getCount() {
        return rows.size();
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
    public View getView(final int position, View view, ViewGroup parent) {
        // Rows are built only when the list offers no view to reuse. A recycled view carries its
        // holder as its tag, so the lookups and sizing below run once per view.
        LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (view == null) {
            holder = new LeaderboardViewHolder();
            View v = new View(context);
            v = inflator.inflate(R.layout.leader_layout, parent, false);

            ViewGroup.LayoutParams lP = v.getLayoutParams();
            lP.width = itemWidth;
            // The row height follows the screen height, not the width. At 1280 it is 104 px, and
            // at 1920 it is 1920*104/1280 = 156 px.
            lP.height = screenHeight * 104 / 1280;

            holder.onlineIcon = (ImageView) v.findViewById(R.id.imgOnlineOffline);
            holder.rankText = (TextView) v.findViewById(R.id.txtLeaderRank);
            holder.avatarImage = (ImageView) v.findViewById(R.id.imgUserRoundImage);
            holder.nameText = (TextView) v.findViewById(R.id.txtUserName);
            holder.playButton = (ImageView) v.findViewById(R.id.play);
            holder.shareButton = (ImageView) v.findViewById(R.id.share);
            holder.shareButton.setVisibility(View.VISIBLE);
            holder.userRankText = (TextView) v.findViewById(R.id.txtUserRank);
            holder.container = (RelativeLayout) v.findViewById(R.id.ContainerInner);
            holder.avatarContainer = (FrameLayout) v.findViewById(R.id.userImageContainer);

            // The horizontal sizes are fractions of a 642 px reference width. With itemWidth 642
            // the rank column is 90 wide with a 14 margin, the avatar frame is 60 and the avatar
            // is 44.
            holder.container.setPadding(itemWidth * 14 / 642, 0, 0, 0);
            holder.onlineIcon.getLayoutParams().width = screenHeight * 25 / 1280;
            RelativeLayout.LayoutParams rLP = (RelativeLayout.LayoutParams) holder.rankText.getLayoutParams();
            rLP.width = itemWidth * 90 / 642;
            rLP.leftMargin = itemWidth * 14 / 642;
            rLP = (RelativeLayout.LayoutParams) holder.avatarContainer.getLayoutParams();
            rLP.height = rLP.width = itemWidth * 60 / 642;
            rLP.leftMargin = itemWidth * 10 / 642;
            rLP = (RelativeLayout.LayoutParams) holder.nameText.getLayoutParams();
            // The name and play button use a 720 reference instead, so with itemWidth 720 the name
            // is 250 wide and the play button is 70.
            rLP.width = itemWidth * 250 / 720;

            FrameLayout.LayoutParams fLP = (FrameLayout.LayoutParams) holder.avatarImage.getLayoutParams();
            fLP.width = fLP.height = itemWidth * 44 / 642;

            rLP = (RelativeLayout.LayoutParams) holder.playButton.getLayoutParams();
            rLP.width = rLP.height = itemWidth * 70 / 720;
            rLP = (RelativeLayout.LayoutParams) holder.shareButton.getLayoutParams();
            rLP.height = rLP.width = screenHeight * 40 / 1280;

            // The holder is stored as the tag so the else branch can recover the same view
            // references when the list reuses this row.
            v.setTag(holder);
            applyTextStyle();
            view = v;
        } else {
            holder = (LeaderboardViewHolder) view.getTag();
        }
        currentRow = rows.get(position);
        // Index 0 must be exactly "true" for the online branch. Any other value, including "TRUE",
        // is treated as offline.
        boolean isPlayerOnline = currentRow.get(0).equals("true");
        String reg = currentRow.get(5);

        if (isPlayerOnline) {
            Logger.debug("Leaderboard", position + "setting online");
            // Index 5 picks the icon: "android" and "ios" each have their own drawable, and any
            // other value gets the third set.
            if (reg.equals("android"))
                holder.onlineIcon.setImageResource(R.drawable.android_online);
            else if (reg.equals("ios"))
                holder.onlineIcon.setImageResource(R.drawable.ios_online);
            else
                holder.onlineIcon.setImageResource(R.drawable.facebook_online);
            holder.playButton.setVisibility(View.VISIBLE);
            // New listeners are created on every bind, so a reused view always carries the
            // position it is currently showing.
            holder.playButton.setOnClickListener(new InviteClickListener(this, position));
            holder.shareButton.setOnClickListener(new LeaderboardRequestListener(this, position));
        } else {
            Logger.debug("Leaderboard", position + "setting offline");
            if (reg.equals("android"))
                holder.onlineIcon.setImageResource(R.drawable.android_offline);
            else if (reg.equals("ios"))
                holder.onlineIcon.setImageResource(R.drawable.ios_offline);
            else
                holder.onlineIcon.setImageResource(R.drawable.facebook_offline);
            holder.playButton.setVisibility(View.GONE);
        }
        holder.rankText.setText(currentRow.get(1));
        Logger.debug("Leaderboard", "link " + currentRow.get(2));
        ImageLoader.getInstance().displayImage(currentRow.get(2), holder.avatarImage, imageOptions);
        holder.nameText.setText(currentRow.get(3));
        holder.userRankText.setText(currentRow.get(4));
        holder.container.setOnClickListener(new UserInfoClickListener(this, position));

        // The share button shows only on the row whose id at index 6 equals the signed-in user's
        // id, whatever earlier steps set. That row also hides the play button even when it is
        // online.
        holder.shareButton.setVisibility(View.GONE);
        if (currentRow.get(6).equals(GameSession.userId)) {
            holder.playButton.setVisibility(View.GONE);
            holder.shareButton.setVisibility(View.VISIBLE);
        }
        return view;
    }

    class LeaderboardViewHolder {
        ImageView shareButton, playButton, avatarImage, onlineIcon;
        RelativeLayout container;
        FrameLayout avatarContainer;
        TextView nameText, userRankText, rankText;
    }

}
