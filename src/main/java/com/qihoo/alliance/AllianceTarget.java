package com.qihoo.alliance;

/**
 * A partner app to awake: its package, the process that tells whether it runs, the least SDK
 * version code that answers the alliance action, and the service names to start otherwise.
 */
public class AllianceTarget {
	public String packageName;
	public String processName;
	/**
	 * Compared with a partner's SDK version code to decide whether the alliance action is used.
	 */
	public int sdkVersion;
	public String[] serviceNames;
}
