/*
 * Six consecutive codes sit under 0x03ef. AsyncHandlerThread dispatches CODE_2's value as a
 * literal.
 */
package com.qihoo.yunpan.core.manager;

public interface DeliveryCodes {
    int CODE_1 = 0x03ef0000;
    int CODE_2 = 0x03ef0001;
    int CODE_3 = 0x03ef0002;
    int CODE_4 = 0x03ef0003;
    int CODE_5 = 0x03ef0004;
    int CODE_6 = 0x03ef0005;
}
