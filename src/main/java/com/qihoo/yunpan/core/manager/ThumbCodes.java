/*
 * Three consecutive int codes sit under the shared upper half 0x0bb8.
 */
package com.qihoo.yunpan.core.manager;

public interface ThumbCodes {
    int CODE_1 = 0x0bb80000;
    int CODE_2 = 0x0bb80001;
    int CODE_3 = 0x0bb80002;
}
