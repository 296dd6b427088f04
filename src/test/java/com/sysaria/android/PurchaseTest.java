/*
 * Drives the billing path through codes. Code 6 starts a buy with request code 10012 and 7 polls
 * the outcome. Codes 23 to 26 read the last purchase, and 30 reads a product's details.
 */
package com.sysaria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sysaria.android.b.PurchaseState;
import com.sysaria.android.b.SignatureVerifier;

import host.GameHost;

import org.json.JSONObject;
import org.junit.Test;

public class PurchaseTest extends GameTest {
	static final String GEMS = "{\"productId\":\"gems\"}";

	@Test
	public void buyScreenThatComesBackUnpaidFails() throws Exception {
		assertEquals("1", call(6, GEMS));
		assertEquals(10012, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		// "-1" means still pending; the cancelled result then maps to "2".
		assertEquals("-1", call(7, ""));
		activity.onActivityResult(10012, Activity.RESULT_CANCELED, null);
		assertEquals("2", call(7, ""));
	}

	@Test
	public void paidPurchaseGivesItsDataAndTheProductsDetails() throws Exception {
		GameHost.store.addProduct("gems", "Gems", "$1.99");
		call(6, GEMS);
		activity.onActivityResult(10012, Activity.RESULT_OK, GameHost.store.pay("gems", ""));
		assertEquals("1", call(7, ""));
		JSONObject data = new JSONObject(call(23, ""));
		assertEquals("gems", data.getString("productId"));
		assertEquals("", call(24, ""));
		assertEquals(data.getString("purchaseToken"), call(25, ""));
		assertEquals(data.getString("orderId"), call(26, ""));

		// Details are filled only at setup and only for products already owned, so "gems" answers
		// "" until a new launch sees the paid purchase.
		assertEquals("", call(30, "gems"));
		activity = GameHost.launch(GameHost.store);
		assertEquals("$1.99", new JSONObject(call(30, "gems")).getString("price"));
		assertEquals("", call(30, "coins"));
	}

	@Test
	public void stateCodesMapToPaidFailedAndPending() throws Exception {
		// Traced: 0 answers "1"; 1, -1000 and -1005 answer "2"; and 3, 9 and 2 answer "-1", so not
		// every nonzero store code counts as failed.
		int[] codes = { 0, 1, -1000, -1005, 3, 9, 2 };
		String[] answers = { "1", "2", "2", "2", "-1", "-1", "-1" };
		for (int i = 0; i < codes.length; i++) {
			Triniti2DActivity.state = new PurchaseState(codes[i], "");
			assertEquals(answers[i], call(7, ""));
		}
	}

	@Test
	public void signaturesAreRefusedWithoutAKey() throws Exception {
		assertFalse(SignatureVerifier.verify("", null, ""));
		assertTrue(SignatureVerifier.verify("", "{}", ""));
		try {
			SignatureVerifier.verify("bm90IGEga2V5", "{}", "c2ln");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		call(6, GEMS);
		// A replaced signature is not accepted, so the paid result still ends as "2".
		activity.onActivityResult(10012, Activity.RESULT_OK, GameHost.store.pay("gems", "").putExtra("INAPP_DATA_SIGNATURE", "c2ln"));
		assertEquals("2", call(7, ""));
	}
}
