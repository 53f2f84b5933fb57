/*
 * Shows the coin purchase plans as a list and connects them to in-app billing. The plan JSON comes
 * from the launching intent's "DATA" extra; when that is missing, a "getCoinPlan" request goes to
 * the server instead. parsePlans turns the plans into adapter rows and into static arrays that
 * share one index per plan, then creates the service connection, binds it and starts BillingHelper
 * setup, in that order. sendStoreOrder reports a purchase to the server by plan index. The static
 * uiHandler and resumeHandler are created in onCreate/onResume, registered with ServerConnector in
 * onResume, and cleared in onDestroy.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.CoinAdapter;
import iab.billing.util.BillingHelper;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_getcoin extends BaseActivity implements View.OnClickListener {

    private Button convertButton;
    ListView coinList;
    ImageView closeButton;
    private Button rewordButton;
    /**
     * Static so that code outside this activity can reach it. onResume registers it as the
     * ServerConnector event handler and creates it again if onDestroy left it null.
     */
    public static Handler uiHandler;
    ServerConnector serverClient;
    /**
     * Each inner list holds six strings in this order: image URL, coin count, percent with "%",
     * base price, price, product id. It is never cleared, so a second parsePlans call appends
     * duplicate rows.
     */
    ArrayList<ArrayList<String>> coinRows = new ArrayList<ArrayList<String>>();
    int selectedIndex;
    ProgressDialog progressDialog;
    /**
     * productIds, prices and coins are parallel arrays with one slot per plan in JSON order. They
     * are reallocated only when the plan array is non-empty; otherwise they keep whatever a
     * previous parse left.
     */
    public static String[] productIds;
    public static String[] prices;
    public static int[] coins;
    CoinAdapter coinAdapter;
    String dataJson;
    public static Handler resumeHandler;

    /*iap*/

    BillingHelper billingHelper;
    static int RC_REQUEST = 10001;
    Bundle extras = new Bundle();
    String pendingData = "";
    String lastPrice;
    /**
     * Same index as productIds; sendStoreOrder reads the plan id from here.
     */
    private String[] planIds;
    IInAppBillingService mService;

    /**
     * The field names do not match the listener types they hold (setupListener holds a consume
     * listener), so trace callbacks by their type. Each listener receives this activity.
     */
    BillingHelper.OnConsumeFinishedListener setupListener = new ConsumeFinishedListener3(this);
    BillingHelper.QueryInventoryFinishedListener purchaseListener = new InventoryQueryListener2(this);
    private String storeType = "";

    BillingHelper.OnPurchaseFinishedListener consumeListener = new PurchaseFinishedListener2(this);
    /**
     * Assigned by setupService and bound by initInApp2. onDestroy unbinds it only when mService
     * has been set.
     */
    ServiceConnection mServiceConn;

    /**
     * Posts SkuDetailsLoader to the UI thread, so callers on other threads can pass the bundle
     * safely.
     */
    void processBundle(Bundle extras) {
        runOnUiThread(new SkuDetailsLoader(this, extras));
    }

    private void setupService(){
        mServiceConn = new BillingServiceConnection3(this);
    }

    /**
     * Reuses the single progressDialog and does nothing while the activity is finishing, so no
     * dialog is shown on a closing window.
     */
    final void showReconnectDialog(){
        if(progressDialog!=null && !isFinishing()){

            progressDialog.setMessage("Reconnect...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void showPleaseWait(){
        if(progressDialog!=null && !isFinishing()){

            progressDialog.setMessage("Please wait...");
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private void findViews(){
        closeButton = (ImageView) findViewById(R.id.btn_closegetcoin);
        coinList = (ListView) findViewById(R.id.list_getcoins);
        convertButton = (Button) findViewById(R.id.btnConvertToMagic);
        rewordButton= (Button) findViewById(R.id.reword);
    }

    /**
     * Needs mServiceConn to exist before bindService runs, which is why parsePlans calls
     * setupService first. The bind intent names its target package explicitly. The helper is built
     * from the key resource and then starts setup with a callback bound to this activity.
     */
    private void initInApp2() {
        Logger.debug("Activity_getcoin", "initInApp()");
        Intent svc = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        svc.setPackage("com.android.vending");
        bindService(svc, mServiceConn, Context.BIND_AUTO_CREATE);

        String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
        Log.d("Activity_getcoin", "Creating IAB helper.");
        billingHelper = new BillingHelper(this, base64EncodedPublicKey);
        billingHelper.enableDebugLogging(true);
        Log.d("Activity_getcoin", "Starting setup.");
        billingHelper.startSetup(new BillingSetupCallback(this));
    }

    private void setListeners() {
        closeButton.setOnClickListener(this);
        convertButton.setOnClickListener(this);
        rewordButton.setOnClickListener(this);
    }

    /**
     * Chooses the button text size from the label length. A 24-character label gets the smaller
     * _22vk size. If the "26" string is missing, numberOfChars stays 0 and the larger _28vk size
     * is used.
     */
    private void applyTextAndFont()
    {
        TextView coin_label = (TextView)findViewById(R.id.txtTitleGetCoins);
        coin_label.setText(SPreferenceManager.headingStrings.get("11"));
        coin_label.setTypeface(SPreferenceManager.getTypeface());

        TextView noteMsg = (TextView)findViewById(R.id.txtNote);
        noteMsg.setText(SPreferenceManager.popupTextStrings.get("27"));

        noteMsg.setTypeface(SPreferenceManager.getTypeface());

        convertButton.setTypeface(SPreferenceManager.getTypeface());
        rewordButton.setTypeface(SPreferenceManager.getTypeface());
        int numberOfChars = 0;
        if(SPreferenceManager.popupTextStrings!=null && SPreferenceManager.popupTextStrings.get("26")!=null) {
            numberOfChars = SPreferenceManager.popupTextStrings.get("26").length();
            convertButton.setText(SPreferenceManager.popupTextStrings.get("26"));
        }

        if(numberOfChars>23)
            convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._22vk));
        else
            convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)getResources().getDimension(R.dimen._28vk));
    }

    /**
     * index must be a valid position in planIds as filled by parsePlans. The message has the shape
     * {en:"storeOrder", data:{...}} and is emitted as "req". On a JSON error the exception is
     * printed and nothing is sent.
     */
    void sendStoreOrder(int index, String orderId, String purData, String signature){
        JSONObject send = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("UserId", GameSession.userId);
            data.put("det", "android");
            data.put("PlanId", planIds[index]);
            data.put("StoreType", storeType);
            data.put("OrderId", orderId);
            data.put("PurData", purData);
            data.put("Signature", signature);


            send.put("data", data);
            send.put("en", "storeOrder");

            ServerConnector.emitEvent("req", send);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"data":{"storeType":..., "plan":[...]}}. A missing key throws, is caught here, and
     * leaves both the list and billing uninitialised. An empty plan array still creates an empty
     * adapter and still starts billing.
     */
    public void parsePlans(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject obj = json.getJSONObject("data");
            JSONArray plans = obj.getJSONArray("plan");
            storeType = obj.getString("storeType");

            if (plans.length() > 0) {
                productIds = new String[plans.length()];
                prices = new String[plans.length()];
                coins = new int[plans.length()];
                planIds = new String[plans.length()];
                // The loop runs from the last plan to the first, so adapter position 0 holds the
                // last JSON plan, while the static arrays stay in JSON order at index i.
                for(int i= plans.length()-1;i>=0;i--) {
                    obj = plans.getJSONObject(i);
                    ArrayList<String> temp = new ArrayList<String>();
                    // The server gives a relative image path; the base URL is prefixed here.
                    temp.add(UserDataKeys.baseUrlKey + obj.getString("PlanImage"));
                    temp.add(obj.getString("coin"));
                    temp.add(obj.getString("per")+"%");
                    temp.add(obj.getString("basePrice"));
                    temp.add(obj.getString("Price"));

                    temp.add(obj.getString("InAppIdAndroid"));

                    coinRows.add(temp);
                    coins[i] = obj.getInt("coin");
                    productIds[i] = obj.getString("InAppIdAndroid");
                    prices[i] = obj.getString("Price");
                    planIds[i] = obj.getString("_id");
                }
            }

            // Billing setup starts only after all plans are parsed, so the product ids are ready
            // before the helper calls back.
            coinAdapter = new CoinAdapter(this, coinRows,false);
            coinList.setAdapter(coinAdapter);
            setupService();
            initInApp2();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the static handler with a new one bound to this instance.
     */
    public void initHandler() {

        uiHandler = new Handler(new GetCoinHandler(this));
    }

    void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d("Activity_getcoin", "Showing alert dialog: " + message);
        bld.create().show();
    }

    void showError(String errorMessage) {
        Log.e("Activity_getcoin", "**** TrivialDrive Error: " + errorMessage);
        showAlert("Error: " + errorMessage);
    }

    /**
     * Relies on billingHelper, which is assigned only in initInApp2, so it exists only after plans
     * have been parsed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Activity_getcoin", "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("Activity_getcoin", "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onClick(View v) {
        SoundManager.playButton();
        switch (v.getId()) {


            case R.id.btnConvertToMagic:

                // Opens the conversion screen without finishing this one.
                startActivity(new Intent(this,ConvertMagicToCoin.class));
                break;

            // Forwards message 247 to the dashboard handler, and only when that handler exists.
            case R.id.reword:
                try{
                    if(Dashboard_Activity.messageHandler!=null){
                        Message msg = new Message();
                        msg.what = 247;
                        Dashboard_Activity.messageHandler.sendMessage(msg);
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
                break;

            case R.id.btn_closegetcoin:
                finish();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_getcoin);

        serverClient = new ServerConnector();
        initHandler();


        findViews();
        // Created before the DATA fallback, because showPleaseWait needs it.
        progressDialog = new ProgressDialog(this);
        setListeners();

        try {

            // A missing extras bundle throws just as a null DATA does, so both cases fall through
            // to the server request. Errors inside parsePlans are caught there and do not reach
            // this block.
            dataJson = getIntent().getExtras().getString("DATA");
            if (dataJson == null) {
                throw new NullPointerException("DATA");
            }

            parsePlans(dataJson);

        } catch (Exception e) {
            try {
                // Shows the wait dialog, then asks the server for the plans through the
                // "coinStore" event.
                showPleaseWait();
                JSONObject json = new JSONObject();
                JSONObject data = new JSONObject();
                data.put("msg", "getCoinPlan");
                // This sends the session user id under the user id key.
                data.put(UserDataKeys.userIdKey,GameSession.userId);
                json.put("data", data);

                json.put("en", "coinStore");
                ServerConnector.emitEvent("req", json);
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }

        // Must run after findViews, because it sets text on the buttons found there.
        applyTextAndFont();

        // The reward button is visible only when a match was found.
        if(SPreferenceManager.isMatchFound){
            rewordButton.setVisibility(View.VISIBLE);
        }
        else{
            rewordButton.setVisibility(View.GONE);
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d("Activity_getcoin", "Destroying helper.");
        // Nulling the static handlers means other code sees null instead of handlers tied to this
        // destroyed activity.
        resumeHandler = null;
        uiHandler = null;
        try {
            if (billingHelper != null) {
                billingHelper.dispose();
            }

            if (mService != null) {
                unbindService(mServiceConn);
            }
            billingHelper = null;
            uiHandler = null;
        }
        catch(Exception e){
            Logger.debug("Activity_getcoin","onDestroy()  ==  exp == "+e);
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (uiHandler == null) {
            initHandler();
        }

        // Points the shared ServerConnector at this activity and its handler, so server events are
        // delivered here while it is in front.
        serverClient.parentActivity = this;
        ServerConnector.appContext = this;
        serverClient.setEventHandler(uiHandler);
        if(resumeHandler==null)
            resumeHandler = new Handler(new CoinActivityHandler(this));
    }


}
