/*
 * Chooses which server address to contact for a ServerInfo and remembers recent failures.
 * selectHost parses the bar-separated ipList into HostEntry items and takes the entry whose
 * failure is oldest or absent. If no entry qualifies it falls back to request.host. Callers report
 * bad addresses with markFailed; failure times live in one map guarded by this object's lock and
 * lapse after a per-type timeout.
 */
package com.qihoo.yunpan.core.api2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class HostSelector {
	private static boolean hostSelectEnabled = true;
	private final long hostTtlMs;
	private final long directTtlMs;
	/**
	 * Maps a host value to the time of its first recorded failure in epoch ms; getFailureAge
	 * removes an entry lazily once it expires.
	 */
	private HashMap<String, Long> failedHosts = new HashMap<String,Long>();

	public HostSelector()
	{

		hostTtlMs = 0x1b7740L; // 30 *60 *1000 30分钟
		directTtlMs = 300000L; // 5分钟
	}

	public synchronized void markFailed(String host)
	{
		// An existing entry is kept, so repeated failures do not push back expiry, which counts
		// from the first one.
		if (!TextUtils.isEmpty(host) && !failedHosts.containsKey(host))
			failedHosts.put(host, java.lang.System.currentTimeMillis());
	}

	private synchronized long getFailureAge(String host, HostType hostType)
	{
		long age = -1L;
		if (!TextUtils.isEmpty(host))
		{
			Long time = failedHosts.get(host);
			// Never-failed and expired hosts get a huge age so they outrank any real failure;
			// empty values return -1, which is never picked.
			if (time == null)
				age = 9999999999999L;
			else
			{
				age = java.lang.System.currentTimeMillis() - time.longValue();
				// For example, a TYPE_DIRECT host that failed 6 minutes ago is removed and treated
				// as never failed, while a TYPE_HOST one stays failed.
				if (age > (hostType != HostType.TYPE_DIRECT ? hostTtlMs : directTtlMs))
				{
					failedHosts.remove(host);
					age = 9999999999999L;
				}
			}
		}
		return age;
	}

	public HostEntry selectHost(ServerInfo request, int index)
	{
		HostEntry entry;
		if (!hostSelectEnabled)
		{
			entry = new HostEntry();
			entry.value = request.host;
			entry.type = HostType.TYPE_HOST;
		} else{
			entry = pickLeastRecentlyFailed(parseHostList(request));
			if (entry == null)
			{
				entry = new HostEntry();
				entry.value = request.host;
				entry.type = HostType.TYPE_HOST;
			}
		}
		return entry;
	}

	private synchronized HostEntry pickLeastRecentlyFailed(ArrayList<HostEntry> hostEntries)
	{
		long bestAge = -1L;
		HostEntry entry = null;
		for (int i = 0; i < hostEntries.size(); i++)
		{
			HostEntry hostEntry = hostEntries.get(i);
			long age = getFailureAge(hostEntry.value, hostEntry.type);
			// Strict comparison keeps the earliest of tied entries, so with no failures the first
			// ipList address wins; an empty list yields null.
			if (age > bestAge){
				bestAge = age;
				entry = hostEntry;
			}
			
		}
		
		return entry;
	}

	private static ArrayList<HostEntry> parseHostList(ServerInfo request)
	{
		ArrayList<HostEntry> ret = new ArrayList<HostEntry>();
		if (!TextUtils.isEmpty(request.ipList))
		{
			String pieces[] = request.ipList.split("\\|");
			for (int j = 0; j < pieces.length; j++)
			{
				String val = pieces[j];
				HostEntry entry = new HostEntry();
				String values[] = val.split("\\,");
				
				// The first part is the value and the third picks the type: d is direct, p is
				// proxy, and any other piece is dropped. For example, "x,y,p" gives x as
				// TYPE_PROXY.
				if (values.length >= 3) {
					entry.value = values[0];
					if (values[2].equals("d")) {
						entry.type = HostType.TYPE_DIRECT;
					} else if (values[2].equals("p")) {
						entry.type = HostType.TYPE_PROXY;
					} else {
						continue;
					}
				} else {
					entry.value = val;
					if (!entry.value.contains("cn") && !entry.value.contains("com")) {
						entry.type = HostType.TYPE_BACKUP;
					} else {
						entry.type = HostType.TYPE_HOST;
					}
				}
				ret.add(entry);
			}

		}
		return ret;
	}
}
