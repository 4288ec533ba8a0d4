// Stand-in for the "phone" service interface com.android.internal.telephony.ITelephony as older
// platforms (and MTK's Gemini builds) had it, with endCall, isRinging, silenceRinger and
// answerRingingCall. android-all holds today's ITelephony, which lacks them, so the stand-in lives
// in its own package: calls that today's service still has go to it; the others fail.
package com.android.internal.telephony.legacy;

import android.os.IBinder;
import android.os.RemoteException;

public interface ITelephony {

    void dial(String number) throws RemoteException;

    int getCallState() throws RemoteException;

    boolean endCall() throws RemoteException;

    boolean isRinging() throws RemoteException;

    void silenceRinger() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    boolean endCallGemini(int simId) throws RemoteException;

    boolean isRingingGemini(int simId) throws RemoteException;

    void silenceRingerGemini(int simId) throws RemoteException;

    void answerRingingCallGemini(int simId) throws RemoteException;

    abstract class Stub implements ITelephony {

        public static ITelephony asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            final com.android.internal.telephony.ITelephony service =
                    com.android.internal.telephony.ITelephony.Stub.asInterface(binder);
            // Unlike an AIDL proxy, only dial and getCallState reach the service; every other call
            // throws RemoteException.
            return new Stub() {
                @Override
                public void dial(String number) throws RemoteException {
                    service.dial(number);
                }

                @Override
                public int getCallState() throws RemoteException {
                    return service.getCallState();
                }
            };
        }

        private static RemoteException absent() {
            return new RemoteException("not offered by this platform's phone service");
        }

        public boolean endCall() throws RemoteException { throw absent(); }

        public boolean isRinging() throws RemoteException { throw absent(); }

        public void silenceRinger() throws RemoteException { throw absent(); }

        public void answerRingingCall() throws RemoteException { throw absent(); }

        public boolean endCallGemini(int simId) throws RemoteException { throw absent(); }

        public boolean isRingingGemini(int simId) throws RemoteException { throw absent(); }

        public void silenceRingerGemini(int simId) throws RemoteException { throw absent(); }

        public void answerRingingCallGemini(int simId) throws RemoteException { throw absent(); }
    }
}
