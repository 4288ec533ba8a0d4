// Stand-in for the per-slot ("Gemini") telephony calls of MediaTek's TelephonyManager (MTK Gemini
// framework). android-all holds android.telephony.TelephonyManager without them, so the stand-in
// lives in MTK's vendor package. Only MTK firmware has them; here every call says so.
package com.mediatek.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;

public class TelephonyManagerEx {

    public TelephonyManagerEx(Context context) {
    }

    private static UnsupportedOperationException absent() {
        return new UnsupportedOperationException("no MTK Gemini framework on this device");
    }

    public int getPhoneTypeGemini(int simId) { throw absent(); }

    public int getSimStateGemini(int simId) { throw absent(); }

    public int getCallStateGemini(int simId) { throw absent(); }

    public int getDataStateGemini(int simId) { throw absent(); }

    public int getNetworkTypeGemini(int simId) { throw absent(); }

    public String getDeviceIdGemini(int simId) { throw absent(); }

    public String getSubscriberIdGemini(int simId) { throw absent(); }

    public String getSimOperatorGemini(int simId) { throw absent(); }

    public void listenGemini(PhoneStateListener listener, int events, int simId) { throw absent(); }
}
