/*
 * Converts Base64 text keys to RSA keys, signs text with SHA-1 RSA and checks such signatures.
 * Public keys travel as X.509 bytes and private keys as PKCS#8 bytes, which is the form encodeKey
 * produces through getEncoded, and every key and signature is Base64 without line breaks. Signing
 * reports failures as exceptions, while verification turns any failure into false.
 */
package com.qihoo.signature;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA key handling, signing and verification with Base64-encoded keys and signatures.
 */
class RsaSignature {
    /**
     * sign and verify share this algorithm, so changing it makes every earlier signature fail
     * verification.
     */
    static final String SIGNATURE_ALGORITHM = "SHA1WithRSA";

    public static KeyPair generateKeyPair(int keySize) throws NoSuchAlgorithmException {
        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("RSA");
        // An unsupported size makes initialize throw an unchecked InvalidParameterException.
        keyGen.initialize(keySize);
        return keyGen.generateKeyPair();
    }

    private static PublicKey parsePublicKey(String publicKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        // Malformed Base64 makes decode throw IllegalArgumentException, which is not declared
        // here.
        byte[] publicKeyBuffer = Base64.decode(publicKeyStr, Base64.NO_WRAP);
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(publicKeySpec);
    }

    private static PrivateKey parsePrivateKey(String privateKeyStr)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] privateKeyBuffer = Base64.decode(privateKeyStr, Base64.NO_WRAP);
        // PKCS#8 is the form getEncoded returns for RSA private keys, so encodeKey output parses
        // back here.
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKeyBuffer);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }

    public static String encodeKey(Key key) {
        // NO_WRAP keeps the text on one line, matching the decode flags used when parsing.
        return Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
    }

    /*
     * Sign a text with a RSA privateKey with base64.
     */
    public static String sign(String text, String privateKeyStr)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            SignatureException, InvalidKeySpecException {

        // The UTF-8 bytes are signed, so text that differs by even one character fails
        // verification.
        byte[] input = text.getBytes("utf-8");
        PrivateKey privateKey = parsePrivateKey(privateKeyStr);
        java.security.Signature signature = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
        signature.initSign(privateKey);
        signature.update(input);
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    /*
     * Verify a text with a RSA publicKey with base64.
     */
    public static boolean verify(String text, String signatureStr, String publicKeyStr) {

        try {
            byte[] input = text.getBytes("utf-8");
            PublicKey publicKey = parsePublicKey(publicKeyStr);
            java.security.Signature signature = java.security.Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(input);
            return signature.verify(Base64.decode(signatureStr, Base64.NO_WRAP));
        } catch (Exception e) {
            // A bad key, bad Base64 or wrong signature all end here, so callers cannot tell them
            // apart.
            return false;
        }
    }
}
