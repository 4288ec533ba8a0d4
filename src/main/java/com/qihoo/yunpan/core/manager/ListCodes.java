/*
 * Two consecutive int codes sit under the shared upper half 0x125c.
 */
package com.qihoo.yunpan.core.manager;

public interface ListCodes {
    int CODE_1 = 0x125c0000;
    int CODE_2 = 0x125c0001;
}
