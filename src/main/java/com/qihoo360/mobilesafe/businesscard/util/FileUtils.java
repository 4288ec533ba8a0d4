/*
 * Copies a file or an input stream into a destination file and returns false instead of throwing
 * on IOException. copyFile opens the source, delegates to copyToFile and closes the source
 * afterwards, even when the copy fails.
 */
package com.qihoo360.mobilesafe.businesscard.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * Copy a file.
     */
    public static boolean copyFile(File src, File dst) {

        try {
            InputStream in = new FileInputStream(src);
            try {
                return copyToFile(in, dst);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return false;
        }

    }

    /**
     * Write the data of <code>inputStream</code> to file
     * <code>destFile</code>
     * 
     * @return return TRUE, if no IOException was thrown, otherwise
     *         return FALSE.
     */
    public static boolean copyToFile(InputStream inputStream, File destFile) {
        try {
            // The return value of delete is ignored, so a failure only shows up if opening the
            // output stream then fails.
            if (destFile.exists()) {
                destFile.delete();
            }
            FileOutputStream out = new FileOutputStream(destFile);
            try {
                byte[] buffer = new byte[4096];
                int bytesRead;
                // Data is copied in 4096-byte chunks until read returns -1 at the end of the
                // stream.
                while ((bytesRead = inputStream.read(buffer)) >= 0) {
                    out.write(buffer, 0, bytesRead);
                }
            } finally {
                out.flush();
                try {
                    // sync forces the written bytes to storage before close, and a sync failure is
                    // swallowed so that close still runs.
                    out.getFD().sync();
                } catch (IOException e) {
                }
                out.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
