/*
 * Runs a card draw screen where the user picks one of 13 cards in one of four suits, buys it
 * through in-app billing or plays it, and views a list of winners. onCreate binds and sizes the
 * views, registers the static uiHandler with the ServerConnector, then sends either a "DLW"
 * winners request or an "LCS" card status request as a "req" event. The fields suit, selectedCard
 * and purchasedCards are shared by the click handler, selectCard and refreshCardStates, and every
 * card is written as "<suit>-<number>", such as "L-5". A purchase starts from the Buy button
 * through BillingHelper, and its result returns through onActivityResult to the purchase listener.
 * sendStoreOrder reports the bought card, so selectedCard must still hold it at that point.
 * initBillingConnection must run before initBilling, because bindService there passes the
 * connection it creates.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LuckyCardAdapter;
import app.adapters.WinnerAdapter;

import iab.billing.util.BillingHelper;

import com.android.vending.billing.IInAppBillingService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import models.PlayerInfo;

import java.util.ArrayList;

import org.json.JSONObject;
import app.media.Logger;

/**
 * Implements View.OnClickListener so that one onClick method handles every button, suit tab and
 * card slot, choosing the action by view id.
 */
public class Activity_LuckyDraw extends BaseActivity implements View.OnClickListener {

    /**
     * Static so that code outside this instance can reach the screen; finish and onDestroy set it
     * to null, and onResume builds a new one if it is null.
     */
    public static Handler uiHandler;
    public static int drawStatus;
    /**
     * Thirteen highlighted card faces for suit K, indexed by card number minus one; selectCard
     * draws the picked card with these, for example card 3 with kCardsSmall[2]. The unsuffixed
     * arrays below hold the normal faces.
     */
    public static int[] kCardsSmall = { R.drawable.k01s,
            R.drawable.k02s, R.drawable.k03s, R.drawable.k04s,
            R.drawable.k05s, R.drawable.k06s, R.drawable.k07s,
            R.drawable.k08s, R.drawable.k09s, R.drawable.k10s,
            R.drawable.k11s, R.drawable.k12s, R.drawable.k13s };
    public static int[] sCardsSmall = { R.drawable.c01s,
            R.drawable.c02s, R.drawable.c03s, R.drawable.c04s,
            R.drawable.c05s, R.drawable.c06s, R.drawable.c07s,
            R.drawable.c08s, R.drawable.c09s, R.drawable.c10s,
            R.drawable.c11s, R.drawable.c12s, R.drawable.c13s };
    public static int[] lCardsSmall = { R.drawable.l01s,
            R.drawable.l02s, R.drawable.l03s, R.drawable.l04s,
            R.drawable.l05s, R.drawable.l06s, R.drawable.l07s,
            R.drawable.l08s, R.drawable.l09s, R.drawable.l10s,
            R.drawable.l11s, R.drawable.l12s, R.drawable.l13s };
    public static int[] fCardsSmall = { R.drawable.f01s,
            R.drawable.f02s, R.drawable.f03s, R.drawable.f04s,
            R.drawable.f05s, R.drawable.f06s, R.drawable.f07s,
            R.drawable.f08s, R.drawable.f09s, R.drawable.f10s,
            R.drawable.f11s, R.drawable.f12s, R.drawable.f13s };
    /**
     * Passed to launchPurchaseFlow; onActivityResult gives every result to billingHelper, which
     * decides whether the result belongs to this request.
     */
    private static int billingRequestCode = 10003;
    TextView buyText;
    TextView playNowText;
    TextView playNowMsgText;
    ImageView closeButton;
    /**
     * Thirteen card slots in card order, so index = card number - 1; the array is created in
     * onCreate before bindViews fills it.
     */
    ImageView[] cardViews;
    ImageView winnerProfile;
    ArrayList<PlayerInfo> winnerItems;
    LinearLayoutManager winnerLayoutManager;
    WinnerAdapter winnerAdapter;
    RecyclerView purchasedRecycler;
    LuckyCardAdapter purchasedCardAdapter;
    TextView buyCardText;
    TextView titleText;
    PlayerInfo currentWinner;
    DisplayImageOptions imageOptions;
    RecyclerView winnerRecycler;
    RelativeLayout userWinLayout;
    RelativeLayout userLossLayout;
    TextView magicCollectText;
    TextView congratulationText;
    TextView userLossText;
    ImageView winnerCard;
    ImageView userLossCard;
    TextView winMessageText;
    ServiceConnection billingConnection;
    FrameLayout myCardFrame;
    FrameLayout buyCardFrame;
    IInAppBillingService billingService;
    FrameLayout winnerFrame;
    Button winnerButton;
    Button buyCardButton;
    BillingHelper billingHelper;
    Button myCardButton;
    TextView buyCardMessage;
    TextView buyCardMessageSecond;
    TextView buyCardMsg;
    ServerConnector apiClient;
    /**
     * Bought cards as "<suit>-<number>" strings; refreshCardStates reads them, and bindViews hands
     * this same list object to the LuckyCardAdapter.
     */
    ArrayList<String> purchasedCards;
    /**
     * Sent as the PlanId field of the storeOrder request.
     */
    String planId;
    /**
     * One dialog shared by showWaitDialog and showReconnectDialog, so a reconnect message replaces
     * the wait message in the same window.
     */
    ProgressDialog progressDialog;
    TextView heartText;
    TextView clubText;
    TextView diamondText;
    TextView spadeText;
    public boolean purchaseInProgress = false;
    /**
     * Passed as the developer payload when the purchase flow is launched.
     */
    String developerPayload = "";
    int totalCount = 0;
    public static int pendingCount;
    /**
     * Compared with SPreferenceManager.freeCardPlay to decide whether Play Now starts a round.
     */
    int purchasedCount = 0;
    // Selected card as "<suit>-<number>", empty when none is selected
    String selectedCard = "";
    /**
     * Always one of "L", "S", "K" or "F" and set only by the setSuit methods; selectCard and
     * refreshCardStates branch on it. "L" matches the heart button that bindViews highlights
     * first.
     */
    String suit = "L";
    /**
     * Full-size faces for suit K, indexed by card number minus one; setSuitK and showWinnerCard
     * draw from it.
     */
    int[] kCardImages = { R.drawable.k01, R.drawable.k02,
            R.drawable.k03, R.drawable.k04, R.drawable.k05,
            R.drawable.k06, R.drawable.k07, R.drawable.k08,
            R.drawable.k09, R.drawable.k10, R.drawable.k11,
            R.drawable.k12, R.drawable.k13 };
    int[] sCardImages = { R.drawable.c01, R.drawable.c02,
            R.drawable.c03, R.drawable.c04, R.drawable.c05,
            R.drawable.c06, R.drawable.c07, R.drawable.c08,
            R.drawable.c09, R.drawable.c10, R.drawable.c11,
            R.drawable.c12, R.drawable.c13 };
    int[] lCardImages = { R.drawable.l01, R.drawable.l02,
            R.drawable.l03, R.drawable.l04, R.drawable.l05,
            R.drawable.l06, R.drawable.l07, R.drawable.l08,
            R.drawable.l09, R.drawable.l10, R.drawable.l11,
            R.drawable.l12, R.drawable.l13 };
    int[] fCardImages = { R.drawable.f01, R.drawable.f02,
            R.drawable.f03, R.drawable.f04, R.drawable.f05,
            R.drawable.f06, R.drawable.f07, R.drawable.f08,
            R.drawable.f09, R.drawable.f10, R.drawable.f11,
            R.drawable.f12, R.drawable.f13 };
    /**
     * Holds the entry being split inside refreshCardStates.
     */
    String currentEntry = "";
    Bundle savedState = new Bundle();
    String pendingText = "";
    /**
     * The field holds an inventory-query listener, while the next field holds the consume
     * listener; the types, not the names, show which callback each one serves.
     */
    BillingHelper.QueryInventoryFinishedListener consumeFinishedListener = new LuckyDrawInventoryListener(this);
    BillingHelper.OnConsumeFinishedListener setupFinishedListener = new LuckyDrawConsumeListener(this);
    /**
     * Given to launchPurchaseFlow in the Buy branch of onClick and called once the billing result
     * is handled.
     */
    BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new LuckyDrawPurchaseListener(this);

    /**
     * Posts a LuckyDrawBundleRunnable to the main thread, so a caller on any thread can have the
     * bundle handled where views may be touched.
     */
    void handleOnUiThread(Bundle bundle) {
        runOnUiThread(new LuckyDrawBundleRunnable(this, bundle));
    }

    /**
     * The order of steps matters: cardViews must exist before bindViews fills it, bindViews must
     * run before applyTexts and layoutViews read the bound fields, and progressDialog must exist
     * before showWaitDialog, which skips a null dialog.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_luckydraw);

        apiClient = new ServerConnector();
        purchasedCards = new ArrayList<>();
        winnerItems = new ArrayList<>();

        // Image loader options: disc caching, exactly stretched scaling, EXIF orientation applied,
        // and corners rounded with radius 70.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.cacheOnDisc(true);
        imageOptionsBuilder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);
        imageOptionsBuilder.considerExifParams(true);
        imageOptionsBuilder.displayer(new RoundedBitmapDisplayer(70));
        imageOptions = imageOptionsBuilder.build();

        progressDialog = new ProgressDialog(this);

        cardViews = new ImageView[13];
        // The handler is handed to apiClient before the first request below, so its answer finds
        // this screen; onResume hands it again.
        initHandler();
        apiClient.setEventHandler(uiHandler);
        // bindViews needs the content view set above and the cardViews array created just before
        // it.
        bindViews();

        applyTexts();
        layoutViews();

        // The dialog cannot be cancelled by the user; within onCreate only the branch for a
        // showWinner value other than 1 dismisses it.
        showWaitDialog();
        Intent intent = getIntent();

        // With the "showWinner" extra, only a value of 1 opens the winner tab and asks for
        // winners. Any other value sends no request at all and closes the wait dialog shown
        // above. Without the extra, the card status is requested instead.
        if (intent.hasExtra("showWinner")) {

            int isWinner = intent.getIntExtra("showWinner", 0);

            if (isWinner == 1) {

                // Same frame visibility and button selection that the btnWinner click applies.
                myCardFrame.setVisibility(View.INVISIBLE);
                buyCardFrame.setVisibility(View.INVISIBLE);
                winnerFrame.setVisibility(View.VISIBLE);

                myCardButton.setSelected(false);
                buyCardButton.setSelected(false);
                winnerButton.setSelected(true);

                requestWinners();
            } else {
                progressDialog.dismiss();
            }

        } else {

            // Sends "LCS" with the user id only; the Play Now click sends the same event with a
            // card field added.
            requestCardStatus();

        }
    }

    /**
     * Handler(Callback) binds to the looper of the calling thread; onCreate and onResume run on
     * the main thread, so LuckyDrawHandler gets its messages there.
     */
    private void initHandler() {
        uiHandler = new Handler(new LuckyDrawHandler(this));
    }

    private void bindViews() {

        // Must run after setContentView; each lookup result is cast to the widget type the later
        // code uses.
        userLossText = (TextView) findViewById(R.id.txtuserLossMessage);
        userLossCard = (ImageView) findViewById(R.id.imguserLossCard);
        congratulationText = (TextView) findViewById(R.id.txtCongratulationMessage);
        winnerCard = (ImageView) findViewById(R.id.winnerCard);
        userWinLayout = (RelativeLayout) findViewById(R.id.rlUserWin);
        userLossLayout = (RelativeLayout) findViewById(R.id.rlUserLoss);
        magicCollectText = (TextView) findViewById(R.id.MagicCollect);
        magicCollectText.setOnClickListener(this);

        winnerRecycler = (RecyclerView) findViewById(R.id.RcvWinnerList);
        winnerProfile = (ImageView) findViewById(R.id.lcWinnerProfile);
        titleText = (TextView) findViewById(R.id.txtTitle);
        buyCardText = (TextView) findViewById(R.id.txtBuyCard);
        buyCardText.setOnClickListener(this);

        purchasedRecycler = (RecyclerView) findViewById(R.id.cardByPurchased);

        buyText = (TextView) findViewById(R.id.txtBuy);
        buyText.setOnClickListener(this);
        playNowText = (TextView) findViewById(R.id.txtPlayNow);
        playNowText.setOnClickListener(this);
        playNowMsgText = (TextView) findViewById(R.id.txtPlayNowMsg);

        closeButton = (ImageView) findViewById(R.id.btnClose);
        closeButton.setOnClickListener(this);
        heartText = (TextView) findViewById(R.id.txtHeart);
        clubText = (TextView) findViewById(R.id.txtClub);
        diamondText = (TextView) findViewById(R.id.txtDaimond);
        spadeText = (TextView) findViewById(R.id.txtSpade);

        heartText.setOnClickListener(this);
        clubText.setOnClickListener(this);
        diamondText.setOnClickListener(this);
        spadeText.setOnClickListener(this);

        buyCardMsg = (TextView) findViewById(R.id.BuyCardMsg);
        winnerButton = (Button) findViewById(R.id.btnWinner);
        myCardButton = (Button) findViewById(R.id.btnMyCard);
        buyCardButton = (Button) findViewById(R.id.btnBuyCard);

        winnerButton.setOnClickListener(this);
        myCardButton.setOnClickListener(this);
        buyCardButton.setOnClickListener(this);

        myCardFrame = (FrameLayout) findViewById(R.id.frmMyCard);
        buyCardFrame = (FrameLayout) findViewById(R.id.frmBuyCard);
        winnerFrame = (FrameLayout) findViewById(R.id.frmWinner);

        buyCardMessage = (TextView) findViewById(R.id.BuyCardMessage);

        buyCardMessageSecond = (TextView) findViewById(R.id.BuyCardMessage1);

        // The texts come from SPreferenceManager string maps keyed by number strings.
        buyCardMessage.setText(SPreferenceManager.popupTextStrings.get("70"));

        buyCardMessageSecond.setText(SPreferenceManager.messageStrings.get("154"));

        // card1 to card13 are stored in order, which gives the rule index = card number - 1 that
        // onClick, selectCard and refreshCardStates rely on.
        cardViews[0] = (ImageView) findViewById(R.id.card1);
        cardViews[1] = (ImageView) findViewById(R.id.card2);
        cardViews[2] = (ImageView) findViewById(R.id.card3);
        cardViews[3] = (ImageView) findViewById(R.id.card4);
        cardViews[4] = (ImageView) findViewById(R.id.card5);
        cardViews[5] = (ImageView) findViewById(R.id.card6);
        cardViews[6] = (ImageView) findViewById(R.id.card7);
        cardViews[7] = (ImageView) findViewById(R.id.card8);
        cardViews[8] = (ImageView) findViewById(R.id.card9);
        cardViews[9] = (ImageView) findViewById(R.id.card10);
        cardViews[10] = (ImageView) findViewById(R.id.card11);
        cardViews[11] = (ImageView) findViewById(R.id.card12);
        cardViews[12] = (ImageView) findViewById(R.id.card13);

        for (int i = 0; i < cardViews.length; i++) {
            cardViews[i].setOnClickListener(this);
        }

        // Starts on suit L with its full-size faces; in onClick the heart button is the one tied
        // to L, so it gets the highlighted background.
        suit = "L";
        setSuitL();

        heartText.setBackgroundResource(R.drawable.hearts);

        // Bought cards are shown in a grid of five columns.
        purchasedRecycler.setLayoutManager(new GridLayoutManager(this, 5));

        // The adapter gets the purchasedCards list itself, so entries added to that list become
        // the adapter's data.
        purchasedCardAdapter = new LuckyCardAdapter(Activity_LuckyDraw.this, purchasedCards);

        purchasedRecycler.setAdapter(purchasedCardAdapter);

        winnerAdapter = new WinnerAdapter(Activity_LuckyDraw.this, winnerItems);
        // The winner list scrolls vertically in one column.
        winnerLayoutManager = new LinearLayoutManager(getApplicationContext());
        winnerRecycler.setLayoutManager(winnerLayoutManager);
        winnerRecycler.setItemAnimator(new DefaultItemAnimator());
        winnerRecycler.setAdapter(winnerAdapter);

        winMessageText = (TextView) findViewById(R.id.tvLDWinMessage);
    }

    /**
     * Any exception from building or showing the dialog is printed and swallowed; AlertDialog.show
     * throws when the activity window is gone, so a late alert does not crash its caller.
     */
    void showAlert(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(message);
            builder.setNeutralButton("OK", null);
            Log.d("Activity_LuckyDraw", "Showing alert dialog: " + message);
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs at error level and shows the same text to the user with an "Error: " prefix.
     */
    void logError(String msg) {
        Log.e("Activity_LuckyDraw", " " + msg);
        showAlert("Error: " + msg);
    }

    /**
     * Builds {"en":"storeOrder","data":{...}} and emits it as "req", with the order id, signature
     * and purchase data from the billing result plus planId and selectedCard. For example,
     * selectedCard "L-5" sends card "L-5". A JSON error is printed and nothing is sent.
     */
    void sendStoreOrder(String orderId, String pSign, String pData) {
        try {
            JSONObject dataObject = new JSONObject();
            dataObject.put("UserId", GameSession.userId);
            dataObject.put("det", "android");

            dataObject.put("PlanId", planId);
            dataObject.put("OrderId", orderId);

            dataObject.put("PurData", pData);
            dataObject.put("Signature", pSign);
            dataObject.put("StoreType", "Other_plans");

            dataObject.put("card", selectedCard);

            JSONObject requestObject = new JSONObject();
            requestObject.put("data", dataObject);
            requestObject.put("en", "storeOrder");

            ServerConnector.emitEvent("req", requestObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handleActivityResult returns true when the helper handled the result; only results it does
     * not claim go on to the default handling in super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Activity_LuckyDraw", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("Activity_LuckyDraw", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Clearing the static handler after super.finish lets code that checks uiHandler for null see
     * that this screen is closing; onResume builds a new one if the activity returns.
     */
    @Override
    public void finish() {

        super.finish();
        uiHandler = null;
    }

    /**
     * The helper is disposed and the service unbound only when each exists; billingConnection is
     * the connection given to bindService in initBilling. Exceptions during teardown are logged
     * and printed rather than thrown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (billingHelper != null)
                billingHelper.dispose();

            if (billingService != null)
                unbindService(billingConnection);

            billingHelper = null;
            uiHandler = null;

        } catch (Exception e) {

            Logger.debug("Activity_LuckyDraw", "onDestroy()  ==  exp == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Each time the screen comes to the front it registers itself again as the ServerConnector's
     * parent, context and handler target, so events go to it while it is showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (uiHandler == null) {
            initHandler();
        }

        apiClient.parentActivity = this;
        ServerConnector.appContext = this;
        apiClient.setEventHandler(uiHandler);
    }

    /**
     * Suit tabs map heart to L, diamond to S, club to F and spade to K. Each one clears the
     * selection, redraws the faces, dims bought cards, and gives the pressed tab its plural
     * drawable while the other tabs get the singular ones.
     */
    @Override
    public void onClick(View buttonView) {
        Intent i;
        switch (buttonView.getId()) {
            case R.id.btnClose:
                finish();
                break;
            case R.id.txtHeart:
                // The selection is cleared because a card number only has meaning within the suit
                // that is shown.
                selectedCard = "";
                setSuitL();
                refreshCardStates();
                heartText.setBackgroundResource(R.drawable.hearts);
                diamondText.setBackgroundResource(R.drawable.diamond);
                spadeText.setBackgroundResource(R.drawable.spade);
                clubText.setBackgroundResource(R.drawable.club);

                break;
            case R.id.txtDaimond:

                selectedCard = "";
                setSuitS();
                refreshCardStates();
                heartText.setBackgroundResource(R.drawable.heart);
                diamondText.setBackgroundResource(R.drawable.diamonds);
                spadeText.setBackgroundResource(R.drawable.spade);
                clubText.setBackgroundResource(R.drawable.club);

                break;
            case R.id.txtClub:

                selectedCard = "";
                setSuitF();
                refreshCardStates();
                heartText.setBackgroundResource(R.drawable.heart);
                diamondText.setBackgroundResource(R.drawable.diamond);
                spadeText.setBackgroundResource(R.drawable.spade);
                clubText.setBackgroundResource(R.drawable.clubs);

                break;
            case R.id.txtSpade:

                selectedCard = "";
                setSuitK();
                refreshCardStates();
                heartText.setBackgroundResource(R.drawable.heart);
                diamondText.setBackgroundResource(R.drawable.diamond);
                spadeText.setBackgroundResource(R.drawable.spades);
                clubText.setBackgroundResource(R.drawable.club);

                break;

            // Buying needs a selected card; without one the MessagePopup with index 24 opens, the
            // same popup Play Now uses. A null helper shows only a toast, and an exception from
            // the launch shows a dialog that cannot be cancelled.
            case R.id.txtBuy: // buy
                if (selectedCard.length() > 0) {
                    if (billingHelper != null) {
                        try {

                            // The result comes back through onActivityResult to billingHelper,
                            // which passes it to purchaseFinishedListener.
                            billingHelper.launchPurchaseFlow(this, developerPayload, billingRequestCode,
                                    purchaseFinishedListener);

                        } catch (Exception e) {
                            new AlertDialog.Builder(this).setTitle("Problem in IAB")
                                    .setMessage(
                                            "Problem setting up in-app Billing : Please check your account password or update google play services.")
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new LuckyDrawNoOpDialogListener(this))
                                    .create().show();
                        }
                    } else {

                        Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {

                    i = new Intent(this, MessagePopup.class);
                    i.putExtra("index", 24);
                    startActivity(i);
                }

                break;

            // When purchasedCount equals SPreferenceManager.freeCardPlay and a card is selected,
            // an "LCS" request with that card is sent. When the counts differ, message 241 goes to
            // the dashboard handler and this screen closes.
            case R.id.txtPlayNow: // play
                Logger.debug("Activity_LuckyDraw", "PlayNow onclick() ");
                if (purchasedCount == SPreferenceManager.freeCardPlay) {
                    if (selectedCard.length() > 0) {

                        try {
                            JSONObject dataObject = new JSONObject();

                            dataObject.put("userId", GameSession.userId);
                            dataObject.put("card", selectedCard);

                            JSONObject requestObject = new JSONObject();
                            requestObject.put("data", dataObject);
                            requestObject.put("en", "LCS");

                            ServerConnector.emitEvent("req", requestObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // After the reset, string 157 is shown only when freeCardPlay is 0, and
                        // dashboard string 2 otherwise. With freeCardPlay = 3 the counter reads
                        // "(0/3)".
                        purchasedCount = 0;
                        if (purchasedCount == SPreferenceManager.freeCardPlay) {
                            playNowText.setText(SPreferenceManager.messageStrings.get("157"));
                        } else {
                            playNowText.setText(SPreferenceManager.dashboardStrings.get("2"));

                        }
                        playNowMsgText.setText("(" + purchasedCount + "/" + SPreferenceManager.freeCardPlay + ")");
                    } else {
                        i = new Intent(this, MessagePopup.class);
                        i.putExtra("index", 24);
                        startActivity(i);
                    }
                } else {
                    Logger.debug("Activity_LuckyDraw", "PlayNow onclick() else");
                    // If the dashboard handler is null, nothing is sent and the screen stays open.
                    if (Dashboard_Activity.messageHandler != null) {
                        Logger.debug("Activity_LuckyDraw", "PlayNow onclick() !=null ");
                        Message msg = new Message();
                        msg.what = 241;
                        Dashboard_Activity.messageHandler.sendMessage(msg);
                        finish();
                    }
                }

                break;

            // Each card slot passes its number, 1 to 13, to selectCard.
            case R.id.card1:
                selectCard(1);
                break;
            case R.id.card2:
                selectCard(2);
                break;
            case R.id.card3:
                selectCard(3);
                break;
            case R.id.card4:
                selectCard(4);
                break;
            case R.id.card5:
                selectCard(5);
                break;
            case R.id.card6:
                selectCard(6);
                break;
            case R.id.card7:
                selectCard(7);
                break;
            case R.id.card8:
                selectCard(8);
                break;
            case R.id.card9:
                selectCard(9);
                break;
            case R.id.card10:
                selectCard(10);
                break;
            case R.id.card11:
                selectCard(11);
                break;
            case R.id.card12:
                selectCard(12);
                break;
            case R.id.card13:
                selectCard(13);
                break;

            // Each tab button shows its own frame and hides the other two with INVISIBLE, which
            // keeps their layout space, and marks only its own button as selected.
            case R.id.btnMyCard:
                myCardFrame.setVisibility(View.VISIBLE);
                buyCardFrame.setVisibility(View.INVISIBLE);
                winnerFrame.setVisibility(View.INVISIBLE);
                myCardButton.setSelected(true);
                buyCardButton.setSelected(false);
                winnerButton.setSelected(false);

                break;

            case R.id.btnWinner:
                myCardFrame.setVisibility(View.INVISIBLE);
                buyCardFrame.setVisibility(View.INVISIBLE);
                winnerFrame.setVisibility(View.VISIBLE);
                myCardButton.setSelected(false);
                buyCardButton.setSelected(false);
                winnerButton.setSelected(true);
                // Winners are requested again on every press of this tab, and the wait dialog is
                // shown each time.
                requestWinners();

                break;

            // Both buy buttons open the same tab and reset it to suit L with the heart tab
            // highlighted.
            case R.id.btnBuyCard:
            case R.id.txtBuyCard:
                myCardFrame.setVisibility(View.INVISIBLE);
                buyCardFrame.setVisibility(View.VISIBLE);
                winnerFrame.setVisibility(View.INVISIBLE);
                myCardButton.setSelected(false);
                buyCardButton.setSelected(true);
                winnerButton.setSelected(false);

                setSuitL();
                refreshCardStates();
                heartText.setBackgroundResource(R.drawable.hearts);
                diamondText.setBackgroundResource(R.drawable.diamond);
                spadeText.setBackgroundResource(R.drawable.spade);
                clubText.setBackgroundResource(R.drawable.club);
                break;

            // Sends "clucky" with the user id, then disables the button at half opacity. Because
            // the disabling follows the emit inside the try, a JSON error leaves the button
            // enabled.
            case R.id.MagicCollect:

                try {
                    JSONObject dataObject = new JSONObject();

                    dataObject.put("userId", GameSession.userId);
                    JSONObject requestObject = new JSONObject();

                    requestObject.put("data", dataObject);
                    requestObject.put("en", "clucky");

                    ServerConnector.emitEvent("req", requestObject);

                    magicCollectText.setClickable(false);
                    magicCollectText.setAlpha(0.5f);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * cardNumber must be 1 to 13. The current suit's normal faces are redrawn first, which clears
     * any earlier highlight, and then the picked card gets the small face. For example suit "S"
     * and card 12 use sCardsSmall[11] and give "S-12". setSuit leaves clickable and alpha alone,
     * so dimmed bought cards stay dimmed. A suit outside the four letters leaves selectedCard
     * empty.
     */
    private void selectCard(int cardNumber) {

        Logger.debug("Activity_LuckyDraw", "SetCard No " + cardNumber);
        selectedCard = "";

        if (suit.equals("F")) {
            setSuitF();
            Logger.debug("Activity_LuckyDraw", "SetCard No F");
            cardViews[cardNumber - 1].setBackgroundResource(fCardsSmall[cardNumber - 1]);
            selectedCard = "F-" + (cardNumber);
        } else if (suit.equals("L")) {
            setSuitL();
            Logger.debug("Activity_LuckyDraw", "SetCard No L");
            cardViews[cardNumber - 1].setBackgroundResource(lCardsSmall[cardNumber - 1]);
            selectedCard = "L-" + (cardNumber);
        } else if (suit.equals("S")) {
            setSuitS();
            Logger.debug("Activity_LuckyDraw", "SetCard No S");
            cardViews[cardNumber - 1].setBackgroundResource(sCardsSmall[cardNumber - 1]);
            selectedCard = "S-" + (cardNumber);
        } else if (suit.equals("K")) {
            setSuitK();
            Logger.debug("Activity_LuckyDraw", "SetCard No K");
            cardViews[cardNumber - 1].setBackgroundResource(kCardsSmall[cardNumber - 1]);
            selectedCard = "K-" + (cardNumber);
        }
    }

    /**
     * Sends "DLW" with the user id. When the launching intent has the "ignoreIdle" extra,
     * emitEventOrRestart is used in place of emitEvent. The wait dialog is shown after the emit
     * and is skipped if building the JSON fails.
     */
    private void requestWinners() {

        try {
            JSONObject dataObject = new JSONObject();

            dataObject.put("userId", GameSession.userId);
            JSONObject requestObject = new JSONObject();
            requestObject.put("data", dataObject);
            requestObject.put("en", "DLW");

            if (getIntent().hasExtra("ignoreIdle"))
                ServerConnector.emitEventOrRestart("req", requestObject);
            else ServerConnector.emitEvent("req", requestObject);
            showWaitDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped when the activity is finishing, because showing a dialog then can fail. The dialog
     * cannot be cancelled, so some response has to dismiss it.
     */
    private void showWaitDialog() {
        if (progressDialog != null && !isFinishing()) {
            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    /**
     * Must run before initBilling, which passes billingConnection to bindService.
     */
    final void initBillingConnection() {
        billingConnection = new LuckyDrawServiceConnection(this);
    }

    /**
     * setPackage makes the service intent explicit, which newer Android versions require for
     * bindService. The helper is built from a key in the string resources, and the result of its
     * asynchronous setup goes to LuckyDrawBillingListener.
     */
    final void initBilling() {
        Logger.debug("Activity_LuckyDraw", "initInApp()");
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
        Log.d("Activity_LuckyDraw", "Creating IAB helper.");
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);

        billingHelper.enableDebugLogging(true);
        // Start setup
        Log.d("Activity_LuckyDraw", "Starting setup.");
        billingHelper.startSetup(new LuckyDrawBillingListener(this));
    }

    /**
     * Sets the suit and redraws all 13 slots with normal faces without touching clickable or
     * alpha, so callers that change the suit run refreshCardStates afterwards to update the
     * dimming; the other three setSuit methods work the same way.
     */
    public void setSuitF() {
        suit = "F";
        for (int j = 0; j < cardViews.length; j++) {
            cardViews[j].setBackgroundResource(fCardImages[j]);
        }
    }

    public void setSuitS() {
        suit = "S";
        for (int j = 0; j < cardViews.length; j++) {
            cardViews[j].setBackgroundResource(sCardImages[j]);
        }
    }

    public void setSuitL() {
        suit = "L";
        for (int j = 0; j < cardViews.length; j++) {
            cardViews[j].setBackgroundResource(lCardImages[j]);
        }
    }

    public void setSuitK() {
        suit = "K";
        for (int j = 0; j < cardViews.length; j++) {
            cardViews[j].setBackgroundResource(kCardImages[j]);
        }
    }

    /**
     * Sends "LCS" with the user id only; it shows no dialog of its own because onCreate has
     * already shown the wait dialog.
     */
    private void requestCardStatus() {

        try {
            JSONObject dataObject = new JSONObject();

            dataObject.put("userId", GameSession.userId);
            JSONObject requestObject = new JSONObject();
            requestObject.put("data", dataObject);
            requestObject.put("en", "LCS");

            ServerConnector.emitEvent("req", requestObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Dims the already purchased cards of the current suit
    final void refreshCardStates() {
        // The first pass re-enables all 13 slots, and the second pass dims the bought cards of the
        // current suit. With purchasedCards ["L-3","S-7"] and suit "L", cardViews[2] becomes
        // unclickable at 0.5 alpha and "S-7" is skipped. Each entry must have the form suit-number
        // with a number from 1 to 13, or split, parseInt or the array index throws.
        int j;
        for (j = 0; j < cardViews.length; j++) {
            cardViews[j].setClickable(true);
            cardViews[j].setAlpha(1);
        }

        for (j = 0; j < purchasedCards.size(); j++) {
            currentEntry = purchasedCards.get(j);
            String[] cardString = currentEntry.split("-");
            if (cardString[0].equals(suit)) {
                cardViews[Integer.parseInt(cardString[1]) - 1].setClickable(false);
                cardViews[Integer.parseInt(cardString[1]) - 1].setAlpha(0.5f);
            }
        }
    }

    /**
     * Scales a size made for a 1280 px tall screen. The int division runs before the conversion to
     * float, so the result is truncated: a screen 1920 high with size 25 gives 48000 / 1280 = 37,
     * not 37.5.
     */
    public float scaledSize(int size) {
        return SPreferenceManager.screenHeight * size / 1280;
    }

    // Layout UI
    private void layoutViews() {

        // Every size scales from a 720 x 1280 reference: heights use screenHeight, and most widths
        // follow from those heights through a fixed aspect ratio. All of it uses views bound in
        // bindViews.
        int screenWidth = SPreferenceManager.screenWidth;
        int screenHeight = SPreferenceManager.screenHeight;

        RelativeLayout backgroundImglayout = (RelativeLayout) findViewById(R.id.backgroundImageHolder);
        ViewGroup.LayoutParams backgroundParam = backgroundImglayout.getLayoutParams();

        // The width comes out as the full screen width; the height is 800/1280 of the screen, so
        // 1200 px on a screen 1920 high.
        backgroundParam.width = ((screenWidth * 720) / 720);
        backgroundParam.height = ((screenHeight * 800) / 1280);
        int paddingLeft = (screenWidth * 30) / 720;
        backgroundImglayout.setPadding(paddingLeft, (screenHeight * 60) / 1280, paddingLeft, (screenHeight * 70) / 1280);

        LinearLayout gridOptionLayout = (LinearLayout) findViewById(R.id.gridOptions);
        RelativeLayout.LayoutParams gridOptionParam = (RelativeLayout.LayoutParams) gridOptionLayout
                .getLayoutParams();

        // The tab bar is 100/1280 of the height with a 670:100 width ratio, so 100 x 670 px on a
        // screen 1280 high.
        int btnHeight = (screenHeight * 100) / 1280;
        int btnWidth = (btnHeight * 670) / 100;
        gridOptionParam.width = btnWidth;
        gridOptionParam.height = btnHeight;
        gridOptionParam.topMargin = (screenHeight * 10) / 1280;

        int left = (screenWidth * 6) / 720;
        int top = (screenHeight * 4) / 1280;
        int right = (screenWidth * 6) / 720;
        int bottom = (screenHeight * 10) / 1280;

        gridOptionLayout.setPadding(left, top, right, bottom);

        // bottom is reused here for the bottom padding of the three tab buttons.
        bottom = (screenHeight * 5) / 1280;
        myCardButton.setPadding(0, 0, 0, bottom);
        buyCardButton.setPadding(0, 0, 0, bottom);
        winnerButton.setPadding(0, 0, 0, bottom);

        // MyCard Frame
        FrameLayout btnFrame = (FrameLayout) findViewById(R.id.frmMyCard);
        RelativeLayout.LayoutParams btnParam = (RelativeLayout.LayoutParams) btnFrame.getLayoutParams();

        // All three frames share this size, 560/1280 of the height at a 700:560 ratio, which is
        // 560 x 700 px on a screen 1280 high.
        int frameHeight = (screenHeight * 560) / 1280;
        int frameWidth = (frameHeight * 700) / 560;
        btnParam.width = frameWidth;
        btnParam.height = frameHeight;

        // left is now 20/720 of the width and is reused for the line margins further on; right
        // still holds 6/720 from the tab bar padding.
        left = (screenWidth * 20) / 720;
        buyCardMessage.setPadding(left, 0, right, 0);
        FrameLayout.LayoutParams buyCardParam = (FrameLayout.LayoutParams) buyCardMessage
                .getLayoutParams();
        buyCardParam.topMargin = (screenHeight * 80) / 1280;

        buyCardMessageSecond.setPadding(left, 0, right, 0);
        buyCardParam = (FrameLayout.LayoutParams) buyCardMessageSecond.getLayoutParams();
        buyCardParam.topMargin = (screenHeight * 340) / 1280;

        FrameLayout.LayoutParams recyclerParam = (FrameLayout.LayoutParams) purchasedRecycler
                .getLayoutParams();

        recyclerParam.height = (screenHeight * 300) / 1280;

        buyCardText.setPadding(0, 0, 0, (screenHeight * 10) / 1280);

        buyCardParam = (FrameLayout.LayoutParams) buyCardText.getLayoutParams();

        // A text button 76/1280 high at a 230:76 ratio; the buy, play now and collect buttons
        // reuse it.
        int textBtnHeight = (screenHeight * 76) / 1280;
        int textBtnWidth = (textBtnHeight * 230) / 76;

        buyCardParam.width = textBtnWidth;
        buyCardParam.height = textBtnHeight;

        // This value of bottom, 20/1280, is also the close button's top margin later on, since
        // bottom is not set again.
        bottom = (screenHeight * 20) / 1280;
        buyCardParam.bottomMargin = bottom;

        buyCardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
        buyCardText.setTypeface(SPreferenceManager.getTypeface());
        this.buyCardMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        this.buyCardMessage.setTypeface(SPreferenceManager.getTypeface());

        buyCardMessageSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        buyCardMessageSecond.setTypeface(SPreferenceManager.getTypeface());

        // Buy Card Frame
        btnFrame = (FrameLayout) findViewById(R.id.frmBuyCard);
        btnParam = (RelativeLayout.LayoutParams) btnFrame.getLayoutParams();

        btnParam.width = frameWidth;
        btnParam.height = frameHeight;

        RelativeLayout.LayoutParams containerCardParam = (RelativeLayout.LayoutParams) findViewById(R.id.CardContainer)
                .getLayoutParams();

        containerCardParam.topMargin = (screenHeight * 10) / 1280;

        LinearLayout.LayoutParams cardlp = (LinearLayout.LayoutParams) heartText
                .getLayoutParams();

        // Suit tabs are 94/1280 high at a 91:94 ratio; every tab after the first gets a left
        // margin of 10/720.
        btnHeight = (screenHeight * 94) / 1280;
        btnWidth = (btnHeight * 91) / 94;
        cardlp.width = btnWidth;
        cardlp.height = btnHeight;

        cardlp = (LinearLayout.LayoutParams) clubText
                .getLayoutParams();

        cardlp.width = btnWidth;
        cardlp.height = btnHeight;
        cardlp.leftMargin = (screenWidth * 10) / 720;

        cardlp = (LinearLayout.LayoutParams) diamondText
                .getLayoutParams();

        cardlp.width = btnWidth;
        cardlp.height = btnHeight;
        cardlp.leftMargin = (screenWidth * 10) / 720;

        cardlp = (LinearLayout.LayoutParams) spadeText
                .getLayoutParams();

        cardlp.width = btnWidth;
        cardlp.height = btnHeight;
        cardlp.leftMargin = (screenWidth * 10) / 720;

        View scrollLayout = findViewById(R.id.horizontalScrollView);
        RelativeLayout.LayoutParams scrollLayoutparam = (RelativeLayout.LayoutParams) scrollLayout.getLayoutParams();
        scrollLayoutparam.topMargin = (screenHeight * 20) / 1280;

        scrollLayout = findViewById(R.id.CardList);
        ViewGroup.LayoutParams scrollLayoutParam = scrollLayout
                .getLayoutParams();
        scrollLayoutParam.height = (screenHeight * 160) / 1280;

        LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams) cardViews[0]
                .getLayoutParams();
        // Card slots are 150/1280 high at a 114:150 ratio, so 150 x 114 px on a screen 1280 high;
        // every slot after the first gets a 10/720 left margin.
        btnHeight = (screenHeight * 150) / 1280;
        btnWidth = (btnHeight * 114) / 150;

        clp.width = btnWidth;
        clp.height = btnHeight;
        clp = (LinearLayout.LayoutParams) cardViews[1]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;
        clp = (LinearLayout.LayoutParams) cardViews[2]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[3]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[4]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[5]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[6]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[7]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[8]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[9]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[10]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[11]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        clp = (LinearLayout.LayoutParams) cardViews[12]
                .getLayoutParams();
        clp.width = btnWidth;
        clp.height = btnHeight;
        clp.leftMargin = (screenWidth * 10) / 720;

        RelativeLayout.LayoutParams conatinerbtnlp = (RelativeLayout.LayoutParams) findViewById(R.id.btnContainer)
                .getLayoutParams();
        conatinerbtnlp.topMargin = (screenHeight * 30) / 1280;

        buyText.setPadding(0, 0, 0, (screenHeight * 10) / 1280);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buyText
                .getLayoutParams();

        lp.width = textBtnWidth;
        lp.height = textBtnHeight;

        playNowText.setPadding(0, 0, 0, (screenHeight * 10) / 1280);
        lp = (LinearLayout.LayoutParams) playNowText
                .getLayoutParams();

        lp.width = textBtnWidth;
        lp.height = textBtnHeight;

        clp = (LinearLayout.LayoutParams) findViewById(R.id.btnline)
                .getLayoutParams();
        clp.height = (screenHeight * 110) / 1280;
        // left still holds 20/720 from the buy card message padding.
        clp.leftMargin = left;
        clp.rightMargin = left;

        this.buyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        this.buyText.setTypeface(SPreferenceManager.getTypeface());
        this.playNowText
                .setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        this.playNowText.setTypeface(SPreferenceManager.getTypeface());
        buyCardMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        buyCardMsg.setTypeface(SPreferenceManager.getTypeface());

        // Winner Frame
        btnFrame = winnerFrame;
        btnParam = (RelativeLayout.LayoutParams) btnFrame.getLayoutParams();

        btnParam.width = frameWidth;
        btnParam.height = frameHeight;

        btnParam = (RelativeLayout.LayoutParams) winnerCard
                .getLayoutParams();

        // The winner card is 100/1280 high at a 76:100 ratio, placed 160/720 from the left and
        // 50/1280 from the top.
        btnHeight = (screenHeight * 100) / 1280;
        btnWidth = (btnHeight * 76) / 100;
        btnParam.width = btnWidth;
        btnParam.height = btnHeight;

        left = (screenWidth * 160) / 720;
        btnParam.leftMargin = left;

        top = (screenHeight * 50) / 1280;
        btnParam.topMargin = top;

        btnParam = (RelativeLayout.LayoutParams) findViewById(R.id.UserProfileContainer)
                .getLayoutParams();

        // The profile box is 175/1280 high at a 170:175 ratio; left is set again here to 40/720.
        btnHeight = (screenHeight * 175) / 1280;
        btnWidth = (btnHeight * 170) / 175;
        btnParam.width = btnWidth;
        btnParam.height = btnHeight;
        left = (screenWidth * 40) / 720;
        btnParam.leftMargin = left;
        btnParam.topMargin = (screenHeight * 60) / 1280;

        FrameLayout.LayoutParams winnerProfileParams = (FrameLayout.LayoutParams) winnerProfile.getLayoutParams();
        btnHeight = (screenHeight * 160) / 1280;
        winnerProfileParams.width = (btnHeight * 155) / 160;
        winnerProfileParams.height = btnHeight;
        winnerProfileParams.bottomMargin = (screenHeight * 2) / 1280;

        RelativeLayout.LayoutParams allrl = (RelativeLayout.LayoutParams) findViewById(R.id.textContainer)
                .getLayoutParams();
        allrl.topMargin = (screenHeight * 60) / 1280;

        magicCollectText.setPadding(0, 0, 0, (screenHeight * 10) / 1280);
        lp = (LinearLayout.LayoutParams) magicCollectText
                .getLayoutParams();

        lp.width = textBtnWidth;
        lp.height = textBtnHeight;
        lp.topMargin = (screenHeight * 20) / 1280;

        // Winner list
        allrl = (RelativeLayout.LayoutParams) findViewById(R.id.WinnerContainer)
                .getLayoutParams();

        btnHeight = (screenHeight * 249) / 1280;
        btnWidth = (btnHeight * 327) / 249;
        allrl.width = btnWidth;
        allrl.height = btnHeight;

        FrameLayout.LayoutParams userLossCardParams = (FrameLayout.LayoutParams) userLossCard.getLayoutParams();
        btnHeight = (screenHeight * 89) / 1280;
        userLossCardParams.width = (btnHeight * 68) / 89;
        userLossCardParams.height = btnHeight;
        userLossCardParams.topMargin = (screenHeight * 10) / 1280;

        FrameLayout.LayoutParams userLossTextLp = (FrameLayout.LayoutParams) userLossText.getLayoutParams();
        userLossTextLp.bottomMargin = (screenHeight * 32) / 1280;

        FrameLayout.LayoutParams winnerRecyclerParam = (FrameLayout.LayoutParams) winnerRecycler
                .getLayoutParams();
        btnHeight = (screenHeight * 280) / 1280;
        winnerRecyclerParam.width = (btnHeight * 650) / 280;
        winnerRecyclerParam.height = btnHeight;
        // The top margin equals the list height, 280/1280 of the screen.
        winnerRecyclerParam.topMargin = btnHeight;
        congratulationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        congratulationText.setTypeface(SPreferenceManager.getTypeface());
        magicCollectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        magicCollectText.setTypeface(SPreferenceManager.getTypeface());

        titleText.setPadding(0, (screenHeight * 5) / 1280, 0, 0);
        FrameLayout.LayoutParams titleTextLp = (FrameLayout.LayoutParams) titleText.getLayoutParams();
        btnHeight = (screenHeight * 81) / 1280;
        titleTextLp.width = (btnHeight * 479) / 81;
        titleTextLp.height = btnHeight;

        FrameLayout.LayoutParams closeButtonLp = (FrameLayout.LayoutParams) closeButton.getLayoutParams();
        btnHeight = (screenHeight * 68) / 1280;
        closeButtonLp.width = (btnHeight * 66) / 68;
        closeButtonLp.height = btnHeight;
        // bottom still holds 20/1280 from the buy card button margin.
        closeButtonLp.topMargin = bottom;

        FrameLayout.LayoutParams winMessageTextLp = (FrameLayout.LayoutParams) winMessageText.getLayoutParams();
        winMessageTextLp.topMargin = (screenHeight * 120) / 1280;

        applyTexts();

    }

    // Apply All Texts to Button
    private void applyTexts() {
        // Tab labels and the title come from numbered keys in the SPreferenceManager string maps;
        // text sizes go through scaledSize.
        winnerButton.setText(SPreferenceManager.headingStrings.get("33"));
        buyCardButton.setText(SPreferenceManager.headingStrings.get("32"));
        myCardButton.setText(SPreferenceManager.headingStrings.get("31"));

        titleText.setText(SPreferenceManager.dashboardStrings.get("51"));
        buyCardText.setText(SPreferenceManager.headingStrings.get("32"));

        winnerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
        winnerButton.setTypeface(SPreferenceManager.getTypeface());

        buyCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
        buyCardButton.setTypeface(SPreferenceManager.getTypeface());

        myCardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
        myCardButton.setTypeface(SPreferenceManager.getTypeface());

        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(25));
        titleText.setTypeface(SPreferenceManager.getTypeface());

        winMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaledSize(22));
        winMessageText.setTypeface(SPreferenceManager.getTypeface());
    }

    /**
     * Reuses the shared progressDialog, creating it if it is null. Unlike showWaitDialog it does
     * not check isFinishing; it catches any exception from show instead.
     */
    final void showReconnectDialog() {

        try {

            if (progressDialog == null) {
                progressDialog = new ProgressDialog(this);
            }

            progressDialog.setMessage("Reconnecting...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);

            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // set User Winning card image
    public void showWinnerCard(String card) {
        // Parses "<suit>-<number>" and puts the same full-size face on both the win and the loss
        // card views; "K-13" uses kCardImages[12]. An unknown suit letter changes nothing. Only
        // NumberFormatException is caught, so a missing "-" or a number outside 1 to 13 throws to
        // the caller.
        try {
            String[] cardString = card.split("-");
            if (cardString[0].equals("S")) {
                userLossCard.setBackgroundResource(sCardImages[Integer.parseInt(cardString[1]) - 1]);
                winnerCard.setBackgroundResource(sCardImages[Integer.parseInt(cardString[1]) - 1]);

            } else if (cardString[0].equals("K")) {
                userLossCard.setBackgroundResource(kCardImages[Integer.parseInt(cardString[1]) - 1]);
                winnerCard.setBackgroundResource(kCardImages[Integer.parseInt(cardString[1]) - 1]);

            } else if (cardString[0].equals("F")) {
                userLossCard.setBackgroundResource(fCardImages[Integer.parseInt(cardString[1]) - 1]);
                winnerCard.setBackgroundResource(fCardImages[Integer.parseInt(cardString[1]) - 1]);

            } else if (cardString[0].equals("L")) {
                userLossCard.setBackgroundResource(lCardImages[Integer.parseInt(cardString[1]) - 1]);
                winnerCard.setBackgroundResource(lCardImages[Integer.parseInt(cardString[1]) - 1]);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
