/*
 * Background thread that sets a TelephoneEnv's mode from the phone types reported for slots 0 and
 * 1, then asks the environment to initialize again a limited number of times. It searches
 * TelephoneEnv's service names for an object that declares getPhoneTypeFromProperty(int), calls it
 * for both slots and maps the sum to a mode. Every failure path chooses mode 1.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.telephony_qrd.TelephoneEnv;

import java.lang.reflect.Method;

public class PhoneTypeDetector extends Thread {
	public PhoneTypeDetector(TelephoneEnv env, Context context) {
		this.env = env;
		this.context = context;
	}

	@Override
	public void run() {
		super.run();

		Object service = null;
		// If no service declares the method, service ends up holding the last lookup. A null
		// lookup gives mode 1 directly; otherwise the second getDeclaredMethod throws and the
		// catch below also gives mode 1.
		for (int i = 0; i < TelephoneEnv.getServiceNames().length; i++) {
			service = context.getApplicationContext().getSystemService(
					TelephoneEnv.getServiceNames()[i]);

			if (service != null) {
				Method method = null;
				try {
					method = service.getClass().getDeclaredMethod(
							"getPhoneTypeFromProperty", int.class);
					if (method != null) {
						break;
					}
				} catch (SecurityException e) {
					// try the next service
				} catch (NoSuchMethodException e) {
					// try the next service
				}
			}
		}

		try {
			if (service != null) {
				Method method = service.getClass().getDeclaredMethod(
						"getPhoneTypeFromProperty", int.class);
				method.setAccessible(true);
				int result = (Integer) method.invoke(service, 0);
				int result1 = (Integer) method.invoke(service, 1);

				// Example: types 1 and 1 sum to 2 and give mode 1, and types 1 and 2 sum to 3 and
				// give mode 2. Any other sum also gives mode 1.
				if (result + result1 == 2) {
					TelephoneEnv.setMode(env, 1);
				} else if (result + result1 == 3) {
					TelephoneEnv.setMode(env, 2);
				} else {
					TelephoneEnv.setMode(env, 1);
				}
			} else {
				TelephoneEnv.setMode(env, 1);
			}
		} catch (Exception e) {
			TelephoneEnv.setMode(env, 1);
		}

		// The slot index counts runs. After each run it is incremented, and while it is 5 or less
		// the thread sleeps five seconds and calls initWithContext again. Starting from 0, that
		// means five more initializations.
		TelephoneEnv.setSlotIndex(env, TelephoneEnv.getSlotIndex(env) + 1);
		if (TelephoneEnv.getSlotIndex(env) <= 5) {
			try {
				Thread.sleep(5 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			TelephoneEnv.initWithContext(env, this.context);
		}

	}

	final TelephoneEnv env;
	private final Context context;
}
