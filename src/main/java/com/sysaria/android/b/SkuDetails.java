/*
 * Parses the JSON description of a product into fields, keeping the raw JSON for toString and the
 * separately supplied sku.
 */
package com.sysaria.android.b;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    String productId;
    String title;
    String description;
    String type;
    String price;
    String sku;
    String json;

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }

    public SkuDetails(String sku, String json) throws JSONException {
        this.sku = sku;
        this.json = json;
        // optString gives a default rather than throwing for missing keys, so only unparsable JSON
        // raises JSONException.
        JSONObject o = new JSONObject(this.json);
        this.productId = o.optString("productId");
        this.type = o.optString("type");
        this.price = o.optString("price");
        this.title = o.optString("title");
        this.description = o.optString("description");
    }

    public String getProductId() {
        return this.productId;
    }

    public String getSku() {
        return this.sku;
    }
}
