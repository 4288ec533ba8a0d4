/*
 * Fifteen consecutive int codes sit under 0x03ed with low halves 0 to 0x0e, so each CODE_n is the
 * prefix plus n minus one.
 */
package com.qihoo.yunpan.core.manager;

public interface UploadCodes {
    int CODE_1 = 0x03ed0000;
    int CODE_2 = 0x03ed0001;
    int CODE_3 = 0x03ed0002;
    int CODE_4 = 0x03ed0003;
    int CODE_5 = 0x03ed0004;
    int CODE_6 = 0x03ed0005;
    int CODE_7 = 0x03ed0006;
    int CODE_8 = 0x03ed0007;
    int CODE_9 = 0x03ed0008;
    int CODE_10 = 0x03ed0009;
    int CODE_11 = 0x03ed000a;
    int CODE_12 = 0x03ed000b;
    int CODE_13 = 0x03ed000c;
    int CODE_14 = 0x03ed000d;
    int CODE_15 = 0x03ed000e;
}
