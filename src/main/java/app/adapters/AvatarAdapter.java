/*
 * Binds a list of string rows to avatar tiles, where each row gives an image path at index 0, an
 * avatar id at index 1 and a coin price at index 2. getView reuses tile views through a holder
 * stored in the view tag, loads each image with one shared rounded, cached option set, and draws a
 * border on the selected tile. The selection lives in the public selectedPosition field, which
 * AvatarClickListener sets before calling notifyDataSetChanged. ChangeAvatar.pendingAvatarId is
 * written only while the selected row's view is being bound, so it changes on the redraw that
 * follows a click, not on the click itself.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.ChangeAvatar;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;

import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import app.media.Logger;

public class AvatarAdapter extends BaseAdapter {

    private Context context;

    /**
     * Points at the holder of the view most recently bound, and is reassigned on every getView
     * call.
     */
    private AvatarViewHolder holder;

    /**
     * The passed list is kept by reference, so changes made to it appear after
     * notifyDataSetChanged; index 0 is always read, index 1 only for the selected row, and index 2
     * inside the try block.
     */
    private ArrayList<ArrayList<String>> rows;

    /**
     * -1 means no tile is selected yet, since list positions start at 0.
     */
    public int selectedPosition = -1;
    /**
     * Scratch reference that holds the row being bound, overwritten at the start of each bind.
     */
    private ArrayList<String> currentRow;
    private DisplayImageOptions imageOptions;

    public AvatarAdapter(Context cnt, ArrayList<ArrayList<String>> data) {
        this.rows = data;

        DisplayImageOptions.Builder displayOption = new DisplayImageOptions.Builder();
        displayOption.cacheInMemory(true);
        displayOption.cacheOnDisk(true);
        displayOption.imageScaleType(ImageScaleType.EXACTLY);
        // Images are kept in memory and on disk, scaled to the target view and drawn with corners
        // rounded to a radius of 10, and these options are shared by every row.
        displayOption.displayer(new RoundedBitmapDisplayer(10));

        imageOptions = displayOption.build();
        context = cnt;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the row data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a freshly inflated view needs its children looked up and its font set, because a
        // recycled view keeps both through its tag.
        if (convertView == null) {
            holder = new AvatarViewHolder();

            View view = new View(context);
            // Passing the parent with attach set to false lets the parent's layout params apply
            // without adding the view twice.
            convertView = inflater.inflate(R.layout.avatar_layout, parent, false);

            holder.avatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.border = (FrameLayout) convertView.findViewById(R.id.imgBorder);
            holder.priceText = (TextView) convertView.findViewById(R.id.txtCoinPrice);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.frmAvatarLayout);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.coinsPriceCon);
            holder.coinIcon = (ImageView) convertView.findViewById(R.id.imageCoin);

            holder.priceText.setTypeface(SPreferenceManager.getTypeface());
            holder.priceText.setIncludeFontPadding(false);

            convertView.setTag(holder);
        } else {
            holder = (AvatarViewHolder) convertView.getTag();
        }
        currentRow = rows.get(position);
        // A new listener is attached on each bind because a recycled view may now show a different
        // position.
        holder.container.setOnClickListener(new AvatarClickListener(this, position));

		// Because this check runs during binding, the pending id follows whichever row is drawn as
		// selected, including after scrolling brings it back.
		if (selectedPosition == position) {
			ChangeAvatar.pendingAvatarId = currentRow.get(1);
			holder.border.setBackgroundResource(R.drawable.border);
		} else {
			// Resource 0 clears the border a recycled view may still carry from a previously
			// selected row.
			holder.border.setBackgroundResource(0);
		}
        // The full image URL is AdManager.imagesUrl followed by the row's path at index 0.
        ImageLoader.getInstance().displayImage(AdManager.imagesUrl + currentRow.get(0), holder.avatar, imageOptions);
        // A row with fewer than three entries throws on get(2), and the catch then hides the whole
        // price area.
        try {
            Logger.debug("AllAvatarAdapter", " " + currentRow.get(2));
            // A price of "0" hides the coin icon and shows "Free". Any other price shows the icon
            // again, so a recycled view does not keep it hidden.
            if (currentRow.get(2).equals("0")) {
                holder.coinIcon.setVisibility(View.GONE);
                holder.priceText.setText("Free");
            } else {
                holder.coinIcon.setVisibility(View.VISIBLE);
                holder.priceText.setText(currentRow.get(2));
            }
        } catch (Exception e) {
            holder.priceLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class AvatarViewHolder {
        ImageView avatar;
        ImageView coinIcon;
        FrameLayout border;
        TextView priceText;
        RelativeLayout container;
        LinearLayout priceLayout;
    }

}
