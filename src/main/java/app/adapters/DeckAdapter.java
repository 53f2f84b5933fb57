/*
 * Binds string rows to deck tiles, with the image path at index 0 (relative to
 * UserDataKeys.baseUrlKey), the deck id at index 1 and a coin count at index 2. It follows the
 * same selection scheme as the avatar list: DeckClickListener sets selectedPosition and
 * notifyDataSetChanged triggers a rebind. During that rebind the selected row writes its id, path
 * and last entry into static fields of ChangeDeck. Until a tile is picked, the border marks the
 * row whose path matches GameSession.deckImagePath. Each image load gets a DeckImageListener built
 * from the holder just bound, which drives that tile's progress bar.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.solitairemarathon.ChangeDeck;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.UserDataKeys;

import java.text.DecimalFormat;
import java.util.ArrayList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class DeckAdapter extends BaseAdapter {

    private Context context;

    /**
     * Package-visible so DeckImageListener can read it; it must already hold the current row's
     * holder when that listener is created in getView.
     */
    DeckViewHolder holder;

    private ArrayList<ArrayList<String>> rows;

    /**
     * -1 means nothing picked in this list yet, which switches the border to the deck currently in
     * use.
     */
    public int selectedPosition = -1;
    private ArrayList<String> currentRow;
    private DisplayImageOptions imageOptions;
    private DecimalFormat countFormat;

    public DeckAdapter(Context cnt, ArrayList<ArrayList<String>> data) {
        this.rows = data;

        DisplayImageOptions.Builder displayOption = new DisplayImageOptions.Builder();
        displayOption.cacheInMemory(true);
        displayOption.cacheOnDisk(true);
        displayOption.imageScaleType(ImageScaleType.EXACTLY);
        displayOption.displayer(new RoundedBitmapDisplayer(10));

        imageOptions = displayOption.build();

        context = cnt;

        // The many "###," groups only set a grouping size of 3 with no fixed digit count; for
        // example 1234567 prints as 1,234,567, using the default locale's separator.
        countFormat = new DecimalFormat("###,###,###,###,###,###,###,###,###,###,###,###,###");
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
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            holder = new DeckViewHolder();

            View view = new View(context);
            convertView = inflater.inflate(R.layout.deck_layout, parent, false);

            holder.avatar = (ImageView) convertView.findViewById(R.id.imgAvatar);
            holder.border = (FrameLayout) convertView.findViewById(R.id.imgBorder);
            holder.priceText = (TextView) convertView.findViewById(R.id.txtCoinPrice);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.frmAvatarLayout);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.progressBar);

            // The bar starts visible on each new view, and DeckImageListener hides it when loading
            // completes.
            holder.progress.setVisibility(View.VISIBLE);

            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.coinsPriceCon);

            holder.priceText.setTypeface(SPreferenceManager.getTypeface());
            holder.priceText.setIncludeFontPadding(false);

            convertView.setTag(holder);
        } else {
            holder = (DeckViewHolder) convertView.getTag();
        }
        currentRow = rows.get(position);
        holder.container.setOnClickListener(new DeckClickListener(this, position));
        if (selectedPosition == position) {
            ChangeDeck.selectedDeckId = currentRow.get(1);
            ChangeDeck.selectedDeckPath = currentRow.get(0);
            // The coin value comes from the last entry; for a three-entry row that is the same
            // string shown at index 2.
            ChangeDeck.selectedDeckCoin = currentRow.get(currentRow.size() - 1);
            holder.border.setBackgroundResource(R.drawable.border);
        } else if (selectedPosition == -1 && GameSession.deckImagePath.equals(currentRow.get(0))) {
            // nothing picked yet: mark the deck currently in use
            holder.border.setBackgroundResource(R.drawable.border);
        } else {
            holder.border.setBackgroundResource(0);
        }
        // The listener is created after holder has been set for this row, so it captures this
        // tile's progress bar and not the one of a later row.
        ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + currentRow.get(0), holder.avatar, imageOptions, new DeckImageListener(this));
        try {
            // For example, "2500" parses to 2500 and shows as "2,500"; a non-numeric value or a
            // missing index 2 throws and falls into the catch.
            holder.priceText.setText(countFormat.format(Integer.parseInt(currentRow.get(2))));
            holder.priceLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // The area is shown again when a recycled view is bound to a row with a valid count.
            holder.priceLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    class DeckViewHolder {
        ImageView avatar;
        FrameLayout border;
        TextView priceText;
        RelativeLayout container;
        LinearLayout priceLayout;
        ProgressBar progress;
    }

}
