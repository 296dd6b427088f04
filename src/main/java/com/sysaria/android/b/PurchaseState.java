/*
 * A pair of response code and message, both set once in the constructor; only the code has a
 * getter.
 */
package com.sysaria.android.b;

/**
 * The outcome of a purchase: the store's response code (0 paid, 1 cancelled by the user) or one of
 * PurchaseHelper's own failure codes (-1000 and below).
 */
public class PurchaseState {
    int response;
    String message;

    public PurchaseState(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return this.response;
    }
}
