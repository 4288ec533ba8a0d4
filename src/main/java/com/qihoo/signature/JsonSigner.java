package com.qihoo.signature;

import android.text.TextUtils;
import android.util.Pair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import org.json.JSONObject;

/**
 * A tool class for RSA signing and verification of JSON strings.
 */
public class JsonSigner {
    private static final String SIGNATURE_FIELD = "JSONSign";

    /**
     * Sign a JSON string.
     *
     * @param jsonStr       The JSON string to be signed.
     * @param privateKeyStr The RSA private key.
     * @return The JSON string with signature attached.
     * @throws JsonSignException if signing fail.
     */
    public static String signJson(String jsonStr, String privateKeyStr)
            throws JsonSignException, UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {

        // The signer hashes the unsigned text and the verifier hashes the signed text, so
        // canonicalize must return the same string whether or not the signature field is present.
        String source = JsonSignatureUtil.canonicalize(jsonStr, SIGNATURE_FIELD);
        String signature = RsaSignature.sign(source, privateKeyStr);
        // The signature is attached to the original jsonStr, not to the canonical form.
        return JsonSignatureUtil.addSignature(jsonStr, SIGNATURE_FIELD, signature);
    }

    /**
     * Verify the signature in a signed JSON string.
     *
     * @param signedJsonStr A JSON string with signature attached.
     * @param publicKeyStr  The RSA public key.
     * @return If the signed JSON is correct.
     */
    public static boolean verifyJson(String signedJsonStr, String publicKeyStr) {
        // basic param check
        if (TextUtils.isEmpty(signedJsonStr) || TextUtils.isEmpty(publicKeyStr)) {
            return false;
        }

        // find signature
        String signature;
        try {
            JSONObject jsonObject = new JSONObject(signedJsonStr);
            // optString gives an empty string when the field is missing, so an unsigned JSON is
            // rejected below.
            signature = jsonObject.optString(SIGNATURE_FIELD);
            if (TextUtils.isEmpty(signature)) {
                return false;
            }
        } catch (Exception e) {
            // Malformed JSON gives false instead of an exception, so callers only ever see a
            // boolean.
            return false;
        }

        // verify the canonicalized JSON with signature
        try {
            // The whole signed string is canonicalized again so it matches what signJson hashed.
            String json = JsonSignatureUtil.canonicalize(signedJsonStr, SIGNATURE_FIELD);
            return RsaSignature.verify(json, signature, publicKeyStr);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Is the exception a JSON signing exception?
     *
     * @param e The exception thrown by signJson().
     * @return If it's a JSON signing exception.
     */
    public static boolean isSignException(Exception e) {
        return e instanceof JsonSignException;
    }

    /**
     * Generate RSA key pair.
     *
     * @param keySize The size of RSA key.
     * @return A RSA key pair. First is private, second is public.
     * @throws NoSuchAlgorithmException If algorithm not found.
     */
    public static Pair<String, String> generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        KeyPair keyPair = RsaSignature.generateKeyPair(keySize);
        String privateKey = RsaSignature.encodeKey(keyPair.getPrivate());
        String publicKey = RsaSignature.encodeKey(keyPair.getPublic());
        // Order matters to callers: first is the private key, second is the public key.
        return new Pair<>(privateKey, publicKey);
    }

    /**
     * Print a demo of key generation, signing and verification.
     */
    public static void printExample() throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {

        Pair<String, String> keyPair = JsonSigner.generateKeyPair(2048);
        System.out.println("Private:");
        System.out.println(keyPair.first);
        System.out.println("Public:");
        System.out.println(keyPair.second);

        // The demo signs plain text, not JSON, so no canonicalizing takes place.
        String signature = RsaSignature.sign("hello", keyPair.first);
        System.out.println("Signature:");
        System.out.println(signature);
        System.out.print("Verification:");
        System.out.println(RsaSignature.verify("hello", signature, keyPair.second));
    }
}
