/*
 * Hashes a slice of a byte array with a caller-supplied MessageDigest and writes two lower-case
 * hex characters per digest byte into a caller-supplied StringBuilder. Both objects are reused
 * across calls.
 */
package com.qihoo.yunpan.core.util;

import java.security.MessageDigest;

/** Digests of part of a buffer as lower-case hex, reusing the caller's digest and builder. */
public final class HashUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private HashUtil() {
    }

    public static String hashToHex(byte[] data, int offset, int length, StringBuilder sb, MessageDigest digest) {
        // reset and setLength(0) drop earlier input and text, so the result depends only on this
        // slice.
        digest.reset();
        digest.update(data, offset, length);
        sb.setLength(0);
        appendHex(sb, digest.digest());
        return sb.toString();
    }

    public static String hash(byte[] data, int offset, int length, StringBuilder sb, MessageDigest digest) {
        return hashToHex(data, offset, length, sb, digest);
    }

    static void appendHex(StringBuilder sb, byte[] bytes) {
        for (byte b : bytes) {
            // The mask undoes sign extension. For example, byte -1 gives "ff".
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
    }
}
