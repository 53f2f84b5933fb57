/*
 * Full-screen panel presenting three features (world tour, quests, friends), each with an icon,
 * title and description, plus a ribbon heading and a close button. onCreate inflates the layout
 * and initViews looks up the views, wires the close button and then calls setupImmersiveMode,
 * which sizes every view in proportion to screen height and fills in localised text and typeface.
 * Pressing close sends message 1316 to the dashboard handler when one is registered and finishes
 * the activity.
 */
package com.welritia.solitairemarathon;

import android.os.Bundle;
import android.util.TypedValue;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class NewFutures extends BaseActivity implements View.OnClickListener {
    TextView friendsDescription;
    TextView friendsTitle;
    ImageView friendsIcon;
    ImageView closeButton;
    ImageView line1;
    ImageView line2;
    TextView questsDescription;
    TextView questsTitle;
    ImageView questsIcon;
    TextView ribbonText;
    TextView worldTourDescription;
    TextView worldTourTitle;
    ImageView worldTourIcon;

    /**
     * Must run after setContentView, since every lookup searches the inflated layout;
     * setupImmersiveMode is called last because it reads the fields assigned here.
     */
    private void initViews() {
        this.worldTourTitle = (TextView) findViewById(R.id.txtworldtourtitle);
        this.worldTourDescription = (TextView) findViewById(R.id.txtworldtourdis);
        this.friendsTitle = (TextView) findViewById(R.id.txtfriendstitle);
        this.friendsDescription = (TextView) findViewById(R.id.txtfriendsdis);
        this.questsTitle = (TextView) findViewById(R.id.txtqueststitle);
        this.questsDescription = (TextView) findViewById(R.id.txtquestsdis);
        this.ribbonText = (TextView) findViewById(R.id.txtImgRibbon);
        this.worldTourIcon = (ImageView) findViewById(R.id.icnworldtour);
        this.questsIcon = (ImageView) findViewById(R.id.icnquests);
        this.friendsIcon = (ImageView) findViewById(R.id.icnfriends);
        this.closeButton = (ImageView) findViewById(R.id.imgclose);
        this.closeButton.setOnClickListener(this);
        setupImmersiveMode();
    }

    /**
     * Maps a size on a 1280-pixel-high design to this screen's height with integer division; on a
     * 1920-pixel screen scale(550) is 1920*550/1280 = 825.
     */
    public int scale(int input) {
        return (SPreferenceManager.screenHeight * input) / 1280;
    }

    /**
     * Each getLayoutParams cast below assumes that parent type for the view (FrameLayout,
     * RelativeLayout or LinearLayout); a different parent throws ClassCastException.
     */
    public void setupImmersiveMode() {
        int screenWidth = SPreferenceManager.screenWidth;
        FrameLayout.LayoutParams flParams = (FrameLayout.LayoutParams) findViewById(R.id.firstFrame).getLayoutParams();
        int bgHeight = scale(550);
        // Width keeps the 720:550 ratio of the background; with height 825 it becomes 825*720/550
        // = 1080.
        flParams.width = (bgHeight * 720) / 550;
        flParams.height = bgHeight;
        RelativeLayout.LayoutParams iconLayoutParams = (RelativeLayout.LayoutParams) this.worldTourIcon.getLayoutParams();
        // Icons share one height and a 135:126 width ratio; on a 1920-pixel screen height 189
        // gives width 189*135/126 = 202 after truncation.
        int iconSize = scale(126);
        iconLayoutParams.height = iconSize;
        iconLayoutParams.width = (iconSize * 135) / 126;
        iconLayoutParams.topMargin = scale(20);
        iconLayoutParams = (RelativeLayout.LayoutParams) this.friendsIcon.getLayoutParams();
        iconLayoutParams.height = iconSize;
        iconLayoutParams.width = (iconSize * 135) / 126;
        iconLayoutParams.topMargin = scale(20);
        iconLayoutParams = (RelativeLayout.LayoutParams) this.questsIcon.getLayoutParams();
        iconLayoutParams.height = iconSize;
        iconLayoutParams.width = (iconSize * 135) / 126;
        iconLayoutParams.topMargin = scale(20);
        iconLayoutParams = (RelativeLayout.LayoutParams) this.worldTourTitle.getLayoutParams();
        // Titles use a 200:51 ratio; on a 1920-pixel screen scale(51) truncates 76.5 to 76, giving
        // width 298.
        int headingSize = scale(51);
        iconLayoutParams.height = headingSize;
        iconLayoutParams.width = (headingSize * 200) / 51;
        iconLayoutParams.topMargin = scale(20);
        iconLayoutParams = (RelativeLayout.LayoutParams) this.friendsTitle.getLayoutParams();
        iconLayoutParams.height = headingSize;
        iconLayoutParams.width = (headingSize * 200) / 51;
        iconLayoutParams.topMargin = scale(20);
        iconLayoutParams = (RelativeLayout.LayoutParams) this.questsTitle.getLayoutParams();
        iconLayoutParams.height = headingSize;
        iconLayoutParams.width = (headingSize * 200) / 51;
        iconLayoutParams.topMargin = scale(20);
        // Descriptions reuse the title width so they sit in the same column; only width is set,
        // height stays as the layout defines it.
        RelativeLayout.LayoutParams infoLayoutParams = (RelativeLayout.LayoutParams) this.worldTourDescription.getLayoutParams();
        infoLayoutParams.width = (headingSize * 200) / 51;
        infoLayoutParams = (RelativeLayout.LayoutParams) this.questsDescription.getLayoutParams();
        infoLayoutParams.width = (headingSize * 200) / 51;
        infoLayoutParams = (RelativeLayout.LayoutParams) this.friendsDescription.getLayoutParams();
        infoLayoutParams.width = (headingSize * 200) / 51;
        flParams = (FrameLayout.LayoutParams) this.ribbonText.getLayoutParams();
        // Ribbon keeps a 479:81 ratio and is pulled up by a negative top margin of scale(20); at
        // height 121 its width is 715.
        int ribbonHeight = scale(81);
        flParams.height = ribbonHeight;
        flParams.width = (ribbonHeight * 479) / 81;
        flParams.topMargin = -scale(20);
        this.ribbonText.setPadding(0, scale(5), 0, 0);
        FrameLayout.LayoutParams closeLayoutParams = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        // The close button is a square of scale(80), also raised by scale(20) through a negative
        // top margin.
        int closeButtonSize = scale(80);
        closeLayoutParams.width = closeButtonSize;
        closeLayoutParams.height = closeButtonSize;
        closeLayoutParams.topMargin = -scale(20);
        this.line1 = (ImageView) findViewById(R.id.line1);
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) this.line1.getLayoutParams();
        // line1 and line2 are looked up here rather than in initViews; each divider is scale(331)
        // tall and (height*2)/331 wide, 2 pixels at height 496, with side margins of 4/720 of the
        // screen width, 6 pixels on a 1080-wide screen.
        int lineHeight = scale(331);
        llParams.height = lineHeight;
        llParams.width = (lineHeight * 2) / 331;
        llParams.leftMargin = (screenWidth * 4) / 720;
        llParams.rightMargin = (screenWidth * 4) / 720;
        this.line2 = (ImageView) findViewById(R.id.line2);
        llParams = (LinearLayout.LayoutParams) this.line2.getLayoutParams();
        llParams.height = lineHeight;
        llParams.width = (lineHeight * 2) / 331;
        llParams.leftMargin = (screenWidth * 4) / 720;
        llParams.rightMargin = (screenWidth * 4) / 720;
        // Texts come from the SPreferenceManager string maps by fixed keys; the quests title is
        // taken from dashboardStrings while the other two titles use headingStrings.
        this.worldTourDescription.setText(SPreferenceManager.messageStrings.get("47"));
        this.questsDescription.setText(SPreferenceManager.messageStrings.get("48"));
        this.friendsDescription.setText(SPreferenceManager.messageStrings.get("49"));
        this.friendsTitle.setText(SPreferenceManager.headingStrings.get("118"));
        this.worldTourTitle.setText(SPreferenceManager.headingStrings.get("116"));
        this.questsTitle.setText(SPreferenceManager.dashboardStrings.get("23"));
        this.ribbonText.setText(SPreferenceManager.messageStrings.get("40"));
        this.worldTourTitle.setTypeface(SPreferenceManager.getTypeface());
        this.friendsTitle.setTypeface(SPreferenceManager.getTypeface());
        this.questsTitle.setTypeface(SPreferenceManager.getTypeface());
        this.worldTourDescription.setTypeface(SPreferenceManager.getTypeface());
        this.questsDescription.setTypeface(SPreferenceManager.getTypeface());
        this.friendsDescription.setTypeface(SPreferenceManager.getTypeface());
        this.ribbonText.setTypeface(SPreferenceManager.getTypeface());
        // Text sizes are raw pixels from scale().
        this.worldTourDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        this.questsDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        this.friendsDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(20));
        this.worldTourTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        this.friendsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        this.questsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(22));
        this.ribbonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scale(25));
    }

    /**
     * The handler is static on Dashboard_Activity and may be null, so the message is only sent
     * when a dashboard handler is registered; the activity finishes either way.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.imgclose) {
            Message obtain = new Message();
            obtain.what = 1316;
            if (Dashboard_Activity.messageHandler != null) {
                Dashboard_Activity.messageHandler.sendMessage(obtain);
            }
            finish();
        }
    }

    /**
     * super.onCreate goes through BaseActivity first, so orientation and system-UI flags are set
     * before this layout is inflated.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfuture);
        initViews();
    }
}
