/*
 * Shows team members like the plain member list, but the whole row is also clickable. Tapping a
 * row emits a server request with that member's id and signals Activity_TeamInfo's handler; the
 * delete control sends the same removal request as TeamMemberAdapter. The constructor fills the
 * static list and screen size, builds the image options and requires an Activity context. Holders
 * size their views at creation against a 1280-pixel-high reference, binding sets text, delete
 * visibility and images, and refresh rebinds all rows from the static list.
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
import com.welritia.solitairemarathon.Activity_TeamInfo;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.UserDataKeys;
import com.welritia.solitairemarathon.ServerConnector;

import models.TeamMember;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class TeamMemberDetailAdapter extends
		RecyclerView.Adapter<TeamMemberDetailAdapter.DetailViewHolder> {

	/**
	 * Static and shared across instances; clicks resolve rows through it by layout position, so if
	 * it is replaced without a refresh, holders read the new list using old positions.
	 */
	public static ArrayList<TeamMember> members;
	private static int screenHeight;
	private static int screenWidth;
	private DisplayImageOptions imageOptions;
	LayoutInflater inflater;
	Activity activity;
	boolean hideDelete;
	public static Context context;

	public static class DetailViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		ImageView profileImage;
		FrameLayout infoLayout;
		TextView indexText, nameText, scoreText, deleteButton;
		LinearLayout infoContainer;
		RelativeLayout containerLayout;
		ImageView levelImage;
		/**
		 * One timestamp per holder guards both the row click and the delete click, so a delete
		 * within a second of a row tap is ignored.
		 */
		Long lastClickTime = (long) 0;

		public DetailViewHolder(View itemView) {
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
			// Makes the whole row a second click target, handled by the ContainerTeamMember case
			// in onClick.
			containerLayout.setOnClickListener(this);
			infoContainer = (LinearLayout) itemView
					.findViewById(R.id.userInfoContainer);
			layoutViews(itemView);
		}

		/**
		 * Uses the same proportional sizing against a 720x1280 reference; at 1280 pixels the
		 * container is 70 by 300, the profile image 40 square and the level image 22 square.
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
			p.leftMargin = (5 * width) / 720;
			p.topMargin = (5 * height) / 1280;

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) profileImage
					.getLayoutParams();
			// h is reused from here on as the 40-based profile height, and the delete button below
			// takes it too.
			h = (40 * height) / 1280;
			lp.height = h;
			lp.width = (40 * h) / 40;
			lp.rightMargin = (5 * width) / 720;
			lp.topMargin = (5 * height) / 1280;

			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) levelImage
					.getLayoutParams();
			int lh = (22 * height) / 1280;
			lp2.height = lh;
			lp2.width = (22 * lh) / 22;
			// p still holds infoLayout's params, so the level image's bottom margin equals that
			// frame's top margin, which is 5 pixels at 1280.
			lp2.bottomMargin = p.topMargin;

			RelativeLayout.LayoutParams dlp = (RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			dlp.height = h;
			dlp.width = (44 * dlp.height)/40;
			
			// Keep the name and score clear of the delete button.
			RelativeLayout.LayoutParams ncl=(RelativeLayout.LayoutParams)infoContainer.getLayoutParams();
			// At a 1280-pixel height the delete button is 40 tall and 44 wide, so the info
			// container gets a 44-pixel right margin.
			ncl.rightMargin=dlp.width;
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
			int h = TeamMemberDetailAdapter.screenHeight;
			// The int arithmetic runs before widening and truncates: 20 at a 1000-pixel height
			// gives 20000/1280 = 15.0, not 15.625.
			float v = (newSize * h) / 1280;
			return v;
		}

		@Override
		public void onClick(View v) {

			// Ignore clicks within a second of the previous one.
			if (SystemClock.elapsedRealtime() - lastClickTime > 1000) {
				lastClickTime = SystemClock.elapsedRealtime();
				// Looks up the member by current layout position in the static list; the list must
				// still match what was bound.
				TeamMember p = members.get(this.getLayoutPosition());
				switch (v.getId()) {
				case R.id.ContainerTeamMember:

					try {
						JSONObject data = new JSONObject();
						// The member id goes under UserDataKeys.userIdKey rather than a literal
						// key.
						data.put(UserDataKeys.userIdKey, p.getId());

						JSONObject req = new JSONObject();
						req.put("data", data);
						req.put("en", "UPIT");

						ServerConnector.emitEvent("req", req);
						// Sends the message only when Activity_TeamInfo has set its handler; 2030
						// goes out as an empty message with no payload.
						if(Activity_TeamInfo.handler != null)
							Activity_TeamInfo.handler.sendEmptyMessage(2030);
					} catch (Exception p_e) {
						p_e.printStackTrace();
					}

					break;

				case R.id.txtdeleteMember:
					try {

						JSONObject data = new JSONObject();
						// Builds the same removal request as TeamMemberAdapter, with
						// Activity_Team.teamId and this member's id; the row is not removed here.
						data.put("team_id", Activity_Team.teamId);
						data.put("m_id", p.getId());

						JSONObject req = new JSONObject();
						req.put("data", data);
						req.put("en", "TM_R_M");

						ServerConnector.emitEvent("req", req);

					} catch (Exception p_e) {
						// Failures are only logged; the click timestamp was already set, so a
						// retry within a second is ignored.
						p_e.printStackTrace();
					}
					break;
				default:
					break;
				}
			}

		}

	}

	public TeamMemberDetailAdapter(Context context,
			ArrayList<TeamMember> teamMembers, boolean hideDeleteButton) {
		members = teamMembers;
		screenHeight = SPreferenceManager.screenHeight;
		screenWidth = SPreferenceManager.screenWidth;
		// The static field gets the application context, while the argument itself must be an
		// Activity for the cast below.
		this.context = context.getApplicationContext();
		hideDelete = hideDeleteButton;
		// Shared image options: memory and disk caching, exact scaling and 5-pixel rounded
		// corners.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new RoundedBitmapDisplayer(5));
		imageOptions = builder.build();
		this.activity = (Activity) context;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Rebinds every row after the member list has been refilled.
	 */
	public void refresh() {
		// Delete visibility is recomputed on each bind, so this also applies changes to
		// Activity_Team.userRole or pendingTeamId.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return members.size();
	}

	@Override
	public void onBindViewHolder(DetailViewHolder holder, int position) {
		TeamMember p = members.get(position);
		// The rank is 1-based: position 0 shows "1".
		holder.indexText.setText((position + 1) + "");
		holder.nameText.setText(p.getName());
		holder.scoreText.setText(p.getScore());
		// The pending member gets GONE; Admin shows the button; anyone else gets INVISIBLE, which
		// keeps its space next to the info container's right margin.
		if (p.getId().equals(Activity_Team.pendingTeamId)) {
			holder.deleteButton.setVisibility(View.GONE);
		} else {
			if (Activity_Team.userRole.equals("Admin")) {
				holder.deleteButton.setVisibility(View.VISIBLE);
			} else {
				holder.deleteButton.setVisibility(View.INVISIBLE);
			}
		}
		// Runs last and overrides every case above, GONE included.
		if (hideDelete) {
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		// Values containing "https" load as complete URLs, and others are appended to
		// AdManager.imagesUrl; the level image always gets that prefix.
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
	public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates the same layout as TeamMemberAdapter, so both holders find the same view ids.
		View myView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.teammemberadopter, parent, false);
		return new DetailViewHolder(myView);
	}

}
