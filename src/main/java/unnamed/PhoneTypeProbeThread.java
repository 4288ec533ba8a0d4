/*
 * Probes a SIM mode for a TelephoneEnv by reflectively reading the phone type of slots 0 and 1
 * from a telephony service and stores it. It then bumps a counter in that TelephoneEnv and re-runs
 * detection after a pause.
 */
package unnamed;

import android.content.Context;

import com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.TelephoneEnv;

import java.lang.reflect.Method;

public class PhoneTypeProbeThread extends Thread {
    final TelephoneEnv phoneEnv;
    private final Context appContext;

    public PhoneTypeProbeThread(TelephoneEnv phoneEnv, Context context) {
        this.phoneEnv = phoneEnv;
        this.appContext = context;
    }

    @Override
    public void run() {
        super.run();

        Object telephonyManager = null;
        Method method = null;
        // try each service name until one exposes getPhoneTypeFromProperty
        for (int i = 0; i < TelephoneEnv.getServiceNames().length; ++i) {
            telephonyManager = appContext.getApplicationContext().getSystemService(TelephoneEnv.getServiceNames()[i]);
            if (telephonyManager == null) {
                continue;
            }
            try {
                // getDeclaredMethod throws rather than returning null when the method is absent,
                // so the loop stops at the first service whose own class declares it; if none
                // does, method stays null.
                method = telephonyManager.getClass().getDeclaredMethod("getPhoneTypeFromProperty", int.class);
                if (method != null) {
                    break;
                }
            } catch (SecurityException e1) {
            } catch (NoSuchMethodException e1) {
            }
        }

        try {
            method.setAccessible(true);
            // the mode follows the sum of the phone types of slot 0 and slot 1
            int result0 = ((Integer) method.invoke(telephonyManager, 0)).intValue();
            int result1 = ((Integer) method.invoke(telephonyManager, 1)).intValue();
            // Sums the two results: 2 (for example 1 and 1) gives mode 1, 3 (for example 1 and 2)
            // gives mode 2, and any other sum, or any exception including one from a null method,
            // falls back to mode 1.
            if ((result0 + result1) == 2) {
                TelephoneEnv.setSimMode(phoneEnv, 1);
            } else if ((result0 + result1) == 3) {
                TelephoneEnv.setSimMode(phoneEnv, 2);
            } else {
                TelephoneEnv.setSimMode(phoneEnv, 1);
            }
        } catch (Exception e) {
            TelephoneEnv.setSimMode(phoneEnv, 1);
        }
        TelephoneEnv.setActiveSlot(phoneEnv, TelephoneEnv.getActiveSlot(phoneEnv) + 1);

        // retry the detection up to five times
        if (TelephoneEnv.getActiveSlot(phoneEnv) <= 5) {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            TelephoneEnv.detectSimModeOf(phoneEnv, appContext);
        }
    }
}
