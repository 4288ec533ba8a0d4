/*
 * Three public int constants, 0, 1 and 2, named as share modes.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

public final class ShareModes {
    public static final int MODE_FIRST = 0;

    public static final int MODE_SECOND = 1;

    public static final int MODE_THIRD = 2;
}
