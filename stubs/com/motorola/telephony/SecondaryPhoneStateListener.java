// Stand-in for Motorola's com.motorola.telephony.SecondaryPhoneStateListener (XT800 framework):
// the listener type of the second radio. No registry serves it.
package com.motorola.telephony;

public class SecondaryPhoneStateListener {

    public SecondaryPhoneStateListener() {
    }
}
