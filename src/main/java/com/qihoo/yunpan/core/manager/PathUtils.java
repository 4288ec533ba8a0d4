package com.qihoo.yunpan.core.manager;

/**
 * Cloud path helpers.
 */
public final class PathUtils {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private PathUtils() {
    }

    /** The path with exactly one leading "/" and no trailing one; null or empty is the root "/". */
    public static String formatPath(String path) {
        if (path == null || path.length() == 0) {
            return "/";
        }
        // "a/b//" becomes "/a/b" and "///" becomes "/"; inner doubled slashes such as "/a//b"
        // stay.
        String result = path.startsWith("/") ? path : "/" + path;
        while (result.length() > 1 && result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
