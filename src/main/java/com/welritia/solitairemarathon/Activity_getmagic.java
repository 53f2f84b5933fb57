/*
 * Runs the screen for buying magic. It reads the store JSON passed in the launching intent, fills
 * a list adapter and an optional offer panel, and keeps parallel arrays of plan ids, SKUs, prices
 * and magic amounts indexed by plan position. After parsing, it binds the billing service and
 * starts the billing helper, whose setup queues an inventory query that consumes purchases still
 * held. A purchase started from the buy button comes back through onActivityResult to the helper
 * and then to purchaseFinishedListener. That listener consumes again and sends a storeOrder event
 * to the server. The static handlers and arrays are shared beyond this instance, and onDestroy
 * clears the handlers.
 */
package com.welritia.solitairemarathon;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.MagicAdapter;
import iab.billing.util.BillingHelper;
import iab.billing.util.BillingResult;
import iab.billing.util.Inventory;
import iab.billing.util.Purchase;
import app.media.Logger;
import app.media.SoundManager;

public class Activity_getmagic extends BaseActivity implements View.OnClickListener {

	private static final String DEBUG_TAG = "Activity_getmagic";
	public Activity_getmagic() {
	}
	/**
	 * Indexed by plan position. When an offer exists, the array has one extra slot at the end for
	 * the offer plan. sendPurchaseEvent reads it with the plan id carried by a finished purchase.
	 */
	private String[] planIds;
	/**
	 * Each row holds six strings in this order: image URL, magic, percent, base price, price and
	 * SKU. Rows are added from the last JSON entry to the first, so the list order is the reverse
	 * of the JSON array.
	 */
	ArrayList<ArrayList<String>> planRows = new ArrayList<>();
	ArrayList<String> rowList = null;
	Bundle bundle = new Bundle();
	/**
	 * Created by initHandler and handed to ServerConnector in onResume. onDestroy sets it to null,
	 * which is why onResume recreates it when needed.
	 */
	public static Handler billingHandler;
    /**
     * skuIds, prices and magicAmounts share planIds' indexing. When offerAvailable is true, the
     * last element of each belongs to the offer.
     */
    public static String[] skuIds;
    public static String[] prices;
	public static int[] magicAmounts;
	ImageView closeImage;
	ProgressDialog progressDialog;
	ServerConnector requestHelper;
	public static Handler activityHandler = null;

	//********** InApp Purchase *********
	BillingHelper billingHelper;
	static int purchaseRequestCode = 10002;
	int pendingCount;
	IInAppBillingService billingService;
	ServiceConnection serviceConnection;

	// The consume result goes to ConsumeFinishedListener4; finished(Bundle) answers no billing callback.
	BillingHelper.OnConsumeFinishedListener setupListener = new ConsumeFinishedListener4(this) {
		// A response code of 0 sends the bundle to the UI thread through SkuDetailsRunnable2. Any
		// other code is only logged, and a null bundle is logged and ignored.
		public void finished(Bundle buy) {
			Log.d(DEBUG_TAG, "Bundle Response " + buy);

			if (buy == null) {
				Logger.debug(DEBUG_TAG, "mGotInventoryListener " + buy);
				return;
			}

			int response = buy.getInt("RESPONSE_CODE");
			if (response == 0) {
				Logger.debug(DEBUG_TAG, "onReceive AppStore ResponseCode _  : " + response);

				postBundleToUi(buy);
			} else
                Logger.debug(DEBUG_TAG, "onReceive AppStore ResponseCode _  : " + response);

		}
	};

    /**
     * Runs both after billing setup and after each finished purchase. Purchases are therefore
     * consumed again and can be bought again.
     */
    BillingHelper.QueryInventoryFinishedListener consumeListener = new BillingHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(BillingResult result, Inventory inv) {
            Log.d(DEBUG_TAG, "Consume Query inventory finished.");
            if (inv == null)
                return;
            List<String> skus = inv.getAllSkusList();

            // Consume every purchase still held in the inventory
            if (skus != null && skus.size() > 0) {
                // Each consumeAsync gets a null listener, so consume results are not observed
                // here. A null inventory returns before this point.
                for (int i = skus.size()-1; i >=0; i--) {
                    Activity_getmagic.this.billingHelper.consumeAsync(inv.getPurchase(skus.get(i)), null);
                    Log.d(DEBUG_TAG, "Consume call");
                }
            }
        }
    };

	/**
	 * defaultStoreType is read only by the log line in parseStoreData. storeType is what purchase
	 * events report; it is filled from the offer data and stays empty when there is no offer.
	 */
	String defaultStoreType = "magic_store_new";
	String storeType = "";
	boolean offerAvailable = false;
	String offerSkuId = "";

	BillingHelper.OnPurchaseFinishedListener purchaseFinishedListener = new BillingHelper.OnPurchaseFinishedListener() {
		public void onPurchaseFinished(BillingResult result, Purchase data) {

				try {
					Log.d(DEBUG_TAG, "Inside onActivityResult Purchase Functionality  " + data);

					// If result is null, getResponse throws and the catch below only prints the
					// trace, so no event is sent.
					RetriveData orderData = new RetriveData(result.getResponse(), data);
					final RetriveData orderData2 = orderData;

					runOnUiThread(new Runnable() {
						public void run() {
							if (orderData2 != null) {
								String signature = orderData2.getSignature();
								String orderId = orderData2.getOrderId();
								String purchaseData = orderData2.getPurchaseData();

								// Consume the purchase and report the order to the server
								if (billingHelper != null)
									billingHelper.queryInventoryAsync(consumeListener);

								// The plan id in the purchase data is used as an index into
								// planIds inside sendPurchaseEvent.
								sendPurchaseEvent(orderData2.getPlanId(), orderId, signature, purchaseData, storeType);
							}
						}
					});
				} catch (Exception exception) {
					exception.printStackTrace();
				}

		}
	};

    String dataJson;

	TextView offerText, percentOffText, discountText, magicAmountText, priceText, basePriceText;

	Button buyButton;
	ConstraintLayout offerLayout;
	MagicAdapter magicAdapter;
	ListView magicList;

	private Button convertButton;	
	private Button rewordButton;	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cleared first so other code stops posting to this screen, even if the helper cleanup
		// below throws.
		activityHandler = null;
		Log.d(DEBUG_TAG, "Destroying helper.");
		try {
			if (billingHelper != null) {
				billingHelper.dispose();
			}

			// The service is unbound only after onServiceConnected has stored a binder. Exceptions
			// from dispose or unbind are logged and swallowed.
			if (billingService != null)
				unbindService(serviceConnection);

			billingHelper = null;
			billingHandler = null;
		} catch (Exception exp) {
            Logger.debug(DEBUG_TAG, "onDestroy()  ==  exp == " + exp);
			exp.printStackTrace();
		}
	}	
		
		 /**
		  * On disconnect, the handler drops the binder, shows the reconnect dialog, builds a fresh
		  * connection, then rebinds and creates a new helper. The fresh connection must exist
		  * before initInAppBilling, because bindService receives the current serviceConnection.
		  */
		 private void initServiceConnection(){
		        serviceConnection = new ServiceConnection() {
		            @Override
		            public void onServiceDisconnected(ComponentName name) {
		            	billingService = null;
		                showReconnectDialog();
		                initServiceConnection();
		                initInAppBilling();
		            }

		            @Override
		            public void onServiceConnected(ComponentName name,IBinder service) {
		            	billingService = IInAppBillingService.Stub.asInterface(service);
		            }
		        };
		    }
	 
	final void showReconnectDialog(){
		
		String message = "Reconnect...";
		// progressDialog is created in onCreate after parseStoreData, so an early disconnect shows
		// nothing. The dialog cannot be cancelled, and nothing in this class dismisses it.
		if (progressDialog != null  && !isFinishing()) {
			progressDialog.setMessage(message);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}
	
    private void initInAppBilling() {
    	
    	String d = "Activity_getmagic";
    	Logger.debug(d, "initInApp()");
    	
        // An explicit package is set because Android rejects implicit intents for bindService
        // since version 5.0.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        
		String base64EncodedPublicKey = getResources().getString(R.string.app_secret);
		// A new helper replaces any previous one without disposing it. The key comes from a string
		// resource.
		billingHelper = new BillingHelper(this, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		billingHelper.enableDebugLogging(true);
		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		billingHelper.startSetup(new BillingHelper.SetupFinishedListener() {
			public void onSetupFinished(BillingResult result) {
				System.out.println("Setup finished.");
				// On failure, the popup text under key "62" is shown and no inventory query runs.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					showStoreText(false);
					return;
				}
				
				// Have we been disposed of in the meantime? If so, quit.
				if (billingHelper == null)
					return;
				// Consumes anything still owned from earlier sessions before the user buys again.
				billingHelper.queryInventoryAsync(consumeListener);
			}
		});
	}
	
		void postBundleToUi(Bundle bundle) {
			runOnUiThread(new SkuDetailsRunnable2(this, bundle));
		}
		
		void showStoreText(boolean showPrompt) {
			// true selects popup text key "2"; false selects key "62".
			String message = showPrompt ? SPreferenceManager.popupTextStrings.get("2")
					: SPreferenceManager.popupTextStrings.get("62");
			SPreferenceManager.showMessageDialog(Activity_getmagic.this, message);
		}

		private void applyStyles() {
			TextView txtTitle = (TextView) findViewById(R.id.txtTitleGetMagic);
			txtTitle.setText(SPreferenceManager.headingStrings.get("12"));
			txtTitle.setTypeface(SPreferenceManager.getTypeface());
			TextView txtnote = (TextView)findViewById(R.id.txtNote);
			txtnote.setText(SPreferenceManager.popupTextStrings.get("27"));
			txtnote.setTypeface(SPreferenceManager.getTypeface());
			// Uses convertButton, so bindViews must run before this method.
			convertButton.setTypeface(SPreferenceManager.getTypeface());
			convertButton.setText(SPreferenceManager.popupTextStrings.get("26"));
			// If the label lookup throws, for example on a missing key, the default of 24 keeps
			// the smaller size. A 30-character label gets the 22vk size; a 10-character label gets
			// 28vk.
			int txtLen = 24;
			try {
				txtLen = SPreferenceManager.popupTextStrings.get("26").length();
			}catch (Exception e){
				// keep the default length
			}
			
			if (txtLen > 23)
				convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._22vk));
			else
				convertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) getResources().getDimension(R.dimen._28vk));
		}

		void sendPurchaseEvent(int planPosition, String _orderId, String _signature, String _purcData, String storeType) {
			String d = "Activity_getmagic";
			// Builds {"en":"storeOrder","data":{...}} and emits it on the "req" channel. An
			// out-of-range planPosition or a null planIds throws, and the catch only prints it, so
			// nothing is sent.
			try {
				JSONObject jsondata = new JSONObject();
				jsondata.put("UserId", GameSession.userId);
				jsondata.put("det", "android");
				jsondata.put("PlanId", planIds[planPosition]);
				jsondata.put("StoreType", storeType);
				jsondata.put("OrderId", _orderId);
				jsondata.put("PurData", _purcData);
				jsondata.put("Signature", _signature);

				JSONObject jsonevent = new JSONObject();
				jsonevent.put("data", jsondata);
				jsonevent.put("en", "storeOrder");
				Logger.debug(d, "_purchase event sent : " + jsonevent);
				
				ServerConnector.emitEvent("req", jsonevent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	    void showAlert(String message) {
	        AlertDialog.Builder bld = new AlertDialog.Builder(this);
	        bld.setMessage(message);
	        bld.setNeutralButton("OK", null);
	        Log.d(DEBUG_TAG, "Showing alert dialog: " + message);
	        // Showing can fail if the activity window is gone, so a failure here is only printed.
	        try {
				bld.create().show();
			}catch (Exception e){
				e.printStackTrace();
			}
	        
	    }

	    void logPurchaseError(String error) {
	        Log.e(DEBUG_TAG, "**** TrivialDrive Error: " + error);
	        showAlert("Error: " + error);
	    }

		/**
		 * Must run before parseStoreData, which writes to the offer views and the list, and before
		 * applyStyles.
		 */
		public void bindViews() {			
			offerText = (TextView)findViewById(R.id.tvMOffer);
			percentOffText = (TextView)findViewById(R.id.tvMPer);
			discountText = (TextView)findViewById(R.id.tvOff);
			magicAmountText = (TextView)findViewById(R.id.tvMagicM);
			priceText = (TextView)findViewById(R.id.tvPrice);
			basePriceText = (TextView)findViewById(R.id.tvBasePrice);
			buyButton = (Button)findViewById(R.id.btnBuyM);
			buyButton.setOnClickListener(this);
			offerLayout = (ConstraintLayout) findViewById(R.id.cmMOffer);
            magicList = (ListView) findViewById(R.id.list_getmagic);
			closeImage = (ImageView) findViewById(R.id.btn_closemagic);
			closeImage.setOnClickListener(this);
			convertButton = (Button) findViewById(R.id.btnConvertToMagic);
			convertButton.setOnClickListener(this);
			rewordButton = (Button) findViewById(R.id.reword);
			rewordButton.setOnClickListener(this);
		}
		
		public void initHandler() {
			billingHandler = new Handler(new GetMagicHandler(Activity_getmagic.this));
		}

		public void parseStoreData() {
			// Expects an extra "DATA" holding JSON with data.magicStoreResp, data.offerFlag and,
			// when the flag is true, data.userStoreResp. A missing key throws into the catch
			// below, which skips the adapter and billing setup.
			dataJson = getIntent().getExtras().getString("DATA");
			try {

				JSONObject jsonObject = new JSONObject(dataJson);

				JSONArray jsonArray = jsonObject.getJSONObject("data")
						.getJSONArray("magicStoreResp");

                String d = "Activity_getmagic";
                Logger.debug(d, "store type : " + defaultStoreType);

				// With an empty plan array, the id arrays stay unassigned, offerAvailable keeps
				// its default of false, and an empty adapter is still set.
				if (jsonArray.length() > 0) {

					offerAvailable = jsonObject.getJSONObject("data")
							.getBoolean("offerFlag");

					if (offerAvailable) {
						JSONObject offerData = jsonObject.getJSONObject("data").getJSONObject("userStoreResp");

						// Example: three plans plus an offer give arrays of length 4. Indices 0 to
						// 2 hold plans and index 3 holds the offer.
						planIds = new String[jsonArray.length() + 1];
						skuIds = new String[jsonArray.length() + 1];
						prices = new String[jsonArray.length() + 1];
						magicAmounts = new int[jsonArray.length() + 1];
						// Prices are formatted to two decimals, so 4.5 shows as "$4.50".
						basePriceText.setText(String.format("$%.2f", offerData.getDouble("BasePrice")));
						priceText.setText(String.format("$%.2f", offerData.getDouble("Price")));
						offerText.setText(String.valueOf(offerData.getInt("offPer")));
						magicAmountText.setText(String.valueOf(offerData.getInt("magic")));
						planIds[jsonArray.length()] = offerData.getString("_id");
						prices[jsonArray.length()] = offerData.getString("Price");
						skuIds[jsonArray.length()] = offerData.getString("InAppId");
						offerSkuId = offerData.getString("InAppId");
						storeType = offerData.getString("storeType");
						magicAmounts[jsonArray.length()] = offerData.getInt("magic");

						offerLayout.setVisibility(View.VISIBLE);
					} else {

						offerLayout.setVisibility(View.GONE);

						planIds = new String[jsonArray.length()];
						skuIds = new String[jsonArray.length()];
						prices = new String[jsonArray.length()];
						magicAmounts = new int[jsonArray.length()];
					}
                    // Walks backward, filling each array at the same index as its JSON entry while
                    // appending rows in reverse.
                    for (int i = jsonArray.length()-1; i >= 0; i--) {
						JSONObject jsonInAppData = jsonArray.getJSONObject(i);
						ArrayList<String> row = new ArrayList<String>();
						row.add(UserDataKeys.baseUrlKey + jsonInAppData.getString("PlanImage"));
						row.add(jsonInAppData.getString("magic"));
						row.add(jsonInAppData.getString("per") + "%");
						row.add(jsonInAppData.getString("basePrice"));
						row.add(jsonInAppData.getString("Price"));
						row.add(jsonInAppData.getString("InAppIdAndroid"));
						planRows.add(row);

						magicAmounts[i] = jsonInAppData.getInt("magic");
						skuIds[i] = jsonInAppData.getString("InAppIdAndroid");
						prices[i] = jsonInAppData.getString("Price");
						
						planIds[i] = jsonInAppData.getString("_id");
					}
				}
				magicAdapter = new MagicAdapter(this, planRows, offerAvailable);
				magicList.setAdapter(magicAdapter);
				// The connection must be built before initInAppBilling binds with it. Billing
				// starts only after the SKU arrays exist.
				initServiceConnection();
				initInAppBilling();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	        Log.d(DEBUG_TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
	        
	        // Pass on the activity result to the helper for handling
	        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
	            // not handled, so handle it ourselves (here's where you'd
	            // perform any handling of activity results not related to in-app
	            // billing...
	            super.onActivityResult(requestCode, resultCode, data);
	        }
	        else {
	            Log.d(DEBUG_TAG, "onActivityResult handled by IABUtil.");
	        }
	    }
		
		@Override
		public void onClick(View view) {
			// The button sound plays for every click, including clicks on ids not handled below.
			SoundManager.playButton();
			switch (view.getId()) {
			case R.id.reword: {
				try {
					if (Dashboard_Activity.messageHandler != null) {
						// Sends message code 247 to the dashboard handler, but only while that
						// handler exists.
						Message m = new Message();
						m.what = 247;
						Dashboard_Activity.messageHandler.sendMessage(m);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case R.id.btnConvertToMagic: {
				Intent intent = new Intent(this, ConvertMagicToCoin.class);
				startActivity(intent);
				break;
			}
			case R.id.btnBuyM: 
				if(billingHelper != null){
					try{
                        // Always buys the last SKU. With an offer, that is the offer SKU; without
                        // one, with three plans, it is skuIds[2]. If skuIds is null, the exception
                        // shows the dialog below.
                        String skuId = skuIds[skuIds.length - 1];
                        String d = "Activity_getmagic";
                        Logger.debug(d, "handleMessage: sku clicked " + skuId);

                        billingHelper.launchPurchaseFlow(Activity_getmagic.this, skuId, purchaseRequestCode, purchaseFinishedListener);

                    } catch (Exception e) {
						new AlertDialog.Builder(Activity_getmagic.this)
								.setTitle("Problem in IAB")
								.setMessage("Problem setting up in-app Billing : Please check your account password or update google play services.")
								.setCancelable(false)
								.setPositiveButton("Ok",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												
											}
										}).create().show();
					}
				}
					else
						Toast.makeText(getApplicationContext(), "Null", Toast.LENGTH_SHORT).show();
				break;
			case R.id.btn_closemagic:
				finish();
				break;
			}
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.acti_magic);

			requestHelper = new ServerConnector();

			// The order matters: the handler first, then the views needed by parsing, then the
			// dialog, and styling last because it uses convertButton.
			initHandler();
			bindViews();
			parseStoreData();
			progressDialog = new ProgressDialog(this);

			applyStyles();
			// The reward button appears only when the shared preference flag is set.
			rewordButton.setVisibility(SPreferenceManager.videoRewardButton ? View.VISIBLE : View.GONE);
		}	

		@Override
		protected void onResume() {
			super.onResume();

			// Another instance's onDestroy may have set the static handler to null, so it is
			// rebuilt here.
			if (billingHandler == null) {
				initHandler();
			}

			// Points ServerConnector at this screen and handler, so server responses are delivered
			// here while the screen is in front.
			requestHelper.parentActivity = this;
			ServerConnector.appContext = this;
			requestHelper.setEventHandler(billingHandler);

			// Created once per null state. onDestroy clears it, so the next instance makes its
			// own.
			if (activityHandler == null)
				activityHandler = new Handler(new GetMagicHandler2(Activity_getmagic.this));
		}

}
