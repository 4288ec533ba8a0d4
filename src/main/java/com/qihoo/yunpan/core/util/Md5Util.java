/*
 * Computes MD5 digests of byte arrays, UTF-8 strings or whole files, and renders the 16-byte
 * result as 32 hex characters through HashUtil.
 */
package com.qihoo.yunpan.core.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class Md5Util {

    private Md5Util() {
    }

    /**
     * A fresh MessageDigest is made for every call, so no digest state is shared between callers
     * or threads.
     */
    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String md5OfBytes(byte[] data) {
        return toHex(md5().digest(data));
    }

    public static String md5OfString(String s) {
        try {
            return md5OfBytes(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file's MD5. */
    public static String md5OfFile(File file) throws IOException {
        MessageDigest digest = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The file is hashed in 8 KB chunks, so its size never bounds memory use. A read error
            // propagates as IOException after the finally block closes the stream.
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                digest.update(buf, 0, n);
            }
            return toHex(digest.digest());
        } finally {
            FileUtils.closeQuietly(in);
        }
    }

    static String toHex(byte[] bytes) {
        // The builder is sized for two characters per byte: a 16-byte MD5 digest gives 32.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        HashUtil.appendHex(sb, bytes);
        return sb.toString();
    }
}
