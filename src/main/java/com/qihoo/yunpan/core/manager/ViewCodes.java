/*
 * Nine int constants share the upper half 0x09c4, with low halves 0, 1 and then 3 to 9. So 0x02 is
 * unused, and from CODE_3 on the value is the prefix plus n.
 */
package com.qihoo.yunpan.core.manager;

public final class ViewCodes {
    public static final int CODE_1 = 0x09c40000;
    public static final int CODE_2 = 0x09c40001;
    public static final int CODE_3 = 0x09c40003;
    public static final int CODE_4 = 0x09c40004;
    public static final int CODE_5 = 0x09c40005;
    public static final int CODE_6 = 0x09c40006;
    public static final int CODE_7 = 0x09c40007;
    public static final int CODE_8 = 0x09c40008;
    public static final int CODE_9 = 0x09c40009;
}
