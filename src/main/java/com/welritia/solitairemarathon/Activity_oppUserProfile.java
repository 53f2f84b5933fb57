/*
 * Shows the profile of another player in a game, read from a JSON payload in
 * RequestKeys.emptyText, as a popup sized in proportion to the screen. onCreate binds the views in
 * setupImmersiveMode and builds the image options. It then fills the views in loadProfile and
 * finally sizes and styles them in applyLayoutSizes, which ends by calling applyTextStyles. The
 * static handler is dropped in onPause and rebuilt in onResume, where it is handed to the
 * ServerConnector together with this activity. The static active flag is true from onCreate until
 * onDestroy. The close button plays a sound and finishes the activity.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.json.JSONArray;
import org.json.JSONObject;
import app.media.SoundManager;

/**
 * Registers itself as the click listener of the close button only, so onClick sees no other view
 * from the code shown here.
 */
public class Activity_oppUserProfile extends BaseActivity implements android.view.View.OnClickListener {
   /**
    * Static, so it is shared by every instance: set true in onCreate and false in onDestroy, and
    * readable without a reference to the activity.
    */
   public static boolean active = false;
   /**
    * Static handler wrapping a FriendRequestHandler; it is null between onPause and the next
    * onResume, which recreates it and gives it to the connection.
    */
   protected static Handler handler;
   /**
    * Static handler wrapping an OppProfileHandler, created in onCreate and recreated in onResume
    * only if it is null; unlike handler, onPause does not clear it.
    */
   protected static Handler resumeHandler;
   ImageView closeButton;
   TextView coinView;
   /**
    * Created fresh in onCreate; onResume points its parentActivity and event handler at this
    * instance each time the activity comes back.
    */
   ServerConnector connection;
   ImageView countryFlagView;
   TextView countryView;
   ImageView crownView;
   TextView friendsView;
   TextView gameLostView;
   TextView gameWonView;
   /**
    * Built once in onCreate and used for all three image loads in loadProfile, so the crown, flag
    * and picture share caching, scaling and rounded corners.
    */
   DisplayImageOptions imageOptions;
   TextView levelView;
   ProgressDialog progressDialog;
   ImageView pictureView;
   /**
    * Either the full https address from the payload or AdManager.imagesUrl with the relative path
    * appended, as decided in loadProfile.
    */
   String pictureUrl;
   /**
    * Taken from the "index" extra; loadProfile compares it with each user's "gI" value and falls
    * back to using it directly as an array position.
    */
   int playerIndex;
   TextView tournamentWonView;
   TextView userNameView;
   TextView weeklyWonView;

   /**
    * Does nothing when the dialog is null or the activity is finishing, so a reconnect notice is
    * never shown on a window that is going away; the dialog is indeterminate and cannot be
    * dismissed with back.
    */
   final void showReconnecting() {
      if (progressDialog != null) {
         if (isFinishing() == false) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
         }
      }
   }

   /**
    * Wraps a new FriendRequestHandler for this instance in the static handler, replacing whatever
    * handler an earlier instance left there.
    */
   private void createHandler() {
      handler = new Handler(new FriendRequestHandler(this));
   }

   /**
    * Sizes and places every popup element as a fraction of the stored screen size, using a 720 x
    * 1280 reference. Heights scale with screenHeight and horizontal margins with screenWidth.
    * Several widths derive from a height to keep an artwork's aspect ratio. All arithmetic is
    * integer, so each value rounds down.
    */
   private void applyLayoutSizes() {
      int screenHeight = SPreferenceManager.screenHeight;
      int screenWidth = SPreferenceManager.screenWidth;

      View mainContainer = findViewById(R.id.mainContainer);
      FrameLayout.LayoutParams mainLP = (FrameLayout.LayoutParams) mainContainer.getLayoutParams();
      // On a 1920 pixel tall screen, 1920 * 700 / 1280 gives a 1050 pixel container height.
      mainLP.height = screenHeight * 700 / 1280;

      View bgHolder = findViewById(R.id.backgroundImageHolder);
      FrameLayout.LayoutParams bgLP = (FrameLayout.LayoutParams)
              bgHolder.getLayoutParams();

      // The background holder is a square whose side matches the container height, e.g. 1050 x
      // 1050 on a 1920 pixel screen.
      int bgSize = screenHeight * 700 / 1280;
      bgLP.width = bgSize;
      bgLP.height = bgSize;

      // Shared vertical spacing reused below for several margins; 1920 * 10 / 1280 gives 15
      // pixels.
      int m = screenHeight * 10 / 1280;
      bgLP.topMargin = m;

      LinearLayout detailsContainer = (LinearLayout) findViewById(R.id.userDetailsContainer);
      LinearLayout.LayoutParams detailsParams =
              (LinearLayout.LayoutParams) detailsContainer.getLayoutParams();

      int df = screenHeight * 224 / 1280;
      // Width follows the 660:224 ratio of the panel artwork, e.g. df = 1920 * 224 / 1280 = 336
      // and dw = 336 * 660 / 224 = 990.
      int dw = df * 660 / 224;
      detailsParams.height = df;
      detailsParams.width = dw;
      detailsParams.bottomMargin = m;
      detailsParams.topMargin = screenHeight * 120 / 1280;

      LinearLayout photoContainer = (LinearLayout) findViewById(R.id.userPictureContainer);
      LinearLayout.LayoutParams photoParams = (LinearLayout.LayoutParams)
              photoContainer.getLayoutParams();

      int picureHeight = screenHeight * 210 / 1280;
      // Keeps a 180:210 ratio; on a 1920 pixel screen the height is 315 and the width is 315 * 180
      // / 210 = 270.
      int pictureWidth = picureHeight * 180 / 210;
      photoParams.height = picureHeight;
      photoParams.width = pictureWidth;
      photoContainer.setPadding(screenWidth * 12 / 720, 0, 0, 0);

      View pictureBack = findViewById(R.id.userPictureBack);
      RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams)
              pictureBack.getLayoutParams();

      int bgHeight = screenHeight * 165 / 1280;
      // Frame width from the 162:165 ratio; for screenHeight 1920, bgHeight is 247 and bgW is 247
      // * 162 / 165 = 242.
      int bgW = bgHeight * 162 / 165;
      backParams.height = bgHeight;
      backParams.width = bgW;

      ImageView profilePic = (ImageView) findViewById(R.id.p_o_image);
      RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams)
              profilePic.getLayoutParams();

      int imageHeight = screenHeight * 136 / 1280;
      picParams.bottomMargin = screenHeight * 20 / 1280;
      picParams.height = picParams.width = imageHeight;
      picParams.topMargin = screenHeight * 20 / 1280;
      // Uses the ratio of the two frame sides times 10, so with bgW 242 and bgHeight 247 this
      // gives 2420 / 247 = 9 pixels.
      picParams.leftMargin = bgW * 10 / bgHeight; // bg margin

      ImageView countryFlag = (ImageView) findViewById(R.id.userCountyFlag);
      RelativeLayout.LayoutParams countryLP =
              (RelativeLayout.LayoutParams) countryFlag.getLayoutParams();
      // One small square size is shared by the country flag and the online status icon, and it is
      // also the play stats bottom margin; 1920 * 30 / 1280 gives 45.
      int memberHeight = screenHeight * 30 / 1280;
      countryLP.width = memberHeight;
      countryLP.height = memberHeight;
      countryLP.rightMargin = screenWidth * 6 / 720;
      countryLP.topMargin = screenHeight * 6 / 1280;

      ImageView crown = (ImageView) findViewById(R.id.userCrown);
      RelativeLayout.LayoutParams lpC = (RelativeLayout.LayoutParams) crown.getLayoutParams();
      int crownDim = screenHeight * 40 / 1280;
      lpC.height = lpC.width = crownDim;
      // Negative margins let the crown overlap its neighbours instead of pushing them apart.
      lpC.leftMargin = screenWidth * -10 / 720;
      lpC.rightMargin = screenHeight * -6 / 1280;

      View detailsContainer2 = findViewById(R.id.userDetailsContainer2);
      LinearLayout.LayoutParams detailParams2 = (LinearLayout.LayoutParams)
              detailsContainer2.getLayoutParams();
      int h2 = df;
      // The second panel has the same height as the first (df) but is narrower, at 440:224, e.g.
      // 336 * 440 / 224 = 660.
      int w = h2 * 440 / 224;
      detailParams2.height = h2;
      detailParams2.width = w;

      View innerContainer = findViewById(R.id.userDetailsInner);
      LinearLayout.LayoutParams innerContainerParams =
              (LinearLayout.LayoutParams) innerContainer.getLayoutParams();
      innerContainerParams.bottomMargin = screenHeight * 2 / 1280;

      ImageView onlineOffline = (ImageView) findViewById(R.id.userOnlineOffline);
      LinearLayout.LayoutParams onlineParams =
              (LinearLayout.LayoutParams) onlineOffline.getLayoutParams();
      onlineParams.width = memberHeight;
      onlineParams.height = memberHeight;

      TextView userName = (TextView) findViewById(R.id.p_uname);
      LinearLayout.LayoutParams userNameParams =
              (LinearLayout.LayoutParams) userName.getLayoutParams();
      userNameParams.leftMargin = screenWidth * 4 / 720;


      View friendContainer = findViewById(R.id.userFriendsContainer);
      LinearLayout.LayoutParams friendContainerParams =
              (LinearLayout.LayoutParams) friendContainer.getLayoutParams();
      friendContainerParams.bottomMargin = m;
      friendContainerParams.leftMargin = screenWidth * 4 / 720;

      TextView friendTitle = (TextView) findViewById(R.id.txtTitleFriends);
      LinearLayout.LayoutParams friendTitleParams =
              (LinearLayout.LayoutParams) friendTitle.getLayoutParams();
      friendTitleParams.leftMargin = screenWidth * 4 / 720;

      TextView friend = (TextView) findViewById(R.id.p_friends);
      LinearLayout.LayoutParams friendParams =
              (LinearLayout.LayoutParams) friend.getLayoutParams();
      friendParams.leftMargin = screenWidth * 4 / 720;

      View levelContainer = findViewById(R.id.userLevelContainer);
      LinearLayout.LayoutParams levelContainerParams =
              (LinearLayout.LayoutParams) levelContainer.getLayoutParams();
      levelContainerParams.bottomMargin = m;
      levelContainerParams.leftMargin = screenWidth * 4 / 720;

      TextView levelTitle = (TextView) findViewById(R.id.txtTitleLevel);
      LinearLayout.LayoutParams levelTitleParams =
              (LinearLayout.LayoutParams) levelTitle.getLayoutParams();
      levelTitleParams.leftMargin = screenWidth * 4 / 720;

      TextView level = (TextView) findViewById(R.id.p_level);
      LinearLayout.LayoutParams levelParams =
              (LinearLayout.LayoutParams) level.getLayoutParams();
      levelParams.leftMargin = screenWidth * 4 / 720;

      View countryContainer = findViewById(R.id.userCountryContainer);
      LinearLayout.LayoutParams countryContainerParams =
              (LinearLayout.LayoutParams) countryContainer.getLayoutParams();
      countryContainerParams.leftMargin = screenWidth * 4 / 720;
      countryContainerParams.bottomMargin = m;

      TextView countryTitle = (TextView) findViewById(R.id.txtTitleCountry);
      LinearLayout.LayoutParams countryTitleParams =
              (LinearLayout.LayoutParams) countryTitle.getLayoutParams();
      countryTitleParams.leftMargin = screenWidth * 4 / 720;

      TextView country = (TextView) findViewById(R.id.p_country);
      LinearLayout.LayoutParams countryParams = (LinearLayout.LayoutParams) country.getLayoutParams();
      countryParams.leftMargin = screenWidth * 10 / 720;

      View dividerLine = findViewById(R.id.imgDividerLine);
      LinearLayout.LayoutParams dividerLineParams =
              (LinearLayout.LayoutParams) dividerLine.getLayoutParams();
      // The divider is as thick as the flag's top margin, so both scale together.
      dividerLineParams.height = countryLP.topMargin;
      dividerLineParams.leftMargin = screenWidth * 18 / 720;
      dividerLineParams.rightMargin = screenWidth * 18 / 720;

      View playStates = findViewById(R.id.userPlayStates);
      LinearLayout.LayoutParams playStatesParams =
              (LinearLayout.LayoutParams) playStates.getLayoutParams();
      playStatesParams.bottomMargin = memberHeight;
      playStatesParams.leftMargin = screenWidth * 10 / 720;
      playStatesParams.topMargin = screenHeight * 24 / 1280;

      View tournamentContainer = findViewById(R.id.userTournamentContainer);
      LinearLayout.LayoutParams tournamentContainerParams = (LinearLayout.LayoutParams)
              tournamentContainer.getLayoutParams();

      // One row height for all four stat rows, so tournament, weekly, won and lost rows line up;
      // 1920 * 44 / 1280 gives 66.
      int fheight = screenHeight * 44 / 1280;
      tournamentContainerParams.height = fheight;
      tournamentContainerParams.leftMargin = screenWidth * 30 / 720;
      tournamentContainerParams.topMargin = m;

      TextView tournamentTitle = (TextView) findViewById(R.id.txtTitleTournamentWon);
      LinearLayout.LayoutParams tournamentTitleParams = (LinearLayout.LayoutParams)
              tournamentTitle.getLayoutParams();
      // Fixed title column width so the four stat values start at the same x position; on a 720
      // pixel wide screen this is 380.
      tournamentTitleParams.width = screenWidth * 380 / 720;

      TextView tournament = (TextView) findViewById(R.id.p_t_w);
      LinearLayout.LayoutParams tournamentParams = (LinearLayout.LayoutParams)
              tournament.getLayoutParams();
      tournamentParams.leftMargin = screenWidth * 20 / 720;

      View weeklyContainer = findViewById(R.id.weeklyWinContainer);
      LinearLayout.LayoutParams weeklyContainerParams =
              (LinearLayout.LayoutParams) weeklyContainer.getLayoutParams();
      weeklyContainerParams.height = fheight;
      weeklyContainerParams.leftMargin = screenWidth * 30 / 720;
      weeklyContainerParams.topMargin = m;

      TextView weeklyTitle = (TextView) findViewById(R.id.txtTitleWeeklyWon);
      LinearLayout.LayoutParams weeklyTitleParams =
              (LinearLayout.LayoutParams) weeklyTitle.getLayoutParams();
      weeklyTitleParams.width = screenWidth * 380 / 720;

      TextView weeklyWin = (TextView) findViewById(R.id.p_w_t_w);
      LinearLayout.LayoutParams weeklyWinParams =
              (LinearLayout.LayoutParams) weeklyWin.getLayoutParams();
      weeklyWinParams.leftMargin = screenWidth * 20 / 720;

      View gameWonContainer = findViewById(R.id.gameWonContainer);
      LinearLayout.LayoutParams gameWonContainerParams =
              (LinearLayout.LayoutParams) gameWonContainer.getLayoutParams();
      gameWonContainerParams.height = fheight;
      gameWonContainerParams.leftMargin = screenWidth * 30 / 720;
      gameWonContainerParams.topMargin = m;

      TextView gameWonTitle = (TextView) findViewById(R.id.txtTitleGameWins);
      LinearLayout.LayoutParams gameWonTitleParams =
              (LinearLayout.LayoutParams) gameWonTitle.getLayoutParams();
      gameWonTitleParams.width = screenWidth * 380 / 720;

      TextView gameWon = (TextView) findViewById(R.id.p_game_won);
      LinearLayout.LayoutParams gameWonParams =
              (LinearLayout.LayoutParams) gameWon.getLayoutParams();
      gameWonParams.leftMargin = screenWidth * 20 / 720;

      View gameLostContainer = findViewById(R.id.gameLostContainer);
      LinearLayout.LayoutParams gameLostContainerParams =
              (LinearLayout.LayoutParams) gameLostContainer.getLayoutParams();
      gameLostContainerParams.height = fheight;
      gameLostContainerParams.leftMargin = screenWidth * 30 / 720;
      gameLostContainerParams.topMargin = m;

      TextView gameLostTitle = (TextView) findViewById(R.id.txtTitleGameLost);
      LinearLayout.LayoutParams gameLostTitleParams =
              (LinearLayout.LayoutParams) gameLostTitle.getLayoutParams();
      gameLostTitleParams.width = screenWidth * 380 / 720;

      TextView gameLost = (TextView) findViewById(R.id.p_game_lost);
      LinearLayout.LayoutParams gameLostParams =
              (LinearLayout.LayoutParams) gameLost.getLayoutParams();
      gameLostParams.leftMargin = screenWidth * 20 / 720;

      View ribbon = findViewById(R.id.imgRibbon);
      FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ribbon.getLayoutParams();

      int rheight = screenHeight * 90 / 1280;
      // Ribbon width keeps the 536:90 artwork ratio, e.g. height 135 and width 135 * 536 / 90 =
      // 804 on a 1920 pixel screen.
      int rwidth = rheight * 536 / 90;
      lp.height = rheight;
      lp.width  = rwidth;

      TextView txtTitle = (TextView) findViewById(R.id.txtTitleProfile);
      FrameLayout.LayoutParams txtTitleParams =
              (FrameLayout.LayoutParams) txtTitle.getLayoutParams();
      txtTitleParams.topMargin = screenHeight * 7 / 1280;

      ImageView btnClose = (ImageView) findViewById(R.id.btn_close);
      FrameLayout.LayoutParams btnCloseParams =
              (FrameLayout.LayoutParams) btnClose.getLayoutParams();
      int btnCloseDim = screenHeight *80 / 1280;
      btnCloseParams.height = btnCloseDim;
      btnCloseParams.width = btnCloseDim;
      btnCloseParams.topMargin = m;

      // Runs after all sizing, and it relies on the stat views bound in setupImmersiveMode, so
      // that call must already have happened.
      applyTextStyles();
   }

   /**
    * Sets label texts from the SPreferenceManager string tables and applies pixel font sizes
    * derived from screen height, all with the shared typeface.
    */
   private void applyTextStyles() {
      int screenHeight = SPreferenceManager.screenHeight;
      // For screenHeight 1920 this gives 45 pixel titles, 36 pixel normal text and a 30 pixel
      // reduced size.
      int titleFontSize = screenHeight * 30 / 1280;
      int normalFontSize = screenHeight * 24 / 1280;
      int notificationFontSize = screenHeight * 20 / 1280;

      TextView txtTitle = (TextView) findViewById(R.id.txtTitleProfile);
      // The popup heading comes from headingStrings, while the field labels below come from
      // messageStrings.
      txtTitle.setText(SPreferenceManager.headingStrings.get("7"));
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleProfile);
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      TextView tv = (TextView) findViewById(R.id.p_uname);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.txtTitleFriends);
      // Field labels get a trailing colon appended; the four stat titles further down are set
      // without one.
      tv.setText(SPreferenceManager.messageStrings.get("0")+":");
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_friends);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.txtTitleLevel);
      tv.setText(SPreferenceManager.messageStrings.get("1")+":");
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_level);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.txtTitleCountry);
      tv.setText(SPreferenceManager.messageStrings.get("12")+":");
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_country);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleFriends);
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_friends);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleLevel);
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_level);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleCountry);
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_country);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleTournamentWon);
      // The stat titles use message keys 4 to 7, the same keys whose lengths decide the shrink
      // step at the end of this method.
      txtTitle.setText(SPreferenceManager.messageStrings.get("4"));
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_t_w);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleWeeklyWon);
      txtTitle.setText(SPreferenceManager.messageStrings.get("5"));
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_w_t_w);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleGameWins);
      txtTitle.setText(SPreferenceManager.messageStrings.get("6"));
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_game_won);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      txtTitle = (TextView) findViewById(R.id.txtTitleGameLost);
      txtTitle.setText(SPreferenceManager.messageStrings.get("7"));
      txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      txtTitle.setTypeface(SPreferenceManager.getTypeface());

      tv = (TextView) findViewById(R.id.p_game_lost);
      tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalFontSize);
      tv.setTypeface(SPreferenceManager.getTypeface());

      // If any of the four stat titles is longer than 21 characters, all four stat values shrink
      // to the smaller size together so the rows stay uniform. A missing label in messageStrings
      // throws here and is not caught.
      if (SPreferenceManager.messageStrings.get("4").length() > 21
              || SPreferenceManager.messageStrings.get("5").length() > 21
              || SPreferenceManager.messageStrings.get("6").length() > 21
              || SPreferenceManager.messageStrings.get("7").length() > 21){
         tournamentWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, notificationFontSize);
         weeklyWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, notificationFontSize);
         gameWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, notificationFontSize);
         gameLostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, notificationFontSize);
      }
   }

   /**
    * Despite its name, this only looks up the views that later code writes to and wires the close
    * button; it must run before loadProfile and applyLayoutSizes.
    */
   public void setupImmersiveMode() {
      userNameView = (TextView) findViewById(R.id.p_uname);
      coinView = (TextView) findViewById(R.id.p_coin);
      friendsView = (TextView) findViewById(R.id.p_friends);
      levelView = (TextView) findViewById(R.id.p_level);
      tournamentWonView = (TextView) findViewById(R.id.p_t_w);
      weeklyWonView = (TextView) findViewById(R.id.p_w_t_w);
      gameWonView = (TextView) findViewById(R.id.p_game_won);
      gameLostView = (TextView) findViewById(R.id.p_game_lost);
      pictureView = (ImageView) findViewById(R.id.p_o_image);
      closeButton = (ImageView) findViewById(R.id.btn_close);
      countryView = (TextView) findViewById(R.id.p_country);
      crownView = (ImageView) findViewById(R.id.userCrown);
      countryFlagView = (ImageView) findViewById(R.id.userCountyFlag);

      closeButton.setOnClickListener(this);
   }

   /**
    * Parses the JSON payload, chooses which entry of data.user to show, and copies its name,
    * level, friends, country, stats and images into the views. Any parse failure or missing key
    * ends the method through the catch, and views set before that point keep their new values.
    */
   public void loadProfile() {

      try {
         // Parses the text held in RequestKeys.emptyText; the profile comes from that stored
         // payload, not from a network request made here.
         JSONObject jObj2 = new JSONObject(RequestKeys.emptyText);
         JSONArray userArray = jObj2.getJSONObject("data").getJSONArray("user");
         int index = playerIndex;
         // Finds the array position whose "gI" equals playerIndex; if none matches, index stays at
         // playerIndex and is then used as an array position directly.
         for (int i = 0; i < userArray.length(); i++) {
            int userIndex = userArray.getJSONObject(i).getInt("gI");
            if (userIndex == playerIndex) {
               index = i;
               break;
            }
         }
         // Among the first two players, pick the one whose id is not ours
         if (GameSession.isChallengeOpen == true && ConnectionState.matchActive == false) {
            // Open challenge with no active match: the gI match is overridden. Only positions 0
            // and 1 are checked, so an array with fewer than two users throws into the catch
            // unless position 0 already differs.
            for (int i = 0; i < 2; i++) {
               String userIdAPI = userArray.getJSONObject(i).getString("_id");
               if (GameSession.userId.equals(userIdAPI) == false) {
                  index = i;
                  break;
               }
            }

         } else if (GameSession.isChallengeOpen == false) {
            // Same choice as above when no challenge is open, whatever the match state; with a
            // challenge open and a match active, the gI lookup result is kept.
            for (int i = 0; i < 2; i++) {
               String userIdAPI = userArray.getJSONObject(i).getString("_id");
               if (GameSession.userId.equals(userIdAPI) == true) {

               } else {
                  index = i;
                  break;
               }
            }
         }
         // Each field is read by key, and a missing key throws into the catch before the name and
         // stats are shown.
         String userUn = userArray.getJSONObject(index).getString("un");
         String userLevel = userArray.getJSONObject(index).getString("levelName");
         String userPicture = userArray.getJSONObject(index).getString("pp");
         String userCrown = userArray.getJSONObject(index).getString("level");
         String isOnline = userArray.getJSONObject(index).getString("det");
         int userFriends = userArray.getJSONObject(index).getInt("friendCount");
         String country;
         // Country is the only optional field: a missing key blanks the text instead of aborting,
         // and it is set before the remaining keys are read.
         if (userArray.getJSONObject(index).has("country")) {
            country = userArray.getJSONObject(index).getString("country");
            countryView.setText(country);
         } else {
            countryView.setText("");// Empty
         }
         // The flag is required even when country is absent, so a user without countryFlag leaves
         // the country text updated but the other views unfilled.
         String countryFlag = userArray.getJSONObject(index).getString("countryFlag");
         int tournamentWon = userArray.getJSONObject(index).getJSONObject("result").getInt("tournament");
         int weeklyTournamentWon = userArray.getJSONObject(index).getJSONObject("result").getInt("wTournament");
         int gameWon = userArray.getJSONObject(index).getJSONObject("result").getInt("win");
         int gameLost = userArray.getJSONObject(index).getJSONObject("result").getInt("lose");

         userNameView.setText(userUn);
         ImageLoader imageLoader = ImageLoader.getInstance();
         // Pictures that already start with https are used as they are; any other value is treated
         // as a path under AdManager.imagesUrl.
         if (userPicture.startsWith("https")) {
            pictureUrl = userPicture;
         } else {
            pictureUrl = AdManager.imagesUrl + userPicture;
         }
         // Crown and flag images are both built from UserDataKeys.baseUrlKey plus the relative
         // value from the payload; the crown uses the "level" field, not "levelName".
         String url = UserDataKeys.baseUrlKey + userCrown;
         String imgUrl = UserDataKeys.baseUrlKey + countryFlag;

         // ImageLoader loads asynchronously, so the three images appear after this method returns,
         // using the shared imageOptions.
         imageLoader.displayImage(url, crownView, imageOptions);
         imageLoader.displayImage(imgUrl, countryFlagView, imageOptions);
         imageLoader.displayImage(pictureUrl, pictureView, imageOptions);
         levelView.setText(userLevel);
         friendsView.setText(String.valueOf(userFriends));
         tournamentWonView.setText(String.valueOf(tournamentWon));
         weeklyWonView.setText(String.valueOf(weeklyTournamentWon));
         gameLostView.setText(String.valueOf(gameLost));
         gameWonView.setText(String.valueOf(gameWon));
         ImageView onlineStatus = (ImageView) findViewById(R.id.userOnlineOffline);
         // The "det" value picks the status icon: "android" and "ios" each have their own drawable
         // set as background, and any other value, including an empty one, gets the facebook icon
         // set as the image.
         if (isOnline.equals("android")) {
            onlineStatus.setBackgroundResource(R.drawable.android_online);
         } else if (isOnline.equals("ios")) {
            onlineStatus.setBackgroundResource(R.drawable.ios_online);
         } else {
            onlineStatus.setImageResource(R.drawable.facebook_online);
         }


      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   public void onClick(View view) {
      // The sound plays for any clicked view before the id is checked.
      SoundManager.playButton();

      switch (view.getId()) {

      case R.id.btn_close:
         // Closing only finishes this activity; active is reset later, in onDestroy.
         finish();

         break;
      default:
         break;
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      // The layout must be inflated before progressDialog setup and before any findViewById call
      // below.
      setContentView(R.layout.opp_profile);

      progressDialog = new ProgressDialog(this);
      connection = new ServerConnector();

      active = true;
      Bundle extras = getIntent().getExtras();
      // Requires the starting intent to carry an extras bundle; Bundle.getInt returns 0 when
      // "index" is absent.
      playerIndex = extras.getInt("index");

      // Views are bound first because loadProfile writes to them and applyTextStyles resizes the
      // stat views.
      setupImmersiveMode();
      // Created here and again in onResume only if some other path has set the static field to
      // null.
      resumeHandler = new Handler(new OppProfileHandler(this));

      DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
      builder.cacheOnDisc(true);
      builder.imageScaleType(ImageScaleType.EXACTLY);
      builder.considerExifParams(true);
      // Corners are rounded with a 20 pixel radius; the images are cached on disc, scaled exactly
      // to the view and rotated per EXIF data.
      builder.displayer(new RoundedBitmapDisplayer(20));
      imageOptions = builder.build();

      // The profile is filled before layout sizes are applied, so the text sizes set in
      // applyTextStyles are the last ones applied to the stat views.
      loadProfile();

      applyLayoutSizes();

   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Only clears the flag; the static handlers are left as they are here.
      active = false;
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Clearing the static handler on pause makes onResume always build a fresh one bound to this
      // instance.
      handler = null;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // True after every onPause, since onPause nulls the field; on the first resume after
      // onCreate it is null as well unless another instance left one behind.
      if (!(handler != null)) {
         createHandler();
      }
      // Both the connection and the static ServerConnector context are pointed at this activity on
      // each resume, and the freshly created handler is then installed as its event handler.
      connection.parentActivity = this;
      ServerConnector.appContext = this;
      connection.setEventHandler(handler); 

      // Recreated only when null; otherwise the handler from onCreate, or one left by another
      // instance, is kept.
      if (resumeHandler == null) {
         resumeHandler = new Handler(new OppProfileHandler(this));
      }
   }
   
}
