/*
 * Wraps the Play in-app billing service, API version 3, for items of type "inapp". startSetup
 * binds the service and stores it in service only when isBillingSupported answers OK; inventory
 * queries, purchases and consumes all read that field, so they fail or throw until setup has
 * succeeded. Each outcome is a BillingResult holding either the service's response code or one of
 * the helper's negative codes. Inventory and consume work run on new threads and their listeners
 * are posted to the main looper, where they are skipped once dispose has run.
 */
package iab.billing.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import app.media.Logger;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * In-app billing (API version 3) for the store screens. It binds the Play billing service, checks
 * that in-app items are supported, lists the owned purchases, runs the purchase flow and consumes
 * purchases. A purchase counts only when the service reports it and its signature verifies
 * against the app's public key.
 */
public class BillingHelper {

    public interface SetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, Inventory inventory);
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, BillingResult result);
    }

    /**
     * The service's response codes that this class names; any other code is passed through
     * unchanged.
     */
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_USER_CANCELED = 1;
    static final int RESPONSE_BILLING_UNAVAILABLE = 3;
    static final int RESPONSE_ERROR = 6;
    // The helper's own codes, for failures that never reached the service's answer.
    static final int RESULT_REMOTE_EXCEPTION = -1001;
    static final int RESULT_VERIFICATION_FAILED = -1003;

    private static final String TAG = "BillingHelper";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";

    private final Context context;
    private final String publicKey;
    /**
     * Bound to the main looper, so callbacks sent through post run on the main thread whatever
     * thread posts them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean debugLogging;
    private boolean bound;
    /**
     * Volatile because these are written on the main thread by the connection callbacks and
     * dispose and read on the worker threads.
     */
    private volatile boolean disposed;
    private volatile IInAppBillingService service;
    private ServiceConnection connection;
    /**
     * Only one purchase is pending at a time; a new launchPurchaseFlow overwrites the code and
     * listener of an earlier one.
     */
    private int purchaseRequestCode;
    private OnPurchaseFinishedListener purchaseListener;

    public BillingHelper(Context context, String base64PublicKey) {
        // Keeps the application context, not the Activity or other context passed in.
        this.context = context.getApplicationContext();
        this.publicKey = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        debugLogging = enable;
    }

    /**
     * Binds the billing service; the listener hears whether in-app items are supported.
     */
    public void startSetup(final SetupFinishedListener listener) {
        log("Starting in-app billing setup.");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored and the listener is never
                // called.
                if (disposed) {
                    return;
                }
                IInAppBillingService connected = IInAppBillingService.Stub.asInterface(binder);
                int response;
                try {
                    // A null binder counts as billing unavailable, and any exception from the
                    // support check becomes the helper's code -1001.
                    response = connected == null ? RESPONSE_BILLING_UNAVAILABLE
                            : connected.isBillingSupported(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = RESULT_REMOTE_EXCEPTION;
                }
                // service is set only on OK, so after a failed check every later call reports the
                // service as unavailable.
                if (response == RESPONSE_OK) {
                    service = connected;
                }
                listener.onSetupFinished(new BillingResult(response,
                        response == RESPONSE_OK ? "Setup successful." : "In-app billing is not available."));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                log("Billing service disconnected.");
                // Later calls report the service as unavailable until onServiceConnected runs
                // again.
                service = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        // A failed bind reports at once on the caller's thread; a successful one reports later,
        // from onServiceConnected.
        if (!bound) {
            listener.onSetupFinished(new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service unavailable."));
        }
    }

    /**
     * Lists the owned purchases off the main thread; the listener runs on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        new Thread(() -> {
            Inventory inventory = new Inventory();
            BillingResult result = queryPurchases(inventory);
            // On any failure the listener gets a null inventory, even if earlier pages had already
            // been added.
            post(() -> listener.onQueryInventoryFinished(result, result.isSuccess() ? inventory : null));
        }).start();
    }

    private BillingResult queryPurchases(Inventory inventory) {
        // Read once into a local, so a disconnect during the loop cannot turn the reference null
        // halfway.
        IInAppBillingService billing = service;
        if (billing == null) {
            return new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service not connected.");
        }
        try {
            String continuationToken = null;
            // The first page is asked for with a null token; paging continues while the service
            // returns a non-empty continuation token.
            do {
                Bundle owned = billing.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, continuationToken);
                int response = responseCode(owned);
                if (response != RESPONSE_OK) {
                    return new BillingResult(response, "Error querying owned items.");
                }
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Both lists must be present; a purchase whose signature fails is dropped without
                // failing the query, and a signature list shorter than the data list throws into
                // the catch below.
                for (int i = 0; dataList != null && signatureList != null && i < dataList.size(); i++) {
                    Purchase purchase = verifiedPurchase(dataList.get(i), signatureList.get(i));
                    if (purchase != null) {
                        inventory.addPurchase(purchase);
                    }
                }
                continuationToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continuationToken));
        } catch (Exception e) {
            Logger.error(TAG, "Error querying owned items.", e);
            return new BillingResult(RESULT_REMOTE_EXCEPTION, "Error querying owned items.");
        }
        return new BillingResult(RESPONSE_OK, "Inventory refreshed.");
    }

    /**
     * Asks the service for the buy intent of sku and starts it; handleActivityResult passes the
     * outcome to the listener. Throws IllegalStateException when setup has not succeeded.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnPurchaseFinishedListener listener) {
        IInAppBillingService billing = service;
        if (billing == null) {
            throw new IllegalStateException("In-app billing is not set up.");
        }
        log("Launching purchase flow for " + sku);
        try {
            // The developer payload is left empty.
            Bundle buy = billing.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, "");
            int response = responseCode(buy);
            if (response != RESPONSE_OK) {
                listener.onPurchaseFinished(new BillingResult(response, "Unable to buy item."), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            // Code and listener are stored only once a buy intent came back OK, just before the
            // flow starts.
            purchaseRequestCode = requestCode;
            purchaseListener = listener;
            // The result arrives in the activity's onActivityResult, which has to hand it to
            // handleActivityResult.
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            Logger.error(TAG, "Error launching purchase flow.", e);
            // Cleared so a late result is not routed to a listener already told of the failure; a
            // missing BUY_INTENT also ends here.
            purchaseListener = null;
            listener.onPurchaseFinished(new BillingResult(RESULT_REMOTE_EXCEPTION, "Failed to start the purchase."), null);
        }
    }

    /**
     * Takes the result of the purchase flow. Returns false when the request code is not the one of
     * a pending purchase.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != purchaseRequestCode || purchaseListener == null) {
            return false;
        }
        OnPurchaseFinishedListener listener = purchaseListener;
        // Cleared before the listener runs, so each purchase result is delivered at most once.
        purchaseListener = null;
        Purchase purchase = null;
        int response;
        String message;
        if (resultCode == Activity.RESULT_CANCELED) {
            response = RESPONSE_USER_CANCELED;
            message = "Purchase canceled.";
        } else if (resultCode != Activity.RESULT_OK || data == null) {
            response = RESPONSE_ERROR;
            message = "Unknown purchase result.";
        } else if ((response = responseCode(data.getExtras())) != RESPONSE_OK) {
            message = "Problem purchasing item.";
        } else {
            purchase = verifiedPurchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
            response = purchase == null ? RESULT_VERIFICATION_FAILED : RESPONSE_OK;
            message = purchase == null ? "Purchase verification failed." : "Purchase successful.";
        }
        log("Purchase result: " + message + " (" + response + ")");
        listener.onPurchaseFinished(new BillingResult(response, message), purchase);
        return true;
    }

    /**
     * Consumes purchase off the main thread; the listener, if any, runs on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        new Thread(() -> {
            IInAppBillingService billing = service;
            BillingResult result;
            if (billing == null) {
                result = new BillingResult(RESPONSE_BILLING_UNAVAILABLE, "Billing service not connected.");
            } else {
                try {
                    // Consumes by purchase token; the listener may be null, and then the result is
                    // only logged.
                    int response = billing.consumePurchase(API_VERSION, context.getPackageName(), purchase.getToken());
                    result = new BillingResult(response,
                            (response == RESPONSE_OK ? "Consumed " : "Error consuming ") + purchase.getSku());
                } catch (Exception e) {
                    result = new BillingResult(RESULT_REMOTE_EXCEPTION, "Error consuming " + purchase.getSku());
                }
            }
            log(result.toString());
            if (listener != null) {
                // result is assigned in two branches and so is not effectively final; the lambda
                // needs this final copy.
                BillingResult finalResult = result;
                post(() -> listener.onConsumeFinished(purchase, finalResult));
            }
        }).start();
    }

    /**
     * Unbinds the service; no listener is called after this.
     */
    public void dispose() {
        // Set first, so posted callbacks and connections that arrive later are skipped; a second
        // dispose finds bound false and does not unbind again.
        disposed = true;
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        service = null;
        connection = null;
        purchaseListener = null;
    }

    private void post(Runnable callback) {
        // disposed is checked when the callback runs, not when it is posted.
        mainHandler.post(() -> {
            if (!disposed) {
                callback.run();
            }
        });
    }

    private static int responseCode(Bundle bundle) {
        Object code = bundle == null ? null : bundle.get("RESPONSE_CODE");
        // The service leaves the code out when it is OK.
        return code instanceof Number ? ((Number) code).intValue() : code == null ? RESPONSE_OK : RESPONSE_ERROR;
    }

    /**
     * The purchase in data, or null when its signature does not verify against the public key.
     */
    private Purchase verifiedPurchase(String data, String signature) {
        // Null data or signature returns null before any verification is tried.
        if (data == null || signature == null) {
            return null;
        }
        try {
            // The key is decoded on every call; a malformed key throws and ends in the catch, so
            // no purchase can verify.
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            // The signature covers the UTF-8 bytes of the purchase JSON exactly as the service
            // sent it.
            verifier.update(data.getBytes(StandardCharsets.UTF_8));
            if (verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return new Purchase(data, signature);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Purchase verification error.", e);
        }
        // Reached both when the signature does not match and after an exception.
        Logger.info(TAG, "Purchase signature verification failed.");
        return null;
    }

    private void log(String message) {
        // Off unless enableDebugLogging(true) was called, since the field starts false.
        if (debugLogging) {
            Logger.debug(TAG, message);
        }
    }
}
