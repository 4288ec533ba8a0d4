/*
 * Three consecutive int codes sit under the shared upper half 0x0c1c.
 */
package com.qihoo.yunpan.core.manager;

public interface CopyCodes {
    int CODE_1 = 0x0c1c0000;
    int CODE_2 = 0x0c1c0001;
    int CODE_3 = 0x0c1c0002;
}
