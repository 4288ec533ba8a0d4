/*
 * Six consecutive int codes, with low halves 0 to 5, sit under 0x1388.
 */
package com.qihoo.yunpan.core.manager;

public interface SearchCodes {
    int CODE_1 = 0x13880000;
    int CODE_2 = 0x13880001;
    int CODE_3 = 0x13880002;
    int CODE_4 = 0x13880003;
    int CODE_5 = 0x13880004;
    int CODE_6 = 0x13880005;
}
