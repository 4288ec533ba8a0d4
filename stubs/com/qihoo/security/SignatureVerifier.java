/*
 * Stands in for the maker's signature check (com.qihoo.security.SignatureVerifier), which can't be
 * had: a JSON answer of the update servers carries "sign", the Base64 SHA1-with-RSA signature of
 * the same object without "sign" (as org.json writes it), checked with the app's public key.
 */
package com.qihoo.security;

import android.util.Base64;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

public final class SignatureVerifier {

    private SignatureVerifier() {
    }

    public static boolean verify(String json, String publicKey) {
        try {
            JSONObject o = new JSONObject(json);
            String sign = o.optString("sign", "");
            if (sign.length() == 0) {
                return false;
            }
            o.remove("sign");
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
            Signature s = Signature.getInstance("SHA1withRSA");
            s.initVerify(key);
            s.update(o.toString().getBytes(StandardCharsets.UTF_8));
            return s.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }
}
