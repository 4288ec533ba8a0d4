/*
 * Stands in for the maker's channel reader (com.qihoo.channel.ApkChannelReader), which can't be
 * had: the channel an APK was published through is kept in the comment of the APK's zip file.
 */
package com.qihoo.channel;

import java.io.IOException;
import java.util.zip.ZipFile;

public final class ApkChannelReader {

    private ApkChannelReader() {
    }

    /** The APK's zip comment, "" when it has none, "err" when the file can't be read as a zip. */
    public static String readApkExtInfo(String apkPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(apkPath);
            String comment = zip.getComment();
            return comment == null ? "" : comment.trim();
        } catch (IOException e) {
            return "err";
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
