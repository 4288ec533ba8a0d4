/*
 * Eight consecutive int codes sit under 0x13ec, with low halves 0 to 7 in order.
 */
package com.qihoo.yunpan.core.manager;

public interface SyncCodes {
    int CODE_1 = 0x13ec0000;
    int CODE_2 = 0x13ec0001;
    int CODE_3 = 0x13ec0002;
    int CODE_4 = 0x13ec0003;
    int CODE_5 = 0x13ec0004;
    int CODE_6 = 0x13ec0005;
    int CODE_7 = 0x13ec0006;
    int CODE_8 = 0x13ec0007;
}
