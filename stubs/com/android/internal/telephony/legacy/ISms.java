// Stand-in for the "isms" service interface com.android.internal.telephony.ISms as older platforms
// (and dual-SIM builds with an "isms2" service) had it, with sendText and sendMultipartText.
// android-all holds today's ISms, which lacks them, so the stand-in lives in its own package and its
// calls fail on this platform.
package com.android.internal.telephony.legacy;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

public interface ISms {

    void sendText(String destAddr, String scAddr, String text, PendingIntent sentIntent,
            PendingIntent deliveryIntent) throws RemoteException;

    void sendMultipartText(String destAddr, String scAddr, List<String> parts,
            List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents) throws RemoteException;

    abstract class Stub implements ISms {

        public static ISms asInterface(IBinder binder) {
            // Unlike an AIDL proxy, which sends calls over the binder, this ignores it; sends
            // throw.
            return binder == null ? null : new Stub() {
            };
        }

        private static RemoteException absent() {
            return new RemoteException("not offered by this platform's sms service");
        }

        public void sendText(String destAddr, String scAddr, String text, PendingIntent sentIntent,
                PendingIntent deliveryIntent) throws RemoteException {
            throw absent();
        }

        public void sendMultipartText(String destAddr, String scAddr, List<String> parts,
                List<PendingIntent> sentIntents, List<PendingIntent> deliveryIntents) throws RemoteException {
            throw absent();
        }
    }
}
