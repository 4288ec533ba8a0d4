/*
 * Reports dual-SIM support on devices that expose a "phone_msim" system service. It first requires
 * both the multi-SIM telephony interface and the multi-SIM SMS interface to resolve through their
 * Stub.asInterface, with class names chosen by API level. It then requires the product brand to be
 * one of three fixed values and the call log to contain that brand's slot column. The result is 1
 * only when every check passes, otherwise -1.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.text.TextUtils;

public class MsimDetector extends PhoneFeatureProbe {

	@Override
	public int detectSimMode(Context ctx) {
		int ret = -1;

		// Context.getSystemService returns null for a name the platform does not know, which skips
		// every check and returns -1.
		Object msimService = ctx.getSystemService("phone_msim");

		if (msimService != null) {

            try {
                Class<?> msimStub = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                        // 4.1 com.android.internal.telephony.msim.ITelephonyMSim$Stub
                        Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub") :
                        // pre 4.1 com.android.internal.telephony.ITelephonyMSim$Stub
                        Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");
                IBinder msimBinder = ServiceManager.checkService("phone_msim");
                // asInterface is static, so it is invoked with a null receiver. A binder that is
                // not registered gives a null interface and a -1 result.
                Object asMsimInterface = msimStub.getMethod("asInterface", IBinder.class).invoke(null, msimBinder);
                if (asMsimInterface == null) {
                    return ret;
                }

                Class<?> msimMsgStub = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
                        // 4.1 com.android.internal.telephony.msim.ISmsMSim$Stub
                        Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub") :
                        // pre 4.1 com.android.internal.telephony.ISmsMSim$Stub
                        Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
                IBinder msimMsgBinder = ServiceManager.checkService("isms_msim");
                Object asMsimMsgInterface = msimMsgStub.getMethod("asInterface", IBinder.class).invoke(null, msimMsgBinder);
                if (asMsimMsgInterface == null) {
                    return ret;
                }
            } catch (Exception ignored) {
                return ret;
            }

			String brand = getBrand();

			if (TextUtils.isEmpty(brand))
				return ret;

			brand = brand.toLowerCase().trim();

			// Each of the three brands is checked against its own call-log column. Any other brand
			// returns -1 even when both multi-SIM services resolved.
			if ("huawei".equals(brand)) {
				if (hasColumns(ctx, getCallLogUri(), "subscription"))
					ret = 1;
			} else if ("zte".equals(brand)) {
				if (hasColumns(ctx, getCallLogUri(), "mode_id"))
					ret = 1;
			} else if ("lenovo".equals(brand)) {
				if (hasColumns(ctx, getCallLogUri(), "sim_imsi"))
					ret = 1;
			}
		}
		
		return ret;
	}
}
