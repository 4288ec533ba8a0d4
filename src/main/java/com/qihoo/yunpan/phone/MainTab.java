/*
 * The three main tabs; tabToIndex maps them to positions 0, 1 and 2.
 */
package com.qihoo.yunpan.phone;

public enum MainTab {
    TAB_FIRST,
    TAB_SECOND,
    TAB_THIRD
}
