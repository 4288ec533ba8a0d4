/*
 * Closes input or output streams, doing nothing for null and swallowing any Throwable from close,
 * so callers can clean up without their own try blocks.
 */
package com.qihoo360.accounts.codec;

import java.io.InputStream;
import java.io.OutputStream;

public final class StreamUtils {
    private static final String TAG = "ACCOUNT.IoStreamUtils";

    public static final void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (Throwable tr) {
                // ignore
            }
        }
    }

    public static final void closeQuietly(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (Throwable tr) {
                // ignore
            }
        }
    }
}
