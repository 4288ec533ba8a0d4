/*
 * Treats null, empty and whitespace-only strings as blank, using trim.
 */
package com.qihoo360.accounts.codec;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
