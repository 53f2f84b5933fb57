/*
 * Shows a two-page tutorial: page one plays a looping six-frame image sequence, page two shows
 * star images, and Next, Back and Close buttons move between them or leave. onCreate binds the
 * views, sizes them from the screen height and starts bgRunnable cycling frames on slideHandler
 * until Next is pressed. navigate keeps the 1-based currentPage, slides the two content layouts
 * with loaded animations and relabels Next with the done label on the last page. Pressing the done
 * label emits a W_T request through ServerConnector, waits 500 ms under a progress dialog, then
 * runs TutorialWorldFinisher. A static activeHandler, created in onResume and cleared in
 * onDestroy, routes messages to TutorialWorldFinishHandler.
 */
package com.welritia.solitairemarathon;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;
import app.media.Logger;
import app.media.SoundManager;

public class Tutorial_World extends BaseActivity implements View.OnClickListener{

    /**
     * Static so it is reachable without this instance; created only while null in onResume and set
     * to null in onDestroy.
     */
    public static Handler activeHandler;

    private ImageView closeButton;
    ImageView backButton;
    TextView nextButton;
    private TextView noteText,messageOne,noteTwo, messageTwo,ribbonText;

    private LinearLayout starLayout;
    private RelativeLayout contentOne, contentTwo;
    Typeface typeface;
    private Animation nextAnim, previousAnim,nextFadeAnim,previousFadeAnim;
    ImageView starOne,starTwo,starThree;
    RelativeLayout currentLayout,nextLayout;
    private RelativeLayout[] contentLayouts;
    /**
     * Both labels are read from worldTourStrings when the class is initialised, so that map must
     * already be filled before the class is first used; onClick matches the button text against
     * them case-insensitively.
     */
    private static final String nextLabel= SPreferenceManager.worldTourStrings.get("29");
    private static final String doneLabel=SPreferenceManager.worldTourStrings.get("32");
    /**
     * currentPage counts from 1; pageCount becomes the number of content layouts, 2, in bindViews.
     */
    private int currentPage=1,pageCount=0 ;
    private ProgressDialog progressDialog;
    ImageView frameImage;
    /**
     * Frames shown by bgRunnable; index 0 is also the still frame restored whenever cycling stops.
     */
    int tutorialImages[]={R.drawable.tut1,R.drawable.tut2,R.drawable.tut3,R.drawable.tut4,R.drawable.tut5,R.drawable.tut6};

    /**
     * Replaced by a new Handler on each start in mode 1, and set to null by finish.
     */
    Handler slideHandler;
    int tickCount=0;

    // Cycles the tutorial frame through the tutorial images
    Runnable bgRunnable=new Runnable() {

        @Override
        public void run() {
            // Steps through the six frames, 1,2,3,4,5,0,1..., changing every 200 ms. It reposts
            // itself until the callbacks are removed; Next appears once the first round is shown.
            tickCount++;
            tickCount=(tickCount%6);
            frameImage.setBackgroundResource(tutorialImages[tickCount]);
            if(tickCount==0) nextButton.setVisibility(View.VISIBLE);
            slideHandler.postDelayed(bgRunnable, 200);
        }
    };

    /**
     * True while a page slide runs; Next and Back taps are ignored meanwhile.
     */
    boolean transitioning=false;
    private boolean flagExtra= false;

    /**
     * Mode 1 hides Next and restarts cycling from frame 0 on a new Handler, the first change
     * coming after 200 ms; any other mode only stops cycling and shows frame 0. Pending runs on
     * the old handler are removed first so the old loop does not keep posting beside the new one.
     */
    final void startAutoAdvance(int mode){
        if(slideHandler!=null){
            slideHandler.removeCallbacks(bgRunnable);
            frameImage.setBackgroundResource(tutorialImages[0]);
        }
        if(mode==1){
            nextButton.setVisibility(View.GONE);
            tickCount=0;
            slideHandler=new Handler();
            slideHandler.postDelayed(bgRunnable, 200);
        }
        else{
            if(slideHandler!=null){
                slideHandler.removeCallbacks(bgRunnable);
                frameImage.setBackgroundResource(tutorialImages[0]);
            }
        }
    }

    /**
     * Takes 1-based page numbers, e.g. (1, 2) shows contentLayouts[0] and hides contentLayouts[1].
     */
    private void switchVisibility(int shown, int hidden){
        contentLayouts[shown-1].setVisibility(View.VISIBLE);
        contentLayouts[hidden-1].setVisibility(View.GONE);
    }

    /**
     * Must run after setContentView; it fills the fields that layoutViews and the click handling
     * use, and starts on page 1 with Back hidden.
     */
    private void bindViews()
    {
        starOne=(ImageView)findViewById(R.id.ivStar1);
        starTwo=(ImageView)findViewById(R.id.ivStar2);
        starThree=(ImageView)findViewById(R.id.ivStar3);
        starLayout=(LinearLayout)findViewById(R.id.llStar);

        frameImage=(ImageView)findViewById(R.id.framImage);
        closeButton = (ImageView) findViewById(R.id.btnClose);
        nextButton = (TextView) findViewById(R.id.btnNext);
        nextButton.setText(nextLabel);
        contentOne=(RelativeLayout)findViewById(R.id.frmContent1);
        contentTwo=(RelativeLayout)findViewById(R.id.frmContent2);
        contentLayouts=new RelativeLayout[]{contentOne,contentTwo};
        pageCount=contentLayouts.length;
        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.GONE);
        loadAnimations();
        switchVisibility(1, 2);
        setClickListeners();
    }

    private void loadAnimations()
    {
        // Loaded against the application context; the slide and fade methods later attach
        // listeners to these shared instances.
        nextAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.anim_next);
        previousAnim = AnimationUtils.loadAnimation(
                this.getApplicationContext(), R.anim.anim_previous);
        nextFadeAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.anim_next_s);
        previousFadeAnim = AnimationUtils.loadAnimation(this.getApplicationContext(),
                R.anim.anim_previous_f);
    }

    /**
     * Emits a req event whose payload is {"data": {user id key: userId}, "en": "W_T"}; any JSON or
     * send exception is printed and dropped.
     */
    private void sendTutorialStatus(){
        try{
            JSONObject innerData= new JSONObject();
            innerData.put(UserDataKeys.userIdKey, GameSession.userId);

            JSONObject outerData= new JSONObject();
            outerData.put("data", innerData);
            outerData.put("en", "W_T");

            ServerConnector.emitEvent("req", outerData);

        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    private void setClickListeners()
    {
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Each size is a fraction of a 1280-pixel-high or 720-pixel-wide reference, and the other side
     * follows the art's aspect ratio with integer division. On a 1920-pixel-high screen the close
     * height is 1920*90/1280 = 135 and the container is 1035 high and 1035*700/690 = 1050 wide. It
     * runs in onCreate before the first layout pass, so the edited params are used when the views
     * are first measured.
     */
    private void layoutViews()
    {
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;

        int btnCloseHeight=height * 90 / 1280;
        int btnCloseWidth=btnCloseHeight*264/90;

        View tutorialFrame=findViewById(R.id.frmTutorial);
        ViewGroup.LayoutParams tutorialparams = tutorialFrame.getLayoutParams();
        tutorialparams.width = height * 700 / 1280;
        tutorialparams.height = height * 700 / 1280;

        RelativeLayout containerLayout=(RelativeLayout)findViewById(R.id.tutorialcontainer);
        RelativeLayout.LayoutParams containerParams=(RelativeLayout.LayoutParams)containerLayout.getLayoutParams();
        containerParams.height=height*690/1280;
        containerParams.width=containerParams.height*700/690;
        containerParams.topMargin=height*10/1280;
        containerLayout.setPadding(width*20/720, height*80/1280, width*20/720, height*70/1280);

        RelativeLayout content1=(RelativeLayout)findViewById(R.id.frmContent1);
        RelativeLayout.LayoutParams content1Params=(RelativeLayout.LayoutParams)content1.getLayoutParams();
        content1Params.height=height*420/1280;
        content1Params.width=content1Params.height*660/420;

        // noteText, messageOne, noteTwo, messageTwo and ribbonText are first looked up in this
        // method, so applyTextStyles must not run before it.
        noteText= (TextView)findViewById(R.id.txtNote);
        RelativeLayout.LayoutParams noteParams=(RelativeLayout.LayoutParams)noteText.getLayoutParams();

        noteParams.height=height*40/1280;
        noteParams.width=noteParams.height*660/40;

        RelativeLayout.LayoutParams tutorialImageViewParams=(RelativeLayout.LayoutParams)frameImage.getLayoutParams();
        tutorialImageViewParams.height=height*500/1280;
        tutorialImageViewParams.width=tutorialImageViewParams.height*716/500;
        tutorialImageViewParams.topMargin=height*10/1280;

        messageOne= (TextView) findViewById(R.id.frmMessage1);
        RelativeLayout.LayoutParams messageOneParams=(RelativeLayout.LayoutParams)messageOne.getLayoutParams();
        messageOneParams.height=height*80/1280;
        messageOneParams.width=messageOneParams.height*560/80;
        messageOneParams.topMargin=height*10/1280;

        RelativeLayout content2=(RelativeLayout)findViewById(R.id.frmContent2);
        RelativeLayout.LayoutParams content2Params=(RelativeLayout.LayoutParams)content2.getLayoutParams();
        content2Params.height=height*460/1280;
        content2Params.width=content2Params.height*660/460;

        noteTwo= (TextView)findViewById(R.id.txtNote2);
        RelativeLayout.LayoutParams noteParamsTwo=(RelativeLayout.LayoutParams)noteTwo.getLayoutParams();
        // Page two copies page one's note size, so this depends on noteParams being computed
        // above.
        noteParamsTwo.height=noteParams.height;
        noteParamsTwo.width=noteParams.width;

        ImageView imageTwo=(ImageView) findViewById(R.id.frmImage2);
        RelativeLayout.LayoutParams imageTwoParams=(RelativeLayout.LayoutParams)imageTwo.getLayoutParams();
        imageTwoParams.height=height*345/1280;
        imageTwoParams.width=imageTwoParams.height*520/345;
        // The negative top margin, e.g. -60 at 1920 high, pulls the image up by that many pixels.
        imageTwoParams.topMargin=-1*height*40/1280;

        RelativeLayout.LayoutParams starLayoutParams=(RelativeLayout.LayoutParams)starLayout.getLayoutParams();
        // The star row is given the same height as the image.
        starLayoutParams.height=imageTwoParams.height;

        int star1height=height*140/1280;
        int star1Width=star1height*124/140;
        LinearLayout.LayoutParams star1Params=(LinearLayout.LayoutParams)starOne.getLayoutParams();
        star1Params.height=star1height;
        star1Params.width=star1Width;

        LinearLayout.LayoutParams star3Params=(LinearLayout.LayoutParams)starThree.getLayoutParams();
        star3Params.height=star1height;
        star3Params.width=star1Width;

        int star2height=height*170/1280;
        int star2Width=star2height*151/170;
        LinearLayout.LayoutParams star2Params=(LinearLayout.LayoutParams)starTwo.getLayoutParams();
        star2Params.height=star2height;
        star2Params.width=star2Width;
        // The middle star is larger, 170 against 140 on the reference, and lifted by its bottom
        // margin.
        star2Params.bottomMargin=height*60/1280;

        messageTwo= (TextView) findViewById(R.id.frmMessage2);
        RelativeLayout.LayoutParams messageTwoParams=(RelativeLayout.LayoutParams)messageTwo.getLayoutParams();
        messageTwoParams.height=messageOneParams.height;
        messageTwoParams.width=messageOneParams.width;
        messageTwoParams.topMargin=height*10/1280;
        messageTwo.setText("Earn Star by sending all cards to their foundation!");

        RelativeLayout.LayoutParams nextBtnParams=(RelativeLayout.LayoutParams)nextButton.getLayoutParams();
        nextBtnParams.height=height*74/1280;
        nextBtnParams.width=nextBtnParams.height*207/74;
        nextBtnParams.bottomMargin=height*10/1280;

        ImageView btnBack= (ImageView) findViewById(R.id.btnBack);
        RelativeLayout.LayoutParams backBtnParams=(RelativeLayout.LayoutParams)btnBack.getLayoutParams();
        backBtnParams.height=height*70/1280;
        backBtnParams.width=backBtnParams.height;
        backBtnParams.leftMargin=width*30/720;

        ribbonText= (TextView) findViewById(R.id.txtImgRibbon);
        RelativeLayout.LayoutParams ribbonParams=(RelativeLayout.LayoutParams) ribbonText.getLayoutParams();


        // The ribbon takes the close height, e.g. 135 at 1920 high, and is 135*536/90 = 804 wide.
        ribbonParams.height=btnCloseHeight;
        ribbonParams.width=ribbonParams.height*536/90;
        ribbonText.setPadding(0,height*8/1280, 0, 0);

        ViewGroup.LayoutParams closeButtonparams = closeButton.getLayoutParams();
        // The close button is a square as tall as message one, so messageOneParams must be sized
        // before this.
        closeButtonparams.height = messageOneParams.height;
        closeButtonparams.width = messageOneParams.height;

        applyTextStyles();
    }

    private void applyTextStyles(){
        noteText.setTypeface(typeface);
        // Sizes are raw pixels from scaleToScreen, e.g. 30 becomes 45 px on a 1920-pixel-high
        // screen.
        noteText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(30));

        noteTwo.setTypeface(typeface);
        noteTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(30));

        messageOne.setTypeface(typeface);
        messageOne.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(20));

        messageTwo.setTypeface(typeface);
        messageTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(20));

        nextButton.setTypeface(typeface);
        nextButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(28));

        ribbonText.setTypeface(typeface);
        ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX,scaleToScreen(28));



        // Visible strings are looked up in worldTourStrings by key.
        ribbonText.setText(SPreferenceManager.worldTourStrings.get("0"));
        noteText.setText(SPreferenceManager.worldTourStrings.get("27"));
        messageOne.setText(SPreferenceManager.worldTourStrings.get("28"));
        noteTwo.setText(SPreferenceManager.worldTourStrings.get("30"));
        messageTwo.setText(SPreferenceManager.worldTourStrings.get("31"));
    }

    /**
     * The integer product is divided before the float conversion, so the result is truncated, e.g.
     * height 1000 and 30 gives 30000/1280 = 23, not 23.4.
     */
    public float scaleToScreen(int inputPixel){
        return getResources().getDisplayMetrics().heightPixels*inputPixel/1280;
    }

    @Override
    public void finish() {
        // Dismissing the dialog and removing bgRunnable stops posts to a closing screen;
        // slideHandler becomes null so onDestroy's check skips it.
        super.finish();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (slideHandler != null) {
            slideHandler.removeCallbacks(bgRunnable);
            slideHandler = null;
        }
    }

    @Override
    public void onClick(View v) {

        SoundManager.playButton();
        // Every tap plays the button sound first, even when a running slide makes it do nothing
        // else.
        switch (v.getId()) {
            case R.id.btnClose:
                Tutorial_World.this.finish();
                break;

            case R.id.btnNext:
                if(!transitioning){
                // Next's action depends on its current label: the next label stops cycling and
                // moves forward, the done label finishes the tutorial.
                if(nextButton.getText().toString().toLowerCase().equals(nextLabel.toLowerCase())){
                    startAutoAdvance(0);
                    navigate(true, false);
                }else if(nextButton.getText().toString().toLowerCase().equals(doneLabel.toLowerCase())){
					showProgressDialog();
					sendTutorialStatus();
					
					// After 500 ms the dialog is dismissed if still showing and
					// TutorialWorldFinisher runs on this activity.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
							new TutorialWorldFinisher(Tutorial_World.this).run();
							
						}
					}, 500);
					
                }
                }
                break;

            case R.id.btnBack:
                if(!transitioning){
                // Mode 0 resets and hides all three stars without starting a new animation, then
                // the slide returns to page 1.
                animateStars(0);
                navigate(false, true);
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before bindViews, and bindViews before layoutViews, which
        // reads frameImage, nextButton and the star views found there.
        setContentView(R.layout.world_tutorial);

        progressDialog = new ProgressDialog(Tutorial_World.this);

        typeface = Typeface.createFromAsset(getAssets(), "RobotoSlab-Bold.ttf");
        bindViews();
        ServerConnector.setCurrentActivity(this);
        layoutViews();
        Bundle extras= getIntent().getExtras();
        flagExtra = extras.getBoolean("flag");

        // Starts the frame cycle with Next hidden; Next returns when the frames wrap back to index
        // 0.
        startAutoAdvance(1);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        if (slideHandler != null) {
            slideHandler.removeCallbacks(bgRunnable);
        }
        // Clears the static handler so it no longer refers to this activity.
        activeHandler = null;

        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        ServerConnector.setCurrentActivity(this);
        if(activeHandler ==null){
            // Created once while null, so resuming this screen keeps the same handler.
            activeHandler = new Handler(new TutorialWorldFinishHandler(this));
        }
    }

    /**
     * Forward from page 1: the back button fade runs, slideBack moves from layout 0 to layout 1
     * and currentPage becomes 2. Backward from page 2: slideForward moves from layout 1 to layout
     * 0 and currentPage becomes 1. Calls outside these ranges move nothing but still reset the
     * label, which is the done label only on the last page.
     */
    private void navigate(boolean moveNext,boolean movePrevious)
    {

        if(currentPage < pageCount && currentPage >0 && moveNext)
        {
            fadeBackButton(currentPage, true);
            slideBack(currentPage-1, currentPage);
            currentPage++;
        }
        else if(currentPage >1 && currentPage <=2 && movePrevious)
        {
            fadeBackButton(currentPage, false);
            slideForward(currentPage-1,currentPage-2);
            currentPage--;
        }
        if(currentPage==contentLayouts.length){
            nextButton.setText(doneLabel);
        }else{
            nextButton.setText(nextLabel);
        }
    }
    private void showProgressDialog() {
        try {
            if (progressDialog == null) {
                // The dialog is indeterminate and not cancelable; show is skipped while the
                // activity is finishing and any exception is logged, not thrown.
                progressDialog = new ProgressDialog(this);
            }
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            if (!Tutorial_World.this.isFinishing())
                progressDialog.show();
        } catch (Exception ex) {
            Logger.debug("TutorialOne", "ShowProgressDialog == EXP == " + ex);
            ex.printStackTrace();
        }
    }
    /**
     * Always resets all three stars to full scale, hides them and cancels tagged animators before
     * acting on mode. Mode 1 animates only starOne, scaling 0 to 1.2 to 1 over 800 ms, and hands
     * later steps to ShowThenPulseListener; mode 2 and other values leave the stars hidden.
     */
    final void animateStars(int mode){
        starOne.setScaleX(1.0f);
        starOne.setScaleY(1.0f);
        starTwo.setScaleX(1.0f);
        starTwo.setScaleY(1.0f);
        starThree.setScaleX(1.0f);
        starThree.setScaleY(1.0f);

        starOne.setVisibility(View.INVISIBLE);
        starTwo.setVisibility(View.INVISIBLE);
        starThree.setVisibility(View.INVISIBLE);

        cancelStarAnimations();

        switch(mode){
            case 1:
            {
                final PropertyValuesHolder pvh1 = PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.2f, 1.0f);
                final PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.2f, 1.0f);


                final ObjectAnimator star1Animator = ObjectAnimator.ofPropertyValuesHolder(starOne, pvh1, pvh2);
                star1Animator.setDuration(800);
                star1Animator.addListener(new ShowThenPulseListener(this, star1Animator));
                star1Animator.start();
            }
            break;

            case 2:


                break;
        }
    }

    /**
     * Plays the backward pair: the current layout fades out with previousFadeAnim while the target
     * becomes visible and plays nextFadeAnim. transitioning is set in the outgoing animation's
     * start callback and cleared at its end, when the outgoing layout is hidden.
     */
    private void slideForward(int fromIndex,int nextIndex){
        currentLayout=contentLayouts[fromIndex];
        nextLayout=contentLayouts[nextIndex];
        currentLayout.startAnimation(previousFadeAnim);
        nextLayout.setVisibility(RelativeLayout.VISIBLE);
        nextLayout.startAnimation(nextFadeAnim);
        // The listener is replaced on each call and reads the currentLayout field, so it hides
        // whichever layout the latest slide assigned.
        previousFadeAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                currentLayout.setVisibility(RelativeLayout.GONE);
                transitioning=false;
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationStart(Animation arg0) {
                transitioning=true;

            }

        });
    }

    /**
     * Forward slide with the same pattern, using previousAnim for the outgoing page and nextAnim
     * for the incoming one.
     */
    private void slideBack(int fromIndex,int nextIndex){
        currentLayout=contentLayouts[fromIndex];
        nextLayout=contentLayouts[nextIndex];
        currentLayout.startAnimation(previousAnim);
        nextLayout.setVisibility(RelativeLayout.VISIBLE);
        nextLayout.startAnimation(nextAnim);
        // Page 2 plays its stars once it is in; the last star brings Next back.
        nextAnim.setAnimationListener(new TutorialAnimationEndListener(this));
        previousAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                currentLayout.setVisibility(RelativeLayout.GONE);
                transitioning=false;
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
            @Override
            public void onAnimationStart(Animation arg0) {
                transitioning=true;

            }

        });

    }

    /**
     * Forward from page 1: both buttons appear while the fade-in runs, then both are hidden at its
     * end and Back stays unclickable. Back from page 2: Back fades out with taps blocked, then
     * Back and Next are shown and Back becomes clickable. Other page and direction pairs do
     * nothing.
     */
    private void fadeBackButton(int page,boolean forward){
        Animation fadeIn=new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);
        Animation fadeOut=new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);
        if(page==1 && forward){
            backButton.setVisibility(View.GONE);
            backButton.setAnimation(fadeIn);
            backButton.startAnimation(fadeIn);
            nextButton.setVisibility(View.GONE);
            fadeIn.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    backButton.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                    backButton.setClickable(false);
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationStart(Animation arg0) {
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setClickable(false);
                    nextButton.setVisibility(View.VISIBLE);
                }
            });
        } else if(page ==2 && !forward){
            backButton.setAnimation(fadeOut);
            fadeOut.setAnimationListener(new AnimationListener(){
                @Override
                public void onAnimationEnd(Animation arg0) {
                    nextButton.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                    backButton.setClickable(true);
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationStart(Animation arg0) {
                    backButton.setClickable(false);

                }});
            backButton.startAnimation(fadeOut);
        }

    }

    /**
     * A star's view tag may hold its animator; the cast expects an ObjectAnimator there, and any
     * one found is cancelled so a replay does not overlap it.
     */
    private void cancelStarAnimations(){
        if(starOne.getTag()!=null){
            ObjectAnimator star1Animator=(ObjectAnimator)starOne.getTag();
            if(star1Animator!=null){
                star1Animator.cancel();
            }
        }
        if(starTwo.getTag()!=null){
            ObjectAnimator star2Animator=(ObjectAnimator)starTwo.getTag();
            if(star2Animator!=null){
                star2Animator.cancel();
            }
        }
        if(starThree.getTag()!=null){
            ObjectAnimator star3Animator=(ObjectAnimator)starThree.getTag();
            if(star3Animator!=null){
                star3Animator.cancel();
            }
        }
    }

}
