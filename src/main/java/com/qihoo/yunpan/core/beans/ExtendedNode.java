/*
 * FileNode with extra display text (tag, subtitle, origin, extra, content) and a selection flag;
 * FLAG_YES and FLAG_NO are "1" and "0" as strings.
 */
package com.qihoo.yunpan.core.beans;

public class ExtendedNode extends FileNode {

    public static final String FLAG_YES = "1";
    public static final String FLAG_NO = "0";
    private static final long SERIAL_VERSION_UID3 = -5485265195938891051L;
    public String tag;
    public String subtitle;
    public String origin;
    public String extra;
    public boolean selected;
    public String content;

}
