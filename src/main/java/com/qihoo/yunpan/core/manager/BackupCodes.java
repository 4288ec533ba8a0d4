/*
 * Twelve int constants share the upper 16 bits 0x12c0, and their low 16 bits count from 0 to 0x0b
 * in declaration order.
 */
package com.qihoo.yunpan.core.manager;

public interface BackupCodes {
    int CODE_1 = 0x12c00000;
    int CODE_2 = 0x12c00001;
    int CODE_3 = 0x12c00002;
    int CODE_4 = 0x12c00003;
    int CODE_5 = 0x12c00004;
    int CODE_6 = 0x12c00005;
    int CODE_7 = 0x12c00006;
    int CODE_8 = 0x12c00007;
    int CODE_9 = 0x12c00008;
    int CODE_10 = 0x12c00009;
    int CODE_11 = 0x12c0000a;
    int CODE_12 = 0x12c0000b;
}
