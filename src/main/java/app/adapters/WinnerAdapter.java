/*
 * Binds a list of PlayerInfo winners to RecyclerView rows inflated from lcwinrow. Each row shows
 * its 1-based rank, the shared pending count from Activity_LuckyDraw, the user name, and a rounded
 * profile picture loaded through Universal Image Loader. The constructor reads the screen size
 * from SPreferenceManager and builds one set of image options that every row uses. Each new view
 * holder then scales its child views to that screen size. The list is held by reference, so its
 * size and contents are read at bind time.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.Logger;
import models.PlayerInfo;

import com.welritia.solitairemarathon.Activity_LuckyDraw;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.WinnerViewHolder> {
  /**
   * Every constructor sets this to its application context, and because the field is static and
   * shared, the last adapter built sets the value.
   */
  public static Context appContext;
  public ArrayList<PlayerInfo> items;
  Activity activity;

  LayoutInflater inflater;
  /**
   * Static copies of the screen size that each constructor refreshes; the holder reads its own
   * copies instead.
   */
  private static int screenHeight;
  private static int screenWidth;

  private DisplayImageOptions imageOptions;


  /**
   * context must be an Activity, because it is cast near the end; any other Context makes the
   * constructor throw ClassCastException.
   */
  public WinnerAdapter(Context context, ArrayList<PlayerInfo> list) {
    items = list;
    screenHeight = SPreferenceManager.screenHeight;
    screenWidth = SPreferenceManager.screenWidth;
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    builder.cacheInMemory(true);
    builder.cacheOnDisc(true);
    builder.imageScaleType(ImageScaleType.EXACTLY);
    // Images are cached in memory and on disc, scaled to fill the view exactly, and drawn with 50
    // pixel rounded corners.
    builder.displayer(new RoundedBitmapDisplayer(50));
    imageOptions = builder.build();
    appContext = context.getApplicationContext();
    activity = (Activity) context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public static class WinnerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Per-holder screen size, filled by adjustLayout before any size is computed.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    ImageView magicIcon;
    TextView indexText;
    TextView freeMagicText;
    ImageView profileImage;
    TextView userNameText;

    public WinnerViewHolder(View view, ArrayList<PlayerInfo> list) {
      super(view);
      indexText = (TextView) view.findViewById(R.id.index);
      userNameText = (TextView) view.findViewById(R.id.userName);
      freeMagicText = (TextView) view.findViewById(R.id.freeMagic);
      magicIcon = (ImageView) view.findViewById(R.id.lcmagicicon);
      profileImage = (ImageView) view.findViewById(R.id.userProfile);
      // Sizing runs once when the holder is created, not on each bind, so a recycled row keeps
      // these sizes.
      adjustLayout(view);
    }

    // Sizes are scaled from a 720x1280 reference layout.
    private void adjustLayout(View view) {
      screenWidth = SPreferenceManager.screenWidth;
      screenHeight = SPreferenceManager.screenHeight;
      Logger.debug("LcWinAdp", "HHHHHHHHHHHHHHHHH" + WinnerAdapter.screenHeight);
      ViewGroup.LayoutParams layoutParams = view.findViewById(R.id.backgroundImageHolder).getLayoutParams();
      // Integer arithmetic truncates; on a 1080x1920 screen the background holder becomes
      // 640*1080/720 = 960 wide and 100*1920/1280 = 150 high.
      int h100 = 100 * screenHeight / 1280;
      layoutParams.width = (640 * screenWidth / 720);
      layoutParams.height = h100;
      RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) view.findViewById(R.id.userProfileContainer).getLayoutParams();
      layoutParams2.width = (75 * screenHeight / 1280);
      layoutParams2.height = layoutParams2.width;
      layoutParams2.leftMargin = (20 * screenWidth / 720);
      // Each cast assumes the view's parent type in the layout, FrameLayout here and
      // RelativeLayout for the others; any other parent throws ClassCastException.
      FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) view.findViewById(R.id.userProfile).getLayoutParams();
      // Square sizes come from the height alone, so 1920 high gives 70*1920/1280 = 105 pixels for
      // both sides.
      layoutParams3.width = (70 * screenHeight / 1280);
      layoutParams3.height = layoutParams3.width;

      ((RelativeLayout.LayoutParams) view.findViewById(R.id.userName).getLayoutParams()).width = (330 * screenWidth / 720);
      ((RelativeLayout.LayoutParams) view.findViewById(R.id.userName).getLayoutParams()).leftMargin = (screenWidth * 30 / 720);
      RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) view.findViewById(R.id.userProfileContainer).getLayoutParams();
      layoutParams4.width = (33 * screenHeight / 1280);
      layoutParams4.height = layoutParams4.width;
      layoutParams4.leftMargin = (screenWidth * 30 / 720);
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(WinnerViewHolder winnerViewHolder, int i) {
    PlayerInfo player = items.get(i);
    // The rank is the position plus one, so position 0 shows #1.
    winnerViewHolder.indexText.setText("#" + (i + 1));
    // Every row shows the same static count, read at the moment the row is bound.
    winnerViewHolder.freeMagicText.setText("" + Activity_LuckyDraw.pendingCount);
    winnerViewHolder.userNameText.setText(player.getUserName());
    String url;
    // Any URL containing "https" is used as-is; otherwise the value is treated as a path relative
    // to AdManager.imagesUrl. A null profile URL throws here.
    if (player.getProfileUrl().contains("https")) {
      url = player.getProfileUrl();
      ImageLoader.getInstance().displayImage(url, winnerViewHolder.profileImage, imageOptions);
    } else {
      url = AdManager.imagesUrl + player.getProfileUrl();
      ImageLoader.getInstance().displayImage(url, winnerViewHolder.profileImage, imageOptions);
    }
  }

  @Override
  public WinnerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    // attachToRoot is false so that RecyclerView attaches the row itself.
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lcwinrow, viewGroup, false);
    return new WinnerViewHolder(view, items);
  }
}
