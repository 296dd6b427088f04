/*
 * Drives Google Play billing through a bound service. startSetup binds it and fills a product
 * list. launchPurchaseFlow starts the store's buy screen and remembers the request code and
 * listener, and handleActivityResult turns that screen's answer into a PurchaseState, plus a
 * Purchase when the signature verifies. After a disconnect, service is null, so a call throws
 * inside its try and becomes a failure result.
 */
package com.sysaria.android.b;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.List;

import org.json.JSONObject;

/**
 * Buys through Google Play's in-app billing service (version 3). The store's buy screen answers
 * through the activity's onActivityResult, which hands the result to handleActivityResult.
 */
public class PurchaseHelper {
    public interface OnPurchaseFinishedListener {
        void onPurchaseFinished(PurchaseState state, Purchase purchase);
    }

    static final int API_VERSION = 3;
    /**
     * Every query and buy intent uses this type, so only one-time products are listed or bought,
     * not subscriptions.
     */
    static final String ITEM_TYPE = "inapp";
    // The helper's own failure codes; the store's own codes are 0 and above.
    static final int SEND_FAILED = -1001;
    static final int BAD_RESPONSE = -1002;
    static final int VERIFICATION_FAILED = -1003;
    static final int USER_CANCELLED = -1005;
    static final int UNKNOWN_RESULT = -1006;

    final Context context;
    final String publicKey;
    ServiceConnection connection;
    IInAppBillingService service;
    int requestCode;
    OnPurchaseFinishedListener listener;

    public PurchaseHelper(Context context, String base64PublicKey) {
        this.context = context;
        this.publicKey = base64PublicKey;
    }

    /**
     * Binds the store's service. Once bound, skuDetails gets the store's details of the products
     * that the store lists as this app's purchases.
     */
    public void startSetup(final List<SkuDetails> skuDetails) {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The explicit package targets the store's app; newer Android versions refuse to bind a
        // service through an implicit intent.
        intent.setPackage("com.android.vending");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                try {
                    String packageName = context.getPackageName();
                    // A null continuation token asks for the first page of owned purchases. Only
                    // those products' ids go into the details query, so a product the user has
                    // never bought gets no SkuDetails.
                    Bundle purchases = service.getPurchases(API_VERSION, packageName, ITEM_TYPE, null);
                    Bundle query = new Bundle();
                    query.putStringArrayList("ITEM_ID_LIST", purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST"));
                    Bundle details = service.getSkuDetails(API_VERSION, packageName, ITEM_TYPE, query);
                    for (String json : details.getStringArrayList("DETAILS_LIST")) {
                        skuDetails.add(new SkuDetails(new JSONObject(json).getString("productId"), json));
                    }
                } catch (Exception e) { // no service, a remote failure or a bad answer
                    // A failure keeps whatever was already added to the list and is only logged,
                    // so callers see no error.
                    Log.e("PurchaseHelper", "setup failed", e);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /** Unbinds the store's service. */
    public void dispose() {
        context.unbindService(connection);
        service = null;
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnPurchaseFinishedListener listener, String extraData) {
        // Stored before the service is asked, so handleActivityResult can match the result when it
        // arrives later through the activity.
        this.requestCode = requestCode;
        this.listener = listener;
        try {
            Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE, extraData);
            int response = buy.getInt("RESPONSE_CODE");
            // A nonzero store code goes straight to the listener, with no purchase and no buy
            // screen.
            if (response != 0) {
                listener.onPurchaseFinished(new PurchaseState(response, "no buy intent"), null);
                return;
            }
            PendingIntent buyIntent = buy.getParcelable("BUY_INTENT");
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) { // no service, a remote failure or the intent could not be sent
            listener.onPurchaseFinished(new PurchaseState(SEND_FAILED, "buy screen not started"), null);
        }
    }

    /** Returns false when the result is not the buy screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // listener is null until the first launchPurchaseFlow, so results that arrive before any
        // purchase are never claimed.
        if (requestCode != this.requestCode || listener == null) {
            return false;
        }
        // The default covers every unpaid outcome. RESULT_CANCELED gives USER_CANCELLED (-1005),
        // and any other result gives UNKNOWN_RESULT (-1006), including RESULT_OK when
        // RESPONSE_CODE is nonzero.
        PurchaseState state = new PurchaseState(resultCode == Activity.RESULT_CANCELED ? USER_CANCELLED : UNKNOWN_RESULT, "not paid");
        Purchase purchase = null;
        // A missing RESPONSE_CODE extra reads as 0, so a RESULT_OK with non-null data is enough to
        // reach the signature check.
        if (resultCode == Activity.RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", 0) == 0) {
            String info = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            try {
                // Only a verified signature produces a Purchase. An exception while parsing the
                // key or the JSON ends as BAD_RESPONSE, with the exception's text as the message.
                if (SignatureVerifier.verify(publicKey, info, signature)) {
                    purchase = new Purchase(info, signature);
                    state = new PurchaseState(0, "paid");
                } else {
                    state = new PurchaseState(VERIFICATION_FAILED, "signature not verified");
                }
            } catch (Exception e) { // bad purchase data or key
                state = new PurchaseState(BAD_RESPONSE, e.toString());
            }
        }
        listener.onPurchaseFinished(state, purchase);
        return true;
    }
}
