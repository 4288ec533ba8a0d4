/*
 * MD5-hashes a string's bytes in the default charset into 32 lowercase hex characters; any
 * failure, null input included, gives an empty string.
 */
package com.qihoo360.accounts.codec;

import java.security.MessageDigest;

public class Md5Utils {
    public static String md5(String string) {
        String ret = "";

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] md5 = md.digest();

            StringBuffer sb = new StringBuffer("");
            for (int i=0; i<md5.length; i++) {
                int b = md5[i];

                // Java bytes are signed, so -1 becomes 255 ("ff"), and values below 16 get a
                // leading zero, e.g. 10 gives "0a".
                if (b < 0)
                    b += 256;

                if (b < 16)
                    sb.append("0");

                sb.append(Integer.toHexString(b));
            }

            ret = sb.toString();
        } catch (Exception e) {}

        return ret;
    }
}
