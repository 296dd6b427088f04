/*
 * Bridges the Amazon in-app purchasing SDK callbacks to string-based state that the game polls.
 * One shared observer records item data, the result of the last purchase request, the purchase
 * token and the user id, and callers read these through the getters. requestItemData registers the
 * observer and starts the flow. The SDK then calls onSdkAvailable, which asks for the user id and
 * for purchase updates from the saved offset, and onPurchaseUpdatesResponse stores the new offset
 * in SharedPreferences of the Activity given to the first getInstance.
 */
package com.sysaria.android.iap;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.inapp.purchasing.BasePurchasingObserver;
import com.amazon.inapp.purchasing.GetUserIdResponse;
import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.ItemDataResponse;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonPurchaseObserver extends BasePurchasingObserver {

	private static AmazonPurchaseObserver instance;
    public static Activity currentActivity;

	/**
	 * The activity is stored only when the instance is first created; later calls with another
	 * activity return the existing observer unchanged.
	 */
	public static AmazonPurchaseObserver getInstance(Activity activity) {
		if (instance == null) {
            currentActivity = activity;
			instance = new AmazonPurchaseObserver();
		}
		return instance;
	}

    /**
     * Creates the instance with whatever currentActivity holds at that moment, and that activity
     * is passed to the SDK observer base class.
     */
    public static AmazonPurchaseObserver getInstance() {
        if (instance == null) {
            instance = new AmazonPurchaseObserver();
        }
        return instance;
    }

    private static Activity activity() {
       return currentActivity;
    }

	// local cache of items
	private Map items;
	/**
	 * Status codes: -1 means nothing pending or reset, 1 success with a token, 2 failed, 3 invalid
	 * SKU, 4 already entitled.
	 */
	private String purchaseStatus;
	private String purchaseToken;
	private String userId;

	public AmazonPurchaseObserver() {
		super(activity());
		this.purchaseStatus = "-1";
		this.purchaseToken = "";
		this.userId = "";
	}

	// serializes revoked skus and receipts to JSON
	// Receipt - type, token, sku and subscription dates
    public String toJson(Set revokedSkus, Set updatedReceipts) {
        // prepare JSON
        JSONObject json = new JSONObject();
        String result= "";
        try {
            // append revoked skus
            JSONArray skus = new JSONArray();
            for (Object sku : revokedSkus) skus.put(sku);
            // The result is an object with a revokedSkus array and a receipts array of objects
            // holding type, token and sku; a JSONException makes the method return the empty
            // string.
            json.put("revokedSkus", skus);

            // append receipts props
            JSONArray receipts = new JSONArray();
            for (Object receipt : updatedReceipts) {
                JSONObject receiptJson = new JSONObject();
                receiptJson.put("type", ((Receipt)receipt).getItemType());
                receiptJson.put("token", ((Receipt)receipt).getPurchaseToken());
                receiptJson.put("sku", ((Receipt)receipt).getSku());
                // append subscription start\end date
                if (((Receipt)receipt).getItemType() == Item.ItemType.SUBSCRIPTION) {
                    // Start and end dates are written only for subscription receipts.
                    receiptJson.put("subscriptionStartDate", ((Receipt)receipt).getSubscriptionPeriod().getStartDate());
                    receiptJson.put("subscriptionEndDate", ((Receipt)receipt).getSubscriptionPeriod().getEndDate());
                }
                receipts.put(receiptJson);
            }
            json.put("receipts", receipts);
            result = json.toString();
        } catch (JSONException ignored) { }
        return result;
    }



	public void requestItemData(String[] items) {
		// Clears cached item data and the user id before the new request, so getPrice returns
		// empty strings until onItemDataResponse arrives.
		this.items = new HashMap();
		this.userId = "";
		Set<String> productSkus = new HashSet<String>(
				Arrays.asList(items));

		// register observer
		PurchasingManager.registerObserver(this);

		// run item data request
		PurchasingManager.initiateItemDataRequest(productSkus);
	}

	public void requestPurchase(String skuId) {
        // Reset to -1 before starting, so a poller can tell the pending request from the previous
        // request's result.
        this.purchaseStatus = "-1";
        this.purchaseToken = "";
		PurchasingManager.initiatePurchaseRequest(skuId);
	}

	public String getPrice(String skuId){
        if (this.items == null){
           return "";
        }

        String price = "";
        Iterator it = this.items.keySet().iterator();

        // Returns the empty string when there is no item data, when the map is empty, or when the
        // SKU is missing from it.
        if (it.hasNext()){
            Item item = (Item)this.items.get(skuId);
            price = (item == null) ? "" : item.getPrice();
        }
        return price;
	}

	@Override
	public void onItemDataResponse(final ItemDataResponse itemDataResponse) {
		// A failed request leaves items as requestItemData set it; on success items is replaced by
		// the SDK's map keyed by SKU, which getPrice looks up.
		if (itemDataResponse.getItemDataRequestStatus() == ItemDataResponse.ItemDataRequestStatus.FAILED) {
			this.purchaseStatus = "-1";
            this.purchaseToken = "";
		}
        else {
            final Set<String> skusNoData = itemDataResponse.getUnavailableSkus();
            this.items = itemDataResponse.getItemData();
            this.purchaseStatus = "-1";
            this.purchaseToken = "";
        }
	}

	@Override
	public void onPurchaseResponse(final PurchaseResponse response) {
        if (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.FAILED) {
            this.purchaseStatus = "2";
            this.purchaseToken = "";
        }
        else if (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.INVALID_SKU) {
                this.purchaseStatus = "3";
                this.purchaseToken = "";
        }
        else if (response.getPurchaseRequestStatus() == PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED) {
                this.purchaseStatus = "4";
                this.purchaseToken = "";
        }
        else {
            // The remaining status, the successful case, stores the token from the response's
            // receipt.
            this.purchaseStatus = "1";
            this.purchaseToken = response.getReceipt().getPurchaseToken();
        }
	}

	@Override
	public void onPurchaseUpdatesResponse(final PurchaseUpdatesResponse response) {
			// save the offset into SharedPreferences so the next updates request starts from it
			final SharedPreferences settings = activity().getSharedPreferences(activity().getPackageName(), 0);
			final SharedPreferences.Editor editor = settings.edit();
			editor.putString("P31Offset", response.getOffset().toString());
			editor.commit();

            // handle the receipts
			if (response.getPurchaseUpdatesRequestStatus() != PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus.FAILED) {
                String json = toJson(response.getRevokedSkus(), response.getReceipts());
			}
	}

	@Override
	public void onSdkAvailable(final boolean isSandboxMode) {
			// The user id arrives later in onGetUserIdResponse; until then getUserId returns the
			// empty string.
			PurchasingManager.initiateGetUserIdRequest();
			final SharedPreferences settings = activity().getSharedPreferences(activity().getPackageName(), 0);
			final String offsetString = settings.getString("P31Offset", null);
        if (offsetString != null) Log.i("TrinitiAmazonIAP","found saved offset: " + offsetString);
			// Uses the offset that onPurchaseUpdatesResponse saved under P31Offset in preferences
			// named after the package.
			PurchasingManager.initiatePurchaseUpdatesRequest(Offset.fromString(offsetString));
	}

	@Override
	public void onGetUserIdResponse(final GetUserIdResponse getUserIdResponse) {
		this.userId = getUserIdResponse.getUserId();
	}

	public String getPurchaseStatus() {
		return this.purchaseStatus;
	}

	public String getPurchaseToken() {
		return this.purchaseToken;
	}

	public String getUserId() {
		return this.userId;
	}
}
