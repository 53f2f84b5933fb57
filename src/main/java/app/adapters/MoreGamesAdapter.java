/*
 * Shows a RecyclerView of other games, each with a rounded icon fetched by Universal Image Loader
 * and a name; tapping the icon launches the game if it is installed or opens its store page. The
 * game list and Context are static fields set by the constructor, and the static nested
 * MoreGamesHolder reads them, so holders act on whatever the most recently constructed adapter
 * supplied. Each bind attaches a GameIconLoadListener to drive the row's spinner.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.Logger;
import models.GameItem;

import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class MoreGamesAdapter extends RecyclerView.Adapter<MoreGamesAdapter.MoreGamesHolder> {

    Activity activity;
    public static ArrayList<GameItem> games;
    LayoutInflater inflater;
    private static int screenWidth;
    public static Context context;

    private DisplayImageOptions imageOptions;

    public MoreGamesAdapter(Context context, ArrayList<GameItem> games) {
        this.games = games;
        // The static screenWidth is taken from SPreferenceManager.screenHeight; every size here
        // divides by a 1280 px reference of that value.
        screenWidth = SPreferenceManager.screenHeight;
        this.context = context;
        this.activity = (Activity) context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisc(true);
        builder.imageScaleType(ImageScaleType.EXACTLY);
        builder.considerExifParams(true);
        // Images are cached in memory and on disk, scaled to fit the view exactly, EXIF-rotated,
        // and drawn with 10 px rounded corners.
        builder.displayer(new RoundedBitmapDisplayer(10));
        imageOptions = builder.build();
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public void onBindViewHolder(final MoreGamesHolder holder, final int position) {
        final GameItem gameItem = games.get(position);
        holder.name.setText(gameItem.getName());
        // Each bind makes a new listener tied to this holder, so the row's spinner follows its own
        // icon request.
        ImageLoader.getInstance().displayImage(gameItem.getImageUrl(), holder.icon, imageOptions, new GameIconLoadListener(this, holder));
        applyTextStyle(holder);
    }

    private void applyTextStyle(final MoreGamesHolder holder) {
        holder.name.setTypeface(SPreferenceManager.getTypeface());
        holder.name.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(40));
    }

    @Override
    public MoreGamesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.moregamesadapter, parent, false);

        return new MoreGamesHolder(itemView);
    }

    // Scales a size given for a 1280 px reference height
    public float scale(int originalSize) {
        // Integer arithmetic happens before the float return: with screenWidth 1920, scale(40) =
        // 40*1920/1280 = 60; with 1000 it is 31, not 31.25.
        return originalSize * screenWidth / 1280;
    }

    public static class MoreGamesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        RelativeLayout container;
        ImageView icon;
        TextView name;
        ProgressBar progress;

        public MoreGamesHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.ContainerQuests);
            icon = (ImageView) itemView.findViewById(R.id.gameIcon);
            name = (TextView) itemView.findViewById(R.id.gameName);
            progress = (ProgressBar) itemView.findViewById(R.id.progressBar);

            // Only the icon gets this listener, and onClick checks its id as well.
            this.icon.setOnClickListener(this);
            resizeIcon();

        }

        public void resizeIcon() {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.icon.getLayoutParams();
            // Square icon, 320 px at the 1280 reference; at 1920 it becomes 480 by 480.
            params.height = params.width = screenWidth * 320 / 1280;
        }

        public void openMarket(String packageName) {
            // Tries the store app's market scheme first; when no activity handles it,
            // ActivityNotFoundException switches to the web store URL.
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                Logger.debug("MORE ADAPTER", "OpenBrowser............................!11111111111111111111111  " + packageName);
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                Logger.debug("MORE ADAPTER", "OpenBrowser............................!222222222222222222222222");
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
                e.printStackTrace();
            }

        }

        public boolean isInstalled(String packageName) {
            boolean isInstalled;
            PackageManager pm = context.getPackageManager();

            try {
                // getPackageInfo throws NameNotFoundException for an absent package, which is the
                // only path that reports false.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
            }

            return isInstalled;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.gameIcon) {
                // getLayoutPosition indexes the static games list, so that list must match what is
                // currently laid out.
                GameItem gameItem = games.get(getLayoutPosition());
                String packageName = gameItem.getPackageName();
                if (isInstalled(packageName)) {
                    PackageManager manager = context.getPackageManager();
                    Intent intent = manager.getLaunchIntentForPackage(packageName);

                    // An installed package without a launch intent falls through to the store
                    // page, as does any package that is not installed.
                    if (intent != null) {
                        context.startActivity(intent);
                        return;
                    }
                }

                openMarket(packageName);
            }
        }
    }
}
