package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reports dual-SIM mode 1 only on Samsung devices that pass every probe; any failed check gives
 * -1.
 */
public class SamsungDualSimDetector extends PhoneFeatureProbe {

    @Override
    public int detectSimMode(Context ctx) {

        // Devices below API 15 are never treated as this dual-SIM model.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return -1;
        }
        String brand = getBrand();
        if (TextUtils.isEmpty(brand)) {
            return -1;
        }
        if ("samsung".equals(brand)) {
            if (!classExists("com.android.internal.telephony.ITelephonyExt")) {
                return -1;
            }
            if (!hasColumns(ctx, getSmsUri(), "phonetype")) {
                return -1;
            }
            if (!hasColumns(ctx, getCallLogUri(), "simnum")) {
                return -1;
            }

            // Both the Context field and the TelephonyManager method must exist; either missing
            // rejects the device.
            if (!(fieldExists("android.content.Context", "TELEPHONY_SERVICE_1") && methodExists("android.telephony.TelephonyManager", "isSingleChinaSim", null))) {
                return -1;
            }
            return 1;

        }
        return -1;
    }
}
