/*
 * Six consecutive int codes, with low halves 0 to 5, sit under 0x03ec.
 */
package com.qihoo.yunpan.core.manager;

public interface LoginCodes {
    int CODE_1 = 0x03ec0000;
    int CODE_2 = 0x03ec0001;
    int CODE_3 = 0x03ec0002;
    int CODE_4 = 0x03ec0003;
    int CODE_5 = 0x03ec0004;
    int CODE_6 = 0x03ec0005;
}
