/*
 * Parses one line of a service listing into an id, a name and a value with its brackets removed;
 * only the name and value have getters. For example, "7\tphone: [ITelephony]" gives id 7, name
 * "phone" and value "ITelephony".
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class ServiceListEntry {

	private int serviceId;

	private String serviceName;

	private String serviceValue;

	/**
	 * Expects "id<TAB>name:[value]"; on mismatch all fields stay null or zero and only a log line
	 * is written.
	 */
	public ServiceListEntry(String value) {
		String[] array = value.split("\t");
		if (array != null && array.length >= 2 && TextUtils.isDigitsOnly(array[0])) {
			serviceId = Integer.parseInt(array[0]);
			// A name without a colon throws here, since nameValue[1] does not exist.
			String[] nameValue = array[1].split(":");
			serviceName = nameValue[0];
			// Brackets are removed before trimming, so the space after the colon is dropped as
			// well.
			serviceValue = nameValue[1].replace("[", "").replace("]", "").trim();
		} else {
			Log.i("AndroidSystemService", "android service info is error!");
		}
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceValue() {
		return serviceValue;
	}
}
