/*
 * Binds parallel string arrays to rows of an online-friend list, with the row count taken from the
 * first array, and each row's name and image read by position from the name and URL arrays. When a
 * row view is first inflated, its children are resized from SPreferenceManager's screen size
 * against a 720×1280 reference, so every size grows in proportion to the screen. On every bind the
 * row's name text is set and its avatar image is loaded with rounded, cached options. An image
 * path containing "https" is loaded as given, and any other path gets UserDataKeys.baseUrlKey
 * added in front of it.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.UserDataKeys;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class OnlineFriendAdapter extends BaseAdapter {

	String[] items;
	String[] statuses;
	String[] names;
	String[] extras;
	String[] imageUrls;
	Activity activity;
	Context context;
	LayoutInflater inflater = null;
	DisplayImageOptions imageOptions;
	OnlineFriendViewHolder holder;

	/**
	 * The arrays are cloned, so later changes the caller makes to its own arrays do not reach the
	 * list; the context must be an Activity, or the cast below throws ClassCastException.
	 */
	public OnlineFriendAdapter(String[] item, String[] status, String[] extra,
			String[] imageUrl, String[] name, Context context) {
		this.items = new String[item.length];
		this.statuses = new String[status.length];
		this.extras = new String[extra.length];
		this.imageUrls = new String[imageUrl.length];
		this.names = new String[name.length];
		this.items = item.clone();
		this.statuses = status.clone();
		this.extras = extra.clone();
		this.imageUrls = imageUrl.clone();
		this.names = name.clone();

		this.context = context;
		activity = (Activity) this.context;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// names and imageUrls are read at each position below this count, so they need at least as
		// many entries as items.
		return items.length;
	}

	@Override
	public Object getItem(int pos) {
		return items[pos];
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// On a recycled view, this fresh holder is replaced by the one stored in the view's tag.
		holder = new OnlineFriendViewHolder();
		if (convertView == null) {
			int height = SPreferenceManager.screenHeight;
			int width = SPreferenceManager.screenWidth;

			// Multiplying before dividing keeps integer precision; on a 1920-pixel-tall screen the
			// height becomes 70*1920/1280 = 105 and the width becomes 340*105/70 = 510.
			int containerHeight = 70 * height / 1280;
			int containerWidth = 340 * containerHeight / 70;

			convertView = inflater.inflate(R.layout.adp_online_frd_list, null);

			// The text size is given in raw pixels, so it scales with screen height as well: 20 at
			// 1280 and 30 at 1920.
			int nameSize = 20 * height / 1280;

			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.online_status);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.online_u_name);
			holder.nameText.setTypeface(SPreferenceManager.getTypeface());
			holder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);

			holder.avatar = (ImageView) convertView
					.findViewById(R.id.online_usericon);

			FrameLayout container = (FrameLayout) convertView
					.findViewById(R.id.firstFrame);
			// These params are changed in place on a freshly inflated view, before its first
			// layout pass reads them, so no setLayoutParams call is needed.
			ViewGroup.LayoutParams contLayout = container.getLayoutParams();
			contLayout.width = containerWidth;
			contLayout.height = containerHeight;

			ImageView statusIcon = (ImageView) convertView
					.findViewById(R.id.online_status);
			FrameLayout.LayoutParams statusLayout = (FrameLayout.LayoutParams) statusIcon
					.getLayoutParams();
			// Sizes follow the height/1280 ratio and horizontal margins follow the width/720
			// ratio; on a 720×1280 screen this gives a 25-pixel square with a 4-pixel left margin.
			statusLayout.width = 25 * height / 1280;
			statusLayout.height = statusLayout.width;
			statusLayout.leftMargin = 4 * width / 720;

			FrameLayout container1 = (FrameLayout) convertView
					.findViewById(R.id.frmProfilecontainer);
			FrameLayout.LayoutParams contLayout1 = (FrameLayout.LayoutParams) container1
					.getLayoutParams();
			contLayout1.height = 51 * height / 1280;
			// This keeps a 49:51 aspect ratio; at a height of 1920 the box is 51*1920/1280 = 76
			// tall and 76*49/51 = 73 wide.
			contLayout1.width = contLayout1.height * 49 / 51;
			contLayout1.leftMargin = 30 * width / 720;

			ImageView userIcon = (ImageView) convertView
					.findViewById(R.id.online_usericon);
			FrameLayout.LayoutParams userIconLayout = (FrameLayout.LayoutParams) userIcon
					.getLayoutParams();
			userIconLayout.width = 30 * height / 1280;
			userIconLayout.height = userIconLayout.width;

			TextView userName = (TextView) convertView
					.findViewById(R.id.online_u_name);
			FrameLayout.LayoutParams userNameLayout = (FrameLayout.LayoutParams) userName
					.getLayoutParams();
			userNameLayout.height = 40 * height / 1280;
			// The name box is five times as wide as it is tall.
			userNameLayout.width = userNameLayout.height * 200 / 40;
			userNameLayout.leftMargin = 20 * width / 720;

			ImageView onlinePlay = (ImageView) convertView
					.findViewById(R.id.online_play);
			FrameLayout.LayoutParams onlineplayLayout = (FrameLayout.LayoutParams) onlinePlay
					.getLayoutParams();
			onlineplayLayout.height = 33 * height / 1280;
			// The play icon keeps a 32:33 width-to-height ratio.
			onlineplayLayout.width = 32 * onlineplayLayout.height / 33;
			onlineplayLayout.rightMargin = 10 * width / 720;

			convertView.setTag(holder);
		} else {
			holder = (OnlineFriendViewHolder) convertView.getTag();
		}

		holder.nameText.setText(names[position]);

		// The options are rebuilt on each bind, with a corner radius of 50 and images cached both
		// in memory and on disk.
		DisplayImageOptions.Builder displayOptions = new DisplayImageOptions.Builder();
		displayOptions.cacheInMemory(true);
		displayOptions.cacheOnDisc(true);
		displayOptions.imageScaleType(ImageScaleType.EXACTLY);
		displayOptions.displayer(new RoundedBitmapDisplayer(50));
		imageOptions = displayOptions.build();

		// A null path or an imageUrls array shorter than items throws here; the trace is printed
		// and the avatar keeps whatever image it last showed.
		try {
			// absolute image URLs are loaded as they are, others are relative to the base URL
			if (imageUrls[position].contains("https")) {
				ImageLoader.getInstance().displayImage(imageUrls[position], holder.avatar,
						imageOptions, new ImageLoadListener(this));
			} else {
				ImageLoader.getInstance().displayImage(
						UserDataKeys.baseUrlKey + imageUrls[position],
						holder.avatar, imageOptions,
						new ImageLoadRelay(this));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	class OnlineFriendViewHolder {
		TextView nameText;
		ImageView avatar;
		ImageView statusIcon;
	}

}
