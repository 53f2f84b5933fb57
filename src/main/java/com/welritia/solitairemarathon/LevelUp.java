/*
 * Shows a level-up screen from a JSON payload in the "data" extra: the old, current and next level
 * names, level images, the player's picture and a free-magic message. onCreate binds views before
 * it sets listeners and typefaces, because both read the bound fields. It then parses the payload
 * and finally fills the remaining texts from SPreferenceManager tables. After parsing it sets the
 * dashboard's level label directly and also posts code 1175 with the level to the dashboard
 * handler. The close button finishes the screen, and the Facebook row sends a server request
 * before finishing.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONObject;

public class LevelUp extends BaseActivity implements View.OnClickListener{

	RelativeLayout mainContainer;
	RelativeLayout backgroundImageHolder;
	TextView noteText;
	TextView noteText2;
	RelativeLayout levelProgressContainer;
	LinearLayout leftImageContainer;
	ImageView leftImage;
	TextView leftLevelText;
	LinearLayout noteContainer;
	FrameLayout backgroundFrame;
	ImageView userPicture;
	FrameLayout progressBarContainer;
	ImageView progressBarBackground;
	ProgressBar progressBar;
	TextView levelPercentage;
	LinearLayout rightImageContainer;
	ImageView rightImage;
	TextView rightLevelText;
	LinearLayout fbLoginLayout;
	ImageView facebookLogo;
	TextView fbText;
	TextView shareNoteText;
	TextView titleText;
	ImageView closeButton;
	TextView freeMagicMessage;

	/**
	 * Always set to 0 in onCreate, so the bar and its label show 0%.
	 */
	int percent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.level_up);
		bindViews();
		setClickListeners();
		applyTypefaces();
		setClickListeners();

		if(getIntent().getExtras() != null && getIntent().hasExtra("data")){
			try {
				// The extra holds an outer object whose "data" member carries the fields. Any JSON
				// error jumps to the empty catch, which skips the rest of this block without
				// logging.
				JSONObject object = new JSONObject(getIntent().getExtras().getString("data")).getJSONObject("data");
				String currentLevel = object.getString("cLevel");
				// Image paths get UserDataKeys.baseUrlKey put in front before loading.
				String currentLevelImage = UserDataKeys.baseUrlKey + object.getString("clImage");
				String nextLevel = object.getString("nLevel");
				String oldLevel = object.getString("oLevel");
				String nextLevelImage = UserDataKeys.baseUrlKey + object.getString("nlImage");
				object.getInt("target");
				object.getInt("user");
				percent = 0;

				// For example, oLevel "Silver" and cLevel "Gold" fill message "91"'s <old_level>
				// and <new_level> placeholders with those names.
				String levelUpNote = SPreferenceManager.messageStrings.get("91").replace("<old_level>", oldLevel)
						.replace("<new_level>", currentLevel);
				noteText2.setText(levelUpNote);
				// <m> becomes the numeric cLevelNumber, which is read here and not stored.
				freeMagicMessage.setText(SPreferenceManager.messageStrings.get("19").replace("<m>", "" + object.getInt("cLevelNumber")));
				leftLevelText.setText(currentLevel);
				rightLevelText.setText(nextLevel);

				DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
				optionsBuilder.cacheInMemory(true);
				optionsBuilder.cacheOnDisc(true);
				optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
				optionsBuilder.considerExifParams(true);
				// Rounds the picture's corners with radius 7. EXACTLY scales the bitmap down to
				// the target size, and both caches keep it for reuse.
				optionsBuilder.displayer(new RoundedBitmapDisplayer(7));
				DisplayImageOptions options = optionsBuilder.build();

				// Relative picture paths get the picture base URL in front
				String pictureUrl;
				// The test is a substring match, so "https" anywhere in the string marks it as a
				// full URL.
				if(GameSession.profilePic.contains("https")){
					pictureUrl = GameSession.profilePic;
				}
				else{
					pictureUrl = AdManager.imagesUrl + GameSession.profilePic;
				}
				ImageLoader.getInstance().displayImage(pictureUrl, userPicture, options);
				ImageLoader.getInstance().displayImage(currentLevelImage, leftImage);
				ImageLoader.getInstance().displayImage(nextLevelImage, rightImage);

				levelPercentage.setText(String.valueOf(percent) + "%");
				progressBar.setProgress(percent);

				// The label is written directly, while the 1175 message below is sent only when
				// the dashboard handler exists.
				Dashboard_Activity.levelName.setText(currentLevel);
				Message message = new Message();
				message.what = 1175;
				message.obj = currentLevel;
				if(Dashboard_Activity.messageHandler != null){
					Dashboard_Activity.messageHandler.sendMessage(message);
				}
			} catch (Exception e) {
			}
		}
		// Runs even when the payload is absent or failed to parse, so the headings and share text
		// are always attempted.
		setTexts();
	}

	private void setTexts(){
		try {
			fbText.setText(SPreferenceManager.messageStrings.get("93"));
			// <c> is filled with the fixed "1000". A missing table entry makes replace throw, so
			// the title and note after it stay unset.
			shareNoteText.setText(SPreferenceManager.messageStrings.get("92").replace("<c>", "1000"));
			titleText.setText(SPreferenceManager.headingStrings.get("23"));
			noteText.setText(SPreferenceManager.messageStrings.get("0"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindViews(){
		mainContainer = (RelativeLayout) findViewById(R.id.mainContainer);
		backgroundImageHolder = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
		noteText = (TextView) findViewById(R.id.txtNote);
		noteText2 = (TextView) findViewById(R.id.txtNote2);
		levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer);
		leftImageContainer = (LinearLayout) findViewById(R.id.leftImageContainer);
		leftImage = (ImageView) findViewById(R.id.leftImage); 
		leftLevelText = (TextView) findViewById(R.id.txtLeftLevel); 
		noteContainer = (LinearLayout) findViewById(R.id.noteContainer);
		backgroundFrame = (FrameLayout) findViewById(R.id.backgroundFrame);
		userPicture = (ImageView) findViewById(R.id.imgUserDisplayPicture);
		progressBarContainer = (FrameLayout) findViewById(R.id.progressbar_cont);
		levelProgressContainer = (RelativeLayout) findViewById(R.id.levelProgressContainer);
		progressBarBackground = (ImageView) findViewById(R.id.progressbarbg);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		levelPercentage = (TextView) findViewById(R.id.levelPercentage);
		rightImageContainer = (LinearLayout) findViewById(R.id.rightImageContainer);
		rightImage = (ImageView) findViewById(R.id.rightImage); 
		rightLevelText = (TextView) findViewById(R.id.txtRightLevel);
		fbLoginLayout = (LinearLayout) findViewById(R.id.fbLoginPlayScreen);
		facebookLogo = (ImageView) findViewById(R.id.facebookLogo);
		fbText = (TextView) findViewById(R.id.fbText);
		shareNoteText = (TextView) findViewById(R.id.txtNoteShare);
		titleText = (TextView) findViewById(R.id.txtTitle);
		closeButton = (ImageView) findViewById(R.id.btnClose);
		freeMagicMessage = (TextView) findViewById(R.id.freemagicmessage);

		// Guest logins hide the Facebook row and share note with INVISIBLE, which keeps their
		// space in the layout.
		if(SPreferenceManager.getLoginType().equals("GUEST")){
			fbLoginLayout.setVisibility(View.INVISIBLE);
			shareNoteText.setVisibility(View.INVISIBLE);
		}
	}

	private void setClickListeners(){
		fbLoginLayout.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void applyTypefaces(){
		titleText.setTypeface(SPreferenceManager.getTypeface());
		noteText.setTypeface(SPreferenceManager.getTypeface());
		noteText2.setTypeface(SPreferenceManager.getTypeface());
		leftLevelText.setTypeface(SPreferenceManager.getTypeface());
		levelPercentage.setTypeface(SPreferenceManager.getTypeface());
		rightLevelText.setTypeface(SPreferenceManager.getTypeface());
		fbText.setTypeface(SPreferenceManager.getTypeface());
		shareNoteText.setTypeface(SPreferenceManager.getTypeface());
		freeMagicMessage.setTypeface(SPreferenceManager.getTypeface());
	}

	@Override
	public void onClick(View id) {
		switch (id.getId()) {
		case R.id.btnClose:
			finish();
			break;

		case R.id.fbLoginPlayScreen:
			try {
				// The request is {"data":{}, "en":"LUSP"}, sent as a "req" event. The screen
				// finishes only if building and emitting it do not throw.
				JSONObject data = new JSONObject();
				JSONObject request = new JSONObject();
				request.put("data", data);
				request.put("en", "LUSP");
				ServerConnector.emitEvent("req", request);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}
}
