/*
 * Shows team members as RecyclerView rows with rank, name, score, profile and level images, plus a
 * delete control that sends a removal request to the server. The constructor stores the member
 * list and screen size in static fields and builds one set of image options. It needs an Activity
 * context, because it casts the context to Activity. onCreateViewHolder inflates a row, and the
 * holder sizes its views right away from the screen height; onBindViewHolder then fills the text,
 * sets delete visibility from Activity_Team state and starts the image loads. Holders resolve
 * clicks through the static list, so every holder reads the list from the most recently
 * constructed adapter.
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

import com.welritia.solitairemarathon.Activity_Team;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import models.TeamMember;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamMemberAdapter extends RecyclerView.Adapter<TeamMemberAdapter.MemberViewHolder> {

	/**
	 * Static, so shared by every instance and holder; each new adapter replaces it, and onClick
	 * indexes into it by layout position.
	 */
	public static ArrayList<TeamMember> members;
	/**
	 * Copied from SPreferenceManager in the constructor; scaleToScreen reads this copy, so it is
	 * zero until an adapter has been built.
	 */
	private static int screenHeight;
	private static int screenWidth;
	private DisplayImageOptions imageOptions;
	LayoutInflater inflater;
	Activity activity;
	boolean hideDelete;
	public static Context context;

	public static class MemberViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView profileImage;
		FrameLayout infoLayout;
		TextView indexText, nameText, scoreText, deleteButton;
		LinearLayout infoContainer;
		RelativeLayout containerLayout;
		ImageView levelImage;
		/**
		 * Kept per holder, so the one-second click guard applies to each row separately.
		 */
		Long lastClickTime = (long) 0;

		public MemberViewHolder(View itemView) {
			super(itemView);
			containerLayout = (RelativeLayout) itemView
					.findViewById(R.id.ContainerTeamMember);
			profileImage = (ImageView) itemView.findViewById(R.id.userProfile);
			levelImage = (ImageView) itemView.findViewById(R.id.userLevel);
			indexText = (TextView) itemView.findViewById(R.id.TeamIndex);
			nameText = (TextView) itemView.findViewById(R.id.txtUserName);
			scoreText = (TextView) itemView.findViewById(R.id.txtUserScore);
			infoLayout = (FrameLayout) itemView.findViewById(R.id.userInfo);
			deleteButton = (TextView) itemView
					.findViewById(R.id.txtdeleteMember);
			deleteButton.setOnClickListener(this);
			infoContainer = (LinearLayout) itemView
					.findViewById(R.id.userInfoContainer);
			layoutViews(itemView);
		}

		/**
		 * Sizes every child in proportion to a 720x1280 reference layout, deriving widths from
		 * heights to keep aspect ratios; on a 1920-pixel-high screen the container becomes 105
		 * tall and 450 wide. Integer division truncates each value.
		 */
		public void layoutViews(View v) {
			int height = SPreferenceManager.screenHeight;
			int width = SPreferenceManager.screenWidth;
			RelativeLayout.LayoutParams p;
			p = (RelativeLayout.LayoutParams) containerLayout.getLayoutParams();
			p.height = (70 * height) / 1280;
			p.width = (300 * p.height) / 70;

			p = (RelativeLayout.LayoutParams) infoLayout.getLayoutParams();
			int h = (59 * height) / 1280;
			p.height = h;
			p.width = (58 * h) / 59;
			// Horizontal margins scale against the 720-pixel reference width, vertical ones
			// against the height.
			p.leftMargin = (5 * width) / 720;
			p.topMargin = (5 * height) / 1280;

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) profileImage
					.getLayoutParams();
			h = (40 * height) / 1280;
			lp.height = h;
			lp.width = (40 * h) / 40;
			lp.rightMargin = (5 * width) / 720;
			lp.topMargin = (5 * height) / 1280;

			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) levelImage
					.getLayoutParams();
			int lh = (21 * height) / 1280;
			lp2.height = lh;
			lp2.width = (19 * lh) / 21;
			lp2.bottomMargin = (8 * height) / 1280;

			RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			// The delete button takes the profile image height h, not the 59-based frame height;
			// at 1280 pixels that gives 40 tall by 44 wide.
			dlp.height = h;
			dlp.width = (44 * dlp.height)/40;
			
			nameText.setTypeface(SPreferenceManager.getTypeface());
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(20));
			scoreText.setTypeface(SPreferenceManager.getTypeface());
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(18));
			indexText.setTypeface(SPreferenceManager.getTypeface());
			indexText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					scaleToScreen(18));
		}

		// Scales a size given for a 1280-pixel-high reference screen.
		public float scaleToScreen(int newSize) {
			int h = TeamMemberAdapter.screenHeight;
			// The multiply and divide happen in int before widening to float, so fractions are
			// lost: 18 at an 800-pixel height gives 14400/1280 = 11.0, not 11.25.
			float v = (newSize * h) / 1280;
			return v;
		}

		@Override
		public void onClick(View v) {

			// Ignore clicks within a second of the previous one.
			if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
				lastClickTime = SystemClock.elapsedRealtime();
				// Looks up the member by current layout position in the static list; if the list
				// was swapped or shortened after binding, this can return another member or throw
				// IndexOutOfBoundsException.
				TeamMember p = members.get(this.getLayoutPosition());
				switch (v.getId()) {

				case R.id.txtdeleteMember:
					try {

						// Sends the team from Activity_Team.teamId and the clicked member's id;
						// nothing here changes members or notifies the adapter, so the row stays
						// as bound.
						JSONObject data = new JSONObject();
						data.put("team_id", Activity_Team.teamId);
						data.put("m_id", p.getId());

						JSONObject req = new JSONObject();
						req.put("data", data);
						req.put("en", "TM_R_M");

						ServerConnector.emitEvent("req", req);

					} catch (Exception p_e) {
						// JSON or emit failures are only logged; lastClickTime is already updated,
						// so the click still counts toward the one-second guard.
						p_e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		}

	}

	public TeamMemberAdapter(Context context, ArrayList<TeamMember> teamMembers,
			boolean hideDeleteButton) {
		members = teamMembers;
		screenHeight = SPreferenceManager.screenHeight;
		screenWidth = SPreferenceManager.screenWidth;
		// The static field holds the application context; the Activity itself goes into the
		// instance field below.
		this.context = context.getApplicationContext();
		hideDelete = hideDeleteButton;
		// One options object serves every image load: memory and disk caching, exact scaling and
		// corners rounded with a 5-pixel radius.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new RoundedBitmapDisplayer(5));
		imageOptions = builder.build();
		// Throws ClassCastException if the caller passes a context that is not an Activity.
		this.activity = (Activity) context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	@Override
	public void onBindViewHolder(MemberViewHolder holder, int position) {
		TeamMember p = members.get(position);
		// The rank is 1-based, so position 0 shows "1".
		holder.indexText.setText((position + 1) + "");
		holder.nameText.setText(p.getName());
		holder.scoreText.setText(p.getScore());
		// The member matching pendingTeamId gets GONE; otherwise an Admin role shows the button,
		// and anyone else gets INVISIBLE, which keeps its layout space.
		if (p.getId().equals(Activity_Team.pendingTeamId)) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			if (Activity_Team.userRole.equals("Admin")) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.INVISIBLE);
			}
		}
		// Runs last, so it overrides every case above and even turns a GONE button into INVISIBLE.
		if (hideDelete) {
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// A profile value containing "https" is used as a complete URL, and anything else is
		// appended to AdManager.imagesUrl; the level image below always gets that prefix.
		if (p.getProfileImage().contains("https")) {
			ImageLoader.getInstance().displayImage(p.getProfileImage(), holder.profileImage,
					imageOptions);
		} else {
			String url = AdManager.imagesUrl + p.getProfileImage();
			ImageLoader.getInstance().displayImage(url, holder.profileImage,
					imageOptions);
		}
		ImageLoader.getInstance().displayImage(AdManager.imagesUrl + p.getLevelImage(),
				holder.levelImage, imageOptions);

	}

	@Override
	public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing the parent with attachToRoot false gives the root layout params from it while
		// RecyclerView does the attaching.
		View myView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.teammemberadopter, parent, false);
		return new MemberViewHolder(myView);
	}

}
