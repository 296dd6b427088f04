/*
 * A checked exception, so callers of Base64Decoder.decode must catch or declare it.
 */
package com.sysaria.android.b;

public class Base64DecodingException extends Exception {
    public Base64DecodingException(String message) {
        super(message);
    }
}
