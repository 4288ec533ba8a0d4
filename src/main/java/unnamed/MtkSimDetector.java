/*
 * Detects a gemini-style dual-SIM TelephonyManager by reflection. If the class declares both
 * gemini methods, the result is 1 when the gemini support system property parses as true, and 2
 * otherwise. If either method is missing, the result is -1.
 */
package unnamed;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MtkSimDetector extends PhoneFeatureProbe {

	@Override
	public int detectSimMode(Context ctx) {
		// ro.mediatek.gemini_support
		int ret = -1;
		TelephonyManager manager = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);

		// 尋找特定方法
        try {
			// A missing method throws NoSuchMethodException into the empty catch, so ret is still
			// -1 when it is returned.
			Method listenGemini = manager.getClass().getDeclaredMethod("listenGemini", PhoneStateListener.class, int.class, int.class);
			Method getDeviceIdGemini = manager.getClass().getDeclaredMethod("getDeviceIdGemini", int.class);
			
			if (listenGemini == null || getDeviceIdGemini == null) // 沒有原生方法
				return ret; 
			
			String prop = "";

			prop = SystemProperties.get("ro.mediatek.gemini_support");

			// Boolean.parseBoolean ignores case and returns false for anything other than "true".
			// An unset property, read as an empty string, therefore gives 2.
			if (Boolean.parseBoolean(prop))  {// ro.mediatek.gemini_support是true, 則為dsds device
				ret = 1;
			} else {
				ret = 2;
			}
		} catch (Exception e) {}

		return ret;
	}
}
