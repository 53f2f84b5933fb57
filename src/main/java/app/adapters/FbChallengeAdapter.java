/*
 * Shows friends to challenge, each with a name, an avatar, a play label and a platform icon that
 * reflects online status. Binding and clicking both go through the shared selectedFriend field,
 * which the inner view holder overwrites from the friends list before each use. Tapping play on an
 * online friend emits an "FR" challenge request through ServerConnector. For an offline friend it
 * instead posts the friend's Facebook id to Activity_ChallengeFriends.handler.
 */
package app.adapters;

import android.content.Context;
import android.os.Message;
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

import com.welritia.solitairemarathon.Activity_ChallengeFriends;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import app.media.Logger;

import models.FbFriend;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class FbChallengeAdapter extends RecyclerView.Adapter<FbChallengeAdapter.FbChallengeViewHolder>
{
	ArrayList<FbFriend> friends;
	FbFriend selectedFriend;
	private DisplayImageOptions imageOptions; 
	/**
	 * Stored as the application context, so unlike the buddy and chat adapters, any Context works
	 * here.
	 */
	public static Context appContext;
	
	public FbChallengeAdapter(Context context, ArrayList<FbFriend> f)
	{	
		appContext = context.getApplicationContext();
		friends = f;
		
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.considerExifParams(true);
		builder.displayer(new RoundedBitmapDisplayer(10));
		
		imageOptions = builder.build();
	}
	
	@Override
	public int getItemCount()
	{
		return friends.size();	
	}
	
	@Override
	public void onBindViewHolder(FbChallengeViewHolder holder, int position)
	{
		// selectedFriend is overwritten on every bind, so after scrolling it holds whichever row
		// was bound last; onClick reassigns it before reading it.
		selectedFriend = friends.get(position);
		holder.nameText.setText(selectedFriend.getName());
		
		// The URL is used exactly as stored, with no base prefix.
		ImageLoader.getInstance().displayImage(selectedFriend.getImageUrl(), holder.avatarImage, imageOptions);
		
		if(selectedFriend.isOnline())
		{
			holder.playText.setText(SPreferenceManager.dashboardStrings.get("19"));
		}
		else
		{
			holder.playText.setText(SPreferenceManager.dashboardStrings.get("20"));
		}
		
		// Only the exact, case-sensitive values "ios", "android" and "FB" choose an icon, each in
		// an online and an offline form.
		if (selectedFriend.getPlatform().equals("ios"))
		{
			if (selectedFriend.isOnline())
				holder.platformIcon.setBackgroundResource(R.drawable.ios_online_c);
			else
				holder.platformIcon.setBackgroundResource(R.drawable.ios_offline_c);
		}
		else if (selectedFriend.getPlatform().equals("android"))
		{
			if (selectedFriend.isOnline())
				holder.platformIcon.setBackgroundResource(R.drawable.android_online_c);
			else
				holder.platformIcon.setBackgroundResource(R.drawable.android_offline_c);
		}
		else if (selectedFriend.getPlatform().equals("FB"))
		{
			if (selectedFriend.isOnline())
				holder.platformIcon.setBackgroundResource(R.drawable.facebook_online_c);
			else
				holder.platformIcon.setBackgroundResource(R.drawable.facebook_offline_c);
		}
	}

	@Override
	public FbChallengeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) 
	{
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rowfbchallenge, parent, false);
		return new FbChallengeViewHolder(v);
	}
	
	/**
	 * An inner (non-static) class, so it reads the adapter's friends list and writes
	 * selectedFriend directly.
	 */
	public class FbChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ImageView avatarImage, platformIcon;
		TextView nameText, playText;
		LinearLayout playButton;
		RelativeLayout userDataContainer;
		FrameLayout profileContainer;
		
		int screenWidth, screenHeight;
		
		public FbChallengeViewHolder(View v)
		{
			super(v);
			
			avatarImage = (ImageView)v.findViewById(R.id.userProfile);
			nameText = (TextView)v.findViewById(R.id.UserName);
			playButton = (LinearLayout)v.findViewById(R.id.btnplay);
			platformIcon = (ImageView)v.findViewById(R.id.userIcon);
			playText = (TextView)v.findViewById(R.id.txtplay);
			userDataContainer = (RelativeLayout)v.findViewById(R.id.ContainerUserData);
			profileContainer = (FrameLayout)v.findViewById(R.id.ProfileContainer);

			playButton.setOnClickListener(this);
			
			// The screen size must be copied before layoutViews runs, since every size there is
			// computed from these two fields.
			screenWidth = SPreferenceManager.screenWidth;
			screenHeight = SPreferenceManager.screenHeight;
			
			layoutViews();
		}
		
		// sizes are scaled from a 720x1280 reference layout
		public void layoutViews()
		{
			// Each cast follows the view's parent in rowfbchallenge: RelativeLayout for the
			// containers, the name and the play button, FrameLayout for the avatar, and
			// LinearLayout for the icon and the label; a different parent would throw
			// ClassCastException.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)userDataContainer.getLayoutParams();
			params.topMargin = screenHeight * 20 / 1280;
			
			params = (RelativeLayout.LayoutParams)profileContainer.getLayoutParams();
			// With a 1920-pixel height, the profile frame is 1920*120/1280 = 180 square and the
			// avatar inside it is 165.
			params.height = params.width = screenHeight * 120 / 1280;
			
			FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams)avatarImage.getLayoutParams();
			flParams.width = flParams.height = screenHeight * 110 / 1280;
			
			params = (RelativeLayout.LayoutParams)nameText.getLayoutParams();
			params.topMargin = screenHeight * 4 / 1280;
			
			params = (RelativeLayout.LayoutParams)playButton.getLayoutParams();
			params.height = screenHeight * 45 / 1280;
			// The play button keeps a 91:45 ratio: the height is 1920*45/1280 = 67 after
			// truncation and the width is 67*91/45 = 135.
			params.width = params.height*91/45;
			params.topMargin = screenHeight * 4 / 1280;
			
			LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams)platformIcon.getLayoutParams();
			lParams.height = screenHeight * 20 / 1280;
			// The icon is 14:20, so a 30-pixel height gives a width of 21.
			lParams.width = lParams.height*14/20;
			lParams.leftMargin = screenWidth * 8 / 720;
			
			lParams = (LinearLayout.LayoutParams)playText.getLayoutParams();
			lParams.leftMargin = screenWidth * 4 / 720;
			
			// Text sizes are in raw pixels, 30 px on a 1920-pixel height.
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 20 / 1280);
			nameText.setTypeface(SPreferenceManager.getTypeface());
			
			playText.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 20 / 1280);
			playText.setTypeface(SPreferenceManager.getTypeface());
		}

		@Override
		public void onClick(View view) 
		{
			int id = view.getId();
			switch (id)
			{
				case R.id.btnplay:
					
					// Picks the friend by layout position, replacing whatever the last bind left
					// in selectedFriend.
					selectedFriend = friends.get(getLayoutPosition());
					
					if (selectedFriend.isOnline())
					{
						try
						{
							// Same "FR" request, field names and isRequestSent flag as
							// BuddyAdapter's challenge button.
							JSONObject data = new JSONObject();
							data.put("userId", GameSession.userId);
							data.put("rUserId", selectedFriend.getUserId());
							
							JSONObject req = new JSONObject();
							req.put("data", data);
							req.put("en", "FR");
							
							ServerConnector.emitEvent("req", req);
							GameSession.isRequestSent = true;
						}catch(Exception e)
						{
							e.printStackTrace();			
						}
					}
					else
					{
						Logger.debug("FbChallengeAdapter", "_CHALLENGE btnplay clicked ");
						// If the challenge screen's handler is null, nothing happens; otherwise
						// message code 9874 carries the friend's Facebook id as obj.
						if(Activity_ChallengeFriends.handler != null)
						{
							Logger.debug("FbChallengeAdapter", "_CHALLENGE handler send ");
							Message m = new Message();
							m.what = 9874;
							m.obj = selectedFriend.getFacebookId();
							Activity_ChallengeFriends.handler.sendMessage(m);
						}
					}
					
					break;
			}
		}
	}
}
