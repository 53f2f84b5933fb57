/*
 * Shows the player's buddy list in a RecyclerView and turns each row's buttons into server
 * requests, popups or new screens. onCreateViewHolder inflates a row and gives the holder the
 * adapter's list, and the holder sizes its views from the stored screen size. onBindViewHolder
 * then sets text, button visibility and the online icon from each Buddy's type and status. On a
 * click, the holder finds the row's Buddy by layout position in that same list. It then either
 * emits a "req" event through ServerConnector and posts a code to Activity_Buddy.handler, or
 * starts an activity through the static appContext.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welritia.solitairemarathon.Activity_Buddy;
import com.welritia.solitairemarathon.Activity_PrivateChat;
import com.welritia.solitairemarathon.Activity_SendMagic;
import com.welritia.solitairemarathon.AdManager;
import com.welritia.solitairemarathon.GameSession;
import com.welritia.solitairemarathon.MessagePopup;
import com.welritia.solitairemarathon.R;
import com.welritia.solitairemarathon.SPreferenceManager;
import com.welritia.solitairemarathon.ServerConnector;

import app.media.Logger;

import models.Buddy;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.json.JSONObject;

public class BuddyAdapter extends RecyclerView.Adapter<BuddyAdapter.BuddyViewHolder> 
{
	/**
	 * Static, so every BuddyViewHolder can start activities without a reference to its adapter;
	 * each new adapter overwrites it with its own context.
	 */
	public static Context appContext;
	Activity activity;
	LayoutInflater inflater;
	/**
	 * Both fields point at the list object passed in, and each holder keeps that same reference
	 * for its click lookups, so changes made to that object reach both the bound rows and the
	 * clicks after refresh().
	 */
	public ArrayList<Buddy> buddies, allBuddies;
	/**
	 * Static copies of the shared screen size; BuddyViewHolder.layoutViews and scaleDimen read
	 * screenHeight from here, so it is only current once an adapter has been built.
	 */
	private static int screenWidth = 0, screenHeight = 0;
	private DisplayImageOptions imageOptions;
	
	public BuddyAdapter(Context c, ArrayList<Buddy> list)
	{
		Logger.debug("BuddyAdapter", "Count @@@@@@@@@@@@@@@@@@@@@@@@@@@@");
		buddies = list;
		allBuddies = list;
		screenHeight = SPreferenceManager.screenHeight;
		screenWidth = SPreferenceManager.screenWidth;

		// Rounded corners of radius 10 with memory and disk caching, applied to every avatar
		// loaded in onBindViewHolder.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.cacheInMemory(true);
		builder.cacheOnDisc(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new RoundedBitmapDisplayer(10));
		imageOptions = builder.build();
		
		appContext = c;
		// The cast requires c to be an Activity; any other Context throws ClassCastException here.
		activity = (Activity)c;
		inflater = (LayoutInflater)c.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Rebinds every row after the shared list has been refilled.
	 */
	public void refresh()
	{
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount()
	{
		return buddies.size();
	}
		
	@Override
	public void onBindViewHolder(final BuddyViewHolder holder, final int position) 
	{
		Buddy b = buddies.get(position);
		
		holder.nameText.setText(b.getName());
		holder.levelText.setText(b.getLevel());

		// Each of the three branches sets the visibility of all four side buttons, the status icon
		// and the challenge button's enabled state and alpha, so a recycled row keeps nothing from
		// the buddy it showed before.
		if (b.getType().equals("block"))
		{
			// A blocked buddy's challenge button stays usable whatever the online status, because
			// onClick turns it into the unblock request; its label comes from headingStrings key
			// "132" instead of "125".
			holder.challengeButton.setEnabled(true);
			holder.challengeButton.setAlpha(1.0f);
			
			holder.challengeButton.setText(SPreferenceManager.headingStrings.get("132"));
			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.magicButton.setVisibility(View.GONE);
			holder.chatButton.setVisibility(View.GONE);
			if (b.getOnlineStatus() == 1)
				holder.statusIcon.setBackgroundResource(R.drawable.online);
			else
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
		}
		else if (b.getType().equals("fb"))
		{
			holder.challengeButton.setText(SPreferenceManager.headingStrings.get("125"));
			holder.blockButton.setVisibility(View.GONE);
			holder.deleteButton.setVisibility(View.GONE);
			holder.magicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);
			
			// Offline buddies get a dimmed, disabled challenge button; the same rule repeats in
			// the default branch below.
			if (b.getOnlineStatus() != 1)
			{
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha(0.5f);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
				
			}
			else
			{
				holder.statusIcon.setBackgroundResource(R.drawable.online);
				holder.challengeButton.setEnabled(true);
				holder.challengeButton.setAlpha(1.0f);
			}
		}
		else
		{
			holder.challengeButton.setText(SPreferenceManager.headingStrings.get("125"));
			holder.magicButton.setVisibility(View.VISIBLE);
			holder.chatButton.setVisibility(View.VISIBLE);
			holder.blockButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setVisibility(View.VISIBLE);
			
			if (b.getOnlineStatus() != 1)
			{
				holder.challengeButton.setEnabled(false);
				holder.challengeButton.setAlpha(0.5f);
				holder.statusIcon.setBackgroundResource(R.drawable.offline);
			}
			else
			{
				holder.statusIcon.setBackgroundResource(R.drawable.online);
				holder.challengeButton.setEnabled(true);
				holder.challengeButton.setAlpha(1.0f);
			}
		}
		
		// relative image paths are resolved against the images base url
		if (b.getImageUrl().contains("https"))
		{
			// For example a stored value of "avatars/7.png" is loaded from AdManager.imagesUrl +
			// "avatars/7.png", while a full https URL goes to ImageLoader unchanged.
			ImageLoader.getInstance().displayImage(b.getImageUrl(), holder.userImage, imageOptions);
		}
		else
			ImageLoader.getInstance().displayImage(AdManager.imagesUrl + b.getImageUrl(), holder.userImage, imageOptions);
	}
	
	@Override
	public BuddyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.buddyrow, parent, false);
		return new BuddyViewHolder(v, buddies);
		
	}

	/**
	 * Static nested class, so it reaches adapter state only through the static appContext and
	 * screenHeight fields and the list given to its constructor.
	 */
	public static class BuddyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		ArrayList<Buddy> buddies = new ArrayList<>();
		
		/**
		 * Filled in layoutViews; widths and margins there use screenWidth from this field, while
		 * heights use BuddyAdapter.screenHeight.
		 */
		int screenWidth = 0, screenHeight = 0;
		ImageView statusIcon, userImage;
		TextView levelText, nameText, challengeButton, deleteButton, blockButton, magicButton, chatButton;
		public BuddyViewHolder(View v, ArrayList<Buddy> list)
		{
			super(v);
			buddies = list;
			
			statusIcon = (ImageView)v.findViewById(R.id.imgUserStatus);
			userImage = (ImageView)v.findViewById(R.id.imgUserImage);
			nameText = (TextView)v.findViewById(R.id.txtUserName);
			levelText = (TextView)v.findViewById(R.id.txtUserLevel);
			challengeButton = (TextView)v.findViewById(R.id.btnChallenge);
			deleteButton = (TextView)v.findViewById(R.id.btnBuddiesDelete);
			blockButton = (TextView)v.findViewById(R.id.btnBuddiesBlock);
			magicButton = (TextView)v.findViewById(R.id.btnSendMagic);
			chatButton = (TextView)v.findViewById(R.id.btnChat);
			
			challengeButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			blockButton.setOnClickListener(this);
			magicButton.setOnClickListener(this);
			chatButton.setOnClickListener(this);
			
			layoutViews(v);
		}
		
		// sizes are scaled from a 720x1280 reference layout
		private void layoutViews(View v)
		{
			screenWidth = SPreferenceManager.screenWidth;
			screenHeight = SPreferenceManager.screenHeight;

			RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) v.findViewById(R.id.backgroundImageHolder).getLayoutParams();
			// rowHeight is 90 reference pixels scaled to the screen height; with a 1920-pixel
			// screen it is 1920*90/1280 = 135, so userDetails becomes 135*200/90 = 300 wide.
			int rowHeight = BuddyAdapter.screenHeight * 90/1280;

			params = (android.widget.RelativeLayout.LayoutParams) v.findViewById(R.id.userDetails).getLayoutParams();
			params.width = (rowHeight * 200) / 90;
			params.leftMargin = screenWidth * 5 / 720;

			params = (android.widget.RelativeLayout.LayoutParams) statusIcon.getLayoutParams();
			params.width = params.height = BuddyAdapter.screenHeight * 20 /1280;

			params = (android.widget.RelativeLayout.LayoutParams) userImage.getLayoutParams();
			params.width = params.height = BuddyAdapter.screenHeight * 50/1280;

			// Side buttons are 57 reference pixels high and 64/57 of that wide: on a 1920-pixel
			// height, 1920*57/1280 = 85 (integer division drops the .5) and the width is 85*64/57
			// = 95.
			int temp = BuddyAdapter.screenHeight * 57/1280;
			int height = BuddyAdapter.screenHeight * 57/1280;
			temp = (temp * 64)/57;

			params = (android.widget.RelativeLayout.LayoutParams) chatButton.getLayoutParams();
			params.width = temp;
			params.height = height;

			params = (android.widget.RelativeLayout.LayoutParams) magicButton.getLayoutParams();
			params.width = temp;
			params.height = height;

			params = (android.widget.RelativeLayout.LayoutParams) blockButton.getLayoutParams();
			params.width = temp;
			params.height = height;

			params = (android.widget.RelativeLayout.LayoutParams) deleteButton.getLayoutParams();
			params.width = temp;
			params.height = height;

			height = BuddyAdapter.screenHeight * 57/1280;
			temp = BuddyAdapter.screenHeight * 57/1280;
			// The challenge button shares that height but is 120/57 as wide, 85*120/57 = 178 on
			// the same screen.
			temp = (temp * 120)/57;

			params = (android.widget.RelativeLayout.LayoutParams) challengeButton.getLayoutParams();
			params.width = temp;
			params.height = height;

			params.rightMargin = screenWidth * 10/720;

			nameText.setTypeface(SPreferenceManager.getTypeface());
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(20));

			levelText.setTypeface(SPreferenceManager.getTypeface());
			levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(18));

			// The label set here is replaced in onBindViewHolder, which picks key "125" or "132"
			// by buddy type.
			challengeButton.setText(SPreferenceManager.headingStrings.get("125"));
			challengeButton.setTypeface(SPreferenceManager.getTypeface());
			challengeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleDimen(16));
		}
		
		/**
		 * Divides as integers before returning the float, so fractions are lost: with a 1920
		 * height, scaleDimen(18) gives 34560/1280 = 27 and scaleDimen(20) gives 30.
		 */
		public float scaleDimen(int value)
		{
			return (BuddyAdapter.screenHeight * value)/1280;
		}
		
		@Override
		public void onClick(View v) 
		{
			Buddy b = null;
			
			switch(v.getId())
			{
				case R.id.btnBuddiesDelete:
					
					b = buddies.get(getLayoutPosition());
					
					Intent i = new Intent(appContext.getApplicationContext(), MessagePopup.class);
					i.putExtra("index", 22);
					i.putExtra("name", b.getName());
					i.putExtra("o", b.getUserId());
					appContext.startActivity(i);
					
					break;
					
				case R.id.btnBuddiesBlock:
				
					b = buddies.get(getLayoutPosition());
					
					try
					{
						// Block sends {"en":"BU","data":{uid,bdid}} as a "req" event and then
						// posts code 2028 to Activity_Buddy.handler; both steps sit in the try, so
						// an exception while building or emitting the request skips the handler
						// message.
						JSONObject data = new JSONObject();
						data.put("uid", GameSession.userId);
						data.put("bdid", b.getUserId());
						
						JSONObject req = new JSONObject();
						req.put("data", data);
						req.put("en", "BU");
						
						ServerConnector.emitEvent("req", req);
						
						Message m = new Message();
						m.what = 2028;
						Activity_Buddy.handler.sendMessage(m);
						
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
					break;
					
				case R.id.btnChallenge:
					
					b = buddies.get(getLayoutPosition());
					
					// On a blocked buddy the challenge button acts as unblock: it emits "UBU" with
					// the same uid and bdid fields and posts code 2027.
					if (b.getType().equals("block"))
					{
						try
						{
							JSONObject data = new JSONObject();
							data.put("uid", GameSession.userId);
							data.put("bdid", b.getUserId());
							
							JSONObject req = new JSONObject();
							req.put("data", data);
							req.put("en", "UBU");
							
							ServerConnector.emitEvent("req", req);
							
							Message m = new Message();
							m.what = 2027;
							Activity_Buddy.handler.sendMessage(m);
							
						}catch(Exception e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						try
						{
							// For other buddies it sends the "FR" challenge request, whose fields
							// are named userId and rUserId as in FbChallengeAdapter, and sets
							// GameSession.isRequestSent.
							JSONObject data = new JSONObject();
							data.put("userId", GameSession.userId);
							data.put("rUserId", b.getUserId());
							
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
					
					break;
					
				case R.id.btnChat:
					
					b = buddies.get(getLayoutPosition());
					
					i = new Intent(appContext, Activity_PrivateChat.class);
					i.putExtra("oid", b.getUserId());
					i.putExtra("n", b.getName());
					// The raw stored image value is passed, without the AdManager.imagesUrl prefix
					// that onBindViewHolder adds for relative paths.
					i.putExtra("p", b.getImageUrl());
					appContext.startActivity(i);
					
					break;
					
				case R.id.btnSendMagic:

					// Magic can only be sent when GameSession.magicCount is above zero. Otherwise
					// popup index 21 is shown.
					if(GameSession.magicCount>0){
						
						b = buddies.get(getLayoutPosition());
						
						// The two branches differ only in the "fb" extra, which carries getFbId()
						// for type "fb" and an empty string otherwise.
						if (b.getType().equals("fb"))
						{
							i = new Intent(appContext, Activity_SendMagic.class);
							i.putExtra("magic", b.getMagicId());
							i.putExtra("n", b.getName());
							i.putExtra("fb", b.getFbId());
							i.putExtra("oid", b.getUserId());
							appContext.startActivity(i);
						}else{
						    Logger.debug("BuddyAdapter", "Magic:::::"+ b.getMagicId());
								
							i = new Intent(appContext, Activity_SendMagic.class);
							i.putExtra("magic", b.getMagicId());
							i.putExtra("oid", b.getUserId());
							i.putExtra("n", b.getName());
							i.putExtra("fb", "");
							appContext.startActivity(i);
							
						}

					}else{
                        Intent loserDialog=new Intent(appContext.getApplicationContext(), MessagePopup.class);
						loserDialog.putExtra("index", 21);
						appContext.startActivity(loserDialog);
					}
					break;
			}
		}
	}
}
