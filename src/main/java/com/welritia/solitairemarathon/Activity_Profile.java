/*
 * Shows a player's profile screen, built from a JSON payload passed in the launching intent, for
 * either the player's own profile or another player's. onCreate binds the views and builds the
 * image-loading options. It then parses the payload in loadProfile, which chooses the visible
 * buttons from the own-profile flag and the relationship flags it reads, and then styles the text.
 * onClick turns most actions into JSON requests sent through ServerConnector.emitEvent, or starts
 * other activities with the profile's ids. Replies go to the static activityHandler, which wraps a
 * ProfileMessageHandler, and any message posted to the static uiHandler closes the screen.
 */
package com.welritia.solitairemarathon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media.AlertDialog2;
import app.media.Logger;
import app.media.SoundManager;

/**
 * This activity is the click listener for every clickable view registered in bindViews and
 * onCreate, so every tap reaches onClick.
 */
public class Activity_Profile extends BaseActivity implements View.OnClickListener {
    FrameLayout mainLayout;
    TextView userNameText, coinText, friendsText, levelText, tournamentWonText,
            weeklyWonText, gamesWonText, gamesLostText, teamScoreText, countryText;
    LinearLayout optionsContainer;
    Button buyCoinsButton, inviteFriendsButton, magicButton;
    ImageView levelIcon, editNameIcon, closeButton, avatarImage, userCardImage;
    private TextView changeAvatarText, detailsText;
    private ImageView countryFlagImage, crownImage;
    DisplayImageOptions imageOptions;
    private DisplayImageOptions crownOptions;
    EditText nameEditText;
    /**
     * Taken from the payload's profile flag in loadProfile. If parsing fails before that key, it
     * stays false and the screen behaves as another player's profile.
     */
    public boolean isOwnProfile = false;
    /**
     * picUrl and userName come from the payload and are forwarded to the report and chat screens;
     * dataJson keeps the raw DATA string.
     */
    String picUrl, userName, dataJson;
    /**
     * The viewed player's id from the payload's _id key. It is sent as bdid in block and buddy
     * requests and as oid to the report, chat and magic screens, and stays empty until loadProfile
     * reaches that key.
     */
    public String userId = "";
    public String defaultText = "";
    /**
     * Given this activity as parent and context, and the current activityHandler as its event
     * handler, in onCreate and again on every onResume.
     */
    ServerConnector requestSender;
    public NumberFormat numberFormat;
    ProgressDialog progressDialog;
    /**
     * Read from f_magic only for other players who are not robots, and passed as the magic extra
     * to Activity_SendMagic; otherwise it stays 0.
     */
    public int friendMagic;
    /**
     * isRobot, isBlocked and isRS are read for every other player's profile, and isBuddy and
     * isFacebook only when isRobot is 0; on the own profile all five stay 0. The block and buddy
     * clicks flip isBlocked and isBuddy locally before sending their requests.
     */
    public int isFacebook, isBlocked, isBuddy, isRobot, isRS;// isFacebook ==1 if already facebook friends will be 0 if not
    /**
     * Filled from the optional fId key and passed to Activity_SendMagic only when isFacebook is 1.
     */
    public String facebookId = "";
    private CallbackManager facebookCallbackManager;
    /**
     * Holds the elapsedRealtime of the last accepted click, for the 500 ms filter in onClick.
     * Because it starts at 0, the first click passes once the device has been up more than half a
     * second.
     */
    long lastClickTime = 0;
    /**
     * 1 while the name is shown as text and 2 while the edit box is open; the editName click
     * switches between them.
     */
    int editMode = 1;
    /**
     * Both start as the base URL, and loadProfile appends the flag path and the crown image path
     * to them.
     */
    private String flagUrl = UserDataKeys.baseUrlKey;
    private String crownUrl = flagUrl;
    /**
     * fromHome and viewOnly come from the fromHome and v intent extras, and stay false when those
     * are absent or the extras can't be read.
     */
    private boolean fromHome = false;
    private boolean viewOnly = false;
    private Button changeDeckButton, fbFriendButton, buddyButton, reportButton, sendMagicButton, chatButton;
    /**
     * Passed as JSON strings to ChangeDeck; openChangeDeck needs both set and deckState at 2.
     */
    JSONObject allDeckJson, myDeckJson;
    /**
     * openChangeDeck acts only when this is 2 and resets it to 0 after launching ChangeDeck.
     */
    int deckState = 0;

    /**
     * Any message posted here finishes this activity. It is created in onResume when null and
     * cleared in onDestroy.
     */
    public static Handler uiHandler;
    /**
     * True from onCreate until onDestroy.
     */
    public static boolean isActive;
    /**
     * Serialized into the myAvatar and allAvatar extras by openChangeAvatar, so both must be set
     * before that runs.
     */
    JSONObject myAvatarJson, allAvatarJson;
    /**
     * Static and shared with ServerConnector and AdManager. onPause, finish and the close button
     * set it to null, and setupImmersiveMode creates it again.
     */
    public static Handler activityHandler;
    protected String[] stringArray;

    /**
     * Order matters here. bindViews must run before loadProfile and applyTextStyles, since both
     * use the bound fields. The block-label code at the end reads isBlocked, which only
     * loadProfile sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile);
        isActive = true;
        try {
            // The extras are read inside the try, so a null bundle or a wrong type only logs and
            // leaves fromHome and viewOnly false.
            Bundle bundExtra = getIntent().getExtras();

            if (bundExtra.containsKey("fromHome")) {
                fromHome = getIntent().getExtras().getBoolean("fromHome");
            }
            if (bundExtra.containsKey("v")) {
                viewOnly = getIntent().getExtras().getBoolean("v");
            }
        } catch (Exception e) {
            Logger.debug("Activity_Profile",
                    "cant fetch Dashboard_Activity prefrence");

        }

        optionsContainer = findViewById(R.id.userOptionsContainer);

        progressDialog = new ProgressDialog(this);

        levelIcon = findViewById(R.id.levelIcon);
        levelIcon.setOnClickListener(this);

        editNameIcon = findViewById(R.id.editName);

        editNameIcon.setOnClickListener(this);

        requestSender = new ServerConnector();

        // Creates activityHandler before it is handed to requestSender, so the connector is not
        // given null here.
        setupImmersiveMode();
        requestSender.parentActivity = this;
        requestSender.appContext = this;
        requestSender.setEventHandler(activityHandler);

        // Groups digits in threes with no decimals, using the default locale's symbols. For
        // example, 1234567 becomes 1,234,567 in an English locale and 950 stays 950.
        numberFormat = new DecimalFormat(
                "###,###,###,###,###,###,###,###,###,###,###,###,###");
        bindViews();

        // Crown images are stretched to the view's size, with no rounded corners and no caching
        // requested.
        Builder scaleOptionsBuilder = new Builder();

        scaleOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        crownOptions = scaleOptionsBuilder.build();

        // Avatar and deck images are cached in memory and on disk, stretched to fit, and drawn
        // with corners rounded by a 20 px radius.
        Builder builder = new Builder();
        builder.cacheInMemory(true);
        builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).cacheOnDisk(
                true);

        RoundedBitmapDisplayer displayer = new RoundedBitmapDisplayer(
                20);
        builder.displayer(displayer);

        imageOptions = builder.build();

        // Parses the DATA payload and fills the views; it uses the views from bindViews and the
        // image options built just above.
        loadProfile();

        // Builds a new activityHandler. requestSender keeps the first one until onResume hands it
        // this one.
        setupImmersiveMode();
        applyTextStyles();

        // View-only mode hides the action buttons and level icon and disables the level text.
        // onClick also skips the level request in this mode.
        if (viewOnly) {
            optionsContainer.setVisibility(View.INVISIBLE);
            editNameIcon.setEnabled(false);
            levelIcon.setVisibility(View.INVISIBLE);
            levelText.setEnabled(false);
        }
        // On another player's profile the avatar label works as the block toggle, so its text is
        // chosen from isBlocked as loadProfile left it.
        if (!isOwnProfile) {
            Logger.debug("Activity_Profile",
                    "_BLOCKPROBLEM check profile --");

            if (isBlocked == 1) {

                Logger.debug("Activity_Profile",
                        "_BLOCKPROBLEM check profile isblock==1");
                changeAvatarText.setText(SPreferenceManager.messageStrings.get("132"));
            } else {
                Logger.debug("Activity_Profile",
                        "_BLOCKPROBLEM check profile isblock==0");
                changeAvatarText.setText(SPreferenceManager.messageStrings.get("136"));
            }
            // Starts at the 24 size and drops to 18 for labels over 11 characters; for example, a
            // 12-character label gets 18.
            changeAvatarText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    (int) getResources().getDimension(R.dimen._24vk));
            try {
                if (changeAvatarText.getText().toString().length() > 11) {
                    changeAvatarText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            (int) getResources().getDimension(R.dimen._18vk));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing uiHandler lets a later instance create its own, because onResume only creates
        // one when it is null.
        super.onDestroy();
        isActive = false;
        uiHandler = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null handler marks the screen as paused; onResume checks for it to rebuild the
        // handler and refresh the name.
        activityHandler = null;

        // When opened from a game, leaving the screen closes it instead of keeping it in the back
        // stack.
        if (getIntent().hasExtra("fromPlaying")) {
            finish();
        }
        // A wait dialog still showing is closed when the screen pauses.
        if (progressDialog != null && progressDialog.isShowing()) {

            progressDialog.dismiss();

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // A null handler means the activity was paused or returned from another screen. The name
        // is reloaded from GameSession.playerName, which the edit-name flow updates, on the own
        // profile only.
        if (activityHandler == null) {
            setupImmersiveMode();

            if (isOwnProfile) {
                userNameText.setText(shortenName(GameSession.playerName));
            }
        }
        // Set on every resume so the connector reports to this activity and its current
        // activityHandler, including one rebuilt just above.
        requestSender.parentActivity = this;
        requestSender.appContext = this;
        requestSender.setEventHandler(activityHandler);
        // Created at most once per instance. The callback ignores what the message holds, finishes
        // on any message, and returns true to mark it handled.
        if (uiHandler == null) {
            uiHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    finish();

                    return true;
                }
            });

        }
    }

    /**
     * Shows a spinner that can't be cancelled, with a fixed English message. Nothing is shown once
     * the activity is finishing or when the dialog is null.
     */
    final void showReconnectingDialog() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Opens InviteWithShare with no extras.
     */
    final void openInviteScreen() {
        startActivity(new Intent(this, InviteWithShare.class));
    }

    /**
     * Sets the localized labels, the shared typeface and the pixel text sizes across the screen.
     * Sizes come from dimension resources cut down to whole pixels, so 23.6 px becomes 23. Several
     * labels step down a size when their localized text passes a length limit.
     */
    private void applyTextStyles() {
        int size22 = (int) getResources().getDimension(R.dimen._22vk);
        int size30 = (int) getResources().getDimension(R.dimen._30vk);
        int size24 = (int) getResources().getDimension(R.dimen._24vk);
        int size20 = (int) getResources().getDimension(R.dimen._20vk);
        int size18 = (int) getResources().getDimension(R.dimen._18vk);

        TextView titleProfile = findViewById(R.id.txtTitleProfile);
        // The title text is heading key 7 at the 30 size.
        titleProfile.setText(SPreferenceManager.headingStrings.get("7"));
        float titleSize = size30;
        titleProfile.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleProfile.setTypeface(SPreferenceManager.getTypeface());
        changeDeckButton.setTypeface(SPreferenceManager.getTypeface());
        HashMap<String, String> map = SPreferenceManager.headingStrings;
        // Checks for a null map and key before reading. Labels over 15 characters use the 18 size
        // and others 20, so a 16-character label gets 18.
        if (map != null && map.get("19") != null) {
            changeDeckButton.setText(SPreferenceManager.headingStrings.get("19"));
            if (SPreferenceManager.headingStrings.get("19").length() > 15) {
                changeDeckButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size18);
            } else {
                changeDeckButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size20);
            }
        }

        TextView changeAvatarTitle = findViewById(R.id.txtChangeAvtar);
        changeAvatarTitle.setText(SPreferenceManager.popupTextStrings.get("1"));
        float textSize = size24;
        changeAvatarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // Guarded because popupTextStrings.get("1") may return null, and the length check would then
        // throw.
        try {
            if (SPreferenceManager.popupTextStrings.get("1").length() > 11) {
                changeAvatarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size18);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        changeAvatarTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView titleProfileRepeat = findViewById(R.id.txtTitleProfile);
        titleProfileRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        titleProfileRepeat.setTypeface(SPreferenceManager.getTypeface());

        // smallSize is the 20 size. It is used for the details text and as the reduced size for
        // the stat values.
        float smallSize = size20;
        detailsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
        detailsText.setTypeface(SPreferenceManager.getTypeface());
        detailsText.setText(SPreferenceManager.popupTextStrings.get("67"));

        TextView userNameView = findViewById(R.id.p_uname);
        userNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        userNameView.setTypeface(SPreferenceManager.getTypeface());
        nameEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        nameEditText.setTypeface(SPreferenceManager.getTypeface());

        TextView coinView = findViewById(R.id.p_coin);
        coinView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        coinView.setTypeface(SPreferenceManager.getTypeface());

        TextView friendsTitle = findViewById(R.id.txtTitleFriends);
        // Titles get a trailing colon through String.format; a null lookup prints as "null:".
        friendsTitle.setText(String.format("%s:", SPreferenceManager.messageStrings.get("0")));
        friendsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        friendsTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView friendsView = findViewById(R.id.p_friends);
        friendsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        friendsView.setTypeface(SPreferenceManager.getTypeface());

        buddyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        buddyButton.setTypeface(SPreferenceManager.getTypeface());
        // Joins two localized strings with a space; a null part prints as "null".
        sendMagicButton.setText(String.format("%s %s", SPreferenceManager.messageStrings.get("113"),
                SPreferenceManager.popupTextStrings.get("10")));
        sendMagicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        sendMagicButton.setTypeface(SPreferenceManager.getTypeface());
        reportButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        reportButton.setTypeface(SPreferenceManager.getTypeface());
        sendMagicButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        sendMagicButton.setTypeface(SPreferenceManager.getTypeface());
        chatButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        chatButton.setTypeface(SPreferenceManager.getTypeface());
        fbFriendButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        fbFriendButton.setTypeface(SPreferenceManager.getTypeface());

        TextView levelTitle = findViewById(R.id.txtTitleLevel);
        levelTitle.setText(String.format("%s:", SPreferenceManager.messageStrings.get("1")));
        levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        levelTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView levelView = findViewById(R.id.p_level);
        levelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        levelView.setTypeface(SPreferenceManager.getTypeface());

        TextView countryTitle = findViewById(R.id.txtTitleCountry);
        countryTitle.setText(String.format("%s:", SPreferenceManager.messageStrings.get("12")));
        countryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        countryTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView countryView = findViewById(R.id.p_country);
        countryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        countryView.setTypeface(SPreferenceManager.getTypeface());

        TextView friendsTitleRepeat = findViewById(R.id.txtTitleFriends);
        friendsTitleRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        friendsTitleRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView friendsViewRepeat = findViewById(R.id.p_friends);
        friendsViewRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        friendsViewRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView levelTitleRepeat = findViewById(R.id.txtTitleLevel);
        levelTitleRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        levelTitleRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView levelViewRepeat = findViewById(R.id.p_level);
        levelViewRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        levelViewRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView countryTitleRepeat = findViewById(R.id.txtTitleCountry);
        countryTitleRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        countryTitleRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView countryViewRepeat = findViewById(R.id.p_country);
        countryViewRepeat.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        countryViewRepeat.setTypeface(SPreferenceManager.getTypeface());

        TextView tournamentWonTitle = findViewById(R.id.txtTitleTournamentWon);
        tournamentWonTitle.setText(SPreferenceManager.messageStrings.get("4"));
        tournamentWonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tournamentWonTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView tournamentWonView = findViewById(R.id.p_t_w);
        tournamentWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tournamentWonView.setTypeface(SPreferenceManager.getTypeface());

        TextView weeklyWonTitle = findViewById(R.id.txtTitleWeeklyWon);
        weeklyWonTitle.setText(SPreferenceManager.messageStrings.get("5"));
        weeklyWonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        weeklyWonTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView weeklyWonView = findViewById(R.id.p_w_t_w);
        weeklyWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        weeklyWonView.setTypeface(SPreferenceManager.getTypeface());

        TextView gameWinsTitle = findViewById(R.id.txtTitleGameWins);
        gameWinsTitle.setText(SPreferenceManager.messageStrings.get("6"));
        gameWinsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gameWinsTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView gameWonView = findViewById(R.id.p_game_won);
        gameWonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gameWonView.setTypeface(SPreferenceManager.getTypeface());

        TextView gameLostTitle = findViewById(R.id.txtTitleGameLost);
        gameLostTitle.setText(SPreferenceManager.messageStrings.get("7"));
        gameLostTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gameLostTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView gameLostView = findViewById(R.id.p_game_lost);
        gameLostView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        gameLostView.setTypeface(SPreferenceManager.getTypeface());

        // Both parts go through capitalize and are joined with a space. Their combined length is
        // checked against the 21-character limit below.
        String teamScoreTitleText = SPreferenceManager.capitalize(SPreferenceManager.teamStrings.get("54")) + " "
                + SPreferenceManager.capitalize(SPreferenceManager.teamStrings.get("5"));
        TextView teamScoreTitle = findViewById(R.id.txtTitleTeamScore);
        teamScoreTitle.setText(teamScoreTitleText);
        teamScoreTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        teamScoreTitle.setTypeface(SPreferenceManager.getTypeface());

        TextView teamScoreView = findViewById(R.id.p_TeamScore);
        teamScoreView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        teamScoreView.setTypeface(SPreferenceManager.getTypeface());

        // long labels shrink the stat values
        try {
            // Any one label over 21 characters shrinks all five values from 24 to 20 together. A
            // null label throws inside the try, and the values then stay at 24.
            if (SPreferenceManager.messageStrings.get("4").length() > 21 || SPreferenceManager.messageStrings.get("5").length() > 21
                    || SPreferenceManager.messageStrings.get("6").length() > 21 || teamScoreTitleText.length() > 21
                    || SPreferenceManager.messageStrings.get("7").length() > 21) {
                tournamentWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
                weeklyWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
                gamesWonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
                gamesLostText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
                teamScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Button buyCoins = findViewById(R.id.p_buy_coins);
        String buyCoinsLabel;
        // Falls back to the fixed English label if the lookup throws, for example when messageStrings is
        // null.
        try {
            buyCoinsLabel = SPreferenceManager.messageStrings.get("2");
        } catch (Exception e) {
            e.printStackTrace();
            buyCoinsLabel = "Buy Coins";
        }
        buyCoins.setText(buyCoinsLabel);
        // Labels over 11 characters use the 16 size and others 18; for example, a 12-character
        // label gets 16.
        buyCoins.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                buyCoinsLabel.length() > 11 ? (float) (int) getResources().getDimension(R.dimen._16vk)
                : size18);
        buyCoins.setTypeface(SPreferenceManager.getTypeface());

        Button inviteFriends = findViewById(R.id.p_i_friends);
        inviteFriends.setText(SPreferenceManager.messageStrings.get("3"));
        inviteFriends.setTypeface(SPreferenceManager.getTypeface());
        // Over 15 characters uses the 18 size, otherwise the 20 size.
        if (SPreferenceManager.messageStrings.get("3").length() > 15) {
            inviteFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX, size18);
        } else {
            inviteFriends.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallSize);
        }

        Button magic = findViewById(R.id.p_magic);
        magic.setTextSize(TypedValue.COMPLEX_UNIT_PX, size22);
        magic.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Both avatar JSON fields must be set before this is called, since a null one throws on
     * toString. The lists are passed as JSON strings in the myAvatar and allAvatar extras.
     */
    final void openChangeAvatar() {
        Intent intent = new Intent(this, ChangeAvatar.class);
        intent.putExtra("myAvatar", myAvatarJson.toString());
        intent.putExtra("allAvatar", allAvatarJson.toString());
        startActivity(intent);
    }

    /**
     * Does nothing unless deckState is 2. Otherwise it closes the wait dialog, gives
     * activityHandler to AdManager, starts ChangeDeck with both lists as JSON strings, resets
     * deckState to 0 and finishes this screen. If a deck field is null, toString throws and the
     * catch leaves deckState at 2 with the screen still open.
     */
    final void openChangeDeck() {
        try {
            // both deck lists have arrived
            if (deckState == 2) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                Intent intent = new Intent(this, ChangeDeck.class);
                intent.putExtra("myDeck", myDeckJson.toString());
                intent.putExtra("allDeck", allDeckJson.toString());
                AdManager.handler = activityHandler;
                startActivity(intent);
                deckState = 0;
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shortens a name at its first separator, trying a hyphen before a space. With a hyphen it
     * keeps the first part plus three letters of the second, so "john-smith" gives "john smi..".
     * With a space it keeps one letter, so "john smith" gives "john s.". Only the first two parts
     * are used. If the second part is missing or too short, the catch returns the first part
     * alone: "ab-c" and "john  smith" give "ab" and "john". A null name throws.
     */
    public String shortenName(String gname) {

        if (gname.contains("-")) {

            String[] arr = gname.split("-");

            try {
                String middleName = arr[1].substring(0, 3);
                gname = arr[0] + " " + middleName + "..";
            } catch (Exception e) {
                e.printStackTrace();
                gname = arr[0];
            }

        } else if (gname.contains(" ")) {

            String[] arr = gname.split(" ");
            try {

                String middleName = arr[1].substring(0, 1);
                gname = arr[0] + " " + middleName + ".";
            } catch (Exception e) {
                e.printStackTrace();
                gname = arr[0];
            }

        }
        return gname;
    }

    /**
     * Replaces the static activityHandler with a new one whose messages go to a
     * ProfileMessageHandler given this activity. Any holder of the old handler keeps it until
     * re-pointed, as onResume does for requestSender.
     */
    public void setupImmersiveMode() {

        activityHandler = new Handler(new ProfileMessageHandler(Activity_Profile.this));
    }

    /**
     * Looks up the views into fields, registers this activity as their click listener and sets
     * their first visibility. It runs before loadProfile, which sets several of these visibilities
     * again for the profile shown.
     */
    public void bindViews() {


        detailsText = findViewById(R.id.txtDetails);

        userCardImage = findViewById(R.id.imgUserCard);

        sendMagicButton = findViewById(R.id.btnSendMagic);

        sendMagicButton.setOnClickListener(this);

        chatButton = findViewById(R.id.btnChat);

        chatButton.setOnClickListener(this);

        userNameText = findViewById(R.id.p_uname);

        nameEditText = findViewById(R.id.edtunm);

        coinText = findViewById(R.id.p_coin);

        friendsText = findViewById(R.id.p_friends);

        levelText = findViewById(R.id.p_level);

        mainLayout = findViewById(R.id.main);

        levelText.setOnClickListener(this);

        tournamentWonText = findViewById(R.id.p_t_w);

        weeklyWonText = findViewById(R.id.p_w_t_w);

        gamesWonText = findViewById(R.id.p_game_won);

        gamesLostText = findViewById(R.id.p_game_lost);

        teamScoreText = findViewById(R.id.p_TeamScore);

        avatarImage = findViewById(R.id.p_u_image);

        buyCoinsButton = findViewById(R.id.p_buy_coins);

        buyCoinsButton.setOnClickListener(this);

        inviteFriendsButton = findViewById(R.id.p_i_friends);

        inviteFriendsButton.setOnClickListener(this);

        magicButton = findViewById(R.id.p_magic);

        magicButton.setOnClickListener(this);

        closeButton = findViewById(R.id.btn_close);

        countryText = findViewById(R.id.p_country);

        countryFlagImage = findViewById(R.id.userCountyFlag);

        crownImage = findViewById(R.id.userCrown);

        closeButton.setOnClickListener(this);

        changeAvatarText = findViewById(R.id.txtChangeAvtar);

        changeAvatarText.setOnClickListener(this);

        changeDeckButton = findViewById(R.id.btnChangeDeck);

        changeDeckButton.setOnClickListener(this);

        fbFriendButton = findViewById(R.id.btnFBFRD);

        fbFriendButton.setOnClickListener(this);

        buddyButton = findViewById(R.id.btnBUDDY);

        buddyButton.setOnClickListener(this);

        reportButton = findViewById(R.id.btnReportUser);

        reportButton.setText(SPreferenceManager.messageStrings.get("115"));

        reportButton.setOnClickListener(this);

        findViewById(R.id.txtTitleLevel).setOnClickListener(this);

        // Avatar and name editing stay visible only for a guest login opened from home; in every
        // other case both are hidden.
        if ("GUEST".equals(SPreferenceManager.getLoginType()) && fromHome) {

        } else {

            changeAvatarText.setVisibility(View.GONE);
            editNameIcon.setVisibility(View.GONE);
        }
        // While ConnectionState.timerRunning is set, guests lose the invite button and other
        // logins keep the layout's visibility; when it is not set the button is shown. loadProfile
        // sets this button again once parsing reaches the button section.
        if (ConnectionState.timerRunning) {

            if ("GUEST".equals(SPreferenceManager.getLoginType())) {

                inviteFriendsButton.setVisibility(View.GONE);
            }
        } else {

            inviteFriendsButton.setVisibility(View.VISIBLE);
        }

        // A profile opened from a game hides editing, whatever the login checks above decided.
        if (getIntent().hasExtra("fromPlaying")) {
            changeAvatarText.setVisibility(View.GONE);
            editNameIcon.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the DATA extra outside the try, so the launching intent must carry extras. Required
     * keys are read with getString, getInt or getJSONObject, which throw when a key is missing or
     * can't be converted. The catch then skips every later step, so the remaining views and flags
     * keep their earlier values. The optional keys country, fId and det are checked with has
     * first.
     */
    public void loadProfile() {

        dataJson = getIntent().getExtras().getString("DATA");

        try {

            JSONObject obj = new JSONObject(dataJson);
            // Appends to the base URL already held in flagUrl, and the crown path below works the
            // same way. Each therefore assumes one run per instance.
            flagUrl = flagUrl
                    + obj.getJSONObject("data").getString("countryFlag");

            crownUrl = crownUrl
                    + obj.getJSONObject("data").getJSONObject("levelResult")
                    .getString("clImage");

            userName = obj.getJSONObject("data").getString("un");
            int userCoins = obj.getJSONObject("data").getInt("coin");
            String userLevel = obj.getJSONObject("data").getJSONObject(
                    "levelResult").getString("name");
            picUrl = obj.getJSONObject("data").getString("pp");

            int userFriendCount = obj.getJSONObject("data").getInt("frnCnt");
            int userTournamentWon = obj.getJSONObject("data")
                    .getJSONObject("result").getInt("tournament");
            int userWeeklyTournamentWon = obj.getJSONObject("data")
                    .getJSONObject("result").getInt("wTournament");
            int userGamesWon = obj.getJSONObject("data")
                    .getJSONObject("result").getInt("win");
            int userGamesLost = obj.getJSONObject("data")
                    .getJSONObject("result").getInt("lose");
            int teamScore = obj.getJSONObject("data").getInt("tpoint");
            int userMagicCount = obj.getJSONObject("data").getInt("magic");

            // Read before the branches below, which all depend on it.
            isOwnProfile = obj.getJSONObject("data").getBoolean("profile");

            // A missing country shows as an empty string.
            if (obj.getJSONObject("data").has("country")) {
                String country = obj.getJSONObject("data").getString(
                        "country");
                countryText.setText(country);
            } else {
                countryText.setText("");
            }

            userId = obj.getJSONObject("data").getString("_id");

            if (obj.getJSONObject("data").has("fId")) {

                facebookId = obj.getJSONObject("data").getString("fId");
            }

            // Relationship flags are read only for other players, and robots skip isbuddy, isFB
            // and f_magic, so those keep their defaults. Avatar, name and level controls are
            // hidden here, but the avatar label is shown again further down as the block toggle.
            if (!isOwnProfile) {
                isRobot = obj.getJSONObject("data").getInt("isRobot");
                isBlocked = obj.getJSONObject("data").getInt("isblock");
                isRS = obj.getJSONObject("data").getInt("isRS");
                Logger.debug("Activity_Profile", "_isRS isRS value " + isRS);

                if (isRobot == 0) {
                    isBuddy = obj.getJSONObject("data").getInt("isbuddy");
                    isBlocked = obj.getJSONObject("data").getInt("isblock");

                    isRS = obj.getJSONObject("data").getInt("isRS");

                    isFacebook = obj.getJSONObject("data").getInt("isFB");

                    userId = obj.getJSONObject("data").getString("_id");
                    friendMagic = obj.getJSONObject("data").getInt("f_magic");
                }
                changeAvatarText.setVisibility(View.INVISIBLE);
                editNameIcon.setVisibility(View.INVISIBLE);
                levelIcon.setVisibility(View.INVISIBLE);
            }

            final ImageView onLineOffline = findViewById(R.id.userOnlineOffline);

            // "android" and "ios" set the matching background. Any other value sets
            // facebook_online as the image rather than the background, and a missing det uses the
            // android background.
            if (obj.getJSONObject("data").has("det")) {

                String det = obj.getJSONObject("data").getString("det");

                switch (det) {
                    case "android":

                        onLineOffline
                                .setBackgroundResource(R.drawable.android_online);
                        break;
                    case "ios":

                        onLineOffline
                                .setBackgroundResource(R.drawable.ios_online);
                        break;
                    default:
                        onLineOffline
                                .setImageResource(R.drawable.facebook_online);
                        break;
                }
            } else {

                onLineOffline.setBackgroundResource(R.drawable.android_online);
            }

            userNameText.setText(shortenName(userName));

            // The deck image path is appended to the base URL and drawn with the rounded, cached
            // options.
            String URL = obj.getJSONObject("data").getString("deck");
            ImageLoader.getInstance().displayImage(UserDataKeys.baseUrlKey + URL,
                    userCardImage, imageOptions);

            // Paths containing https are used as they are, and others get AdManager.imagesUrl in
            // front; for example, "a.png" loads from imagesUrl followed by "a.png".
            if (picUrl.contains("https")) {

                ImageLoader.getInstance().displayImage(picUrl, avatarImage,
                        imageOptions);


            } else {

                String picturePath = AdManager.imagesUrl + picUrl;

                ImageLoader.getInstance().displayImage(picturePath, avatarImage,
                        imageOptions);


            }

            // The flag uses the loader's default options rather than the rounded or stretched
            // ones.
            ImageLoader.getInstance().displayImage(flagUrl, countryFlagImage);

            ImageLoader.getInstance().displayImage(crownUrl, crownImage,
                    crownOptions);


            // Counts go through numberFormat, so 12500 coins show as 12,500 in an English locale.
            String coins = numberFormat.format(userCoins);
            coinText.setText(String.valueOf(coins));
            levelText.setText(userLevel);
            friendsText.setText(String.valueOf(numberFormat
                    .format(userFriendCount)));
            tournamentWonText.setText(String.valueOf(numberFormat
                    .format(userTournamentWon)));
            weeklyWonText.setText(String.valueOf(numberFormat
                    .format(userWeeklyTournamentWon)));
            gamesLostText.setText(String.valueOf(numberFormat
                    .format(userGamesLost)));
            teamScoreText.setText(String.valueOf(numberFormat
                    .format(teamScore)));
            gamesWonText.setText(String.valueOf(numberFormat
                    .format(userGamesWon)));

            // The trailing space is part of the magic button's text.
            String magic = numberFormat.format(userMagicCount) + " ";
            magicButton.setText(magic);

            // Own profile: the shop, invite, magic and deck buttons are shown, and the
            // relationship and report buttons are hidden.
            if (isOwnProfile) {

                buyCoinsButton.setVisibility(View.VISIBLE);
                inviteFriendsButton.setVisibility(View.VISIBLE);
                magicButton.setVisibility(View.VISIBLE);
                changeDeckButton.setVisibility(View.VISIBLE);
                fbFriendButton.setVisibility(View.GONE);
                buddyButton.setVisibility(View.GONE);

                reportButton.setVisibility(View.GONE);

            } else {

                // Other profiles: the avatar label is shown as the block toggle and reporting is
                // allowed; the shop and deck buttons are hidden at the end of this branch.
                changeAvatarText.setVisibility(View.VISIBLE);
                reportButton.setVisibility(View.VISIBLE);
                // For human players, chat and send-magic start visible but disabled at half
                // opacity, and only the isFacebook 1 and buddy cases enable them. The chain picks
                // one case from the flags: isFacebook 0, isRS 0 and isBuddy 1 shows key 137 on the
                // buddy button and enables chat. A combination that matches no case, such as
                // isFacebook 2, leaves both relationship buttons hidden.
                if (isRobot == 0) {

                    fbFriendButton.setVisibility(View.GONE);
                    buddyButton.setVisibility(View.GONE);
                    sendMagicButton.setVisibility(View.VISIBLE);
                    sendMagicButton.setAlpha(0.5f);
                    sendMagicButton.setClickable(false);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setClickable(false);
                    chatButton.setAlpha(0.5f);
                    // With isFacebook 1, the block label is also dimmed and stops taking clicks.
                    if (isFacebook == 1) {
                        changeAvatarText.setClickable(false);
                        changeAvatarText.setAlpha(.5f);
                        fbFriendButton.setText(SPreferenceManager.messageStrings.get("139"));
                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(0.5f);
                        sendMagicButton.setAlpha(1);
                        sendMagicButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setClickable(true);
                        chatButton.setVisibility(View.VISIBLE);
                        chatButton.setClickable(true);
                        chatButton.setAlpha(1);
                    } else if (isFacebook == 0 && isRS == 1) {
                        fbFriendButton.setText(SPreferenceManager.messageStrings.get("140"));

                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(0.5f);
                    } else if (isFacebook == 0 && isRS == 0 && isBuddy == 0) {
                        buddyButton.setText(SPreferenceManager.messageStrings.get("138"));
                        buddyButton.setVisibility(View.VISIBLE);
                    } else if (isFacebook == 0 && isRS == 0 && isBuddy == 1) {
                        buddyButton.setText(SPreferenceManager.messageStrings.get("137"));
                        buddyButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setAlpha(1);
                        sendMagicButton.setVisibility(View.VISIBLE);
                        sendMagicButton.setClickable(true);
                        chatButton.setVisibility(View.VISIBLE);
                        chatButton.setClickable(true);
                        chatButton.setAlpha(1);
                    }

                    // isBlocked 0 shows key 136 and any other value key 132, the same choice
                    // onCreate makes.
                    if (isBlocked == 0) {
                        changeAvatarText.setText(SPreferenceManager.messageStrings.get("136"));
                    } else {
                        changeAvatarText.setText(SPreferenceManager.messageStrings.get("132"));
                    }
                } else {

                    Logger.debug("Activity_Profile",
                            "_isRS  2 isRS value " + isBlocked);

                    // Robots: chat and magic stay disabled. isRS 1 shows the disabled key 140
                    // label in place of the buddy button; otherwise the buddy button shows key
                    // 138.
                    fbFriendButton.setVisibility(View.GONE);
                    buddyButton.setVisibility(View.VISIBLE);
                    chatButton.setVisibility(View.VISIBLE);
                    chatButton.setClickable(false);
                    chatButton.setAlpha(0.5f);

                    sendMagicButton.setAlpha(0.5f);
                    sendMagicButton.setVisibility(View.VISIBLE);
                    sendMagicButton.setClickable(false);
                    if (isBlocked == 0) {
                        changeAvatarText.setText(SPreferenceManager.messageStrings.get("136"));
                    } else {
                        changeAvatarText.setText(SPreferenceManager.messageStrings.get("132"));
                    }

                    if (isRS == 1) {
                        fbFriendButton.setText(SPreferenceManager.messageStrings.get("140"));

                        fbFriendButton.setClickable(false);
                        fbFriendButton.setVisibility(View.VISIBLE);
                        fbFriendButton.setAlpha(0.5f);
                        buddyButton.setVisibility(View.GONE);
                    } else {
                        buddyButton.setText(SPreferenceManager.messageStrings.get("138"));
                        buddyButton.setVisibility(View.VISIBLE);
                    }
                }

                buyCoinsButton.setVisibility(View.GONE);
                inviteFriendsButton.setVisibility(View.GONE);
                magicButton.setVisibility(View.GONE);
                changeDeckButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void shareInvite() {

        Intent shareIntent = new Intent(Activity_Profile.this,
                InviteWithShare.class);
        startActivity(shareIntent);
    }

    /**
     * Removes queued messages and runnables from the shared handler before dropping it, so nothing
     * already posted there is handled after the screen closes. openChangeDeck and the block and
     * buddy clicks close the screen through here.
     */
    @Override
    public void finish() {
        super.finish();

        if (activityHandler != null) {
            activityHandler.removeCallbacksAndMessages(null);
        }

        activityHandler = null;
    }

    /**
     * Passes results on to the callback manager of the Facebook SDK when one is set; otherwise
     * only the base handling runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (facebookCallbackManager != null) {
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * After an accepted tap at 10000 ms, a tap at 10300 is dropped and one at 10600 is accepted;
     * dropped taps play no sound. Server actions are JSON objects holding an en event name and a
     * data object, sent as req events through ServerConnector.
     */
    @Override
    public void onClick(View v) {
        // mis-clicking prevention, using threshold of 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime > 500) {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        else{
            return;
        }

        Intent intent;
        JSONObject data, jobj;
        SoundManager.playButton();

        switch (v.getId()) {


            // The wait dialog is shown before getCoinPlan is sent with the player's id under the
            // coinStore event. It can't be cancelled, so it stays up until something dismisses it,
            // such as onPause.
            case R.id.p_buy_coins:

                try {
                    data = new JSONObject();
                    data.put("msg", "getCoinPlan");
                    data.put(UserDataKeys.userIdKey, GameSession.userId);

                    jobj = new JSONObject();
                    jobj.put("data", data);
                    jobj.put("en", "coinStore");

                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    ServerConnector.emitEvent("req", jobj);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.p_i_friends:

                shareInvite();

                break;

            // The magic store follows the same pattern, but the request is sent before the dialog
            // is shown.
            case R.id.p_magic:

                try {
                    data = new JSONObject();
                    data.put("msg", "getMagicPlan");
                    data.put(UserDataKeys.userIdKey, GameSession.userId);

                    jobj = new JSONObject();
                    jobj.put("data", data);
                    jobj.put("en", "magicStoreNew");

                    ServerConnector.emitEvent("req", jobj);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setIndeterminate(true);
                    progressDialog.setCancelable(false);
                    progressDialog.show();


                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.btn_close:

                activityHandler = null;

                finish();

                break;

            // The level icon, title and value all send ULS with GameSession.userId, not the viewed
            // profile's id. Nothing is sent in view-only mode.
            case R.id.levelIcon:
            case R.id.txtTitleLevel:
            case R.id.p_level:
                try {
                    if (!viewOnly) {
                        JSONObject reqG = new JSONObject();
                        data = new JSONObject();

                        data.put("uid", GameSession.userId);
                        reqG.put("data", data);
                        reqG.put("en", "ULS");

                        progressDialog.setMessage("Please wait...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                        ServerConnector.emitEvent("req", reqG);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

                break;

            case R.id.txtChangeAvtar:

                // The label is resized before and after the action by the same rule as in
                // onCreate, because the action may change its text.
                changeAvatarText
                        .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                (int) getResources().getDimension(
                                        R.dimen._24vk));
                try {
                    if (changeAvatarText.getText().toString().length() > 11) {
                        changeAvatarText
                                .setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        (int) getResources().getDimension(
                                                R.dimen._18vk));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Own profile: requests myAvatarList with an empty data object and then shows the
                // wait dialog.
                if (isOwnProfile) {

                    try {

                        JSONObject reqG = new JSONObject();
                        data = new JSONObject();

                        reqG.put("data", data);
                        reqG.put("en", "myAvatarList");
                        ServerConnector.emitEvent("req", reqG);

                        progressDialog.setMessage("Please wait...");
                        progressDialog.setIndeterminate(true);
                        progressDialog.setCancelable(false);
                        progressDialog.show();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {

                    // Other profile: flips isBlocked locally first, then sends UBU if it was 1 or
                    // BU if it was 0. The viewed id goes in as bdid and the player's id as uid,
                    // and the screen closes afterwards.
                    try {

                        if (isBlocked == 1) {
                            isBlocked = 0;
                            changeAvatarText.setText(SPreferenceManager.messageStrings.get("132"));

                            JSONObject bu = new JSONObject();
                            data = new JSONObject();

                            data.put("bdid", userId);
                            data.put("uid", GameSession.userId);

                            bu.put("data", data);
                            bu.put("en", "UBU");
                            ServerConnector.emitEvent("req", bu);

                        } else {
                            changeAvatarText.setText(SPreferenceManager.messageStrings.get("136"));
                            isBlocked = 1;

                            JSONObject bu = new JSONObject();

                            data = new JSONObject();

                            data.put("bdid", userId);
                            data.put("uid", GameSession.userId);

                            bu.put("data", data);
                            bu.put("en", "BU");
                            ServerConnector.emitEvent("req", bu);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    finish();

                }

                changeAvatarText
                        .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                (int) getResources().getDimension(
                                        R.dimen._24vk));
                try {
                    if (changeAvatarText.getText().toString().length() > 11) {
                        changeAvatarText
                                .setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX,
                                        (int) getResources().getDimension(
                                                R.dimen._18vk));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Changing the deck needs two lists, so myDeckList and deckList are requested one
            // after the other with empty data. openChangeDeck goes ahead only once deckState is 2.
            case R.id.btnChangeDeck:

                progressDialog.setMessage("Please wait...");
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.show();

                try {
                    JSONObject reqG = new JSONObject();
                    data = new JSONObject();

                    reqG.put("data", data);
                    reqG.put("en", "myDeckList");

                    JSONArray jsonArrayObj = new JSONArray();
                    jsonArrayObj.put(reqG);
                    ServerConnector.emitEvent("req", reqG);

                    JSONObject reqG1 = new JSONObject();
                    data = new JSONObject();

                    reqG1.put("data", data);
                    reqG1.put("en", "deckList");

                    JSONArray jsonArrayObj1 = new JSONArray();
                    jsonArrayObj1.put(reqG1);
                    ServerConnector.emitEvent("req", reqG1);
                } catch (Exception e) {
                }

                break;


            // Flips the buddy flag locally first. From 0 it disables the button, shows key 140 and
            // sends ABR; otherwise it shows key 138 and sends RB. In both cases the screen then
            // closes.
            case R.id.btnBUDDY:

                try {

                    if (isBuddy == 0) {
                        isBuddy = 1;
                        buddyButton.setText(SPreferenceManager.messageStrings.get("140"));
                        buddyButton.setAlpha(0.5f);
                        buddyButton.setEnabled(false);

                        JSONObject bdr = new JSONObject();

                        data = new JSONObject();

                        data.put("bdid", userId);
                        data.put("uid", GameSession.userId);

                        bdr.put("data", data);
                        bdr.put("en", "ABR");
                        ServerConnector.emitEvent("req", bdr);

                    } else {
                        isBuddy = 0;
                        buddyButton.setText(SPreferenceManager.messageStrings.get("138"));

                        JSONObject rb = new JSONObject();
                        data = new JSONObject();

                        data.put("bdid", userId);
                        data.put("uid", GameSession.userId);

                        rb.put("data", data);
                        rb.put("en", "RB");
                        ServerConnector.emitEvent("req", rb);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                finish();

                break;

            // The report screen receives the viewed id, name and picture path as oid, n and p.
            case R.id.btnReportUser:

                Logger.debug("Activity_Profile", "IDDD:::::::::"
                        + userId);
                intent = new Intent(Activity_Profile.this,
                        Activity_Complain.class);
                intent.putExtra("oid", userId);

                intent.putExtra("n", userName);
                intent.putExtra("p", picUrl);
                startActivity(intent);

                break;
            // Both branches open Activity_SendMagic with the viewed id, name and friendMagic. The
            // fb extra carries facebookId only when isFacebook is 1, and an empty string
            // otherwise.
            case R.id.btnSendMagic:

                if (isFacebook == 1) {
                    intent = new Intent(Activity_Profile.this,
                            Activity_SendMagic.class);
                    intent.putExtra("magic", friendMagic);

                    intent.putExtra("n", userName);
                    intent.putExtra("fb", facebookId);
                    intent.putExtra("oid", userId);

                    startActivity(intent);
                } else {

                    intent = new Intent(Activity_Profile.this,
                            Activity_SendMagic.class);
                    intent.putExtra("magic", friendMagic);

                    intent.putExtra("oid", userId);
                    intent.putExtra("n", userName);
                    intent.putExtra("fb", "");
                    startActivity(intent);
                }

                break;

            // Chat receives the same oid, n and p extras as the report screen.
            case R.id.btnChat:

                intent = new Intent(Activity_Profile.this,
                        Activity_PrivateChat.class);
                intent.putExtra("oid", userId);
                intent.putExtra("n", userName);
                intent.putExtra("p", picUrl);
                startActivity(intent);

                break;


            // A two-tap toggle. The first tap swaps the name text for an edit box holding the
            // shown text, which may be the shortened form, and changes the icon; the second tap
            // validates and saves.
            case R.id.editName:

                if (editMode == 1) {
                    editMode = 2;
                    nameEditText.setText(userNameText.getText().toString());
                    nameEditText.setVisibility(View.VISIBLE);
                    userNameText.setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.editName))
                            .setBackgroundResource(R.drawable.icnaccept);

                    // ShowKeyboardRunnable is posted to a Handler on the main thread and runs 200
                    // ms later.
                    Handler handler = new Handler();
                    handler.postDelayed(new ShowKeyboardRunnable(this), 200);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    if (imm != null && getCurrentFocus() != null) {
                        // With no focused view the keyboard is left as it is. Flag 2 is HIDE_NOT_ALWAYS.
                        imm.hideSoftInputFromWindow(this
                                .getCurrentFocus().getWindowToken(), 2);
                    }
                    editMode = 1;
                    nameEditText.setVisibility(View.GONE);
                    userNameText.setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.editName))
                            .setBackgroundResource(R.drawable.icneditname);
                    String name = nameEditText.getText().toString().trim();
                    // A name that is empty after trimming, such as three spaces, shows popup key
                    // 83 and keeps the old name text; editing mode is already closed by then.
                    if (name.length() <= 0) {
                        AlertDialog2 mBuilder = new AlertDialog2(this, SPreferenceManager.popupTextStrings.get("83"),
                                1);
                        mBuilder.setClickListener(new ProfileDialogClickListener(this, mBuilder));
                        mBuilder.show();

                    } else if (!name.matches("[0-9a-zA-Z. -]*")) {
                        AlertDialog2 mBuilder = new AlertDialog2(this, SPreferenceManager.popupTextStrings.get("84"),
                                1);
                        mBuilder.setClickListener(new DismissDialogOnClickListener(this, mBuilder));
                        mBuilder.show();
                        return;
                    } else {

                        // The full trimmed name is shown, sent with editName and stored in
                        // GameSession.playerName; onResume shortens that stored name when it
                        // refreshes the display.
                        userNameText.setText(name);
                        // This message, with what set to 210, goes to
                        // Dashboard_Activity.messageHandler below, only when that handler is set.
                        Message msg = new Message();
                        msg.what = 210;
                        name = nameEditText.getText().toString().trim();
                        shortenName(name);

                        GameSession.playerName = name;

                        try {
                            data = new JSONObject();

                            data.put("name", name);

                            jobj = new JSONObject();
                            jobj.put("data", data);
                            jobj.put("en", "editName");
                            ServerConnector.emitEvent("req",
                                    jobj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (Dashboard_Activity.messageHandler != null) {
                            Dashboard_Activity.messageHandler.sendMessage(msg);
                        }

                    }
                }

                break;

            default:
                break;
        }
    }
}
