package com.amazon.inapp.purchasing;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for Amazon's PurchasingManager: each request's response goes straight to the registered
 * observer, which hears onSdkAvailable once registered. It answers unpaid: the catalogue and the
 * user start empty, a purchase fails, and only a test's own calls (addItem, setUserId,
 * allowPurchase) change that.
 */
public final class PurchasingManager {
	private static BasePurchasingObserver observer;
	private static final Map<String, Item> catalogue = new HashMap<String, Item>();
	private static final Set<String> allowed = new HashSet<String>();
	private static final List<Receipt> receipts = new ArrayList<Receipt>();
	private static String userId = "";

	public static void addItem(String sku, Item.ItemType type, String price) {
		catalogue.put(sku, new Item(type, price));
	}

	public static void setUserId(String id) {
		userId = id;
	}

	/** The next purchase of sku succeeds. */
	public static void allowPurchase(String sku) {
		allowed.add(sku);
	}

	public static void registerObserver(BasePurchasingObserver purchasingObserver) {
		observer = purchasingObserver;
		// Called at once on the caller's thread, whereas the SDK reports availability later
		// through the observer.
		observer.onSdkAvailable(true);
	}

	public static void initiateGetUserIdRequest() {
		// Like every request here, this answers synchronously before returning, whereas the SDK
		// delivers responses to the observer later.
		observer.onGetUserIdResponse(new GetUserIdResponse(userId));
	}

	public static void initiateItemDataRequest(Set<String> skus) {
		Map<String, Item> data = new HashMap<String, Item>();
		Set<String> unavailable = new HashSet<String>();
		for (String sku : skus) {
			if (catalogue.containsKey(sku)) {
				data.put(sku, catalogue.get(sku));
			} else {
				unavailable.add(sku);
			}
		}
		observer.onItemDataResponse(new ItemDataResponse(unavailable.isEmpty()
				? ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL
				: ItemDataResponse.ItemDataRequestStatus.SUCCESSFUL_WITH_UNAVAILABLE_SKUS, data, unavailable));
	}

	public static void initiatePurchaseRequest(String sku) {
		PurchaseResponse.PurchaseRequestStatus status = PurchaseResponse.PurchaseRequestStatus.FAILED;
		Receipt receipt = null;
		Item item = catalogue.get(sku);
		if (item == null) {
			status = PurchaseResponse.PurchaseRequestStatus.INVALID_SKU;
		} else if (owns(sku)) {
			status = PurchaseResponse.PurchaseRequestStatus.ALREADY_ENTITLED;
		} else if (allowed.remove(sku)) {
			receipt = new Receipt(sku, item.itemType, UUID.randomUUID().toString(),
					item.itemType == Item.ItemType.SUBSCRIPTION ? new SubscriptionPeriod(new Date(), null) : null);
			receipts.add(receipt);
			status = PurchaseResponse.PurchaseRequestStatus.SUCCESSFUL;
		}
		observer.onPurchaseResponse(new PurchaseResponse(status, receipt));
	}

	/** Reports the receipts after offset. */
	public static void initiatePurchaseUpdatesRequest(Offset offset) {
		Set<Receipt> updated = new LinkedHashSet<Receipt>(receipts.subList(Math.min(offset.position, receipts.size()), receipts.size()));
		// Revoked SKUs are always empty here, and the new offset is simply the count of receipts
		// so far.
		observer.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(updated, new HashSet<String>(), new Offset(receipts.size())));
	}

	private static boolean owns(String sku) {
		for (Receipt receipt : receipts) {
			if (receipt.getSku().equals(sku)) {
				return true;
			}
		}
		return false;
	}
}
