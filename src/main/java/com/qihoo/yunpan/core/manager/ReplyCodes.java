/*
 * Two consecutive int codes sit under the shared upper half 0x03f2.
 */
package com.qihoo.yunpan.core.manager;

public interface ReplyCodes {
    int CODE_1 = 0x03f20000;
    int CODE_2 = 0x03f20001;
}
