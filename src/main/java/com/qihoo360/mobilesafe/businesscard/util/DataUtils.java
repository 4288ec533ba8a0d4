/*
 * Manages a cache subfolder where every temp path is built, and converts backup blocks between
 * their plain, gzipped and DES-encrypted file forms. Backup sessions write plain .dat files that
 * GzipOneFile and desEncryptBackupVo turn into encrypted blocks; parseFromFile runs the reverse on
 * a whole backup file and yields one BackupVo per block, each pointing at a restore temp file.
 * initTempFilePath must run before any path getter, since they all read sTempDir. The text helpers
 * serve vCard encoding and the matching of phone numbers and message bodies.
 */
package com.qihoo360.mobilesafe.businesscard.util;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.qihoo360.mobilesafe.adaption.Utils;
import com.qihoo360.mobilesafe.businesscard.model.BackupVo;
import com.qihoo360.mobilesafe.businesscard.ui.env.DevEnv;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers of the backup module: the temp area, the backup file's blocks (little-endian short
 * count, then per block short type, int length, bytes), DES and gzip of block data, and text and
 * cursor helpers.
 */
public class DataUtils {

    private static final String TAG = "DataUtils";

    /**
     * Set by initTempFilePath; every path helper resolves its names against it.
     */
    private static File sTempDir;

    public static void initTempFilePath(Context context) {
        sTempDir = new File(context.getCacheDir(), "msbackup");
        sTempDir.mkdirs();
    }

    /**
     * Deletes the temp files; all also removes the temp folder itself.
     */
    public static void clearTempFile(Context context, boolean all) {
        // Falls back to the default folder when initTempFilePath never ran; listFiles gives null
        // when the folder is missing, and then nothing is deleted.
        File dir = sTempDir != null ? sTempDir : new File(context.getCacheDir(), "msbackup");
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        if (all) {
            dir.delete();
        }
    }

    private static String tempPath(boolean backup, String name) {
        // Recreates the folder if clearTempFile removed it; sTempDir itself must already be set.
        if (!sTempDir.exists()) {
            sTempDir.mkdirs();
        }
        // The prefix keeps backup and restore files apart: b_ for a backup, r_ for a restore.
        return new File(sTempDir, (backup ? "b_" : "r_") + name).getAbsolutePath();
    }

    public static String getTmpSavePath(boolean backup, String name) {
        return tempPath(backup, name);
    }

    public static String getTitleDataPath(boolean backup, int sessionId) {
        return tempPath(backup, "title_" + sessionId + ".dat");
    }

    public static String getZDDataPath(boolean backup, int sessionId, boolean zipped, boolean encrypted) {
        // Examples: backup, id 2, zipped, not encrypted gives b_2.gz; restore, id 1, plain gives
        // r_1.dat; backup, id 9, zipped and encrypted gives b_9.gz.des.
        return tempPath(backup, sessionId + (zipped ? ".gz" : ".dat") + (encrypted ? ".des" : ""));
    }

    public static byte[] ShortToBytes(short value) {
        // Low byte first, matching the little-endian layout parseFromFile reads: 0x0102 becomes
        // {0x02, 0x01}.
        return new byte[] {(byte) value, (byte) (value >> 8)};
    }

    public static byte[] IntToBytes(int value) {
        // Also low byte first: 258 becomes {0x02, 0x01, 0x00, 0x00}.
        return new byte[] {(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static long getFileSize(String path) {
        // A null path gives 0, and File.length also gives 0 for a missing file.
        return path == null ? 0 : new File(path).length();
    }

    public static boolean writeByteFile(byte[] data, File file) {
        try {
            OutputStream os = new FileOutputStream(file);
            try {
                os.write(data);
            } finally {
                os.close();
            }
            return true;
        } catch (IOException e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return false;
        }
    }

    public static void writeFileToStream(OutputStream os, File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            copy(in, os);
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream os) throws IOException {
        // Copies in 8 KB chunks until the input reports end of stream; neither stream is closed
        // here, so callers own both.
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            os.write(buffer, 0, n);
        }
    }

    public static void GzipOneFile(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream os = new GZIPOutputStream(new FileOutputStream(dst));
            try {
                copy(in, os);
            } finally {
                // Closing the gzip stream writes its trailer, so dst is a complete gzip file only
                // after this close.
                os.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Gzips the file next to itself and gives the new file's path.
     */
    public static String ZipFile(File src) throws IOException {
        // For example /x/b_1.dat gives /x/b_1.dat.gz, and a file already at that path is
        // overwritten.
        File dst = new File(src.getAbsolutePath() + ".gz");
        GzipOneFile(src, dst);
        return dst.getAbsolutePath();
    }

    private static Cipher des(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        // Only the first 8 bytes of the key's UTF-8 form are used; a key shorter than 8 bytes
        // makes SecretKeySpec throw, which callers turn into null or false.
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), 0, 8, "DES"));
        return cipher;
    }

    public static byte[] des_encrypt(byte[] data, String key) {
        try {
            // PKCS5 padding always adds 1 to 8 bytes: 13 bytes of input become 16, and 16 become
            // 24.
            return des(Cipher.ENCRYPT_MODE, key).doFinal(data);
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return null;
        }
    }

    /**
     * Encrypts the block's file into a new file, which the block then points at.
     */
    public static boolean desEncryptBackupVo(BackupVo vo, String key) {
        File src = new File(vo.filePath);
        File dst = new File(vo.filePath + ".des");
        try {
            InputStream in = new FileInputStream(src);
            try {
                OutputStream os = new CipherOutputStream(new FileOutputStream(dst), des(Cipher.ENCRYPT_MODE, key));
                try {
                    copy(in, os);
                } finally {
                    // Closing the cipher stream writes the final padded block into dst before the
                    // input is closed.
                    os.close();
                }
            } finally {
                in.close();
            }
            // vo.filePath moves to the .des file only on success; on failure it still names the
            // unencrypted file.
            vo.filePath = dst.getAbsolutePath();
            return true;
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return false;
        }
    }

    /**
     * Splits a backup file into its blocks, each decrypted (and gunzipped when it is gzip data)
     * into a temp file. Gives null when the file is not a backup made with that key.
     */
    public static List<BackupVo> parseFromFile(Context context, String path, String key) {
        List<BackupVo> list = new ArrayList<BackupVo>();
        try {
            // The whole file's size serves as the upper bound for each block length below.
            long size = new File(path).length();
            DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
            try {
                // readShort is big-endian, so reversing gives the file's little-endian value:
                // bytes 03 00 mean 3 blocks.
                int count = Short.reverseBytes(in.readShort());
                for (int i = 0; i < count; i++) {
                    int type = Short.reverseBytes(in.readShort());
                    int length = Integer.reverseBytes(in.readInt());
                    // A negative length, or one longer than the whole file, ends the parse with
                    // null before a huge array is allocated.
                    if (length < 0 || length > size) {
                        return null;
                    }
                    byte[] block = new byte[length];
                    in.readFully(block);
                    // If decryption throws, as padding errors from a wrong key do, the catch
                    // returns null for the whole file.
                    byte[] plain = des(Cipher.DECRYPT_MODE, key).doFinal(block);
                    // The temp name depends only on the block type: type 2 becomes r_2.dat.
                    String file = getZDDataPath(false, type, false, false);
                    InputStream data = new java.io.ByteArrayInputStream(plain);
                    // 0x1f 0x8b opens every gzip stream, so compressed blocks are inflated while
                    // other data is copied as it is.
                    if (plain.length > 1 && (plain[0] & 0xff) == 0x1f && (plain[1] & 0xff) == 0x8b) {
                        data = new GZIPInputStream(data);
                    }
                    OutputStream os = new FileOutputStream(file);
                    try {
                        copy(data, os);
                    } finally {
                        os.close();
                    }
                    // The count is left at 0 here; the recover session counts as it restores.
                    list.add(new BackupVo(type, file, 0));
                }
            } finally {
                in.close();
            }
        } catch (Exception e) {
            if (DevEnv.bBackupDebug) {
                Log.e(TAG, "", e);
            }
            return null;
        }
        return list;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static int str2Int(String s) {
        return str2Int(s, 0);
    }

    public static int str2Int(String s, int defaultValue) {
        try {
            // Any parse failure, null included, gives the default: '12a' or null gives 0 from
            // str2Int(s).
            return Integer.parseInt(s);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void closeCursor(Cursor cursor) {
        // Null cursors and already closed ones are skipped.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static boolean moveCursorNext(Cursor cursor) {
        // A null cursor counts as having no next row.
        return cursor != null && cursor.moveToNext();
    }

    public static boolean containsOnlyNonCrLfPrintableAscii(String s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Anything outside space to tilde fails, so CR, LF and tab all return false, while
            // null and empty strings pass.
            if (c < 0x20 || c > 0x7e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Quoted-printable form of the text's UTF-8 bytes, as vCard 2.1 writes it.
     */
    public static String qpEncoding(String s) {
        StringBuilder sb = new StringBuilder();
        byte[] bytes;
        try {
            bytes = s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            bytes = s.getBytes();
        }
        for (byte b : bytes) {
            int c = b & 0xff;
            // Printable characters other than '=' stay as they are; space and every other byte
            // become =XX, so 'a b=é' gives 'a=20b=3D=C3=A9'.
            if (c >= 0x21 && c <= 0x7e && c != '=') {
                sb.append((char) c);
            } else {
                sb.append('=').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
            }
        }
        return sb.toString();
    }

    /**
     * The number without separators: digits, and a leading '+'.
     */
    public static String getCleanPhone(String phone) {
        if (phone == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            // A '+' is kept only when nothing has been kept yet: '(+86) 138-0000' gives
            // '+861380000', and '1+2' gives '12'.
            if (Character.isDigit(c) || (c == '+' && sb.length() == 0)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The last 11 digits, so numbers with and without a country code compare equal.
     */
    public static String getShortPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Works on characters, not digits, so pass a cleaned number: '+8613800001111' (14
        // characters) gives '13800001111'.
        return phone.length() > 11 ? phone.substring(phone.length() - 11) : phone;
    }

    /**
     * The first 50 characters of a message body, to tell messages apart.
     */
    public static String getShortBody(String body) {
        if (body == null) {
            return "";
        }
        // Bodies of 50 characters or fewer come back whole, and null becomes the empty string.
        return body.length() > 50 ? body.substring(0, 50) : body;
    }

    public static String getMD5(String s) {
        try {
            // Hashes the UTF-8 bytes so the digest does not depend on the platform charset; a null
            // string throws.
            return Utils.getMD5(s.getBytes("UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
            return Utils.getMD5(s.getBytes());
        }
    }
}
