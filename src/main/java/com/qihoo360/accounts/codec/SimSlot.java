/*
 * MultiSimUtils maps SIM_1 to slot index 0 and SIM_2 to 1.
 */
package com.qihoo360.accounts.codec;

public enum SimSlot {
    SIM_1,
    SIM_2
}
