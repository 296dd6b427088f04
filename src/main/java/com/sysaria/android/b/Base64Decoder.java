/*
 * Wraps the platform decoder so that malformed Base64 surfaces as the checked
 * Base64DecodingException, keeping only the cause's message.
 */
package com.sysaria.android.b;

import android.util.Base64;

public class Base64Decoder {
    public static byte[] decode(String source) throws Base64DecodingException {
        try {
            return Base64.decode(source, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new Base64DecodingException(e.getMessage());
        }
    }
}
