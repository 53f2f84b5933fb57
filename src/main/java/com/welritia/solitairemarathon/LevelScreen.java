/*
 * Shows level progress from a JSON payload in the "data" extra: a note with the remaining amount,
 * a percentage bar, and a scrolling row with one column per level. onCreate binds views before it
 * sets listeners and typefaces, because both read the bound fields. It then parses the payload and
 * builds each column in code. The arrow buttons scroll the row by a quarter of its width, and the
 * close buttons finish the screen. A static handler is created in onResume and cleared in
 * onDestroy, so code outside the class can message the open screen.
 */
package com.welritia.solitairemarathon;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

public class LevelScreen extends BaseActivity implements View.OnClickListener{
	public static Handler screenHandler; 
	private LinearLayout levelContainer;

	private ImageView leftImage;
	private TextView noteText;
	
	/**
	 * Index into the "all" array: entry you-1 fills leftImage and gets the enlarged, captioned
	 * column, and entry you fills rightImage.
	 */
	int you = 0;
	/**
	 * Progress counts from the payload: their difference is shown in the note and their ratio in
	 * the bar.
	 */
	int user = 0;
	private int target = 0;
	private TextView levelPercentage;
	private ProgressBar progressBar;
	private ImageView rightImage;
	private TextView levelNameText;
	private TextView currentLevelText;
	HorizontalScrollView levelScroll;
	private ImageView rightArrow;
	private ImageView leftArrow;
	private TextView titleText;
	private ImageView closeButton;
	private Button closeInnerButton;

	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.level_screen);
		bindViews();
		setClickListeners();
		applyTypefaces();

		if(getIntent().getExtras() != null ){
			if(getIntent().hasExtra("data")){
				try {
					JSONObject object = new JSONObject(getIntent().getExtras().getString("data"));

					object = object.getJSONObject("data");
					user = object.getInt("user");
					target = object.getInt("target");
					// Message "95" gets <x> replaced by the remaining amount; for example, user 30
					// and target 120 give 90.
					noteText.setText(SPreferenceManager.messageStrings.get("95").replace("<x>", ""+(target-user)));

					// Integer percentage, truncated: user 30 and target 120 give 25. A target of 0
					// throws ArithmeticException, which is caught below, so no columns are built.
					int progress = (user*100)/target;
					levelPercentage.setText(String.valueOf(progress)+"%");
					progressBar.setProgress(progress);

					you = object.getInt("you");
					JSONArray levelArray = object.getJSONArray("all");
					// Cleared so the row holds only the columns built from this payload.
					levelContainer.removeAllViews();

					// Dimensions are read once, in pixels, and reused by every column.
					int iconHeight = (int)getResources().getDimension(R.dimen._130vk);
					int levelTextSize = (int)getResources().getDimension(R.dimen._28vk);
					int levelNameTextSize = (int)getResources().getDimension(R.dimen._24vk);
					int avatarPadding = (int)getResources().getDimension(R.dimen._70vk);

					for (int i = 0; i < levelArray.length(); i++) {
						JSONObject level = levelArray.getJSONObject(i);
						String url = level.getString("image");
						level.getInt("level");
						level.getString("name");
						int mid = level.getInt("mid");

						LinearLayout.LayoutParams layoutParams = null;
						ImageLoader imageLoader = null;
						LinearLayout avatarContainer = new LinearLayout(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						avatarContainer.setOrientation(LinearLayout.VERTICAL);

						layoutParams.gravity = Gravity.CENTER_VERTICAL;
						avatarContainer.setLayoutParams(layoutParams);

						TextView levelText = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						levelText.setGravity(Gravity.CENTER_HORIZONTAL);
						levelText.setLayoutParams(layoutParams);
						levelText.setTextColor(Color.parseColor("#ffff00"));
						levelText.setTypeface(SPreferenceManager.getTypeface());
						levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX,levelTextSize);

						// INVISIBLE rather than GONE keeps the caption's height in every column,
						// so the images line up across the row.
						levelText.setVisibility(View.INVISIBLE);
						levelText.setSingleLine();
						levelText.setMaxLines(1);
						avatarContainer.addView(levelText);

						// The entry before "you" is shown enlarged with a caption
						if(i==you-1){
							imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(UserDataKeys.baseUrlKey+url, leftImage);
							levelText.setVisibility(View.VISIBLE);
							levelText.setText(SPreferenceManager.messageStrings.get("94"));
							// This column's square gets avatarPadding added to its width and
							// height, making it larger than the iconHeight squares elsewhere.
							layoutParams = new LinearLayout.LayoutParams(iconHeight+avatarPadding,iconHeight+avatarPadding);
						}
						else if(i==you){
							imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(UserDataKeys.baseUrlKey+url, rightImage);
							layoutParams = new LinearLayout.LayoutParams(iconHeight,iconHeight);
						}
						else{
							layoutParams = new LinearLayout.LayoutParams(iconHeight,iconHeight);
						}

						ImageView levelImage = new ImageView(this);
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(UserDataKeys.baseUrlKey+url, levelImage);
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						levelImage.setLayoutParams(layoutParams);
						avatarContainer.addView(levelImage);

						TextView levelNameTextView = new TextView(this);
						layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
						levelNameTextView.setTextColor(Color.parseColor("#ffffff"));
						levelNameTextView.setTypeface(SPreferenceManager.getTypeface());
						levelNameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
						levelNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,levelNameTextSize);
						// The caption comes from levelNameStrings keyed by the entry's mid, not
						// from the entry's own name field.
						levelNameTextView.setText(SPreferenceManager.levelNameStrings.get(""+mid));
						levelNameTextView.setSingleLine();
						levelNameTextView.setMaxLines(1);
						avatarContainer.addView(levelNameTextView);

						levelContainer.addView(avatarContainer);
					}

					// Posted so ScrollToEndRunnable runs later from the UI thread's queue, after
					// onCreate has added all the columns.
					levelScroll.post(new ScrollToEndRunnable(this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void bindViews(){
		leftImage = (ImageView) findViewById(R.id.leftImage);
		noteText = (TextView) findViewById(R.id.txtNote);  
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		levelPercentage = (TextView) findViewById(R.id.levelPercentage);
		rightImage = (ImageView) findViewById(R.id.rightImage);
		levelScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		currentLevelText = (TextView) findViewById(R.id.txtCurrentLevel1);
		levelNameText = (TextView) findViewById(R.id.levelName);
		closeInnerButton = (Button) findViewById(R.id.btnCloseInner);

		// The custom close text is used only when the popup table is loaded and has entry "16";
		// otherwise the layout's text stays.
		if(SPreferenceManager.popupTextStrings != null && SPreferenceManager.popupTextStrings.get("16")!= null){
			closeInnerButton.setText(SPreferenceManager.popupTextStrings.get("16").toUpperCase());
		}

		titleText = (TextView) findViewById(R.id.txtTitle);
		titleText.setText(SPreferenceManager.headingStrings.get("24"));
		
		closeButton = (ImageView) findViewById(R.id.btnClose);
		levelContainer = (LinearLayout) findViewById(R.id.allLevelContainer);
		rightArrow = (ImageView) findViewById(R.id.rightArrow);
		leftArrow = (ImageView) findViewById(R.id.leftArrow);
	}

	private void setClickListeners(){
		closeButton.setOnClickListener(this);
		closeInnerButton.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
	}


	private void applyTypefaces(){
		titleText.setTypeface(SPreferenceManager.getTypeface());
		noteText.setTypeface(SPreferenceManager.getTypeface());
		levelPercentage.setTypeface(SPreferenceManager.getTypeface());
		currentLevelText.setTypeface(SPreferenceManager.getTypeface());
		levelNameText.setTypeface(SPreferenceManager.getTypeface());
		closeInnerButton.setTypeface(SPreferenceManager.getTypeface());
	}

	@Override
	public void onClick(View id) {
		int width = 0;
		int halfWidth = 0;
		switch (id.getId()) {
		case R.id.btnClose:
		case R.id.btnCloseInner:
			finish();
			break;

		case R.id.rightArrow:
			try {
				width = levelScroll.getWidth();
				// The step is a quarter of the visible width: at width 800 and scroll 300, right
				// moves to 500 and left moves to 100.
				halfWidth = (int) (width * 0.25);
				halfWidth = levelScroll.getScrollX()+halfWidth; 
				levelScroll.smoothScrollTo(halfWidth, 0);
			} catch (Exception e) {
			}
			break;

		case R.id.leftArrow:
			try {
				width = levelScroll.getWidth();
				halfWidth = (int) (width * 0.25);
				// A negative target, such as scroll 100 minus a step of 200, is clamped to 0 by
				// the scroll view, just as targets past the end are clamped to the maximum.
				halfWidth = levelScroll.getScrollX()-halfWidth; 
				levelScroll.smoothScrollTo(halfWidth, 0);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onResume(){
		super.onResume();
		// Created only when absent, so a handler already set by another live LevelScreen is kept
		// rather than replaced.
		if(screenHandler == null){
			screenHandler =new Handler(new LevelScreenFinishHandler(this)); 
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Cleared so the static field no longer reaches this destroyed screen through its handler.
		screenHandler = null; 
	}
}
