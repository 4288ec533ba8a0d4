/*
 * Identifies the device's dual-SIM platform by running up to four probes in a fixed order and
 * returning a small code for the first one that matches; platformName turns that code into a
 * label.
 */
package unnamed;

import android.content.Context;

public class PlatformDetector {
	public static int platformCode = 0;

	private PhoneFeatureProbe probe = null;
	private Context context = null;

	public PlatformDetector(Context context) {
		this.context = context;
	}

	// Tries each probe in turn: 1 means a match, 2 means definitely unknown,
	// anything else moves on to the next probe.
	public byte detectPlatform() {
		// Result codes: a match by the first, second, third or fourth probe gives 1, 2, 3 or 4; a
		// definite unknown from any probe, or no match at all, gives 0.
		int ret = 1;
		probe = new MtkSimDetector();
		int code = probe.detectSimMode(context);
		if (1 != code) {
			if (2 == code) {
				ret = 0;
			} else {
				probe = new MsimDetector();
				code = probe.detectSimMode(context);
				if (1 == code) {
					ret = 2;
				} else if (2 == code) {
					ret = 0;
				} else {
					probe = new HtcSimDetector();
					code = probe.detectSimMode(context);
					if (1 == code) {
						ret = 3;
					} else if (2 == code) {
						ret = 0;
					} else {
						probe = new SamsungDualSimDetector();
						code = probe.detectSimMode(context);
						ret = 1 == code ? 4 : 0;
					}
				}
			}
		}

		return (byte) ret;
	}

	public String platformName(byte code) {
		switch (code) {
		case 0:
			return "default";
		case 1:
			return "MTK";
		case 2:
			return "qrd_8225";
		case 3:
			return "HTC_T328";
		case 4:
			return "sumsang_note";
		}
		// Unrecognized codes fall back to the same label as 0.
		return "default";
	}
}
