/*
 * Flag source named "subtype" that maps between subscription indices and SIM flags for calls only,
 * using hidden TelephonyManager methods; every other service type is left to SimFlagSource.
 */
package unnamed;

import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

class SubtypeSimFlagSource extends SimFlagSource {

	@Override
	public String getName() {
		return "subtype";
	}

	@Override
	public int getSubByFlag(ServiceType service, int sub) {
		int ret = 0;
		if (service.equals(ServiceType.CALL)) {
			try {
				TelephonyManager tm = TelephonyManager.getDefault();
				Method method = tm.getClass().getDeclaredMethod("getSimSubByFlag",
						int.class);
				// Collapses the answer to 0 or 1: only a result of 1 selects 1, and any other
				// value or a reflection failure gives 0.
				ret = (Integer) method.invoke(tm, sub) == 1 ? 1 : 0;
			} catch (Exception e) {
				ret = 0;
			}
			return ret;
		} else {
			return super.getSubByFlag(service, sub);
		}
	}

	@Override
	public int getFlagBySub(ServiceType service, int sub) {
		int ret;
		if (service.equals(ServiceType.CALL)) {
			try {
				TelephonyManager tm = TelephonyManager.getDefault();
				Method method = tm.getClass().getDeclaredMethod("getSimFlag",
						int.class);
				ret = (Integer) method.invoke(tm, sub);
			} catch (Exception e) {
				// fall back to the value passed in
				ret = sub;
			}
		} else {
			ret = super.getFlagBySub(service, sub);
		}
		return ret;
	}
}
