/*
 * Three consecutive int codes sit under the shared upper half 0x1004.
 */
package com.qihoo.yunpan.core.manager;

public interface RenameCodes {
    int CODE_1 = 0x10040000;
    int CODE_2 = 0x10040001;
    int CODE_3 = 0x10040002;
}
