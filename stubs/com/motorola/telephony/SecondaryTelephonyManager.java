// Stand-in for Motorola's com.motorola.telephony.SecondaryTelephonyManager (XT800 framework), the
// "phone2" system service of the second radio. Only Motorola's firmware has that service; here it
// is never handed out, and any call says so.
package com.motorola.telephony;

public class SecondaryTelephonyManager {

    private static UnsupportedOperationException absent() {
        return new UnsupportedOperationException("no Motorola second radio on this device");
    }

    public int getPhoneType() { throw absent(); }

    public int getDataState() { throw absent(); }

    public int getSimState() { throw absent(); }

    public int getCallState() { throw absent(); }

    public int getNetworkType() { throw absent(); }

    public String getDeviceId() { throw absent(); }

    public String getSubscriberId() { throw absent(); }

    public String getSimOperator() { throw absent(); }

    public void listen(SecondaryPhoneStateListener listener, int events) { throw absent(); }
}
