/*
 * Runs a three-page tutorial popup and, on its last page, either closes or ends with a server
 * event and closes. onCreate loads the button labels and the play-mode extra, initViews wires the
 * three content frames, and layoutViews sizes every view from the screen height. Each click goes
 * through onClick, which calls navigatePage to change currentIndex and relabel the next button.
 * slideForward and slideBackward then animate the frames, with the animating flag blocking further
 * navigation until the outgoing animation ends. A static Handler exists only between onResume and
 * onDestroy.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

/**
 * Pages are numbered 1 to 3 in currentIndex and 0 to 2 in contentFrames, so every array access
 * subtracts one.
 */
public class TutorialOne extends BaseActivity implements View.OnClickListener {
    private ImageView closeButton;
    private TextView nextButton;
    private TextView note1Text;
    private TextView message1Text;
    private TextView note2Text;
    private TextView message2Text;
    private TextView note3Text;
    private TextView message3Text;
    private TextView ribbonText;
    private RelativeLayout[] contentFrames;
    private RelativeLayout contentFrame1;
    private RelativeLayout contentFrame2;
    private RelativeLayout contentFrame3;
    /**
     * slideForward uses nextAnim for the incoming frame and previousAnim for the outgoing one;
     * slideBackward uses nextSlideAnim for the incoming frame and previousFadeAnim for the
     * outgoing one.
     */
    private Animation nextAnim, previousAnim, nextSlideAnim, previousFadeAnim;
    private String nextLabel;
    /**
     * currentIndex starts on page 1, and pageCount is set to 3 from the frames array in initViews.
     */
    private int currentIndex = 1, pageCount = 0;
    /**
     * Set true when an outgoing animation starts and false when it ends; onClick ignores back and
     * next while it is true.
     */
    boolean animating = false;
    ImageView backButton;
    private String closeLabel = "CLOSE";
    private String playLabel = "PLAY";
    private boolean playMode = false;
    /**
     * Public and static so other classes can reach it, but it is non-null only from onResume until
     * onDestroy.
     */
    public static Handler handler;


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Clearing the static field stops it from holding a handler tied to a destroyed activity.
        handler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only created when absent, so a resume after a pause keeps the existing handler.
        if (handler == null)
            handler = new Handler(new TutorialOneHandler(TutorialOne.this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tutorial1);
       
		try {
			// If any key lookup returns null, toUpperCase throws and the catch block replaces all
			// three labels, including any already set, with mixed-case defaults.
			nextLabel = SPreferenceManager.popupTextStrings.get("6").toUpperCase();
			closeLabel = SPreferenceManager.popupTextStrings.get("16")
					.toUpperCase();
			playLabel = SPreferenceManager.popupTextStrings.get("7")
					.toUpperCase();
		} catch (Exception e) {
			nextLabel = "Next";
			closeLabel = "Close";
			playLabel = "Play";
			e.printStackTrace();
		}
		
		Bundle b = getIntent().getExtras();
		// A missing "flag" extra reads as false, so the last page then offers close instead of
		// play.
		playMode = b.getBoolean("flag");
		
		// initViews must run first because layoutViews and applyTypefaces read nextButton and
		// other fields that it assigns.
		initViews();
		layoutViews();
    }

    /**
     * Initializes views.
     */
    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.btnClose);
        nextButton = (TextView) findViewById(R.id.btnNext);
        nextButton.setText(nextLabel);

        // content layouts
        contentFrame1 = (RelativeLayout) findViewById(R.id.frmContent1);
        contentFrame2 = (RelativeLayout) findViewById(R.id.frmContent2);
        contentFrame3 = (RelativeLayout) findViewById(R.id.frmContent3);
        // Array order is page order, and navigatePage and the slide methods index into it.
        contentFrames = new RelativeLayout[] { contentFrame1, contentFrame2, contentFrame3};
        pageCount = contentFrames.length;

        backButton = (ImageView) findViewById(R.id.btnBack);
        // Back is hidden on page 1; animateBackButton fades it in on leaving page 1 and out on
        // returning there.
        backButton.setVisibility(View.GONE);

        loadAnimations();
        // Shows page 1 and hides page 2; page 3 keeps the visibility the layout gives it.
        switchPage(1, 2);
        bindClickListeners();
    }

    /**
     * Loads animations.
     */
    private void loadAnimations() {
        // All four animations are loaded once and reused on every page change.
        nextAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next);
        previousAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous);

        nextSlideAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_next_s);
        previousFadeAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_previous_f);
    }

    /**
     * Shows one page and hides another.
     * 
     * @param shownPage Page to show (1-based).
     * @param hiddenPage Page to hide (1-based).
     */
    private void switchPage(int shownPage, int hiddenPage) {
        // Both arguments are 1-based, so passing 0 would index -1 and throw.
        contentFrames[shownPage - 1].setVisibility(View.VISIBLE);
        contentFrames[hiddenPage - 1].setVisibility(View.GONE);
    }

    /**
     * Set by the slide methods and read later in onAnimationEnd, so a second slide started before
     * the first ends would overwrite them.
     */
    RelativeLayout outgoingContent, incomingContent;

    /**
     * Sets click listeners.
     */
    private void bindClickListeners() {
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Scales every size from a 720x1280 design. Heights come from the screen height, and widths
     * mostly come from those heights times the design ratio, which keeps shapes on any aspect. For
     * example, at a height of 1920 the tutorial frame is 700*1920/1280 = 1050 square.
     */
    private void layoutViews() {
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;

        // ribbon
        int ribbonHeight = 90 * screenHeight / 1280;
        // Width follows from the rounded height: at a height of 1920, ribbonHeight is 135 and this
        // gives 264*135/90 = 396.
        int ribbonWidth = 264 * ribbonHeight / 90;
        
        // tutorial container
        ViewGroup.LayoutParams param = findViewById(R.id.frmTutorial)
                .getLayoutParams();
        int containerWidth = 700 * screenHeight / 1280;
        int containerHeight = 700 * screenHeight / 1280;
        param.width = containerWidth;
        param.height = containerHeight;

        RelativeLayout tutorialContainer = (RelativeLayout) findViewById(R.id.tutorialcontainer);
        RelativeLayout.LayoutParams param0 = (RelativeLayout.LayoutParams) tutorialContainer.getLayoutParams();
        // The inner container is slightly shorter: at 1920 its height is 1035 and its width is
        // 700*1035/690 = 1050.
        containerHeight = 690 * screenHeight / 1280;
        containerWidth = 700 * containerHeight / 690;
        param0.width = containerWidth;
        param0.height = containerHeight;
        int margin = 10 * screenHeight / 1280;
        param0.topMargin = margin;
        
        // frame
        int wp = 20 * screenWidth / 720;
        // tp and bp are reused below as the message1 height and the close and back button sizes;
        // at 1920 they are 120 and 105.
        int tp = 80 * screenHeight / 1280;
        int bp = 70 * screenHeight / 1280;
        tutorialContainer.setPadding(wp, tp, wp, bp);
        
        RelativeLayout content1Layout = (RelativeLayout) findViewById(R.id.frmContent1);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) content1Layout.getLayoutParams();
        int contHeight = 420 * screenHeight / 1280;
        // At 1920, contHeight is 630 and the width is 630*660/420 = 990.
        lp.width = contHeight * 660 / 420;
        lp.height = contHeight;

        // note 1
        note1Text = (TextView) findViewById(R.id.txtNote);
        note1Text.setText(SPreferenceManager.popupTextStrings.get("0"));
        lp = (RelativeLayout.LayoutParams) note1Text.getLayoutParams();
        int noteHeight = 40 * screenHeight / 1280;
        // At 1920 the note is 60 high and 660*60/40 = 990 wide; note2 reuses these values.
        int noteWidth = 660 * noteHeight / 40;
        lp.width = noteWidth;
        lp.height = noteHeight;

        // image1
        ImageView image1 = (ImageView) findViewById(R.id.framImage);
        RelativeLayout.LayoutParams param1s = (RelativeLayout.LayoutParams) image1
                .getLayoutParams();
        containerHeight = 240 * screenHeight / 1280;
        int containerWidth2 = 660 * containerHeight / 240;
        param1s.width = containerWidth2;
        param1s.height = containerHeight;
        margin = 60 * screenHeight / 1280;
        param1s.topMargin = margin;
        
        // message1
        message1Text = (TextView) findViewById(R.id.frmMessage1);
        lp = (RelativeLayout.LayoutParams) message1Text.getLayoutParams();
        // The message height equals the top padding, so at 1920 it is 120 high and 560*120/80 =
        // 840 wide.
        containerHeight = tp;
        containerWidth2 = 560 * containerHeight / 80;
        lp.width = containerWidth2;
        lp.height = containerHeight;
        message1Text.setText(SPreferenceManager.popupTextStrings.get("1"));

        // content 2
        RelativeLayout content2Layout = (RelativeLayout) findViewById(R.id.frmContent2);
        lp = (RelativeLayout.LayoutParams) content2Layout.getLayoutParams();
        contHeight = 460 * screenHeight / 1280;
        lp.width = contHeight * 660 / 460;
        lp.height = contHeight;
        
        // note 2
        note2Text = (TextView) findViewById(R.id.txtNote2);
        note2Text.setText(SPreferenceManager.popupTextStrings.get("2"));
        lp = (RelativeLayout.LayoutParams) note2Text.getLayoutParams();
        // Same size as note 1.
        lp.width = noteWidth;
        lp.height = noteHeight;

        // image2
        image1 = (ImageView) findViewById(R.id.frmImage2);
        param1s = (RelativeLayout.LayoutParams) image1
                .getLayoutParams();
        containerHeight = 275 * screenHeight / 1280;
        containerWidth = 372 * containerHeight / 275;
        param1s.width = containerWidth;
        param1s.height = containerHeight;
        margin = 10 * screenHeight / 1280;
        param1s.topMargin = margin;
        
        // message2
        message2Text = (TextView) findViewById(R.id.frmMessage2);
        lp = (RelativeLayout.LayoutParams) message2Text.getLayoutParams();
        // message3 reuses this size; at 1920 it is 150 by 900.
        int messageHeight = 100 * screenHeight / 1280;
        int messageWidth = messageHeight * 600 / 100;
        lp.width = messageWidth;
        lp.height = messageHeight;
        message2Text.setText(SPreferenceManager.popupTextStrings.get("3"));

        // content 3
        RelativeLayout content3Layout = (RelativeLayout) findViewById(R.id.frmContent3);
        lp = (RelativeLayout.LayoutParams) content3Layout.getLayoutParams();
        contHeight = 430 * screenHeight / 1280;
        lp.width = contHeight * 660 / 430;
        lp.height = contHeight;
        
        // note 3
        note3Text = (TextView) findViewById(R.id.txtNote3);
        lp = (RelativeLayout.LayoutParams) note3Text.getLayoutParams();
        // Note 3 gets 60 design pixels of height where notes 1 and 2 get 40.
        containerHeight = 60 * screenHeight / 1280;
        containerWidth2 = 660 * containerHeight / 60;
        lp.width = containerWidth2;
        lp.height = containerHeight;
        note3Text.setText(SPreferenceManager.popupTextStrings.get("4"));
        
        // image3
        ImageView image3 = (ImageView) findViewById(R.id.frmImage3);
        param1s = (RelativeLayout.LayoutParams) image3.getLayoutParams();
        containerHeight = 240 * screenHeight / 1280;
        containerWidth = containerHeight * 480 / 240;
        param1s.width = containerWidth;
        param1s.height = containerHeight;
        margin = 30 * screenHeight / 1280;
        param1s.topMargin = margin;

        // message3
        message3Text = (TextView) findViewById(R.id.frmMessage3);
        lp = (RelativeLayout.LayoutParams) message3Text.getLayoutParams();
        lp.width = messageWidth;
        lp.height = messageHeight;
        message3Text.setText(SPreferenceManager.popupTextStrings.get("5"));
        
        // next button
        RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) nextButton
                .getLayoutParams();
        containerHeight = 74 * screenHeight / 1280;
        containerWidth = 207 * containerHeight / 74;
        param2.width = containerWidth;
        param2.height = containerHeight;
        // The bottom margin scales with height, 15 pixels at 1920.
        param2.bottomMargin = 10 * screenHeight / 1280;
        
        //back button icon
        ImageView ivBack = (ImageView) findViewById(R.id.btnBack);
        param2 = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // Square icon whose side equals the bottom padding bp.
        containerWidth = bp;
        containerHeight = containerWidth;
        param2.width = containerWidth;
        param2.height = containerHeight;
        // The left margin scales with the screen width, unlike most sizes here, so at a width of
        // 1080 it is 45.
        margin = 30 * screenWidth / 720;
        param2.leftMargin = margin;
        
        // ribbon text
        ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        // This text comes from headingStrings, not popupTextStrings like the other texts.
        ribbonText.setText(SPreferenceManager.headingStrings.get("5"));
        param2 = (RelativeLayout.LayoutParams) ribbonText.getLayoutParams();
        // At 1920, ribbonHeight is 135, so the text box is 135*536/90 = 804 wide.
        int ribbonTextWidth = ribbonHeight * 536 / 90;
        param2.height = ribbonHeight;
        param2.width = ribbonTextWidth;
        int txtMargin = 8 * screenHeight / 1280;
        ribbonText.setPadding(0, txtMargin, 0, 0);
        
        //close button icon
        ImageView ivCross = (ImageView) findViewById(R.id.btnClose);
        param2 = (RelativeLayout.LayoutParams) ivCross.getLayoutParams();
        // Square icon whose side equals the top padding tp.
        containerWidth = tp;
        containerHeight = containerWidth;
        param2.height = containerHeight;
        param2.width = containerWidth;
        
      //assign fonts
      	applyTypefaces();
    }

    /**
     * Apply typefaces and text sizes to the text views.
     */
    private void applyTypefaces() {
	// Every text view gets the same typeface, and sizes go through scaleForScreen in raw pixels so
	// they follow the same height scaling as the layout.
	note1Text.setTypeface(SPreferenceManager.getTypeface());
	// Sizes are raw pixels from scaleForScreen.
	note1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));

	note2Text.setTypeface(SPreferenceManager.getTypeface());
	note2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(30));

	note3Text.setTypeface(SPreferenceManager.getTypeface());
	note3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(24));

	message1Text.setTypeface(SPreferenceManager.getTypeface());
	message1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(20));

	message2Text.setTypeface(SPreferenceManager.getTypeface());
	message2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(20));

	message3Text.setTypeface(SPreferenceManager.getTypeface());
	message3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(20));

	nextButton.setTypeface(SPreferenceManager.getTypeface());
	nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));

	ribbonText.setTypeface(SPreferenceManager.getTypeface());
	ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleForScreen(28));
}
    
    
    /**
     * Scales a size given for a 1280 px high screen to the current screen height.
     * 
     * @param value size for a 1280 px high screen
     */
    public float scaleForScreen(int value) {
    	// The multiply and divide run in integer arithmetic before widening to float, so a screen
    	// height of 800 turns 30 into 24000/1280 = 18 rather than 18.75.
    	return value * SPreferenceManager.screenHeight / 1280;
    }

    @Override
    public void onClick(View view) {
    	// Plays for every click, even when the click is then ignored during an animation.
    	SoundManager.playButton();
    	
        switch (view.getId()) {

            case R.id.btnClose:
                finish();
                break;

            case R.id.btnBack:
                if (!animating)
                    navigatePage(false, true);
                break;

            case R.id.btnNext:
                if (!animating) {
                    // The action depends on the button's current text, compared case-insensitively
                    // so the uppercase labels and the mixed-case fallbacks both match.
                    if (nextButton.getText().toString().toLowerCase().equals(nextLabel.toLowerCase())) {
                        navigatePage(true, false);
                    } else if (nextButton.getText().toString().toLowerCase().equals(closeLabel.toLowerCase())) {
                        // Goes through the close case of this switch, which plays the button sound
                        // again and finishes.
                        onClick(closeButton);
                    } else if (nextButton.getText().toString().toLowerCase().equals(playLabel.toLowerCase())) {

                        try {
                            JSONObject data = new JSONObject();
                            // The payload has the shape {"data":{"id":userId},"en":"PRTutorial"}
                            // and is emitted under the "req" event name.
                            data.put("id", GameSession.userId);

                            JSONObject wrapper = new JSONObject();
                            wrapper.put("data", data);
                            wrapper.put("en", "PRTutorial");

                            JSONArray list = new JSONArray();
                            list.put(wrapper);

                            ServerConnector.emitEvent("req", wrapper);
                            Logger.debug("TutorialOne", "PRTutorial" + wrapper);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs whether or not building or emitting the event threw.
                        finish();
                    }
                }
                break;
        }
    }

    /**
	 * Sets current page and text of next/close button.
	 * 
	 * @param isNext
	 *            If true then goes to next page.
	 * @param goBack
	 *            If true (and isNext is false) then goes to previous page.
	 */
	private void navigatePage(boolean isNext, boolean goBack) {
		// Forward works only below the last page: from page 1 it slides frame 0 to 1 and moves to
		// page 2, and from page 2 it slides 1 to 2 and moves to page 3. Back works only above page
		// 1, and its upper bound is the literal 3 rather than pageCount.
		if (currentIndex < pageCount && currentIndex > 0 && isNext) {
			animateBackButton(currentIndex, true);
			slideForward(currentIndex - 1, currentIndex);
			currentIndex++;
		} else if (currentIndex > 1 && currentIndex <= 3 && goBack) {
			animateBackButton(currentIndex, false);
			// From page 3 this slides frame 2 back to 1, and from page 2 it slides frame 1 back to
			// 0.
			slideBackward(currentIndex - 1, currentIndex - 2);
			currentIndex--;
		}

		// Runs after every call, so reaching page 3 shows play or close, and stepping back
		// restores the next label.
		if (currentIndex == contentFrames.length) {
			if (playMode)
				nextButton.setText(playLabel);
			else
				nextButton.setText(closeLabel);
		} else {
			nextButton.setText(nextLabel);
		} // end of else
	}

	/* Slides page forward. */
    private void slideForward(int fromIndex, int toIndex) {
        // Forward animation !
        outgoingContent = contentFrames[fromIndex];
        // The incoming frame is made visible before its animation starts so the animation can be
        // seen.
        incomingContent = contentFrames[toIndex];
        outgoingContent.startAnimation(previousAnim);
        incomingContent.setVisibility(View.VISIBLE);
        incomingContent.startAnimation(nextAnim);

        // Only the outgoing animation carries the listener, so its end alone hides the old frame
        // and clears animating.
        previousAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outgoingContent.setVisibility(View.GONE);
                incomingContent.setVisibility(View.VISIBLE);
                animating = false;
            }
        });
    }

    /* Animates back button. */
    private void animateBackButton(int page, boolean forward) {
        // Fade-in and fade-out of 500 ms each; which one runs depends on the page being left and
        // the direction.
        Animation animator = new AlphaAnimation(0.0f, 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);

        Animation animator2 = new AlphaAnimation(1.0f, 0.0f);
        animator2.setInterpolator(new AccelerateInterpolator());
        animator2.setDuration(500);

        // Pages and directions other than leaving page 1 forward or page 2 backward leave the back
        // button unchanged.
        if (page == 1 && forward) {
            backButton.setVisibility(View.VISIBLE);
            backButton.setAnimation(animator);
            backButton.startAnimation(animator);
        } else if (page == 2 && !forward) {
            backButton.setAnimation(animator2);
            // This listener writes the same animating flag as the slide listener, so whichever
            // ends last leaves the final value.
            animator2.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the button only after the fade-out ends, so it does not vanish
                    // abruptly.
                    backButton.setVisibility(View.GONE);
                    animating = false;
                }
            });
            backButton.startAnimation(animator2);
        }
    }

    /**
     * Slides page backward.
     * 
     * @param fromIndex index of the page from where to move.
     * @param toIndex index of the page where to move.
     */
    private void slideBackward(int fromIndex, int toIndex) {
        outgoingContent = contentFrames[fromIndex];
        incomingContent = contentFrames[toIndex];
        // This mirrors slideForward, but with the backward pair of animations.
        outgoingContent.startAnimation(previousFadeAnim);
        incomingContent.setVisibility(View.VISIBLE);
        incomingContent.startAnimation(nextSlideAnim);

        // As in slideForward, the outgoing animation's end hides the old frame and releases the
        // animating lock.
        previousFadeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animating = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outgoingContent.setVisibility(View.GONE);
                incomingContent.setVisibility(View.VISIBLE);
                animating = false;
            }
        });
    }
}
