/*
 * Runs a help screen with three tabs (about, prize and rating, your team) whose texts come from
 * SPreferenceManager's string tables and integer lists. onCreate inflates the teamhelp layout and
 * then calls initViews, applyFonts and setupImmersiveMode in that order. The latter two use fields
 * that only initViews assigns, so they must come after it. initViews finds the views, wires
 * clicks, opens the about tab and fills every text. applyFonts sets the typeface, and
 * setupImmersiveMode adjusts the margins of the fifteen rating rows. onClick switches tabs, and
 * onResume replaces the static handler with a callback bound to this instance.
 */
package com.welritia.solitairemarathon;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The activity is its own click listener for the close image and the three tab buttons. The
 * selected, clickable and visible states of the tabs are held only in the views themselves, not in
 * a separate field.
 */
public class Activity_TeamHelp extends BaseActivity implements
        View.OnClickListener {
    ImageView closeImage;

    /**
     * Static labels whose text comes from SPreferenceManager. Both initViews and applyFonts set
     * their text, with the same keys.
     */
    TextView title, welcomeMessage, helpText1, helpText2, teamRating,
            yourTeamTitle, joinTeamText, createOwnTeamText, attentionText,
            pointText;

    Button prizeAndRatingButton, yourTeamButton, aboutTeamButton;

    RelativeLayout prizeAndRatingLayout, yourTeamLayout, aboutTeamLayout;

    LinearLayout firstThreeGroup, secondThreeGroup, teamInfo1, teamInfo2,
            teamInfo3, teamInfo4, teamInfo5, teamInfo6;

    RelativeLayout team1Container, team2Container, team3Container,
            team4Container, team5Container, team6Container;

    ImageView prizeImage1, prizeImage2, prizeImage3;

    TextView teamIndex1, teamName1, teamLabel1, teamIndex2, teamName2,
            teamLabel2, teamIndex3, teamName3, teamLabel3,
            teamName4, teamLabel4, teamName5, teamLabel5,
            teamName6, teamLabel6;

    RelativeLayout priceContainer1, priceContainer2, priceContainer3;

    TextView prizeAmount, wonMagic1, wonMagic2, wonMagic3;

    RelativeLayout trcontent1, trcontent2, trcontent3, trcontent4;

    ImageView teamArrow1, teamArrow2, teamArrow3, teamArrow4;

    TextView tr1, tr2, tr3, tr4;

    /**
     * Parallel arrays for the "your team" rating rows: index i in rlYourTeamContainers, imgArrows
     * and txtRating belongs to row i+1 (ids ytc, yta and ytr with suffix 1 to 15). Both loops rely
     * on the three arrays having the same length.
     */
    RelativeLayout[] rlYourTeamContainers;

    ImageView[] imgArrows;

    TextView[] txtRating;

    /**
     * Null until the first onResume of any instance, because no other shown code assigns it.
     */
    public static Handler handler;

    /**
     * Must run after setContentView, because each findViewById looks in the inflated teamhelp
     * layout. A missing id gives null, and the setOnClickListener or setText calls below then
     * throw. The lint suppression covers the String.format calls below, which use the device's
     * default locale to format the %d values.
     */
    @SuppressLint("DefaultLocale")
    private void initViews() {
        // Fixed at 15 rows, which matches the fifteen ytc, yta and ytr ids filled in below.
        rlYourTeamContainers = new RelativeLayout[15];
        imgArrows = new ImageView[15];
        txtRating = new TextView[15];

        rlYourTeamContainers[0] = (RelativeLayout) findViewById(R.id.ytc1);
        rlYourTeamContainers[1] = (RelativeLayout) findViewById(R.id.ytc2);
        rlYourTeamContainers[2] = (RelativeLayout) findViewById(R.id.ytc3);
        rlYourTeamContainers[3] = (RelativeLayout) findViewById(R.id.ytc4);
        rlYourTeamContainers[4] = (RelativeLayout) findViewById(R.id.ytc5);
        rlYourTeamContainers[5] = (RelativeLayout) findViewById(R.id.ytc6);
        rlYourTeamContainers[6] = (RelativeLayout) findViewById(R.id.ytc7);
        rlYourTeamContainers[7] = (RelativeLayout) findViewById(R.id.ytc8);
        rlYourTeamContainers[8] = (RelativeLayout) findViewById(R.id.ytc9);
        rlYourTeamContainers[9] = (RelativeLayout) findViewById(R.id.ytc10);
        rlYourTeamContainers[10] = (RelativeLayout) findViewById(R.id.ytc11);
        rlYourTeamContainers[11] = (RelativeLayout) findViewById(R.id.ytc12);
        rlYourTeamContainers[12] = (RelativeLayout) findViewById(R.id.ytc13);
        rlYourTeamContainers[13] = (RelativeLayout) findViewById(R.id.ytc14);
        rlYourTeamContainers[14] = (RelativeLayout) findViewById(R.id.ytc15);

        imgArrows[0] = (ImageView) findViewById(R.id.yta1);
        imgArrows[1] = (ImageView) findViewById(R.id.yta2);
        imgArrows[2] = (ImageView) findViewById(R.id.yta3);
        imgArrows[3] = (ImageView) findViewById(R.id.yta4);
        imgArrows[4] = (ImageView) findViewById(R.id.yta5);
        imgArrows[5] = (ImageView) findViewById(R.id.yta6);
        imgArrows[6] = (ImageView) findViewById(R.id.yta7);
        imgArrows[7] = (ImageView) findViewById(R.id.yta8);
        imgArrows[8] = (ImageView) findViewById(R.id.yta9);
        imgArrows[9] = (ImageView) findViewById(R.id.yta10);
        imgArrows[10] = (ImageView) findViewById(R.id.yta11);
        imgArrows[11] = (ImageView) findViewById(R.id.yta12);
        imgArrows[12] = (ImageView) findViewById(R.id.yta13);
        imgArrows[13] = (ImageView) findViewById(R.id.yta14);
        imgArrows[14] = (ImageView) findViewById(R.id.yta15);

        txtRating[0] = (TextView) findViewById(R.id.ytr1);
        txtRating[1] = (TextView) findViewById(R.id.ytr2);
        txtRating[2] = (TextView) findViewById(R.id.ytr3);
        txtRating[3] = (TextView) findViewById(R.id.ytr4);
        txtRating[4] = (TextView) findViewById(R.id.ytr5);
        txtRating[5] = (TextView) findViewById(R.id.ytr6);
        txtRating[6] = (TextView) findViewById(R.id.ytr7);
        txtRating[7] = (TextView) findViewById(R.id.ytr8);
        txtRating[8] = (TextView) findViewById(R.id.ytr9);
        txtRating[9] = (TextView) findViewById(R.id.ytr10);
        txtRating[10] = (TextView) findViewById(R.id.ytr11);
        txtRating[11] = (TextView) findViewById(R.id.ytr12);
        txtRating[12] = (TextView) findViewById(R.id.ytr13);
        txtRating[13] = (TextView) findViewById(R.id.ytr14);
        txtRating[14] = (TextView) findViewById(R.id.ytr15);

        // Tapping the close image finishes the activity in onClick.
        closeImage = (ImageView) findViewById(R.id.imgClose);
        closeImage.setOnClickListener(this);
        title = (TextView) findViewById(R.id.txtTitle);

        prizeAndRatingButton = (Button) findViewById(R.id.btnPrizeNrating);
        yourTeamButton = (Button) findViewById(R.id.btnYourTeam);
        aboutTeamButton = (Button) findViewById(R.id.btnAboutTeam);

        aboutTeamButton.setOnClickListener(this);
        prizeAndRatingButton.setOnClickListener(this);
        yourTeamButton.setOnClickListener(this);

        aboutTeamLayout = (RelativeLayout) findViewById(R.id.rlAboutTeam);
        prizeAndRatingLayout = (RelativeLayout) findViewById(R.id.rlPrizeNRating);
        yourTeamLayout = (RelativeLayout) findViewById(R.id.rlYourTeam);

        // Starting state: only the about tab is visible. This matches the btnAboutTeam case in
        // onClick, so the screen opens as if that tab had been tapped.
        aboutTeamLayout.setVisibility(View.VISIBLE);
        prizeAndRatingLayout.setVisibility(View.GONE);
        yourTeamLayout.setVisibility(View.GONE);

        aboutTeamButton.setSelected(true);
        // The selected tab is made unclickable, so tapping it again does not reach onClick. Each
        // case in onClick keeps this same rule.
        aboutTeamButton.setClickable(false);

        prizeAndRatingButton.setSelected(false);
        yourTeamButton.setSelected(false);

        welcomeMessage = (TextView) findViewById(R.id.txtHelpWelcomeMessage);
        helpText1 = (TextView) findViewById(R.id.help1);
        helpText2 = (TextView) findViewById(R.id.help2);

        teamIndex1 = (TextView) findViewById(R.id.txtTeamIndex1);
        teamIndex2 = (TextView) findViewById(R.id.txtTeamIndex2);
        teamIndex3 = (TextView) findViewById(R.id.txtTeamIndex3);
        teamLabel1 = (TextView) findViewById(R.id.lblTeam1);

        teamLabel2 = (TextView) findViewById(R.id.lblTeam2);

        teamLabel3 = (TextView) findViewById(R.id.lblTeam3);
        teamLabel4 = (TextView) findViewById(R.id.lblTeam4);
        teamLabel5 = (TextView) findViewById(R.id.lblTeam5);
        teamLabel6 = (TextView) findViewById(R.id.lblTeam6);

        teamName1 = (TextView) findViewById(R.id.txtTeamName1);
        teamName2 = (TextView) findViewById(R.id.txtTeamName2);
        teamName3 = (TextView) findViewById(R.id.txtTeamName3);
        teamName4 = (TextView) findViewById(R.id.txtTeamName4);
        teamName5 = (TextView) findViewById(R.id.txtTeamName5);
        teamName6 = (TextView) findViewById(R.id.txtTeamName6);

        firstThreeGroup = (LinearLayout) findViewById(R.id.firstthreegroup);
        secondThreeGroup = (LinearLayout) findViewById(R.id.secondthreegroup);
        teamInfo1 = (LinearLayout) findViewById(R.id.teamInfo1);
        teamInfo2 = (LinearLayout) findViewById(R.id.teamInfo2);
        teamInfo3 = (LinearLayout) findViewById(R.id.teamInfo3);
        teamInfo4 = (LinearLayout) findViewById(R.id.teamInfo4);
        teamInfo5 = (LinearLayout) findViewById(R.id.teamInfo5);
        teamInfo6 = (LinearLayout) findViewById(R.id.teamInfo6);

        team1Container = (RelativeLayout) findViewById(R.id.rlTeam1Container);
        team2Container = (RelativeLayout) findViewById(R.id.rlTeam2Container);
        team3Container = (RelativeLayout) findViewById(R.id.rlTeam3Container);
        team4Container = (RelativeLayout) findViewById(R.id.rlTeam4Container);
        team5Container = (RelativeLayout) findViewById(R.id.rlTeam5Container);
        team6Container = (RelativeLayout) findViewById(R.id.rlTeam6Container);

        teamRating = (TextView) findViewById(R.id.txtTeamRating);

        prizeAmount = (TextView) findViewById(R.id.txtPricesAmount);
        tr1 = (TextView) findViewById(R.id.tr1);
        tr2 = (TextView) findViewById(R.id.tr2);
        tr3 = (TextView) findViewById(R.id.tr3);
        tr4 = (TextView) findViewById(R.id.tr4);

        teamArrow1 = (ImageView) findViewById(R.id.teamarrow1);
        teamArrow2 = (ImageView) findViewById(R.id.teamarrow2);
        teamArrow3 = (ImageView) findViewById(R.id.teamarrow3);
        teamArrow4 = (ImageView) findViewById(R.id.teamarrow4);

        trcontent1 = (RelativeLayout) findViewById(R.id.trcontent1);
        trcontent2 = (RelativeLayout) findViewById(R.id.trcontent2);
        trcontent3 = (RelativeLayout) findViewById(R.id.trcontent3);
        trcontent4 = (RelativeLayout) findViewById(R.id.trcontent4);

        priceContainer1 = (RelativeLayout) findViewById(R.id.rlTeamPriceContainer1);
        priceContainer2 = (RelativeLayout) findViewById(R.id.rlTeamPriceContainer2);
        priceContainer3 = (RelativeLayout) findViewById(R.id.rlTeamPriceContainer3);

        wonMagic1 = (TextView) findViewById(R.id.txtwonmagic1);
        wonMagic2 = (TextView) findViewById(R.id.txtwonmagic2);
        wonMagic3 = (TextView) findViewById(R.id.txtwonmagic3);

        prizeImage1 = (ImageView) findViewById(R.id.reamprice1);
        prizeImage2 = (ImageView) findViewById(R.id.reamprice2);
        prizeImage3 = (ImageView) findViewById(R.id.reamprice3);

        yourTeamTitle = (TextView) findViewById(R.id.txtYourTeam);
        joinTeamText = (TextView) findViewById(R.id.txtJointeam);
        createOwnTeamText = (TextView) findViewById(R.id.txtCreateOwnTEam);
        attentionText = (TextView) findViewById(R.id.txtAttention);
        pointText = (TextView) findViewById(R.id.txtPoint);

        // Texts are looked up by string keys in SPreferenceManager's tables. Key 26 is used both
        // for the your-team button and for yourTeamTitle further down.
        title.setText(SPreferenceManager.messageStrings.get("23"));

        prizeAndRatingButton.setText(SPreferenceManager.messageStrings.get("25"));
        yourTeamButton.setText(SPreferenceManager.messageStrings.get("26"));
        aboutTeamButton.setText(SPreferenceManager.messageStrings.get("24"));

        welcomeMessage.setText(SPreferenceManager.messageStrings.get("28"));

        helpText1.setText(SPreferenceManager.messageStrings.get("29"));
        helpText2.setText(SPreferenceManager.messageStrings.get("30"));

        // All six team labels share entry 52 of dashboardStrings.
        teamLabel1.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel2.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel3.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel4.setText(SPreferenceManager.dashboardStrings.get("52"));

        teamLabel5.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel6.setText(SPreferenceManager.dashboardStrings.get("52"));

        teamRating.setText(SPreferenceManager.messageStrings.get("27"));

        tr1.setText(SPreferenceManager.messageStrings.get("31"));
        tr2.setText(SPreferenceManager.messageStrings.get("32"));
        tr3.setText(SPreferenceManager.messageStrings.get("33"));
        tr4.setText(SPreferenceManager.messageStrings.get("34"));

        prizeAmount.setText(SPreferenceManager.messageStrings.get("35"));

        // The template under key 36 carries a "<m>" placeholder, which is filled in turn with
        // intListA entries 0, 1 and 2. So intListA needs at least three entries, or get throws.
        // Example: a template "A <m> B" with intListA.get(0) = 500 gives "A 500 B".
        String wonMagicText1 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(0)));
        wonMagic1.setText(wonMagicText1);

        String wonMagicText2 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(1)));
        wonMagic2.setText(wonMagicText2);

        String wonMagicText3 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(2)));
        wonMagic3.setText(wonMagicText3);

        // These three texts use keys 39, 43 and 46. The static rating rows below skip those same
        // keys.
        yourTeamTitle.setText(SPreferenceManager.messageStrings.get("26"));
        joinTeamText.setText(SPreferenceManager.messageStrings.get("39"));
        createOwnTeamText.setText(SPreferenceManager.messageStrings.get("43"));
        attentionText.setText(SPreferenceManager.messageStrings.get("46"));

        // pointText uses the same unit text, playStrings 44, that ends each numeric rating row.
        pointText.setText(SPreferenceManager.playStrings.get("44"));

        // Rows 1 to 8 are plain message strings with keys 37 to 47, leaving out 39, 43 and 46.
        txtRating[0].setText(SPreferenceManager.messageStrings.get("37"));
        txtRating[1].setText(SPreferenceManager.messageStrings.get("38"));
        txtRating[2].setText(SPreferenceManager.messageStrings.get("40"));
        txtRating[3].setText(SPreferenceManager.messageStrings.get("41"));
        txtRating[4].setText(SPreferenceManager.messageStrings.get("42"));
        txtRating[5].setText(SPreferenceManager.messageStrings.get("44"));
        txtRating[6].setText(SPreferenceManager.messageStrings.get("45"));
        txtRating[7].setText(SPreferenceManager.messageStrings.get("47"));
        // Rows 9 to 15 are built as "label: number unit". Example: label "X", intListB.get(0) = 20
        // and unit "pts" give "X: 20 pts". %d accepts only integral values, so the list elements
        // must be integers, or String.format throws.
        txtRating[8].setText(String.format("%s: %d %s",
                SPreferenceManager.playStrings.get("51"),
                SPreferenceManager.intListB.get(0),
                SPreferenceManager.playStrings.get("44")));
        // Rows 10, 11, 13, 14 and 15 read intListC entries 0 to 4 in order, so intListC needs at
        // least five entries.
        txtRating[9].setText(String.format("%s: %d %s",
                SPreferenceManager.playStrings.get("50"),
                SPreferenceManager.intListC.get(0),
                SPreferenceManager.playStrings.get("44")));
        txtRating[10].setText(String.format("%s: %d %s",
                SPreferenceManager.headingStrings.get("2"),
                SPreferenceManager.intListC.get(1),
                SPreferenceManager.playStrings.get("44")));
        // Row 12 puts two labels in front, separated by a space, and reads intListB entry 1.
        // Example: "A", "B", 7 and "pts" give "A B: 7 pts".
        txtRating[11].setText(String.format("%s %s: %d %s",
                SPreferenceManager.teamStrings.get("4"),
                SPreferenceManager.headingStrings.get("16"),
                SPreferenceManager.intListB.get(1),
                SPreferenceManager.playStrings.get("44")));
        txtRating[12].setText(String.format("%s: %d %s",
                SPreferenceManager.messageStrings.get("56"),
                SPreferenceManager.intListC.get(2),
                SPreferenceManager.playStrings.get("44")));
        txtRating[13].setText(String.format("%s: %d %s",
                SPreferenceManager.messageStrings.get("57"),
                SPreferenceManager.intListC.get(3),
                SPreferenceManager.playStrings.get("44")));
        txtRating[14].setText(String.format("%s: %d %s",
                SPreferenceManager.messageStrings.get("58"),
                SPreferenceManager.intListC.get(4),
                SPreferenceManager.playStrings.get("44")));
    }

    /**
     * Goes through all fifteen rows and edits their existing LayoutParams objects in place without
     * asking for a new layout. This works because onCreate calls it before the first layout pass.
     * getDimension returns pixels as a float, and the int cast drops the fraction.
     */
    public void setupImmersiveMode() {
        // Indent each "your team" row and size its arrow image
        for (int i = 0; i < rlYourTeamContainers.length; i++) {
            ((LinearLayout.LayoutParams) rlYourTeamContainers[i].getLayoutParams()).leftMargin = (int) getResources()
                    .getDimension(R.dimen._10vk);

            // The arrow and rating text are cast to RelativeLayout params, so both must be direct
            // children of their RelativeLayout row.
            RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) imgArrows[i]
                    .getLayoutParams();
            // The arrow height and width come from separate dimensions (_23vk and _28vk), so the
            // image box is not square.
            arrowParams.height = (int) getResources().getDimension(R.dimen._23vk);
            arrowParams.width = (int) getResources().getDimension(R.dimen._28vk);
            arrowParams.topMargin = (int) getResources().getDimension(R.dimen._2vk);

            ((RelativeLayout.LayoutParams) txtRating[i].getLayoutParams()).leftMargin = (int) getResources()
                    .getDimension(R.dimen._10vk);
        }
    }

    /**
     * Sets the same texts with the same keys as initViews, then applies the SPreferenceManager
     * typeface to each view. Only initViews assigns the fields used here, so this must run after
     * it.
     */
    public void applyFonts() {
        title.setTypeface(SPreferenceManager.getTypeface());
        title.setText(SPreferenceManager.messageStrings.get("23"));
        prizeAndRatingButton.setText(SPreferenceManager.messageStrings.get("25"));
        prizeAndRatingButton.setTypeface(SPreferenceManager.getTypeface());
        yourTeamButton.setText(SPreferenceManager.messageStrings.get("26"));
        yourTeamButton.setTypeface(SPreferenceManager.getTypeface());
        aboutTeamButton.setText(SPreferenceManager.messageStrings.get("24"));
        aboutTeamButton.setTypeface(SPreferenceManager.getTypeface());

        welcomeMessage.setText(SPreferenceManager.messageStrings.get("28"));
        welcomeMessage.setTypeface(SPreferenceManager.getTypeface());

        helpText1.setText(SPreferenceManager.messageStrings.get("29"));
        helpText1.setTypeface(SPreferenceManager.getTypeface());

        helpText2.setText(SPreferenceManager.messageStrings.get("30"));
        helpText2.setTypeface(SPreferenceManager.getTypeface());

        // The six team labels get the shared dashboard entry 52 again, each with the typeface.
        teamLabel1.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel1.setTypeface(SPreferenceManager.getTypeface());

        teamLabel2.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel2.setTypeface(SPreferenceManager.getTypeface());

        teamLabel3.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel3.setTypeface(SPreferenceManager.getTypeface());

        teamLabel4.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel4.setTypeface(SPreferenceManager.getTypeface());

        teamLabel5.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel5.setTypeface(SPreferenceManager.getTypeface());

        teamLabel6.setText(SPreferenceManager.dashboardStrings.get("52"));
        teamLabel6.setTypeface(SPreferenceManager.getTypeface());

        teamRating.setText(SPreferenceManager.messageStrings.get("27"));
        teamRating.setTypeface(SPreferenceManager.getTypeface());

        tr1.setText(SPreferenceManager.messageStrings.get("31"));
        tr1.setTypeface(SPreferenceManager.getTypeface());

        tr2.setText(SPreferenceManager.messageStrings.get("32"));
        tr2.setTypeface(SPreferenceManager.getTypeface());

        tr3.setText(SPreferenceManager.messageStrings.get("33"));
        tr3.setTypeface(SPreferenceManager.getTypeface());

        tr4.setText(SPreferenceManager.messageStrings.get("34"));
        tr4.setTypeface(SPreferenceManager.getTypeface());

        prizeAmount.setText(SPreferenceManager.messageStrings.get("35"));
        prizeAmount.setTypeface(SPreferenceManager.getTypeface());

        // Refills the "<m>" placeholder from intListA entries 0 to 2, the same as initViews, so
        // these three texts match whichever method ran last.
        String wonMagicText1 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(0)));
        wonMagic1.setText(wonMagicText1);
        wonMagic1.setTypeface(SPreferenceManager.getTypeface());

        String wonMagicText2 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(1)));
        wonMagic2.setText(wonMagicText2);
        wonMagic2.setTypeface(SPreferenceManager.getTypeface());

        String wonMagicText3 = SPreferenceManager.messageStrings.get("36").replace(
                "<m>", "" + String.valueOf(SPreferenceManager.intListA.get(2)));
        wonMagic3.setText(wonMagicText3);
        wonMagic3.setTypeface(SPreferenceManager.getTypeface());

        yourTeamTitle.setText(SPreferenceManager.messageStrings.get("26"));
        yourTeamTitle.setTypeface(SPreferenceManager.getTypeface());

        joinTeamText.setText(SPreferenceManager.messageStrings.get("39"));
        joinTeamText.setTypeface(SPreferenceManager.getTypeface());

        createOwnTeamText.setText(SPreferenceManager.messageStrings.get("43"));
        createOwnTeamText.setTypeface(SPreferenceManager.getTypeface());

        attentionText.setText(SPreferenceManager.messageStrings.get("46"));
        attentionText.setTypeface(SPreferenceManager.getTypeface());

        // pointText gets its text and typeface here like the other labels. The rating rows below
        // get only a typeface and size.
        pointText.setText(SPreferenceManager.playStrings.get("44"));

        pointText.setTypeface(SPreferenceManager.getTypeface());

        // The rating rows are not given new text here, so they keep the strings and numbers that
        // initViews built. Only their typeface and size change.
        for (int i = 0; i < txtRating.length; i++) {
            txtRating[i].setTypeface(SPreferenceManager.getTypeface());
            (txtRating[i]).setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) getResources().getDimension(R.dimen._20vk));
        }
    }

    /**
     * Each tab case keeps one rule: exactly one button selected and unclickable, and exactly one
     * of the three layouts VISIBLE, with the others GONE. Adding or renaming a tab means updating
     * every case here and the starting state in initViews.
     */
    @Override
    public void onClick(View view) {
        // Ids not listed in the cases, such as from views wired elsewhere, fall through with no
        // effect.
        switch (view.getId()) {
            case R.id.imgClose:
                // Closes the screen and returns to the activity below it on the back stack.
                finish();
                break;
            case R.id.btnPrizeNrating:
                // Changing the selection is what switches the tab's look between selected and
                // unselected.
                aboutTeamButton.setSelected(false);
                prizeAndRatingButton.setSelected(true);
                yourTeamButton.setSelected(false);

                // Both other buttons are made clickable again, so the user can leave this tab.
                aboutTeamButton.setClickable(true);
                prizeAndRatingButton.setClickable(false);
                yourTeamButton.setClickable(true);

                // GONE rather than INVISIBLE, so hidden tabs take up no layout space.
                aboutTeamLayout.setVisibility(View.GONE);
                prizeAndRatingLayout.setVisibility(View.VISIBLE);
                yourTeamLayout.setVisibility(View.GONE);
                break;
            case R.id.btnYourTeam:
                aboutTeamButton.setSelected(false);
                prizeAndRatingButton.setSelected(false);
                yourTeamButton.setSelected(true);

                // Only the your-team button is locked while its tab is shown.
                aboutTeamButton.setClickable(true);
                prizeAndRatingButton.setClickable(true);
                yourTeamButton.setClickable(false);

                aboutTeamLayout.setVisibility(View.GONE);
                prizeAndRatingLayout.setVisibility(View.GONE);
                // The fifteen rating rows filled in initViews sit in this layout.
                yourTeamLayout.setVisibility(View.VISIBLE);

                break;
            case R.id.btnAboutTeam:
                aboutTeamButton.setSelected(true);
                prizeAndRatingButton.setSelected(false);
                yourTeamButton.setSelected(false);

                // Same state as in initViews, so the about tab looks the same after a round trip.
                aboutTeamButton.setClickable(false);
                prizeAndRatingButton.setClickable(true);
                yourTeamButton.setClickable(true);

                aboutTeamLayout.setVisibility(View.VISIBLE);
                prizeAndRatingLayout.setVisibility(View.GONE);
                yourTeamLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * @see BaseActivity#onCreate(Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BaseActivity setup runs first, before the layout is inflated.
        super.onCreate(savedInstanceState);
        // Inflating the layout here is what lets the findViewById calls in initViews resolve.
        setContentView(R.layout.teamhelp);
        // Finds every view and fills all texts. Both later calls dereference fields assigned here.
        initViews();
        // Applies the typeface after the texts exist. It also resets the size of the rating text,
        // which setupImmersiveMode does not touch.
        applyFonts();
        // Runs last, still before the first layout pass, so its in-place changes to the
        // LayoutParams take effect.
        setupImmersiveMode();
    }

    @Override
    protected void onResume() {
        // The superclass resume runs before the handler is replaced.
        super.onResume();
        // handler is static and outlives this instance, so each instance builds a fresh one when
        // it resumes, keeping its callback bound to the activity now in front.
        handler = new Handler(new TeamHelpHandlerCallback(this));
    }
}
