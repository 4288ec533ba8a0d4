/*
 * Reports a dual-SIM mode on devices whose manufacturer property matches one fixed string. It
 * checks by reflection that the TelephonyManager class declares two vendor methods. The result is
 * 1 when both are declared, and -1 otherwise, including for an empty or different manufacturer.
 */
package unnamed;

import android.content.Context;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class HtcSimDetector extends PhoneFeatureProbe {

	@Override
	public int detectSimMode(Context ctx) {
		int ret = -1;
		TelephonyManager manager = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String manufacturer = SystemProperties.get("ro.product.manufacturer");

		if (TextUtils.isEmpty(manufacturer))
			return ret;

		// The property is lowercased and trimmed first, so differences in case and surrounding
		// spaces still match.
		if (!"htc".equals(manufacturer.toLowerCase().trim()))
			return ret;
			
	    try {
	    	// 存在 dualGSMPhoneEnable 方法, 怎樣都是 dsds
			Class clazz = manager.getClass(); 					
			// getDeclaredMethod throws NoSuchMethodException for a missing method, which lands in
			// the catch and leaves -1. It only looks at methods declared on the runtime class
			// itself, not inherited ones.
			Method dualGsmPhoneEnable = clazz.getDeclaredMethod("dualGSMPhoneEnable");
			
			if (dualGsmPhoneEnable == null)
				return ret;
			
			Method getDeviceIdExt = clazz.getDeclaredMethod("getDeviceIdExt", int.class);
			
			if (getDeviceIdExt == null)
				return ret; 
			
			ret = 1;
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
	    
		return ret;
	}

}
