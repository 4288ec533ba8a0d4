/*
 * Eleven consecutive int codes sit under 0x1194 with low halves 0 to 0x0a, so CODE_n is the prefix
 * plus n minus one.
 */
package com.qihoo.yunpan.core.manager;

public interface TransferCodes {
    int CODE_1 = 0x11940000;
    int CODE_2 = 0x11940001;
    int CODE_3 = 0x11940002;
    int CODE_4 = 0x11940003;
    int CODE_5 = 0x11940004;
    int CODE_6 = 0x11940005;
    int CODE_7 = 0x11940006;
    int CODE_8 = 0x11940007;
    int CODE_9 = 0x11940008;
    int CODE_10 = 0x11940009;
    int CODE_11 = 0x1194000a;
}
