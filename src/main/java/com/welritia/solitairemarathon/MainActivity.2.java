package com.welritia.solitairemarathon;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;

import engine.base.app.AppHolder;
import game.GameCard;

/**
 * Activity hosting the game's Android views on top of the AndroidApplication surface, and the
 * click listener for them. Most view fields are assigned outside layoutScreen, but layoutScreen
 * reads and resizes them, so they must be set before it runs.
 */
public class MainActivity extends AndroidApplication implements View.OnClickListener {
    public static int currentState;
    /**
     * Static, so one reference is shared by every instance of this activity. layoutScreen styles
     * it but does not look it up, so it must already be assigned when layoutScreen runs.
     */
    static TextView maintenanceNote;
    public TextView bestLabel;
    public TextView hintMessageView;
    FrameLayout.LayoutParams params;
    FrameLayout.LayoutParams userContainerParams;
    GameCard gameCard;
    TextView streakLabel;
    TextView goalLabel;
    TextView wasteLabel;
    TextView undoCountLabel;
    ImageView cardBackIcon;
    FrameLayout leftFrame;
    private ImageView iconTopLeft;
    private ImageView iconTopRight;
    ImageView[] pileImages;
    private ImageView iconBottomLeft;
    private ImageView iconBottomRight;
    private ImageView iconCenter;
    private ImageView iconCenterLeft;
    MagicTextView currentUsernameText;
    TextView messageView;
    TextView codeLabel;
    RelativeLayout[] userContainers;
    RelativeLayout[] dummyLayouts;
    RelativeLayout menuLayout;
    int maxCombo;
    int screenHeight;
    public TextView firstLabel;
    public TextView secondLabel;
    FrameLayout previewFrame;
    public TextView levelText;
    public TextView movesText;
    public TextView bonusText;
    public TextView leftLabel;
    public TextView centerLabel;
    public TextView bestText;
    public TextView dateLabel;

    // Scales the views from the 720x1280 reference layout to the current screen size.
    private void layoutScreen()
    	    {
    	        // Despite its name, maxCombo holds the screen width here. Every horizontal size
    	        // below is scaled against a 720-pixel-wide reference, just as screenHeight is
    	        // scaled against 1280.
    	        maxCombo=SPreferenceManager.screenWidth;
    	        screenHeight=SPreferenceManager.screenHeight;
    	        //-----------main screen---------------------------
    	        int i = (screenHeight*90) / 1280;
    	        int newWidth = (i*536)/90;
    	        // Each cast must match the LayoutParams class of the view's parent. A
    	        // FrameLayout.LayoutParams cast on a child of another layout type throws
    	        // ClassCastException, and the rest of the method does not run.
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.settings_background).getLayoutParams();
    	        // The LayoutParams fields are edited in place rather than passed back through
    	        // setLayoutParams. They take effect on the view's next layout pass.
    	        params.topMargin = (screenHeight*20)/1280;
    	        params.leftMargin = (maxCombo*20)/720;
    	        
    	        params = (FrameLayout.LayoutParams)cardBackIcon.getLayoutParams();
    	        params.height = (maxCombo*68)/720;
    	        params.width = (screenHeight*67)/1280;
    	        
    	        params = (FrameLayout.LayoutParams)levelText.getLayoutParams();
    	        // The negative left margin pulls the view past its parent's left edge. On a
    	        // 1080-pixel-wide screen this is -36 pixels, since Java division truncates toward
    	        // zero.
    	        params.setMargins((maxCombo*-24)/720, (screenHeight*415)/1280, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)hintMessageView.getLayoutParams();
    	        params.width = (maxCombo*80)/720;
    	        params.setMargins(0, (screenHeight*10)/1280, 0, 0);
    	        
        	    params = (FrameLayout.LayoutParams)bestLabel.getLayoutParams();
    	        params.height = (screenHeight*45)/1280;
    	        params.width = (maxCombo*350)/720;
    	        // At 1080x1920, the left margin is 1080*281/720 = 421 and the top margin is
    	        // 1920*315/1280 = 472.
    	        params.setMargins((maxCombo*281)/720, (screenHeight*315)/1280, 0, 0);
    	        
    	        movesText.setPadding((maxCombo*10)/720, 0, (maxCombo*10)/720, 0);
    	        params = (FrameLayout.LayoutParams)movesText.getLayoutParams();
    	        params.height = (screenHeight*74)/1280;
    	        params.width = (maxCombo*622)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*70)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)bonusText.getLayoutParams();
    	        params.height = (screenHeight*75)/1280;
    	        params.width = (maxCombo*277)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*88)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)leftLabel.getLayoutParams();
    	        params.height = (screenHeight*33)/1280;
    	        params.width = (maxCombo*153)/720;
    	        params.setMargins((screenHeight*15)/720, (screenHeight*12)/1280, 0, 0);
    	        // The text size is in raw pixels, so it follows the screen height directly rather
    	        // than the user's font scale. At a height of 1920 it is 21 px.
    	        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*14)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)centerLabel.getLayoutParams();
    	        params.height = (screenHeight*33)/1280;
    	        params.width = (maxCombo*153)/720;
    	        params.setMargins((maxCombo*196)/720, (screenHeight*8)/1280, 0, 0);
    	        centerLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*14)/1280);
    	        
    	        dateLabel.setPadding(0, 0, 0, (screenHeight*10)/1280);
    	        params = (FrameLayout.LayoutParams)dateLabel.getLayoutParams();
    	        params.height = (screenHeight*55)/1280;
    	        params.width = (maxCombo*122)/720;
    	        params.setMargins(0, 0, 0, (screenHeight*30)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)previewFrame.getLayoutParams();
    	        params.height = (screenHeight*271)/1280;
    	        params.width = (maxCombo*300)/720;
    	        
    	        params = (FrameLayout.LayoutParams)leftFrame.getLayoutParams();
    	        params.height = (screenHeight*75)/1280;
    	        params.width = (maxCombo*87)/720;
    	        
    	        params = (FrameLayout.LayoutParams)bestText.getLayoutParams();
    	        params.setMargins((maxCombo*23)/720, (screenHeight*40)/1280, (maxCombo*18)/720, 0);
    	        
    	        //---------end--------------------------------------
    	        
    	        //-------Menu screen UI values----------------------
    	        FrameLayout optSoundControl = (FrameLayout)findViewById(R.id.optSoundControl);
    	        // The option rows sit in a LinearLayout, so LinearLayout.LayoutParams is the type
    	        // used here. The same optWidth is reused for every option row below, which keeps
    	        // all rows equally wide.
    	        LinearLayout.LayoutParams Parameter = (LinearLayout.LayoutParams)optSoundControl.getLayoutParams();
    	        // Width 400 of 720 and height 90 of 1280. At 1080x1920 this gives 600 by 135.
    	        int optWidth = (maxCombo*400)/720;
    	        int optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optSoundControl.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtSound = (TextView)findViewById(R.id.txtSound);
    	        txtSound.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout soundContainer = (FrameLayout)findViewById(R.id.frmOptSoundContainer);
    	        params = (FrameLayout.LayoutParams)soundContainer.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        // The same horizontal padding is used on the left and the right. At a width of
    	        // 1080 it is 9 px.
    	        int pad = (maxCombo*6)/720;
    	        soundContainer.setPadding(pad, (screenHeight*6)/1280, pad, (screenHeight*6)/1280);
    	        
    	        params = (FrameLayout.LayoutParams)streakLabel.getLayoutParams();
    	        int height = (screenHeight*91)/1280;
    	        // The width is taken from the height, not from the screen width, so the view keeps
    	        // its 89:91 shape on any aspect ratio. At a height of 1920, height = 136 and width
    	        // = 136*89/91 = 133.
    	        int width1 = (height*89)/91;
    	        params.width = width1;
    	        params.height = height;
    	         
    	        goalLabel.setTypeface(SPreferenceManager.getTypeface());
    	        goalLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
    	        int newHeight = (screenHeight*36)/1280;
    	        FrameLayout.LayoutParams frameParams = (FrameLayout.LayoutParams)goalLabel.getLayoutParams();
    	        frameParams.height = newHeight;
    	        // The width is set equal to the height, so the view is always square.
    	        frameParams.width = newHeight;
    	        // The negative margins shift the view outward past the top-right corner of its
    	        // parent. At 1080x1920 both are -15.
    	        frameParams.rightMargin = -(maxCombo*10)/720;
    	        frameParams.topMargin = -(screenHeight*10)/1280;
    	        
    	        // Handed to AppHolder.activity.postRunnable instead of being run in line, so its
    	        // work is not ordered against the layout edits that follow in this method.
    	        AppHolder.activity.postRunnable(new MainUiRunnable(this));
    	        
    	        ViewGroup.LayoutParams params1 = iconTopRight.getLayoutParams();
    	        params1.height = (screenHeight*38)/1280;
    	        params1.width = (maxCombo*63)/720;
    	        ViewGroup.LayoutParams params11 = iconTopLeft.getLayoutParams();
    	        params11.height = (screenHeight*38)/1280;
    	        params11.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optPush = (FrameLayout)findViewById(R.id.optPushNotification);
    	        Parameter = (LinearLayout.LayoutParams)optPush.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optPush.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtPush = (TextView)findViewById(R.id.txtPush);
    	        txtPush.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout frmOptPush = (FrameLayout)findViewById(R.id.frmOptNotificationContainer);
    	        params = (FrameLayout.LayoutParams)frmOptPush.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        int pad1 = (maxCombo*6)/720;
    	        frmOptPush.setPadding(pad1, (screenHeight*6)/1280, pad1, (screenHeight*6)/1280);
    	        
    	        ViewGroup.LayoutParams params2 = iconBottomRight.getLayoutParams();
    	        params2.height = (screenHeight*38)/1280;
    	        params2.width = (maxCombo*63)/720;
    	        params2 = iconBottomLeft.getLayoutParams();
    	        params2.height = (screenHeight*38)/1280;
    	        params2.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optMagnet = (FrameLayout)findViewById(R.id.optMagnetControl);
    	        Parameter = (LinearLayout.LayoutParams)optMagnet.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optMagnet.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtMagnet = (TextView)findViewById(R.id.txtMagnet);
    	        txtMagnet.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        FrameLayout frmOptMagnet = (FrameLayout)findViewById(R.id.frmOptMagnetContainer);
    	        params = (FrameLayout.LayoutParams)frmOptMagnet.getLayoutParams();
    	        params.rightMargin = (maxCombo*8)/720;
    	        int pad2 = (maxCombo*6)/720;
    	        frmOptMagnet.setPadding(pad2, (screenHeight*6)/1280, pad2, (screenHeight*6)/1280);
    	        
    	        ViewGroup.LayoutParams params3 = iconCenterLeft.getLayoutParams();
    	        params3.height = (screenHeight*38)/1280;
    	        params3.width = (maxCombo*63)/720;
    	        params3 = iconCenter.getLayoutParams();
    	        params3.height = (screenHeight*38)/1280;
    	        params3.width = (maxCombo*38)/720;
    	        
    	        FrameLayout optFeedback = (FrameLayout)findViewById(R.id.optFeedback);
    	        Parameter = (LinearLayout.LayoutParams)optFeedback.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optFeedback.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtFeedback = (TextView)findViewById(R.id.txtFeedback);
    	        txtFeedback.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgFeedback).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optNoti = (FrameLayout)findViewById(R.id.optNoti);
    	        Parameter = (LinearLayout.LayoutParams)optNoti.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optNoti.setPadding(0, 0, (maxCombo*20)/720, 0);
    	        TextView txtNoti = (TextView)findViewById(R.id.txtNoti);
    	        txtNoti.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgNoti).getLayoutParams();
    	        params.width = (maxCombo*77)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        
    	        FrameLayout optHowTo = (FrameLayout)findViewById(R.id.optHowTo);
    	        Parameter = (LinearLayout.LayoutParams)optHowTo.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optHowTo.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txthowto = (TextView)findViewById(R.id.txthowto);
    	        txthowto.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgHowTo).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optRateApp = (FrameLayout)findViewById(R.id.optRateApp);
    	        Parameter = (LinearLayout.LayoutParams)optRateApp.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optRateApp.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtRateApp = (TextView)findViewById(R.id.txtRateApp);
    	        txtRateApp.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        params = (FrameLayout.LayoutParams)txtRateApp.getLayoutParams();
    	        params.width = (maxCombo*275)/720;
    	         
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgRateApp).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optViewHistory1 = (FrameLayout)findViewById(R.id.optHistory1);
    	        Parameter = (LinearLayout.LayoutParams)optViewHistory1.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optViewHistory1.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtHistory = (TextView)findViewById(R.id.txtHistory1);
    	        txtHistory.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        params = (FrameLayout.LayoutParams)txtHistory.getLayoutParams();
    	        params.width = (maxCombo*275)/720;
    	         
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgHistory1).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optPrivacyPolicy = (FrameLayout)findViewById(R.id.optPrivacyPolicy);
    	        Parameter = (LinearLayout.LayoutParams)optPrivacyPolicy.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optPrivacyPolicy.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtPrivacy = (TextView)findViewById(R.id.txtPrivacy);
    	        txtPrivacy.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgPrivacy).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        FrameLayout optTnC = (FrameLayout)findViewById(R.id.optTnC);
    	        Parameter = (LinearLayout.LayoutParams)optTnC.getLayoutParams();
    	        optHeight = (screenHeight*90)/1280;
    	        Parameter.height = optHeight;
    	        Parameter.width = optWidth;
    	        optTnC.setPadding(0, 0, (maxCombo*14)/720, 0);
    	        TextView txtTnC = (TextView)findViewById(R.id.txtTermsCondition);
    	        txtTnC.setPadding((maxCombo*50)/720, 0, 0, 0);
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.imgTermsCondition).getLayoutParams();
    	        params.width = (maxCombo*88)/720;
    	        params.height = (screenHeight*79)/1280;
    	        
    	        // One left inset is shared by all the divider lines, so they stay aligned with
    	        // each other.
    	        int padding = (maxCombo*10)/720;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines1).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines2).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines3).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines5).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines6).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines7).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines8).getLayoutParams()).leftMargin = padding;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.imgBreakLines9).getLayoutParams()).leftMargin = padding;
    	        
    	        //---------end-----------------------
    	        
    	        //--------H2H user popUp UI--------------------------
    	        FrameLayout frmUserMain = (FrameLayout)findViewById(R.id.firstFrame);
    	        params = (FrameLayout.LayoutParams) frmUserMain.getLayoutParams();
    	        // newHeight and newWidthBoard are reused for every popup view below. Each block
    	        // recomputes both before assigning them, so the blocks do not depend on one
    	        // another.
    	        newHeight = (screenHeight*573)/1280;
    	        // The width follows the height to keep a 720:573 board shape. At a height of 1920,
    	        // height = 859 and width = 859*720/573 = 1079.
    	        int newWidthBoard = (newHeight*720)/573;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*20)/1280;
    	        
    	        LinearLayout frmInnerContainer = (LinearLayout)findViewById(R.id.ContainerUsers);
    	        // The view is a LinearLayout, but its parent decides the LayoutParams type, and
    	        // here that is FrameLayout.LayoutParams.
    	        params = (FrameLayout.LayoutParams) frmInnerContainer.getLayoutParams();
    	        newHeight = (screenHeight*500)/1280;
    	        newWidthBoard = (newHeight*560)/500;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        
    	        LinearLayout.LayoutParams txtMsgpram =(LinearLayout.LayoutParams)findViewById(R.id.draw_msg).getLayoutParams();
    	        int txtMsgHeight=(screenHeight*40)/1280;
    	        txtMsgpram.height=txtMsgHeight;
    	        int txtMsgmarginTop=(screenHeight*50)/1280;
    	        txtMsgpram.topMargin=txtMsgmarginTop;
    	        int txtMsgBottom=(screenHeight*20)/1280;
    	        txtMsgpram.bottomMargin=txtMsgBottom;
    	        
    	        newHeight = (screenHeight*176)/1280;
    	        // Keeps the 181:176 shape of the picture frame. At a height of 1920 this gives 264
    	        // by 271.
    	        newWidthBoard = (newHeight*181)/176;
    	        params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmUserPicContainer)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*30)/1280;

    	        newHeight = (screenHeight*130)/1280;
    	        // Width equals height, so the photo is square.
    	        newWidthBoard = newHeight;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_photo)).getLayoutParams();
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        // The photo is inset from the right for this user. The opponent's matching block
    	        // below uses a left inset instead, mirroring the two sides.
    	        params.rightMargin = (maxCombo*12)/720;

    	        newHeight = (screenHeight*58)/1280;
    	        // The flag keeps a 58:59 shape. At a height of 1920, height = 87 and width = 85.
    	        newWidthBoard = (newHeight*58)/59;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_user_flag)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        params = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_pname)).getLayoutParams();
    	        newHeight = (screenHeight*50)/1280;
    	        // The name box is three times as wide as it is tall. At a height of 1920 that is
    	        // 75 by 225.
    	        newWidthBoard = (newHeight*150)/50;
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.topMargin = (screenHeight*10)/1280;

    	        newHeight = (screenHeight*66)/1280;
    	        // At a height of 1920 this gives 99 by 281.
    	        newWidthBoard = (newHeight*188)/66;
    	        LinearLayout.LayoutParams linearLayoutParameter = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_coin).getLayoutParams();
    	        linearLayoutParameter.height = newHeight;
    	        linearLayoutParameter.width = newWidthBoard;
    	        linearLayoutParameter.topMargin = (screenHeight*10)/1280;

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.txtCenterVS).getLayoutParams();
    	        params.bottomMargin = (screenHeight*40)/1280;


    	        //..................................second user content.........................................
    	        params = (FrameLayout.LayoutParams) ((FrameLayout) findViewById(R.id.frmOppUserPicContainer)).getLayoutParams();
    	        newHeight = (screenHeight*176)/1280;
    	        newWidthBoard = (newHeight*181)/176;
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.topMargin = (screenHeight*20)/1280;  

    	        newHeight = (screenHeight*130)/1280;
    	        newWidthBoard = newHeight;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_user_photo)).getLayoutParams();
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        // This mirrors the current user's block, with a left inset instead of a right one.
    	        params.leftMargin = (maxCombo*14)/720;

    	        newHeight = (screenHeight*58)/1280;
    	        newWidthBoard = (newHeight*58)/59;
    	        params = (FrameLayout.LayoutParams) ((ImageView) findViewById(R.id.main_opp_flag)).getLayoutParams();
    	        params.height = newHeight;
    	        params.width = newWidthBoard;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.leftMargin = (maxCombo*6)/720;

    	        params = (FrameLayout.LayoutParams) ((MagicTextView) findViewById(R.id.main_oname)).getLayoutParams();
    	        newHeight = (screenHeight*50)/1280;
    	        newWidthBoard = (newHeight*150)/50;
    	        params.width = newWidthBoard;
    	        params.height = newHeight;
    	        params.topMargin = (screenHeight*10)/1280;

    	        newHeight = (screenHeight*66)/1280;
    	        newWidthBoard = (newHeight*188)/66;
    	        linearLayoutParameter = (LinearLayout.LayoutParams) findViewById(R.id.h2h2_ocoin).getLayoutParams();
    	        linearLayoutParameter.height = newHeight;
    	        linearLayoutParameter.width = newWidthBoard;
    	        linearLayoutParameter.topMargin = (screenHeight*20)/1280;

    	        TextView timerText = (TextView)findViewById(R.id.maintimer);
    	        LinearLayout.LayoutParams timerparm = (LinearLayout.LayoutParams)timerText.getLayoutParams();
    	        timerparm.topMargin = (screenHeight*10)/1280;
    	        timerText.setPadding(0, 0, 0, (screenHeight*10)/1280);
    	        //---------------------end user popUp----------

    	        wasteLabel = (TextView)findViewById(R.id.txtImgRibbon);
    	        // wasteLabel is assigned at this point, and the typeface and text calls near the
    	        // end of the method use it. Those calls must stay after this line.
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.txtImgRibbon).getLayoutParams();
    	        // At a height of 1920, i = 135 and the ribbon width = 804. The top margin below is
    	        // -30, which pulls the ribbon up over the element above it.
    	        i = (screenHeight*90) / 1280;
    	        newWidth = (i*536)/90;
    	        params.height = i;
    	        params.width = newWidth;
    	        params.topMargin = -((screenHeight*20)/1280);
    	        wasteLabel.setPadding(0, (screenHeight*10)/1280, 0, 0);

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.f2).getLayoutParams();
    	        i = (screenHeight*660)/1280;
    	        // Keeps a 700:660 shape. At a height of 1920 this gives 990 by 1049.
    	        newWidth = (i*700)/660;
    	        params.height = i;
    	        params.width = newWidth;

    	        params = (FrameLayout.LayoutParams)findViewById(R.id.backgroundImageHolderResultScreen).getLayoutParams();
    	        params.topMargin = (screenHeight*10)/1280;

    	        LinearLayout.LayoutParams userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_msg).getLayoutParams();
    	        userParam.bottomMargin = (screenHeight*10)/1280;
    	        // setMargins replaces all four margins, so the bottom margin set on the line
    	        // before is overwritten with 0.
    	        userParam.setMargins((maxCombo*10)/720, 0, (maxCombo*10)/720, 0);

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_u_name).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        width1 = (height*160)/50;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)findViewById(R.id.userLeftBackground).getLayoutParams();
    	        i = (screenHeight*140) / 1280;
    	        // Square, and sized from the height alone. At a height of 1920 it is 210.
    	        layoutParam.width = layoutParam.height = i;
    	        layoutParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_u_image).getLayoutParams();
    	        i = (screenHeight*100) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        // The left margin is 10% of the image size. At a height of 1920, i = 150 and the
    	        // margin is 15.
    	        params.leftMargin = (i*10)/100;
    	        params.topMargin = (screenHeight*12)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_u_flag).getLayoutParams();
    	        i = (screenHeight*44) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmScoreBackground).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        width1 = (height*80)/83;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.topMargin = (screenHeight*20)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmMiddleDetails).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        // Only the width is applied from this ratio. The height stays as given by the
    	        // layout.
    	        width1 = (height*280)/83;
    	        userParam.width = width1;
    	        userParam.leftMargin = userParam.rightMargin = (maxCombo*20)/720;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.txtTitleVS).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.DetailsInnerContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.DetailsInnerContainer2).getLayoutParams();
    	        params.topMargin = (screenHeight*10)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.ContainerPoints).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.o_p).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.bonusPointsContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_b).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.o_b).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal2).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.LastKingContainer).getLayoutParams();
    	        userParam.topMargin = (screenHeight*4)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_lk).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.u_lk).getLayoutParams();
    	        params.rightMargin = (maxCombo*10)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.imgDividerLineHorizontal3).getLayoutParams();
    	        userParam.topMargin = (screenHeight*6)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.RightContainer).getLayoutParams();
    	        userParam.height = (screenHeight*340)/1280;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.r_o_name).getLayoutParams();
    	        height = (screenHeight*50)/1280;
    	        width1 = (height*160)/50;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        layoutParam = (LinearLayout.LayoutParams)findViewById(R.id.userRightBackground).getLayoutParams();
    	        i = (screenHeight*140) / 1280;
    	        layoutParam.height = layoutParam.width = i;
    	        layoutParam.topMargin = (screenHeight*6)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_o_image).getLayoutParams();
    	        i = (screenHeight*100) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        // The opponent image is inset by 30% of its size, against 10% for the user's
    	        // image. At a height of 1920 that is 45 px.
    	        params.leftMargin = (i*30)/100;
    	        params.topMargin = (screenHeight*12)/1280;
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.r_o_flag).getLayoutParams();
    	        i = (screenHeight*44) / 1280;
    	        params.height = i;
    	        params.width = i;
    	        params.bottomMargin = (screenHeight*10)/1280;
    	        params.rightMargin = (maxCombo*6)/720;

    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.frmScoreBackground2).getLayoutParams();
    	        height = (screenHeight*83)/1280;
    	        width1 = (height*80)/83;
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.topMargin = (screenHeight*20)/1280;
    	        userParam = (LinearLayout.LayoutParams)firstLabel.getLayoutParams();
    	        height = (screenHeight*75)/1280;
    	        // The width is computed but only the height is applied, so the label's width comes
    	        // from the layout.
    	        width1 = (height*239)/75;
    	        userParam.height = height;
    	        userParam = (LinearLayout.LayoutParams)secondLabel.getLayoutParams();
    	        height = (screenHeight*75)/1280;
    	        width1 = (height*239)/75;
    	        userParam.height = height;

    	        //containing tournament Title
    	        TextView tournamenttitle=(TextView)findViewById(R.id.imgRibbonTournament);
    	        RelativeLayout.LayoutParams tournamentTitlePram=(RelativeLayout.LayoutParams) tournamenttitle.getLayoutParams();
    	        // Keeps a 532:133 shape. At a height of 1920 this gives 199 by 796.
    	        int tournamentTitleHeight=(screenHeight*133)/1280;
    	        int totitleWidth=(tournamentTitleHeight*532)/133;
    	        tournamentTitlePram.height=tournamentTitleHeight;
    	        tournamentTitlePram.width=totitleWidth;
    	        tournamentTitlePram.topMargin=(screenHeight*70)/1280;
    	        tournamenttitle.setPadding(0, (screenHeight*12)/1280, 0, 0);
    	        tournamenttitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*40)/1280);
    	        tournamenttitle.setTypeface(SPreferenceManager.getTypeface());
    	        // Fallback title, kept if reading tournamentStrings throws.
    	        String tlabel="Tournament";
    	        try
    	        { 
    	            // If the key is absent and get returns null, tlabel becomes null. The
    	            // toUpperCase call below then throws inside its own try, and the view keeps
    	            // the text from the layout.
    	            tlabel=SPreferenceManager.tournamentStrings.get("1");
    	        }
    	        catch(Exception e)
    	        {
    	             
    	        }
    	        try
    	        {
    	            tournamenttitle.setText(tlabel.toUpperCase());
    	        }
    	        catch(Exception e)
    	        {
    	        	e.printStackTrace();
    	        }
    	        height = (screenHeight*214)/1280;
    	        // All four user cards use the same 153:214 shape. At a height of 1920, height =
    	        // 321 and width = 229.
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user1Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser1)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        // The avatar is square. At a height of 1920 it is 180.
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        TextView userNameText = (TextView) findViewById(R.id.txtUsername1);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag1)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user2Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser2)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername2);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag2)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user3Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser3)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername3);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag3)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;

    	        height = (screenHeight*214)/1280;
    	        width1 = (height*153)/214;
    	        userParam = (LinearLayout.LayoutParams)findViewById(R.id.user4Container).getLayoutParams();
    	        userParam.height = height;
    	        userParam.width = width1;
    	        userParam.rightMargin = (maxCombo*10)/720;
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUser4)).getLayoutParams();
    	        i = (screenHeight*120) / 1280;
    	        relativeLayoutParam.height = relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*14)/1280;
    	        userNameText = (TextView) findViewById(R.id.txtUsername4);
    	        userNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*28)/1280);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)((ImageView)findViewById(R.id.imgUserCountryFlag4)).getLayoutParams();
    	        i = (screenHeight*30) / 1280;
    	        relativeLayoutParam.width = relativeLayoutParam.height = i;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        
    	        TextView label1=(TextView)findViewById(R.id.txtAnimatingTimer);
    	        RelativeLayout.LayoutParams txtLabelparam = (RelativeLayout.LayoutParams)label1.getLayoutParams();
    	        i = (screenHeight*160)/1280;
    	        // The timer label is square. At a height of 1920 it is 240, with text of 150 px,
    	        // so the digits nearly fill it.
    	        txtLabelparam.height = txtLabelparam.width = i;
    	        txtLabelparam.bottomMargin = (screenHeight*200)/1280;
    	        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*100)/1280);
    	        label1.setTypeface(SPreferenceManager.getTypeface());

    	        label1=(TextView)findViewById(R.id.txtNote);
    	        txtLabelparam = (RelativeLayout.LayoutParams)label1.getLayoutParams();
    	        label1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*34)/1280);
    	        label1.setTypeface(SPreferenceManager.getTypeface());

    	        // Only the shared outer container's top margin comes from userContainerParams. The
    	        // four inner containers are sized individually below.
    	        userContainerParams = (FrameLayout.LayoutParams)findViewById(R.id.frmUserContainer).getLayoutParams();
    	        FrameLayout.LayoutParams containerParam = (FrameLayout.LayoutParams)userContainers[0].getLayoutParams();
    	        height = (screenHeight*158)/1280;
    	        // At a height of 1920, height = 237 and width = 237*133/158 = 199.
    	        width1 = (height*133)/158;
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        // At a height of 1920 this is 32.
    	        userContainerParams.topMargin = screenHeight/60;
    	        // All four containers start invisible. Code elsewhere must make them visible when
    	        // they are needed.
    	        userContainers[0].setVisibility(View.INVISIBLE);
    	        // The dummy layout receives the same LayoutParams object as its user container.
    	        // Later edits to one also change the other.
    	        dummyLayouts[0].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)userContainers[1].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        userContainers[1].setVisibility(View.INVISIBLE);
    	        dummyLayouts[1].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)userContainers[2].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        userContainers[2].setVisibility(View.INVISIBLE);
    	        dummyLayouts[2].setLayoutParams(containerParam);
    	        
    	        containerParam = (FrameLayout.LayoutParams)userContainers[3].getLayoutParams();
    	        containerParam.height=height;
    	        containerParam.width=width1;
    	        dummyLayouts[3].setLayoutParams(containerParam);
    	        userContainers[3].setVisibility(View.INVISIBLE);
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserImage).getLayoutParams();
    	        i = (screenHeight*82) / 1280;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        // This uses containerParam from the last container. All four were given the same
    	        // height and width, so any of them would give the same offsets. At 199 by 237, the
    	        // left margin is 28 and the top margin is 45.
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage3).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserImage4).getLayoutParams();
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.leftMargin = (containerParam.width*19)/133;
    	        relativeLayoutParam.topMargin = (containerParam.height*30)/158;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserLevel).getLayoutParams();
    	        i = (screenHeight*40)/1280;
    	        int levelScoreWidth=(i*30)/36;
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel3).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserLevel4).getLayoutParams();
    	        relativeLayoutParam.height = i ;
    	        relativeLayoutParam.width = i;
    	        relativeLayoutParam.topMargin = (screenHeight*9)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_currUserFlag).getLayoutParams();
    	        int flagSize=(screenHeight*38)/1280;
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        // The flag's right margin is 17/35 of the flag size. At a height of 1280 the flag
    	        // is 38 and the margin is 18. At a height of 1920 they are 57 and 27.
    	        int fms=(flagSize*17)/35;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*15)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag3).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.img_oppUserFlag4).getLayoutParams();
    	        relativeLayoutParam.width = flagSize ;
    	        relativeLayoutParam.height = flagSize;
    	        relativeLayoutParam.rightMargin = fms;
    	        relativeLayoutParam.topMargin = (screenHeight*16)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_currscoreContainer).getLayoutParams();
    	        i = (screenHeight*25)/1280;
    	        int scoreWidth=(i*50)/25;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        // The left margin is 34/50 of the score box width. At a height of 1920, i = 37,
    	        // the width is 74 and the margin is 50.
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer).getLayoutParams();
    	        // The opponent score boxes are sized from the container, not from the screen, so
    	        // they track the container if its size changes. At a container of 199 by 237, the
    	        // box is 37 by 74 with a left margin of 50.
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer3).getLayoutParams();
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.lin_opponentScoreContainer4).getLayoutParams();
    	        i = (containerParam.height*25)/158;
    	        scoreWidth=(containerParam.width*50)/133;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = scoreWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*18)/1280;
    	        relativeLayoutParam.leftMargin = (scoreWidth*34)/50;
    	       
    	        LinearLayout.LayoutParams linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_currUserStatus).getLayoutParams();
    	        i = (screenHeight*18)/1280;
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	        
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	         
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus3).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	         
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.img_oppUserStatus4).getLayoutParams();
    	        linearLayoutParam.width = i ;
    	        linearLayoutParam.height = i;
    	       
    	        linearLayoutParam = (LinearLayout.LayoutParams)findViewById(R.id.txt_currUserScore).getLayoutParams();
    	        // The first division truncates before the value is doubled, so the result is
    	        // always even. At a height of 1920 it is 24 then 48. At a height of 1000 it is 12
    	        // then 24, not 25.
    	        int scoreTextWidth=(screenHeight*16)/1280*32/16;
    	        linearLayoutParam.width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore).getLayoutParams()).width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore3).getLayoutParams()).width = scoreTextWidth;
    	        ((LinearLayout.LayoutParams)findViewById(R.id.txt_oppUserScore4).getLayoutParams()).width = scoreTextWidth;
    	        
    	        MagicTextView userNameView = (MagicTextView)findViewById(R.id.txt_currUsername);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        int nameHeight = (screenHeight*24)/1280;
    	        // The name box keeps an 88:24 shape. At a height of 1920 this gives 36 by 132,
    	        // with a left margin of 132*16/88 = 24.
    	        int nameWidth = (nameHeight*88)/24;
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        int nameLeftMargin = (nameWidth*16)/88;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.gameTypeface, Typeface.BOLD);
    	        // A 1-pixel black stroke on every name label. All four labels get the same
    	        // typeface, stroke and size.
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.gameTypeface, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername3);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.gameTypeface, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        userNameView = (MagicTextView)findViewById(R.id.txt_oppUsername4);
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)userNameView.getLayoutParams();
    	        relativeLayoutParam.height = nameHeight;
    	        relativeLayoutParam.width = nameWidth;
    	        relativeLayoutParam.bottomMargin = (screenHeight*4)/1280;
    	        relativeLayoutParam.leftMargin = nameLeftMargin;
    	        userNameView.setTypeface(Login_Activity.gameTypeface, Typeface.BOLD);
    	        userNameView.setStroke(1.0F, Color.BLACK);
    	        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	        
    	        try
    	        {
    	            // One try covers all four stuck labels. An exception in any of them skips the
    	            // labels that come after it.
    	            TextView stuckLabel = (TextView)findViewById(R.id.imgStuck);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            // At a height of 1920 the label is 60 by 135, with a left margin of 6.
    	            int stuckHeight = (screenHeight*40)/1280;
    	            int stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.stuckStrings.get("0"));
    	            int stuckLength;
    	            try
    	            {
    	                // Only the first label has its own fallback. If the string is missing, its
    	                // length is treated as 0 and the default text size is kept.
    	                stuckLength=SPreferenceManager.stuckStrings.get("0").length();
    	            }
    	            catch(Exception e)
    	            {
    	            	e.printStackTrace();
    	            	stuckLength=0;
    	            }
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            // Text longer than 5 characters drops from 20 to 18 on the 1280 scale, so that
    	            // longer words fit the fixed-width label.
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.gameTypeface);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck2);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.stuckStrings.get("0"));
    	            // If the string is missing here, length throws. The outer catch then ends the
    	            // block, leaving this label and the ones after it only partly styled.
    	            stuckLength=SPreferenceManager.stuckStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.gameTypeface);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck3);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.stuckStrings.get("0"));
    	            stuckLength=SPreferenceManager.stuckStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.gameTypeface);

    	            stuckLabel = (TextView)findViewById(R.id.imgStuck4);
    	            relativeLayoutParam = (RelativeLayout.LayoutParams)stuckLabel.getLayoutParams();
    	            stuckHeight = (screenHeight*40)/1280;
    	            stuckWidth = (stuckHeight*90)/40;
    	            relativeLayoutParam.height = stuckHeight;
    	            relativeLayoutParam.width = stuckWidth;
    	            relativeLayoutParam.leftMargin = (stuckWidth*4)/90;
    	            stuckLabel.setText(SPreferenceManager.stuckStrings.get("0"));
    	            stuckLength=SPreferenceManager.stuckStrings.get("0").length();
    	            stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*20)/1280);
    	            if(stuckLength > 5)
    	                stuckLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (screenHeight*18)/1280);
    	            stuckLabel.setTypeface(Login_Activity.gameTypeface);
    	        }
    	        catch(Exception e)
    	        {
    	            e.printStackTrace();
    	        }
    	        
    	        params = (FrameLayout.LayoutParams)findViewById(R.id.curUserContainer).getLayoutParams();
    	        i = (screenHeight*180)/1280;
    	        newWidth = (i*198)/180;
    	        params.height =i ;
    	        params.width = newWidth;
    	        // The top margin is one seventh of the screen height. At a height of 1920 it is
    	        // 274.
    	        params.topMargin = screenHeight/7;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserImage).getLayoutParams();
    	        // The offsets are fractions of the container's own width. At a height of 1920 the
    	        // width is 297, so this left margin is 61 and the flag's right margin below is 39.
    	        relativeLayoutParam.leftMargin = (newWidth*41)/198;
    	        relativeLayoutParam.topMargin = (screenHeight*38)/1280;
    	        int height1 = (screenHeight*116)/1280;
    	        int width2 = (height1*117)/116;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserFlag).getLayoutParams();
    	        height1 = (screenHeight*46)/1280;
    	        width2 = (height1*45)/46;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.rightMargin = (newWidth*26)/198;
    	        relativeLayoutParam.topMargin = (screenHeight*24)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.curUserCrown).getLayoutParams();
    	        relativeLayoutParam.height = relativeLayoutParam.width = (screenHeight*46)/1280;
    	        relativeLayoutParam.leftMargin = (maxCombo*16)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*13)/1280;
    	         
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)currentUsernameText.getLayoutParams();
    	        // The negative bottom margin lets the name overlap the element beneath it. At a
    	        // height of 1920 it is -15.
    	        relativeLayoutParam.bottomMargin = (screenHeight*-10)/1280;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)findViewById(R.id.imgHomeButton).getLayoutParams();
    	        i = (screenHeight*91)/1280;
    	        // Keeps a 91:89 shape. At a height of 1920, height = 136 and width = 139.
    	        int i5 = (i*91)/89;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i5;
    	        relativeLayoutParam.topMargin = (screenHeight*10)/1280;
    	        relativeLayoutParam.leftMargin = (maxCombo*10)/720;

    	        RelativeLayout.LayoutParams params33 = (RelativeLayout.LayoutParams)messageView.getLayoutParams();
    	        int topMargin = -(screenHeight*15)/1280;
    	        params33.topMargin = topMargin;

    	        relativeLayoutParam = (RelativeLayout.LayoutParams)menuLayout.getLayoutParams();
    	        i = (screenHeight*170)/1280;
    	        // At a height of 1920 the menu is 255 by 600, placed 360 from the top.
    	        i5 = (i*400)/170;
    	        relativeLayoutParam.height = i;
    	        relativeLayoutParam.width = i5;
    	        relativeLayoutParam.topMargin = (screenHeight*240)/1280;
    	        
    	        // pileImages must have at least three entries. Index 1 is slightly larger than
    	        // indices 0 and 2, which share one size and one offset.
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[1].getLayoutParams();
    	        height1 = (screenHeight*132)/1280;
    	        width2 = (height1*137)/132;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[0].getLayoutParams();
    	        height1 = (screenHeight*113)/1280;
    	        width2 = (height1*114)/113;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*20)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*40)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)pileImages[2].getLayoutParams();
    	        height1 = (screenHeight*113)/1280;
    	        width2 = (height1*114)/113;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*20)/720;
    	        relativeLayoutParam.topMargin = (screenHeight*40)/1280;
    	        
    	        relativeLayoutParam = (RelativeLayout.LayoutParams)codeLabel.getLayoutParams();
    	        // At a height of 1920 this gives 486 by 493.
    	        height1 = (screenHeight*324)/1280;
    	        width2 = (height1*329)/324;
    	        relativeLayoutParam.height = height1;
    	        relativeLayoutParam.width = width2;
    	        relativeLayoutParam.leftMargin = (maxCombo*30)/720;

    	        codeLabel.setTypeface(SPreferenceManager.getTypeface());
    	        try
    	        {
    	            // The "<m>" placeholder in the string is replaced with the count 1. If the key
    	            // is missing, replace throws on null and the English fallback text is used
    	            // instead.
    	            codeLabel.setText(SPreferenceManager.magicStrings.get("19").replace("<m>", "1"));
    	        }
    	        catch(Exception e)
    	        {
    	            codeLabel.setText("You get 1 magic free!...");
    	            e.printStackTrace();
    	        }
    	        
    	        wasteLabel.setTypeface(SPreferenceManager.getTypeface());
    	        wasteLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
    	        // wasteLabel refers to the same view as txtImgRibbon. The styling at dr1 below
    	        // repeats this, and the last call made wins.
    	        wasteLabel.setText(SPreferenceManager.generalStrings.get("4"));
    	        maintenanceNote.setTypeface(SPreferenceManager.getTypeface());
    	        maintenanceNote.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
    	        TextView vsTextLabel=(TextView)findViewById(R.id.txtTitleVS);
    	        vsTextLabel.setTypeface(SPreferenceManager.getTypeface());
    	        // txtTitleVS is styled again further down with scale(28). That later size is the
    	        // one that stays.
    	        vsTextLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
    	        levelText.setTypeface(SPreferenceManager.getTypeface());
    	        levelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        // These views start invisible here. Other code must show them.
    	        levelText.setVisibility(View.INVISIBLE);
    	        hintMessageView.setTypeface(SPreferenceManager.getTypeface());
    	        hintMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(12));
    	         
    	        bestLabel.setTypeface(SPreferenceManager.getTypeface());
    	        bestLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(17));
    	        bestText.setTypeface(SPreferenceManager.getTypeface());
    	        bestText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        bonusText.setTypeface(SPreferenceManager.getTypeface());
    	        bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
    	        bonusText.setVisibility(View.INVISIBLE);
    	        firstLabel.setTypeface(SPreferenceManager.getTypeface());
    	        firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
    	        secondLabel.setTypeface(SPreferenceManager.getTypeface());
    	        secondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
    	         
    	        movesText.setTypeface(SPreferenceManager.getTypeface());
    	        movesText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
    	        movesText.setVisibility(View.INVISIBLE);
    	        dateLabel.setTypeface(SPreferenceManager.getTypeface());
    	        dateLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	       
    	        TextView msgTxtSelf=(TextView)findViewById(R.id.r_msg);
        	    msgTxtSelf.setTypeface(SPreferenceManager.getTypeface());
    	        msgTxtSelf.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView rUScore=(TextView)findViewById(R.id.r_u_score);
    	        rUScore.setTypeface(SPreferenceManager.getTypeface());
    	        rUScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
    	        
    	        TextView rOScore=(TextView)findViewById(R.id.r_o_score);
    	        rOScore.setTypeface(SPreferenceManager.getTypeface());
    	        rOScore.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
    	        
    	        TextView  uplbl=(TextView)findViewById(R.id.u_p);
    	        uplbl.setTypeface(SPreferenceManager.getTypeface());
    	        uplbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView pointslbl=(TextView)findViewById(R.id.points);
    	        pointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        // Text comes from a keyed string map. A missing key yields whatever the map's get
    	        // returns for it, and that is passed straight to setText.
    	        pointslbl.setText(SPreferenceManager.pointStrings.get("44"));
    	        pointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView opointslbl=(TextView)findViewById(R.id.o_p);
    	        opointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        opointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView msgpointslbl=(TextView)findViewById(R.id.msg_point);
    	        msgpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        msgpointslbl.setText(SPreferenceManager.messageStrings.get("17"));
    	        msgpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(16));
    	        
    	        TextView bpointslbl=(TextView)findViewById(R.id.u_b);
    	        bpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        bpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView bpointslbl1=(TextView)findViewById(R.id.bonus);
    	        bpointslbl1.setTypeface(SPreferenceManager.getTypeface());
    	        bpointslbl1.setText(SPreferenceManager.pointStrings.get("45"));
    	        bpointslbl1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView obpointslbl=(TextView)findViewById(R.id.o_b);
    	        obpointslbl.setTypeface(SPreferenceManager.getTypeface());
    	        obpointslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView msgbonuslbl=(TextView)findViewById(R.id.msg_bonus);
    	        msgbonuslbl.setTypeface(SPreferenceManager.getTypeface());
    	        msgbonuslbl.setText(SPreferenceManager.messageStrings.get("18"));
    	        msgbonuslbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
    	        
    	        TextView ulklbl=(TextView)findViewById(R.id.u_lk);
    	        ulklbl.setTypeface(SPreferenceManager.getTypeface());
    	        ulklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView lklbl=(TextView)findViewById(R.id.lastking);
    	        lklbl.setTypeface(SPreferenceManager.getTypeface());
    	        lklbl.setText(SPreferenceManager.pointStrings.get("46"));
    	        lklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView olklbl=(TextView)findViewById(R.id.o_lk);
    	        olklbl.setTypeface(SPreferenceManager.getTypeface());
    	        olklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView msglklbl=(TextView)findViewById(R.id.msg_lastking);
    	        msglklbl.setTypeface(SPreferenceManager.getTypeface());
    	        msglklbl.setText(SPreferenceManager.messageStrings.get("19"));
    	        msglklbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(14));
    	        
    	        TextView rematchlbl=(TextView)findViewById(R.id.rematchtime);
    	        rematchlbl.setTypeface(SPreferenceManager.getTypeface());
    	        rematchlbl.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(26));
    	        
    	        // This is the same view as wasteLabel, so its size is set twice with the same
    	        // value.
    	        TextView dr1=(TextView)findViewById(R.id.txtImgRibbon);
    	        dr1.setTypeface(SPreferenceManager.getTypeface());
    	        dr1.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
    	        
    	        TextView drawmsg=(TextView)findViewById(R.id.draw_msg);
    	        drawmsg.setTypeface(SPreferenceManager.getTypeface());
    	        drawmsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));
    	        
    	        TextView vs=(TextView)findViewById(R.id.txtTitleVS);
    	        vs.setTypeface(SPreferenceManager.getTypeface());
    	        vs.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(28));

    	        TextView h2h2_coin=(TextView)findViewById(R.id.h2h2_coin);
    	        h2h2_coin.setTypeface(SPreferenceManager.getTypeface());
    	        h2h2_coin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView h2h2_ocoin=(TextView)findViewById(R.id.h2h2_ocoin);
    	        h2h2_ocoin.setTypeface(SPreferenceManager.getTypeface());
    	        h2h2_ocoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        TextView maintimer=(TextView)findViewById(R.id.maintimer);
    	        maintimer.setTypeface(SPreferenceManager.getTypeface());
    	        maintimer.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(24));
    	        
    	        ((MagicTextView)findViewById(R.id.main_pname)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        ((MagicTextView)findViewById(R.id.main_oname)).setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        
    	        // undoCountLabel must already be assigned before this method runs. It is not
    	        // looked up here.
    	        undoCountLabel.setTypeface(SPreferenceManager.getTypeface());
    	        undoCountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(36));
    	        
    	        TextView txtSoundLabel=(TextView)findViewById(R.id.txtSound);
    	        // Every settings row label gets the same typeface and a scale(30) size, so the
    	        // rows stay visually uniform.
    	        txtSoundLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtSoundLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtPushLabel=(TextView)findViewById(R.id.txtPush);
    	        txtPushLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtPushLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtMagnetLabel=(TextView)findViewById(R.id.txtMagnet);
    	        txtMagnetLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtMagnetLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtFeedbackLabel=(TextView)findViewById(R.id.txtFeedback);
    	        txtFeedbackLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtFeedbackLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txthowtoLabel=(TextView)findViewById(R.id.txthowto);
    	        txthowtoLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txthowtoLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtRateAppLabel=(TextView)findViewById(R.id.txtRateApp);
    	        txtRateAppLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtRateAppLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtPrivacyLabel=(TextView)findViewById(R.id.txtPrivacy);
    	        txtPrivacyLabel.setTypeface(SPreferenceManager.getTypeface());
    	        txtPrivacyLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	        TextView txtTermsCondition=(TextView)findViewById(R.id.txtTermsCondition);
    	        txtTermsCondition.setTypeface(SPreferenceManager.getTypeface());
    	        txtTermsCondition.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(30));
    	}
}
