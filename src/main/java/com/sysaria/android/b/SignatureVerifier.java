/*
 * Checks an RSA signature over a string. verify turns the base64 public key into an X.509 RSA key
 * through parsePublicKey, then passes it with the data and the base64 signature to
 * verifySignature, which checks them with SHA1withRSA. Problems with the key come out as
 * exceptions, while any failure during verification becomes false.
 */
package com.sysaria.android.b;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    /**
     * Verifies that the data was signed with the given signature.
     * An empty signature is accepted without checking.
     * @param base64PublicKey the base64-encoded public key to use for verifying.
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature the signature for the data, signed with the private key
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) {
        // Null data is rejected before the key is parsed, so a bad key is never reported in that
        // case.
        if (signedData == null) {
            return false;
        }
        boolean verified = false;
        if (!TextUtils.isEmpty(signature)) {
            // parsePublicKey throws IllegalArgumentException for bad base64 or key bytes instead
            // of returning false, so that exception reaches the caller of verify.
            PublicKey key = parsePublicKey(base64PublicKey);
            verified = verifySignature(key, signedData, signature);
            if (!verified) {
                return false;
            }
        }
        return true;
    }

    public static PublicKey parsePublicKey(String encodedPublicKey) {
        try {
            byte[] decodedKey = Base64Decoder.decode(encodedPublicKey);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // Only a missing RSA algorithm is wrapped as RuntimeException; bad input is reported
            // as IllegalArgumentException by the two catches below.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException(e);
        } catch (Base64DecodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(publicKey);
            // getBytes uses the platform default charset, so for non-ASCII data the verified bytes
            // depend on that charset.
            sig.update(signedData.getBytes());
            if (!sig.verify(Base64Decoder.decode(signature))) {
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        } catch (Base64DecodingException e) {
        }
        // Every caught exception, including a signature that is not valid base64, ends here as
        // false.
        return false;
    }
}
