/*
 * Prints one line to standard output: the current time in milliseconds, then each argument
 * separated by commas, with null arguments printed as null.
 */
package com.qihoo.yunpan.favorite;

public class DebugLog {
    public DebugLog() {
    }

    public static void log(Object... objs) {
        if (objs != null) {
            String s = String.valueOf(System.currentTimeMillis()) + " , ";

            int len = objs.length;

            for (int i = 0; i < len; ++i) {
                Object obj = objs[i];
                if (obj != null) {
                    s += obj.toString() + " , ";
                } else {
                    s += "null , ";
                }
            }

            // Cuts the trailing " , " separator, so a call with no arguments prints only the
            // timestamp.
            System.out.println(s.substring(0, s.length() - 3));
        }
    }
}
