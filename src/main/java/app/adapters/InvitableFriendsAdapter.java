/*
 * Binds a friend list to rows that each show the first word of a name, an avatar loaded through
 * Universal Image Loader, and a checkbox. Names and image URLs are parallel arrays read by row
 * position. Row sizes scale from SPreferenceManager's screen size against a 1280 px height and a
 * 720 px width reference. Checked state lives outside the adapter in
 * Activity_inviatable_frd_list.checkedStates and is read on every bind, while FriendCheckListener
 * gets this adapter and the row position.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.media.Logger;

import com.welritia.solitairemarathon.Activity_inviatable_frd_list;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class InvitableFriendsAdapter extends BaseAdapter {

    private boolean selectable = false;
    final String[] names;
    private final String[] imageUrls;
    /**
     * Built once per adapter: memory caching, EXIF orientation, and RGB_565 bitmaps, which use two
     * bytes per pixel and no alpha.
     */
    private DisplayImageOptions imageOptions;
    private int mode;
    /**
     * Reassigned on every getView call, so it refers to the row bound most recently.
     */
    FriendHolder holder;

    private Context context;

    public InvitableFriendsAdapter(Context context, String[] names, String[] imageUrls, boolean selectable, int mode) {

        Logger.debug("adapter_invitable_frnd", "called constructor");

        this.context = context;
        this.names = names;
        this.imageUrls = imageUrls;
        this.selectable = selectable;
        this.mode = mode;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptions = builder.build();
    }

    @Override
    public int getCount() {
        // Row count follows names only; imageUrls must be at least as long, or binding throws
        // ArrayIndexOutOfBoundsException.
        return names.length;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a fresh row is inflated and sized; a recycled convertView brings its holder in the
        // tag and skips this setup.
        if (convertView == null) {
            holder = new FriendHolder();
            convertView = new View(context);
            convertView = inflater.inflate(R.layout.grid_items, parent, false);

            int screenHeight = SPreferenceManager.screenHeight;
            int screenWidth = SPreferenceManager.screenWidth;

            // Row height scales 70 px at a 1280 px screen height: at 1920 it is 70*1920/1280 =
            // 105.
            convertView.getLayoutParams().height = 70 * screenHeight / 1280;

            holder.checkBox = (CheckBox) convertView.findViewById(R.id.itemCheckBox);
            holder.image = (ImageView) convertView.findViewById(R.id.grid_item_image_OnTap);
            holder.label = (TextView) convertView.findViewById(R.id.grid_item_text_onTap);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progressPreloader);

            holder.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * screenHeight / 1280);
            holder.label.setTypeface(SPreferenceManager.getTypeface());
            RelativeLayout.LayoutParams  checkParams = (RelativeLayout.LayoutParams)convertView.findViewById(R.id.itemCheckBox).getLayoutParams();
            int  checkBoxHeight = 25 * screenHeight / 1280;
            // Integer math throughout: at height 1920 the box is 37 high and 37*26/25 = 38 wide,
            // with side margins 38*4/26 = 5.
            int  checkBoxWidth = checkBoxHeight * 26 / 25;
            checkParams.height = checkBoxHeight;
            checkParams.width = checkBoxWidth;
            checkParams.rightMargin = checkParams.leftMargin = checkBoxWidth * 4 / 26;
            checkParams = (RelativeLayout.LayoutParams)convertView.findViewById(R.id.image_con).getLayoutParams();
            // Image container width uses the 720 px width reference; at width 1080 it is 60,
            // giving horizontal spinner padding 60*10/40 = 15.
            checkParams.width = screenWidth*40/720;

            ProgressBar progress = (ProgressBar)convertView.findViewById(R.id.progressPreloader);
            int   padding = 10 * screenHeight / 1280;
            int  padding1 = checkParams.width*10/40;
            progress.setPadding(padding1,padding,padding1,padding);

            convertView.setTag(holder);

        } else {
            holder = (FriendHolder) convertView.getTag();
        }

        try {
            // Only the first space-separated word is shown; a null name lands in the catch and
            // leaves the label's previous text.
            String[] tempArray = names[(position)].split(" ");
            holder.label.setText(tempArray[0]);
        } catch (Exception e) {
            System.out.println(e);
        }

        ImageLoader.getInstance().displayImage(imageUrls[(position)], holder.image, imageOptions);

        // Detaching the old listener first stops setChecked on a recycled row from firing the
        // previous row's listener with this row's state.
        holder.checkBox.setOnCheckedChangeListener(null);
        boolean checked = false;
        // Friends without a stored state stay unchecked
        try {
            // State is looked up by the name string, so rows with equal names share one entry; a
            // missing entry unboxes null and throws the caught NullPointerException.
            checked = Activity_inviatable_frd_list.checkedStates.get(names[(position)]).booleanValue();
        } catch (NullPointerException e) {
            e.printStackTrace();

        }
        holder.checkBox.setChecked(checked);
        holder.checkBox.setOnCheckedChangeListener(new FriendCheckListener(this, position));

        return convertView;
    }

    class FriendHolder {
        CheckBox checkBox;
        ImageView image;
        TextView label;
        ProgressBar progress;
    }

}
