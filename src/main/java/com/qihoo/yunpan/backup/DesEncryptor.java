package com.qihoo.yunpan.backup;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts the parameters of a backup request: DES (ECB, PKCS5 padding) with the first eight
 * bytes of the key, the result in Base64 with the given flags.
 */
class DesEncryptor {

    String encrypt(String text, String key, int base64Flags) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec reads the first eight bytes of the key; a shorter or null key fails here
            // and comes out as IllegalStateException.
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
            // The same text and key always give the same output.
            return Base64.encodeToString(cipher.doFinal(text.getBytes("UTF-8")), base64Flags);
        } catch (Exception e) {
            throw new IllegalStateException("cannot encrypt the backup parameters", e);
        }
    }
}
