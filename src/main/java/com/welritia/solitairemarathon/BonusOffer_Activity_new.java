/*
 * Shows the bonus store screen: it sizes a layout of four tabs and a separate single-offer panel
 * to the screen, asks the game server for store data, and runs in-app purchases through the
 * billing helper. onCreate binds and sizes the views, installs the static handler that the server
 * connector posts events to, and sends three store requests behind a wait dialog. A buy button
 * sets selectedIndex, which startPurchase uses to pick the SKU. sendStoreOrder, when given a
 * finished purchase, uses the same index to pick the plan id, store type and title it sends to the
 * server. Purchase results reach the billing helper through onActivityResult and go on to the
 * listener objects built in the constructor.
 */
package com.welritia.solitairemarathon;

import android.app.ProgressDialog;
import android.util.TypedValue;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.vending.billing.IInAppBillingService;

import java.text.DecimalFormat;

import org.json.JSONObject;
import app.media.Logger;

public class BonusOffer_Activity_new extends BaseActivity implements View.OnClickListener {

    private FrameLayout bonusContentFrame;
    /**
     * Counts calls to onSetupProgress; the refresh thread starts only once this reaches 3.
     */
    int setupAttempts;
    private Button bonus1Button;
    private Button closeButton;
    private Button coinButton;
    iab.billing.util.BillingHelper billingHelper;
    private Button bonus2Button;
    private TextView bonusTitle;
    private LinearLayout topButtonsLayout;
    ConstraintLayout specialLayout;
    FrameLayout bonusMainFrame;
    /**
     * Static, so code outside this screen can post to it. It is replaced in each onCreate and set
     * to null in onDestroy, so anyone sending to it has to check for null.
     */
    public static Handler handler;
    LinearLayout tab4Layout;
    private TextView doubleText11;
    private TextView doubleText22;
    ServerConnector networkManager;
    String[] storeTypes;
    Button bonus3Button;
    String[] skuIds;
    TextView comboPrice1Text;
    String[] planTitles;
    /**
     * Scratch outputs of setScaledSize, together with scaledHeight. Each call overwrites both, so
     * layoutViews reads them right after the call that set them.
     */
    int scaledWidth;
    Bundle extras;
    TextView doubleText12;
    String TAG;
    private ConstraintLayout tab1Layout;
    private ConstraintLayout tab2Layout;
    LinearLayout tab3Layout;
    /**
     * Screen-based width in pixels that all scaling divides by 1280. It is set at the start of
     * layoutViews; until then scaleDp and both text-size helpers return 0.
     */
    int baseWidth;
    String[] planIds;
    TextView doubleText21;
    TextView doubleFreeText1;
    TextView doubleFreeText2;
    Button doubleFreeClaimButton;
    Button doubleBuyButton;
    TextView bonusMagic2Text;
    TextView bonusMagic3Text;
    Button bonusMagicBuyButton;
    TextView bonusCoin2Text;
    TextView bonusCoin3Text;
    Button bonusCoinBuyButton;
    iab.billing.util.BillingHelper.OnPurchaseFinishedListener purchaseListener;
    iab.billing.util.BillingHelper.OnConsumeFinishedListener consumeListener;
    TextView comboMagicText;
    TextView comboCoinText;
    ImageView comboPrice1Image;
    TextView comboNowText;
    TextView comboPrice2Text;
    Button comboBuyButton;
    TextView comboBottomText;
    iab.billing.util.BillingHelper.QueryInventoryFinishedListener queryListener;
    TextView specialMagicsTitle;
    TextView specialMagicBPriceText;
    TextView specialMagicPriceText;
    Button buySpecialButton;
    int scaledHeight;
    /**
     * Index into skuIds, planIds, storeTypes and planTitles for the offer being bought. A value of
     * -1 means no offer, and startPurchase then does nothing.
     */
    int selectedIndex;
    int offerAmount;
    int offerBonus;
    int magicOffPercent;
    int coinOffPercent;
    private ProgressDialog progressDialog;
    Button closeSpecialButton;
    private TextView specialBonusTitle;
    ServiceConnection serviceConnection;
    IInAppBillingService billingService;

    /**
     * Passed to launchPurchaseFlow as the activity request code that comes back through
     * onActivityResult.
     */
    final int purchaseRequestCode;

    String[] planDays;

    /**
     * All four arrays have length 4, matching the indices 0 to 3 that onClick assigns. The three
     * billing listeners are built here with this screen as owner, so they exist before any
     * purchase starts.
     */
    public BonusOffer_Activity_new() {
        this.purchaseRequestCode = 10001;
        this.planDays = new String[4];
        this.skuIds = new String[4];
        this.planIds = new String[4];
        this.storeTypes = new String[4];
        this.planTitles = new String[4];
        this.selectedIndex = -1;
        this.extras = new Bundle();
        this.setupAttempts = 0;
        this.TAG = "BonusOffer_Activity_new";
        this.purchaseListener = new BonusPurchaseListener(this);
        this.consumeListener = new ConsumeFinishedListener2(this);
        this.queryListener = new InventoryQueryListener(this);
    }

    /**
     * Scales a length from a 1280-wide design to baseWidth with integer division, which truncates
     * toward zero. With baseWidth 2173, scaleDp(40) is 86920/1280 = 67, and scaleDp(-8) is -13.
     */
    private int scaleDp(int i) {
        return (this.baseWidth * i) / 1280;
    }

    // Width is scaled to the screen; height keeps the given aspect ratio.
    private void setScaledSize(int width, int height) {
        // With baseWidth 2173, setScaledSize(500, 84) gives a width of 1086500/1280 = 848 and a
        // height of 848*84/500 = 142. The height is computed from the already truncated width.
        this.scaledWidth = (this.baseWidth * width) / 1280;
        this.scaledHeight = (this.scaledWidth * height) / width;
    }

    /**
     * Runs SkuDetailsRunnable with the bundle on the UI thread, so a caller on another thread can
     * hand over results that touch views.
     */
    void postBundleToUi(Bundle bundle) {
        runOnUiThread(new SkuDetailsRunnable(this, bundle));
    }

    /**
     * Re-enables and deselects all four tab buttons first, because the previous choice was left
     * disabled. It then disables and selects the chosen one, so that button cannot be clicked
     * again while its tab is showing.
     */
    void selectBonusButton(Button selectedButton) {
        this.bonus1Button.setEnabled(true);
        this.coinButton.setEnabled(true);
        this.bonus2Button.setEnabled(true);
        this.bonus3Button.setEnabled(true);

        this.bonus1Button.setSelected(false);
        this.coinButton.setSelected(false);
        this.bonus2Button.setSelected(false);
        this.bonus3Button.setSelected(false);

        selectedButton.setEnabled(false);
        selectedButton.setSelected(true);
    }

    private void applyButtonStyle(Button button, int i) {
        button.setTypeface(SPreferenceManager.getTypeface());
        // The size is in raw pixels: i*2 on the 1280 design, so 10 gives 20 px before
        // scaling.
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleDp(i * 2));
    }

    /**
     * Uses the same sizing as applyButtonStyle, but for text views. For example, 17 on the title
     * gives 34 design pixels, which is 73882/1280 = 57 px at baseWidth 2173.
     */
    private void applyTextStyle(TextView textView, int i) {
        textView.setTypeface(SPreferenceManager.getTypeface());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) scaleDp(i * 2));
    }

    /**
     * Reports a finished purchase to the server as a storeOrder event, with the plan fields read
     * at selectedIndex. selectedIndex must therefore still name the offer that was bought. The
     * wait dialog is shown before the request is built.
     */
    void sendStoreOrder(iab.billing.util.Purchase purchase) {
        showWaitDialog();
        try {
            JSONObject orderData = new JSONObject();
            // An empty order id falls back to the purchase token, so OrderId is still filled when
            // the store gave no order id.
            if (purchase.getOrderId().equals("")) {
                orderData.put("OrderId", purchase.getToken());
            } else {
                orderData.put("OrderId", purchase.getOrderId());
            }
            // An out-of-range selectedIndex, including -1, throws here; the exception lands in the
            // catch below, so the order is only logged and never sent.
            orderData.put("PlanId", this.planIds[this.selectedIndex]);
            orderData.put("StoreType", this.storeTypes[this.selectedIndex]);
            orderData.put("PlanTitle", this.planTitles[this.selectedIndex]);
            orderData.put("PurData", purchase.getOriginalJson());
            orderData.put("Signature", purchase.getSignature());
            orderData.put("det", "android");
            orderData.put("UserId", GameSession.userId);
            JSONObject request = new JSONObject();
            request.put("data", orderData);
            request.put("en", "storeOrder");
            // Goes out under the same "req" event as the store requests, with "en" naming the
            // server-side event.
            ServerConnector.emitEvent("req", request);
        } catch (Exception e) {
            Logger.debug(this.TAG, "SuccessInApp == EXP == " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Picks popup text "2" when isPrimary is true and "62" otherwise, then hands it to
     * storePlanId, which only opens a message dialog showing that text.
     */
    void loadPlanForState(boolean isPrimary) {
        String productId;
        if (isPrimary) {
            productId = SPreferenceManager.popupTextStrings.get("2");
        } else {
            productId = SPreferenceManager.popupTextStrings.get("62");
        }
        storePlanId(productId);
    }

    /**
     * Must run before initInAppBilling, which binds the billing service with this connection.
     */
    final void initServiceConnection() {
        this.serviceConnection = new BillingServiceConnection2(this);
    }

    /**
     * Hides all four tabs before showing the chosen one, so at most one is visible. Any number
     * outside 1 to 4 leaves every tab hidden.
     */
    void showTab(int selectedTab) {
        this.tab1Layout.setVisibility(View.GONE);
        this.tab2Layout.setVisibility(View.GONE);
        this.tab3Layout.setVisibility(View.GONE);
        this.tab4Layout.setVisibility(View.GONE);

        if (selectedTab == 1) {
            this.tab1Layout.setVisibility(View.VISIBLE);
        } else if (selectedTab == 2) {
            this.tab2Layout.setVisibility(View.VISIBLE);
        } else if (selectedTab == 3) {
            this.tab3Layout.setVisibility(View.VISIBLE);
        } else if (selectedTab == 4) {
            this.tab4Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shares progressDialog with showWaitDialog. Unlike that method it does not check isShowing,
     * so it swaps the text of a wait dialog that is already up. Nothing is shown once the screen
     * is finishing.
     */
    final void showReconnectDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing()) {
            this.progressDialog.setMessage("Reconnect...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Sends a request with eventType as "en" for the current user. When the intent carries the
     * ignoreIdle extra, emitEventOrRestart is used instead of emitEvent. The wait dialog is shown
     * after sending, and any exception is only logged.
     */
    private void requestStoreData(String eventType) {
        try {
            JSONObject dataPayload = new JSONObject();
            dataPayload.put("id", GameSession.userId);

            JSONObject message = new JSONObject();
            message.put("data", dataPayload);
            message.put("en", eventType);

            if (getIntent().hasExtra("ignoreIdle")) {
                ServerConnector.emitEventOrRestart("req", message);
            } else {
                ServerConnector.emitEvent("req", message);
            }
            showWaitDialog();
        } catch (Exception e) {
            Logger.debug(this.TAG, "callForData " + eventType + " == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Rounds a numeric string to at most four decimals and returns it in Double.toString form. For
     * example, "123.456789" gives "123.4568", "2.50" gives "2.5" and "5" gives "5.0". If either
     * parse throws, the input string is returned unchanged.
     */
    final String formatFraction(String value) {
        try {
            Double doubleValue = Double.parseDouble(value);
            String formattedValue = new DecimalFormat("##.####").format(doubleValue);
            return "" + Double.parseDouble(formattedValue);
        } catch (Exception e) {
            Logger.debug(this.TAG, "formatFraction = EXP == " + e);
            e.printStackTrace();
            return value;
        }
    }

    /**
     * Creates the shared dialog on first use and shows it only if it is not already showing. As a
     * result, the three requests sent together from onCreate raise a single dialog.
     */
    private void showWaitDialog() {
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(this);
        }
        if (!isFinishing() && !this.progressDialog.isShowing()) {
            this.progressDialog.setMessage("Please wait...");
            this.progressDialog.setIndeterminate(true);
            this.progressDialog.setCancelable(false);
            this.progressDialog.show();
        }
    }

    /**
     * Every lookup has to come before layoutViews and setupImmersiveMode, because both of them
     * dereference these fields.
     */
    private void bindViews() {
        this.coinButton = findViewById(R.id.btnCoin);
        this.specialMagicsTitle = findViewById(R.id.tvSpecialMagics);
        this.specialMagicBPriceText = findViewById(R.id.tvSpecialMagicBPrice);
        this.specialMagicPriceText = findViewById(R.id.tvSpecialMagicPrice);
        this.buySpecialButton = findViewById(R.id.btnBuySpecial);
        this.closeSpecialButton = findViewById(R.id.btnBonusCloseS);
        this.specialLayout = findViewById(R.id.cmSpecial);
        this.bonusMainFrame = findViewById(R.id.frmBonusmain);
        this.bonusContentFrame = findViewById(R.id.frmBonusContent);
        this.topButtonsLayout = findViewById(R.id.llBonusTopButton);
        this.bonus1Button = findViewById(R.id.btnbonus1);
        this.bonus2Button = findViewById(R.id.btnbonus2);
        this.bonus3Button = findViewById(R.id.btnbonus3);
        this.bonusTitle = findViewById(R.id.BonusTitle);
        this.specialBonusTitle = findViewById(R.id.BonusTitleS);
        this.closeButton = findViewById(R.id.btnBonusClose);
        this.tab4Layout = findViewById(R.id.llBonusTab4);
        this.doubleText11 = findViewById(R.id.tvdouble11);
        this.doubleText12 = findViewById(R.id.tvdouble12);
        this.doubleText21 = findViewById(R.id.tvdouble21);
        this.doubleText22 = findViewById(R.id.tvdouble22);
        this.doubleFreeText1 = findViewById(R.id.tvdoublefree1);
        this.doubleFreeText2 = findViewById(R.id.tvdoublefree2);
        this.doubleFreeClaimButton = findViewById(R.id.btndoublefreeclaim);
        this.doubleBuyButton = findViewById(R.id.btndoublebuy);
        this.tab1Layout = findViewById(R.id.llBonusTab1);
        this.bonusMagic2Text = findViewById(R.id.tvBonusmagic2);
        this.bonusMagic3Text = findViewById(R.id.tvBonusmagic3);
        this.bonusMagicBuyButton = findViewById(R.id.btnBonusmagicbuy);
        this.bonusCoin2Text = findViewById(R.id.tvBonuscoin2);
        this.bonusCoin3Text = findViewById(R.id.tvBonuscoin3);
        this.bonusCoinBuyButton = findViewById(R.id.btnBonuscoinbuy);
        this.tab2Layout = findViewById(R.id.llBonusTab2);
        this.tab3Layout = findViewById(R.id.llBonusTab3);
        this.comboMagicText = findViewById(R.id.tvComboMagic);
        this.comboCoinText = findViewById(R.id.tvComboCoin);
        this.comboPrice1Text = findViewById(R.id.tvComboPrice1);
        this.comboPrice1Image = findViewById(R.id.ivComboPrice1);
        this.comboNowText = findViewById(R.id.tvComboNow);
        this.comboPrice2Text = findViewById(R.id.tvComboPrice2);
        this.comboBuyButton = findViewById(R.id.btnComboBuy);
        this.comboBottomText = findViewById(R.id.tvComboBottom);

        layoutViews();
        setupImmersiveMode();
    }

    /**
     * Closes the shared dialog whichever text it shows. It does nothing if the dialog was never
     * created or is already hidden.
     */
    final void dismissDialog() {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Replaces the static handler with one whose messages go to a BonusOfferMessageHandler bound
     * to this screen.
     */
    private void initHandler() {
        handler = new Handler(new BonusOfferMessageHandler(this));
    }

    /**
     * Requires serviceConnection from initServiceConnection; flag 1 is Context.BIND_AUTO_CREATE.
     * The helper is built from the app_secret string resource and reports setup to
     * BonusBillingSetupListener. If an exception is thrown before the helper is assigned,
     * billingHelper stays unset and startPurchase only logs a connection error.
     */
    final void initInAppBilling() {
        try {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, this.serviceConnection, 1);
            Log.d(this.TAG, "Creating IAB helper.");
            String secret = getResources().getString(R.string.app_secret);
            this.billingHelper = new iab.billing.util.BillingHelper(this, secret);
            this.billingHelper.enableDebugLogging(true);
            Log.d(this.TAG, "Starting setup.");
            this.billingHelper.startSetup(new BonusBillingSetupListener(this));
        } catch (Exception e) {
            Logger.debug(this.TAG, "initInApp == EXP == " + e);
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless selectedIndex names an entry of skuIds. The purchase result returns
     * through onActivityResult and is delivered to purchaseListener.
     */
    private void startPurchase() {
        if (this.selectedIndex != -1 && this.selectedIndex < this.skuIds.length) {
            try {
                Logger.debug(this.TAG, "Clicked SKU ID is  = " + this.skuIds[this.selectedIndex]);
                if (this.billingHelper != null) {
                    this.billingHelper.launchPurchaseFlow(this, this.skuIds[this.selectedIndex], this.purchaseRequestCode, this.purchaseListener);
                } else {
                    Logger.debug(this.TAG, "Connection Error");
                }
            } catch (Exception e) {
                Logger.debug(this.TAG, "BUY CLICK == EXP == " + e);
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call counts one step. Once setupAttempts has reached 3 and both arrays are non-null,
     * every further call starts another thread running BonusOfferRefreshTask.
     */
    final void onSetupProgress() {
        this.setupAttempts++;
        if (this.planIds != null && this.skuIds != null && this.setupAttempts >= 3) {
            new Thread(new BonusOfferRefreshTask(this)).start();
        }
    }

    private void layoutViews() {
        // On a 1920x1080 screen, extraPadding is 324000/1280 = 253, so baseWidth becomes 2173;
        // every size below scales from that value.
        int extraPadding = (SPreferenceManager.screenHeight * 300) / 1280;

        this.baseWidth = SPreferenceManager.screenWidth + extraPadding;

        int i = scaleDp(40);
        this.bonusContentFrame.setPadding(i, 0, i, 0);

        // Each setScaledSize call overwrites scaledWidth and scaledHeight, so the params that use
        // them must be written before the next call.
        setScaledSize(500, 84);

        FrameLayout.LayoutParams bTLp = (FrameLayout.LayoutParams) this.bonusTitle.getLayoutParams();
        bTLp.width = this.scaledWidth;
        bTLp.height = this.scaledHeight;

        setScaledSize(80, 80);

        FrameLayout.LayoutParams cbLp = (FrameLayout.LayoutParams) this.closeButton.getLayoutParams();
        cbLp.width = this.scaledWidth;
        cbLp.height = this.scaledHeight;
        cbLp.topMargin = scaleDp(7);

        setScaledSize(500, 365);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.frmComboTop).getLayoutParams();
        layoutParams.width = this.scaledWidth;
        layoutParams.height = this.scaledHeight;

        setScaledSize(272, 210);

        LinearLayout.LayoutParams centerLP;
        centerLP = (LinearLayout.LayoutParams) findViewById(R.id.frmdouble1).getLayoutParams();
        centerLP.width = this.scaledWidth;
        centerLP.height = this.scaledHeight;
        // frmdouble2 receives the very same LayoutParams object as frmdouble1. Both frames
        // therefore share one size, and any later change to that object affects both.
        findViewById(R.id.frmdouble2).setLayoutParams(centerLP);

        setScaledSize(180, 180);

        FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) this.doubleText11.getLayoutParams();
        flp.width = this.scaledWidth;
        flp.bottomMargin = scaleDp(45);
        // doubleText21 takes this same params object, including the 45-unit bottom margin;
        // doubleText22 does the same with doubleText12 below.
        this.doubleText21.setLayoutParams(flp);

        setScaledSize(200, 200);

        flp = (FrameLayout.LayoutParams) this.doubleText12.getLayoutParams();
        flp.width = this.scaledWidth;
        flp.bottomMargin = scaleDp(3);
        this.doubleText22.setLayoutParams(flp);

        setScaledSize(50, 50);

        centerLP = (LinearLayout.LayoutParams) findViewById(R.id.ivdoubleplus).getLayoutParams();
        centerLP.width = this.scaledWidth;
        centerLP.height = this.scaledHeight;

        setScaledSize(100, 100);

        centerLP = (LinearLayout.LayoutParams) findViewById(R.id.frmdoublefree).getLayoutParams();
        centerLP.height = this.scaledHeight;
        centerLP.topMargin = scaleDp(30);

        i = scaleDp(20);

        findViewById(R.id.frmdoublefree).setPadding(i, 0, i, 0);

        flp = (FrameLayout.LayoutParams) this.doubleFreeText1.getLayoutParams();
        // Only the width is set here, directly from scaleDp, so the height stays as the layout
        // file defines it.
        flp.width = scaleDp(180);

        setScaledSize(150, 40);

        flp = (FrameLayout.LayoutParams) this.doubleFreeText2.getLayoutParams();
        flp.width = this.scaledWidth;
        flp.height = this.scaledHeight;
        // The negative top margin shifts this text upward, by 13 px at baseWidth 2173.
        flp.topMargin = scaleDp(-8);

        setScaledSize(200, 66);

        flp = (FrameLayout.LayoutParams) this.doubleFreeClaimButton.getLayoutParams();
        flp.width = this.scaledWidth;
        flp.height = this.scaledHeight;

        i = scaleDp(5);

        // Bottom-only padding raises the button text by 5 design units; the two buy buttons below
        // use the same padding.
        this.doubleFreeClaimButton.setPadding(0, 0, 0, i);

        setScaledSize(200, 70);

        centerLP = (LinearLayout.LayoutParams) this.doubleBuyButton.getLayoutParams();
        centerLP.width = this.scaledWidth;
        centerLP.height = this.scaledHeight;
        centerLP.topMargin = scaleDp(30);

        i = scaleDp(5);

        this.doubleBuyButton.setPadding(0, 0, 0, i);


        applyTextStyle(this.doubleText11, 10);
        applyTextStyle(this.doubleText12, 10);
        applyTextStyle(this.doubleText21, 10);
        applyTextStyle(this.doubleText22, 10);
        applyTextStyle(this.doubleFreeText1, 10);
        applyTextStyle(this.doubleFreeText2, 10);

        applyButtonStyle(this.doubleFreeClaimButton, 10);
        applyButtonStyle(this.doubleBuyButton, 11);

        this.bonusMagicBuyButton.setTypeface(SPreferenceManager.getTypeface());
        this.bonusCoinBuyButton.setTypeface(SPreferenceManager.getTypeface());
        this.bonusMagic2Text.setTypeface(SPreferenceManager.getTypeface());
        this.bonusCoin2Text.setTypeface(SPreferenceManager.getTypeface());
        this.bonusMagic3Text.setTypeface(SPreferenceManager.getTypeface());
        this.bonusCoin3Text.setTypeface(SPreferenceManager.getTypeface());
        this.specialMagicsTitle.setTypeface(SPreferenceManager.getTypeface());
        this.specialMagicBPriceText.setTypeface(SPreferenceManager.getTypeface());
        this.specialMagicPriceText.setTypeface(SPreferenceManager.getTypeface());
        this.buySpecialButton.setTypeface(SPreferenceManager.getTypeface());
        this.specialBonusTitle.setTypeface(SPreferenceManager.getTypeface());

        // The two combo texts turn 47 degrees about the Y axis in opposite directions, this one by
        // -47 and the coin text by +47.
        this.comboMagicText.setRotationY(-47.0f);

        FrameLayout.LayoutParams leftBottom = (FrameLayout.LayoutParams) this.comboMagicText.getLayoutParams();
        leftBottom.width = scaleDp(200);
        leftBottom.topMargin = scaleDp(66);
        leftBottom.rightMargin = scaleDp(55);

        this.comboCoinText.setRotationY(47.0f);

        FrameLayout.LayoutParams centerRight = (FrameLayout.LayoutParams) this.comboCoinText.getLayoutParams();
        centerRight.width = scaleDp(200);
        centerRight.topMargin = scaleDp(90);
        centerRight.leftMargin = scaleDp(75);

        setScaledSize(180, 20);

        flp = (FrameLayout.LayoutParams) this.comboPrice1Text.getLayoutParams();
        flp.width = this.scaledWidth;

        // The price image reuses the 180-by-20 design size also used for the price text width.
        flp = (FrameLayout.LayoutParams) this.comboPrice1Image.getLayoutParams();
        flp.width = this.scaledWidth;
        flp.height = this.scaledHeight;

        flp = (FrameLayout.LayoutParams) this.comboNowText.getLayoutParams();
        flp.bottomMargin = scaleDp(7);
        flp.rightMargin = scaleDp(10);

        setScaledSize(95, 95);

        LinearLayout.LayoutParams centerColumn;
        centerColumn = (LinearLayout.LayoutParams) this.comboPrice2Text.getLayoutParams();
        centerColumn.width = this.scaledWidth;
        centerColumn.height = this.scaledHeight;

        setScaledSize(200, 68);

        centerColumn = (LinearLayout.LayoutParams) this.comboBuyButton.getLayoutParams();
        centerColumn.width = this.scaledWidth;
        centerColumn.height = this.scaledHeight;
        centerColumn.topMargin = scaleDp(10);

        i = scaleDp(5);

        this.comboBuyButton.setPadding(0, 0, 0, i);

        centerColumn = (LinearLayout.LayoutParams) this.comboBottomText.getLayoutParams();
        centerColumn.topMargin = scaleDp(10);

        applyTextStyle(this.comboMagicText, 12);
        applyTextStyle(this.comboCoinText, 12);
        applyTextStyle(this.comboPrice1Text, 13);
        applyTextStyle(this.comboNowText, 9);
        applyTextStyle(this.comboPrice2Text, 10);

        applyButtonStyle(this.comboBuyButton, 12);
        applyTextStyle(this.comboBottomText, 10);
        applyTextStyle(this.bonusTitle, 17);

        applyButtonStyle(this.bonus1Button, 13);
        applyButtonStyle(this.coinButton, 13);
        applyButtonStyle(this.bonus2Button, 11);
        applyButtonStyle(this.bonus3Button, 11);
    }


    /**
     * Only registers this screen as the click listener for every button; onClick then tells the
     * buttons apart by comparing identity.
     */
    public void setupImmersiveMode() {
        this.closeButton.setOnClickListener(this);
        this.bonus1Button.setOnClickListener(this);
        this.coinButton.setOnClickListener(this);
        this.bonus2Button.setOnClickListener(this);
        this.bonus3Button.setOnClickListener(this);
        this.bonusMagicBuyButton.setOnClickListener(this);
        this.bonusCoinBuyButton.setOnClickListener(this);
        this.comboBuyButton.setOnClickListener(this);
        this.doubleBuyButton.setOnClickListener(this);
        this.doubleFreeClaimButton.setOnClickListener(this);
        this.buySpecialButton.setOnClickListener(this);
        this.closeSpecialButton.setOnClickListener(this);
    }

    /**
     * Shows popup text "62" through loadPlanForState(false), then logs the purchase id.
     */
    void onPurchaseCanceled(String purchaseId) {
        loadPlanForState(false);
        Logger.debug(this.TAG, "Purchase Canceled -- " + purchaseId);
    }

    void storePlanId(String productId) {
        SPreferenceManager.showMessageDialog(this, productId);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing helper sees the result first, and only a result it does not handle reaches
        // the superclass.
        if (!this.billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View clickedView) {
        try {
            if (clickedView == this.closeButton || clickedView == this.closeSpecialButton) {
                Intent intent = getIntent();
                // When callNext is 1, message 1316 is sent to the dashboard handler before
                // closing, but only if that handler exists.
                if (intent.hasExtra("callNext") && intent.getExtras().getInt("callNext") == 1) {
                    Message msg = new Message();
                    msg.what = 1316;
                    if (Dashboard_Activity.messageHandler != null) {
                        Dashboard_Activity.messageHandler.sendMessage(msg);
                    }
                }
                finish();
            } else if (clickedView == this.bonus1Button || clickedView == this.coinButton || clickedView == this.bonus2Button || clickedView == this.bonus3Button) {
                if (clickedView == this.bonus1Button) {
                    showTab(1);
                } else if (clickedView == this.coinButton) {
                    showTab(2);
                } else if (clickedView == this.bonus2Button) {
                    showTab(3);
                } else {
                    showTab(4);
                }
                selectBonusButton((Button) clickedView);
            } else if (clickedView != this.bonusCoinBuyButton) {
                if (clickedView == this.buySpecialButton) {
                    this.selectedIndex = 0;
                } else if (clickedView != this.bonusMagicBuyButton) {
                    if (clickedView == this.comboBuyButton) {
                        this.selectedIndex = 2;
                    } else if (clickedView != this.doubleBuyButton) {
                        if (clickedView == this.doubleFreeClaimButton) {
                            startActivity(new Intent(this, Activity_DailyReward.class));
                        }
                        return;
                    } else {
                        this.selectedIndex = 3;
                    }
                    startPurchase();
                    return;
                } else {
                    this.selectedIndex = 0;
                    startPurchase();
                    return;
                }
                startPurchase();
            } else {
                this.selectedIndex = 1;
                startPurchase();
            }
        } catch (Exception e) {
            Logger.debug(this.TAG, "onClick == EXP == " + e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bonusoffer_screen);
        // Registers this screen with the connector statically before the views exist; the
        // instance-level registration follows once the handler is built.
        ServerConnector.setCurrentActivity(this);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.networkManager = new ServerConnector();
        bindViews();
        // initHandler has to run before setEventHandler, so that the connector receives this
        // screen's handler.
        initHandler();
        this.networkManager.parentActivity = this;
        ServerConnector.appContext = this;
        this.networkManager.setEventHandler(handler);
        // bonus3Button ends up marked as selected, but tab 4 is hidden again just below, so no tab
        // body shows until a tab button is pressed.
        showTab(4);
        selectBonusButton(this.bonus3Button);
        this.tab4Layout.setVisibility(View.GONE);
        this.bonusTitle.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("50")));
        this.specialBonusTitle.setText(SPreferenceManager.capitalize(SPreferenceManager.popupTextStrings.get("50")));
        // The single extra shows only the special-offer panel instead of the tabbed frame; both
        // panels' close buttons share one close path in onClick.
        if (getIntent().hasExtra("single")) {
            this.bonusMainFrame.setVisibility(View.GONE);
            this.specialLayout.setVisibility(View.VISIBLE);
        } else {
            this.specialLayout.setVisibility(View.GONE);
            this.bonusMainFrame.setVisibility(View.VISIBLE);
        }
        // The DoubleStore, ComboStore and UserStore requests are sent back to back, and their
        // replies arrive through the handler installed above.
        requestStoreData("DoubleStore");
        requestStoreData("ComboStore");
        requestStoreData("UserStore");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static handler leaves senders that check for null with nothing to post to
        // after this screen is gone.
        handler = null;
        try {
            if (this.billingHelper != null) {
                this.billingHelper.dispose();
            }
            // The service is unbound only when billingService has been set, and any exception here
            // is only printed.
            if (this.billingService != null) {
                unbindService(this.serviceConnection);
            }
            this.billingHelper = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this screen with the connector each time it returns to the foreground, as
        // onCreate did.
        this.networkManager.parentActivity = this;
        ServerConnector.appContext = this;
        this.networkManager.setEventHandler(handler);
    }
}
