/*
 * Formats an HTTP request line and headers, a response status line, or an exception stack trace
 * into text. It then appends that text to a caller-given path, prefixed with a timestamp to the
 * second. All three writers go through one synchronized append, so entries from different threads
 * never interleave inside a file.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.AppConfig;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/** Appends failed network exchanges to a log file under AppConfig.LOG_DIR, which reports send along. */
public final class LogFileWriter {

    /** The log folder, ending in "/". */
    public static final String logDir = AppConfig.LOG_DIR.getAbsolutePath() + "/";

    /**
     * The usual target for the writers, though any path works; append only creates LOG_DIR itself,
     * not other folders.
     */
    public static final String netLogPath = logDir + "net.txt";

    private LogFileWriter() {
    }

    public static void writeRequestLog(HttpRequestBase request, String path) {
        if (request == null) {
            return;
        }
        StringBuilder sb = new StringBuilder("request: ").append(request.getRequestLine()).append('\n');
        for (Header h : request.getAllHeaders()) {
            String name = h.getName();
            // Names are compared case-insensitively, so "cookie" is masked the same as "Cookie". A
            // masked header still shows its name with "<omitted>" in place of the value.
            boolean secret = "Cookie".equalsIgnoreCase(name) || "Authorization".equalsIgnoreCase(name)
                    || "Proxy-Authorization".equalsIgnoreCase(name);
            sb.append("  ").append(name).append(": ").append(secret ? "<omitted>" : h.getValue()).append('\n');
        }
        append(path, sb.toString());
    }

    public static void writeResponseLog(HttpResponse response, String path) {
        if (response == null) {
            return;
        }
        append(path, "response: " + response.getStatusLine() + '\n');
    }

    public static void writeExceptionLog(Throwable e, String path) {
        append(path, "error: " + android.util.Log.getStackTraceString(e) + '\n');
    }

    private static synchronized void append(String path, String text) {
        // FileWriter does not create missing parent folders, so the folder is made on every call;
        // mkdirs does nothing when it already exists.
        AppConfig.LOG_DIR.mkdirs();
        PrintWriter w = null;
        try {
            w = new PrintWriter(new FileWriter(path, true));
            w.print(CommonUtils.formatTimestamp(System.currentTimeMillis(), CommonUtils.FORMAT_SECOND) + ' ' + text);
        } catch (IOException e) {
            // The failure goes only to logcat, because the tag "LogFileWriter" does not end in "f"
            // and so Logger never copies it into a file.
            Logger.debug("LogFileWriter", "cannot write " + path);
        } finally {
            FileUtils.closeQuietly(w);
        }
    }
}
