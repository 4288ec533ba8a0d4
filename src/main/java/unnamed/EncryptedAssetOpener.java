/*
 * Opens an app asset as a stream that is decrypted with DES as it is read. getInstance lazily
 * creates one shared opener around the first Context it receives. openAsset wraps the raw asset
 * stream in a CipherInputStream whose cipher comes from createCipher. createCipher builds its key
 * from the bytes getKeyBytes returns: the MD5 result of the string that getKeySource assembles
 * through mixStrings. Failures along this chain are caught, so callers get null instead of an
 * exception.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.adaption.Utils;

import java.io.InputStream;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class EncryptedAssetOpener {
   public static EncryptedAssetOpener instance = null;

   private Context context;

   /**
    * Not synchronized, and later calls ignore their argument: the Context passed on the first call
    * is the one the shared instance keeps.
    */
   public static EncryptedAssetOpener getInstance(Context context) {
      if (instance == null) {
         instance = new EncryptedAssetOpener(context);
      }
      return instance;
   }

   public EncryptedAssetOpener(Context context) {
      this.context = context;
   }

   /**
    * Returns null if the asset can't be opened or the cipher stream can't be built, so callers
    * must check for null before reading.
    */
   public InputStream openAsset(String assetPath) {
      CipherInputStream is = null;
      try {
         InputStream assetIs = context.getAssets().open(assetPath);
         is = new CipherInputStream(assetIs, createCipher());
      } catch (Exception e) {
      }
      return is;
   }

   private Cipher createCipher() {
      Cipher cipher;
      try {
         SecureRandom sr = new SecureRandom();

         // DESKeySpec reads only the first 8 bytes of the array. Only that prefix of the digest
         // affects the key, and an array shorter than 8 bytes throws, which makes createCipher
         // return null.
         DESKeySpec dks = new DESKeySpec(getKeyBytes());
         SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
         SecretKey key = keyFactory.generateSecret(dks);

         cipher = Cipher.getInstance("DES");
         // Initialised for decryption only. "DES" without a mode or padding takes the provider's
         // default transformation.
         cipher.init(Cipher.DECRYPT_MODE, key, sr);
      } catch (Exception e) {
         cipher = null;
      }
      return cipher;
   }

   public byte[] getKeyBytes() {
      String keySource = getKeySource();
      // getBytes uses the platform default charset, so the key bytes depend on that encoding
      // before hashing.
      byte[] key = keySource.getBytes();
      return Utils.MD5(key);
   }

   private String getKeySource() {
      String s = new String(new char[] {});
      String o = "";

      return mixStrings(s, o);
   }

   // XORs each char of s1 with a char of s2 (or a derived one once s2 runs out) and inverts the result
   private String mixStrings(String s1, String s2) {
      // Stays empty when either argument is null.
      String result = "";

      if (s1 != null && s2 != null) {
         char[] s1Chars = s1.toCharArray();
         char[] s2Chars = s2.toCharArray();

         int p = 0;
         StringBuilder sb = new StringBuilder();
         for (int i = 0; i < s1Chars.length; i++) {
            char c;
            // The last char of s2 is never consumed directly. With s2 of length 3, i=0 and i=1
            // take s2[0] and s2[1], and every later i uses s2[0]+i. An empty s2 throws on
            // s2Chars[0] as soon as s1 has a char.
            if (p < s2Chars.length - 1) {
               c = s2Chars[p++];
            } else {
               c = (char) (s2Chars[0] + (char) i);
            }

            char r = s1Chars[i];

            // -(r^c)-1 equals the bitwise complement ~(r^c), truncated to 16 bits. Example: r=65,
            // c=66 gives 3, then -4, then char 0xFFFC.
            char x = (char) (-(r ^ c) - 1);

            sb.append(x);
         }
         result = sb.toString();
      }
      return result;
   }
}
