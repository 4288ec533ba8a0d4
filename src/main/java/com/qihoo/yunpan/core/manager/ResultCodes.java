/*
 * Six int result codes with consecutive values, from 281804800 to 281804805.
 */
package com.qihoo.yunpan.core.manager;

public interface ResultCodes {

    public static final int RESULT_CODE_1 = 281804800;
    public static final int RESULT_CODE_2 = 281804801;
    public static final int RESULT_CODE_3 = 281804802;
    public static final int RESULT_CODE_4 = 281804803;
    public static final int RESULT_CODE_5 = 281804804;
    public static final int RESULT_CODE_6 = 281804805;
}
