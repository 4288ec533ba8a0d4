/*
 * Thirteen int codes sit under 0x03eb. Their low halves run 0 to 3, skip 4 to 6, then continue
 * from 7 to 0x0f.
 */
package com.qihoo.yunpan.core.manager;

public interface ShareCodes {
    int CODE_1 = 0x03eb0000;
    int CODE_2 = 0x03eb0001;
    int CODE_3 = 0x03eb0002;
    int CODE_4 = 0x03eb0003;
    int CODE_5 = 0x03eb0007;
    int CODE_6 = 0x03eb0008;
    int CODE_7 = 0x03eb0009;
    int CODE_8 = 0x03eb000a;
    int CODE_9 = 0x03eb000b;
    int CODE_10 = 0x03eb000c;
    int CODE_11 = 0x03eb000d;
    int CODE_12 = 0x03eb000e;
    int CODE_13 = 0x03eb000f;
}
