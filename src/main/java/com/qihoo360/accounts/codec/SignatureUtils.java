/*
 * Verifies SHA1-with-RSA signatures against an X.509-encoded RSA public key, and computes SHA-1
 * digests of strings.
 */
package com.qihoo360.accounts.codec;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureUtils {
    // X.509-encoded RSA public key
    public static final byte[] PUBLIC_KEY = new byte[] {
        /* PUBLIC_KEY_BYTES_PLACEHOLDER */
    };

    /**
     * Key-parsing and verification errors propagate as checked exceptions; a well-formed signature
     * that does not match returns false.
     */
    public static boolean verifySignature(byte[] key, byte[] data, byte[] signature) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        Signature sig = Signature.getInstance("SHA1withRSA");

        sig.initVerify(keyFactory.generatePublic(new X509EncodedKeySpec(key)));
        sig.update(data);

        return sig.verify(signature);
    }

    public static byte[] sha1(String string) {
        byte[] resultBytes = null;

        try {
            // "SHA" is the standard JCA name for SHA-1, giving a 20-byte digest; the string is
            // encoded as UTF-8 first, and any failure, such as a null string, yields null.
            MessageDigest md = MessageDigest.getInstance("SHA");
            byte[] dataBytes = string.getBytes("UTF8");
            resultBytes = md.digest(dataBytes);
        } catch (Exception e) {
        }

        return resultBytes;
    }
}
