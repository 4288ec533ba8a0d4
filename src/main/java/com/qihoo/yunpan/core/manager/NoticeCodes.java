/*
 * Five int codes sit under 0x03f0, and the low value 0x01 is skipped.
 */
package com.qihoo.yunpan.core.manager;

public interface NoticeCodes {
    int CODE_1 = 0x03f00000;
    int CODE_2 = 0x03f00002;
    int CODE_3 = 0x03f00003;
    int CODE_4 = 0x03f00004;
    int CODE_5 = 0x03f00005;
}
