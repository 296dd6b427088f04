/*
 * Exercises the Amazon in-app purchasing path through codes. Code 14 lists items, 36 and 37 report
 * the installing store and prices, and 15 and 16 buy an item and answer the outcome. Codes 27 and
 * 29 give the receipt answer and the user id, and toJson shapes receipts and revoked items into
 * one JSON object.
 */
package com.sysaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;
import com.amazon.inapp.purchasing.SubscriptionPeriod;
import com.sysaria.android.iap.AmazonPurchaseObserver;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AmazonTest extends GameTest {
	@Test
	public void itemDataGivesPricesToAmazonInstalls() throws Exception {
		PurchasingManager.addItem("sword", Item.ItemType.ENTITLED, "$0.99");
		call(14, "sword,shield");
		// Before the installer is set, 37 answers "" even for a listed item. The same data then
		// answers "$0.99", and an item the store does not know stays "".
		assertEquals("", call(37, "sword"));
		activity.getPackageManager().setInstallerPackageName(activity.getPackageName(), "com.amazon.venezia");
		assertEquals("true", call(36, ""));
		assertEquals("$0.99", call(37, "sword"));
		assertEquals("", call(37, "shield"));
	}

	@Test
	public void purchasesAnswerEachStatus() throws Exception {
		PurchasingManager.addItem("boots", Item.ItemType.ENTITLED, "$2");
		call(14, "boots");
		// Each status in turn: "-1" before any purchase, "3" for an unknown item, "2" when the
		// store refuses, "1" on success with a 36-character answer from 27, and "4" when the
		// entitled item is bought again.
		assertEquals("-1", call(16, ""));
		call(15, "hat");
		assertEquals("3", call(16, ""));
		call(15, "boots");
		assertEquals("2", call(16, ""));
		PurchasingManager.allowPurchase("boots");
		call(15, "boots");
		assertEquals("1", call(16, ""));
		assertEquals(36, call(27, "").length());
		call(15, "boots");
		assertEquals("4", call(16, ""));
		assertEquals("", call(27, ""));
	}

	@Test
	public void userIdAndSavedOffset() throws Exception {
		PurchasingManager.setUserId("amzn1.user");
		call(14, "x");
		assertEquals("amzn1.user", call(29, ""));
		// The first 14 saves an offset under P31Offset; the second 14 finds it and logs it as the
		// tag's first line.
		String offset = AmazonPurchaseObserver.currentActivity.getSharedPreferences(activity.getPackageName(), 0).getString("P31Offset", null);
		call(14, "x");
		assertEquals("found saved offset: " + offset, ShadowLog.getLogsForTag("TrinitiAmazonIAP").get(0).msg);
	}

	@Test
	public void receiptsToJsonWithSubscriptionDatesOnlyForSubscriptions() throws Exception {
		Date start = new Date(1000);
		JSONObject json = new JSONObject(AmazonPurchaseObserver.getInstance(activity).toJson(Collections.singleton("old"),
				new LinkedHashSet<Receipt>(Arrays.asList(new Receipt("club", Item.ItemType.SUBSCRIPTION, "t1", new SubscriptionPeriod(start, null)),
						new Receipt("gem", Item.ItemType.CONSUMABLE, "t2", null)))));
		assertEquals("old", json.getJSONArray("revokedSkus").get(0));
		JSONObject club = json.getJSONArray("receipts").getJSONObject(0);
		assertEquals("t1", club.get("token"));
		assertEquals(start.toString(), club.get("subscriptionStartDate").toString());
		assertFalse(json.getJSONArray("receipts").getJSONObject(1).has("subscriptionStartDate"));
	}
}
