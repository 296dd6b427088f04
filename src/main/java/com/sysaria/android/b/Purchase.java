/*
 * Keeps the store's raw JSON and signature as given and reads the purchase token and order id out
 * of that JSON once, in the constructor. A string that is not a JSON object throws JSONException.
 */
package com.sysaria.android.b;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON data and the store's signature of that data. */
public class Purchase {
    String info;
    String signature;
    String token;
    String orderId;

    public Purchase(String info, String signature) throws JSONException {
        this.info = info;
        this.signature = signature;
        JSONObject o = new JSONObject(info);
        // optString gives "" for a missing key, so {"productId":"gems"} yields "" for both the
        // token and the order id, never null.
        this.token = o.optString("purchaseToken");
        this.orderId = o.optString("orderId");
    }

    public String getInfo() {
        return this.info;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getToken() {
        return this.token;
    }

    public String getOrderId() {
        return this.orderId;
    }
}
