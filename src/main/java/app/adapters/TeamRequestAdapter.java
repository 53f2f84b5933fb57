/*
 * Lists incoming requests, each row showing name, score, win count and profile image, with accept
 * and reject buttons that send the decision to the server. The constructor stores the list in a
 * static field shared by every holder, copies the screen size, builds image options with 2-pixel
 * rounded corners and requires an Activity context. Holders size their views at creation against a
 * 720x1280 reference. onBindViewHolder fills labels from SPreferenceManager's string maps, and
 * onClick finds the request by layout position and calls sendAccept or sendReject.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import models.RequestItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamRequestAdapter extends
		RecyclerView.Adapter<TeamRequestAdapter.RequestViewHolder> {

	/**
	 * Static; the constructor assigns it through this, which still writes the shared field that
	 * onClick reads by position.
	 */
	public static ArrayList<RequestItem> requests;
	private static int screenHeight;
	private static int screenWidth;
	private DisplayImageOptions imageOptions;
	LayoutInflater inflater;
	Activity activity;
	public static Context context;

	public static class RequestViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {

		RelativeLayout containerLayout;
		ImageView profileImage;
		TextView nameText, scoreText, winLabel, winText, acceptButton,
				rejectButton;
		/**
		 * A per-holder guard shared by the accept and reject buttons, so only the first of two
		 * quick taps is sent.
		 */
		Long lastClickTime = (long) 0;

		public RequestViewHolder(View itemView) {
			super(itemView);

			containerLayout = (RelativeLayout) itemView
					.findViewById(R.id.ContainerTeamRequest);
			profileImage = (ImageView) itemView
					.findViewById(R.id.imgUserProfile);
			nameText = (TextView) itemView.findViewById(R.id.txtUserName);
			scoreText = (TextView) itemView.findViewById(R.id.txtUserScore);
			winLabel = (TextView) itemView.findViewById(R.id.lblWin);
			winText = (TextView) itemView.findViewById(R.id.txtWin);
			acceptButton = (TextView) itemView.findViewById(R.id.btnAccept);
			rejectButton = (TextView) itemView.findViewById(R.id.btnReject);
			acceptButton.setOnClickListener(this);
			rejectButton.setOnClickListener(this);
			layoutViews(itemView);
		}

		/**
		 * Derives the name and score width (180) and the win column width (120) from the row
		 * height; at a 1920-pixel height the row is 120 tall and 990 wide, the name 270 and the
		 * win columns 180.
		 */
		public void layoutViews(View v) {
			int height = SPreferenceManager.screenHeight;
			int width = SPreferenceManager.screenWidth;
			RelativeLayout.LayoutParams p, lp = null;
			p = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
			p.height = (80 * height) / 1280;
			p.width = (660 * p.height) / 80;
			int nw = (180 * p.height) / 80;
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) nameText
					.getLayoutParams();
			llp.width = nw;

			llp = (LinearLayout.LayoutParams) scoreText.getLayoutParams();
			llp.width = nw;
			int lw = (120 * p.height) / 80;
			llp = (LinearLayout.LayoutParams) winLabel.getLayoutParams();
			llp.width = lw;
			llp = (LinearLayout.LayoutParams) winText.getLayoutParams();
			llp.width = lw;
			lp = (RelativeLayout.LayoutParams) acceptButton.getLayoutParams();

			// Both buttons share bh so they stay the same size: 56 by 124 at 1280 pixels, 84 by
			// 186 at 1920.
			int bh = (56 * height) / 1280;
			lp.height = bh;
			lp.width = (124 * bh) / 56;
			lp = (RelativeLayout.LayoutParams) rejectButton.getLayoutParams();
			lp.height = bh;
			lp.width = (124 * bh) / 56;

			lp = (RelativeLayout.LayoutParams) profileImage.getLayoutParams();
			// The profile image stays square, 50 pixels at 1280.
			int sz = (50 * height) / 1280;
			lp.height = sz;
			lp.width = (50 * sz) / 50;

			nameText.setTypeface(SPreferenceManager.getTypeface());
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

			scoreText.setTypeface(SPreferenceManager.getTypeface());
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(20));

			winLabel.setTypeface(SPreferenceManager.getTypeface());
			winText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleToScreen(18));

			acceptButton.setTypeface(SPreferenceManager.getTypeface());
			acceptButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(18));

			rejectButton.setTypeface(SPreferenceManager.getTypeface());
			rejectButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(18));
		}

		/**
		 * Sends the current GameSession.userId with the request's id; it differs from sendReject
		 * only in the event name, and failures are only logged.
		 */
		public void sendAccept(String Id) {
			try {

				JSONObject data = new JSONObject();
				data.put("userId", GameSession.userId);
				data.put("opp_id", Id);

				JSONObject req = new JSONObject();
				req.put("data", data);
				req.put("en", "TM_AJR");

				ServerConnector.emitEvent("req", req);

			} catch (Exception p_e) {
				p_e.printStackTrace();
			}
		}

		/**
		 * Same payload as sendAccept under its own event name; the list and row are left unchanged
		 * here.
		 */
		public void sendReject(String Id) {
			try {

				JSONObject data = new JSONObject();
				data.put("userId", GameSession.userId);
				data.put("opp_id", Id);

				JSONObject req = new JSONObject();
				req.put("data", data);
				req.put("en", "TM_RJR");

				ServerConnector.emitEvent("req", req);

			} catch (Exception p_e) {
				p_e.printStackTrace();
			}
		}

		// Scales a size given for a 1280-pixel-high reference screen.
		public float scaleToScreen(int newSize) {
			int h = TeamRequestAdapter.screenHeight;
			// Int arithmetic truncates before widening: 18 at a 720-pixel height gives 12960/1280
			// = 10.0, not 10.125.
			float v = (newSize * h) / 1280;
			return v;
		}

		@Override
		public void onClick(View p_v) {

			// Ignore clicks within a second of the previous one.
			if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
				lastClickTime = SystemClock.elapsedRealtime();
				// Looks up the request by current layout position in the static list, so the list
				// must still match what was bound.
				RequestItem p = requests.get(this.getLayoutPosition());
				switch (p_v.getId()) {
				case R.id.btnAccept:
					sendAccept(p.getId());
					break;
				case R.id.btnReject:
					sendReject(p.getId());
					break;
				default:
					break;
				}
			}

		}

	}

	public TeamRequestAdapter(Context context, ArrayList<RequestItem> requests) {
		this.requests = requests;
		screenHeight = SPreferenceManager.screenHeight;
		screenWidth = SPreferenceManager.screenWidth;
		// The static field keeps the application context; the argument must be an Activity for the
		// cast below.
		this.context = context.getApplicationContext();
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		// Same caching and exact scaling as the member adapters, but with a smaller 2-pixel corner
		// radius.
		builder.displayer(new RoundedBitmapDisplayer(2));
		imageOptions = builder.build();
		this.activity = (Activity) context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getItemCount() {
		return requests.size();
	}

	@Override
	public void onBindViewHolder(RequestViewHolder holder, int position) {
		RequestItem p = requests.get(position);
		holder.nameText.setText(p.getName());
		// The score line is the teamStrings entry "1", then ": ", then the score.
		holder.scoreText.setText(SPreferenceManager.teamStrings.get("1") + ": "
				+ p.getScore());

		holder.acceptButton.setText(SPreferenceManager.teamStrings
				.get("119"));
		// The reject label is uppercased while the accept label is not; a missing "8" entry makes
		// toUpperCase throw NullPointerException.
		holder.rejectButton.setText(SPreferenceManager.teamStrings.get("8")
				.toUpperCase());
		holder.winLabel.setText(SPreferenceManager.popupTextStrings.get("20"));
		// Appending "" turns the win count into a String before it goes to setText.
		holder.winText.setText(p.getWins() + "");

		// A profile value containing "https" is used as is, and anything else is appended to
		// AdManager.imagesUrl.
		if (p.getProfileImage().contains("https")) {
			ImageLoader.getInstance().displayImage(p.getProfileImage(),
					holder.profileImage, imageOptions);
		} else {
			String url = AdManager.imagesUrl + p.getProfileImage();
			ImageLoader.getInstance()
					.displayImage(url, holder.profileImage,
							imageOptions);
		}

	}

	@Override
	public RequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates the request row layout, which supplies the ContainerTeamRequest, btnAccept and
		// btnReject ids the holder looks up.
		View myView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.teamradopter, parent, false);
		return new RequestViewHolder(myView);
	}

}
