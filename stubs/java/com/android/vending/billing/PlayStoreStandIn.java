package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service, handed to the app by the host that binds it (a test
 * or the start command). It answers unpaid: its buy screen comes back without payment
 * (RESULT_CANCELED) unless a test's own call to pay makes the product paid, and so owned.
 */
public class PlayStoreStandIn extends IInAppBillingService.Stub {
	public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
	private final Context context;
	private final Map<String, String> products = new LinkedHashMap<String, String>();
	private final ArrayList<String> owned = new ArrayList<String>();

	public PlayStoreStandIn(Context context) {
		this.context = context;
	}

	public void addProduct(String sku, String title, String price) throws JSONException {
		products.put(sku, new JSONObject().put("productId", sku).put("type", "inapp")
				.put("title", title).put("price", price).toString());
	}

	/** A test's own call: pays for sku, and gives what the buy screen returns with RESULT_OK. */
	public Intent pay(String sku, String developerPayload) throws JSONException {
		owned.add(sku);
		String data = new JSONObject().put("orderId", "GPA." + UUID.randomUUID())
				.put("packageName", context.getPackageName()).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", developerPayload)
				.put("purchaseToken", UUID.randomUUID().toString()).toString();
		// The signature is empty, whereas Google Play signs the purchase data.
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", "");
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, screen, 0));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		// Holds SKU strings only; Google Play also returns INAPP_PURCHASE_DATA_LIST and
		// INAPP_DATA_SIGNATURE_LIST.
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", owned);
		return answer;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (products.containsKey(sku)) {
				details.add(products.get(sku));
			}
		}
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}
}
