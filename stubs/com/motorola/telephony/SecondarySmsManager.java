// Stand-in for Motorola's com.motorola.telephony.SecondarySmsManager (XT800 framework), which sends
// messages over the second radio. Without that radio every send fails.
package com.motorola.telephony;

import android.app.PendingIntent;

import java.util.ArrayList;

public class SecondarySmsManager {

    private static final SecondarySmsManager sInstance = new SecondarySmsManager();

    public static SecondarySmsManager getDefault() {
        return sInstance;
    }

    public void sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        throw new UnsupportedOperationException("no Motorola second radio on this device");
    }

    public void sendMultipartTextMessage(String destinationAddress, String scAddress, ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents, ArrayList<PendingIntent> deliveryIntents) {
        throw new UnsupportedOperationException("no Motorola second radio on this device");
    }
}
