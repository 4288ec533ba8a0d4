/*
 * Three consecutive int codes sit under the shared upper half 0x0c80.
 */
package com.qihoo.yunpan.core.manager;

public interface PreviewCodes {
    int CODE_1 = 0x0c800000;
    int CODE_2 = 0x0c800001;
    int CODE_3 = 0x0c800002;
}
