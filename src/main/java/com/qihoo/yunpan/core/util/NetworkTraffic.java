/*
 * Reports the device's network type and byte counters from Android's TrafficStats, and formats
 * byte counts as K/M/G text. Only getNetworkType uses instance state: the active network captured
 * once in the Context constructor. The counter and formatting methods are static and need no
 * instance.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;

import java.math.BigDecimal;

public class NetworkTraffic {

	Context context;
	ConnectivityManager connectivityManager;
	/**
	 * Snapshot taken at construction; it stays null with the no-argument constructor or when no
	 * network is active.
	 */
	NetworkInfo networkInfo;

	long totalBytes = 0;
	long lastBytes;

	public NetworkTraffic() {
	}

	public NetworkTraffic(Context context) {
		this.context = context;
		connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		networkInfo = connectivityManager.getActiveNetworkInfo();
	}

	/**
	 * Returns 0 when the captured network's type name is exactly "WIFI", 1 for any other type, and
	 * -1 when no network was captured.
	 */
	public int getNetworkType() {
		if (networkInfo != null) {
			String type = networkInfo.getTypeName();
			if (type.equals("WIFI"))
				return 0;
			else
				return 1;
		} else
			return -1;
	}

	/*
	 * getMobileRxBytes //获取通过Mobile连接收到的字节总数，但不包含WiFi getMobileTxBytes
	 * //获取Mobile连接发送的总字节数 getTotalRxBytes //获取总的接受字节数，包含Mobile和WiFi等
	 * getTotalTxBytes //总的发送字节数
	 */
	public static long getTotalBytes() {
		return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
	}

	public static long getMobileRxBytes() {
		return TrafficStats.getMobileRxBytes();
	}

	public static long getMobileTxBytes() {
		return TrafficStats.getMobileTxBytes();
	}

	/**
	 * Wi-Fi traffic is derived as total minus mobile, so any other non-mobile interface is counted
	 * here too.
	 */
	public static long getWifiTxBytes() {
		return TrafficStats.getTotalTxBytes() - TrafficStats.getMobileTxBytes();
	}

	public static long getWifiRxBytes() {
		return TrafficStats.getTotalRxBytes() - TrafficStats.getMobileRxBytes();
	}

	public static long getUidRxBytes(int uid) {
		return TrafficStats.getUidRxBytes(uid);
	}

	public static long getUidTxBytes(int uid) {
		return TrafficStats.getUidTxBytes(uid);
	}

	/**
	 * Divides by 1000 per step, truncating to two decimals, and moves up a unit while the value
	 * exceeds 1000; e.g. 1,500,000 gives 1500.00 K, then 1.50 M, printed as "1.5MB".
	 */
	public static String formatTraffic(long totalFlow) {
		BigDecimal bytes = new BigDecimal(totalFlow);
		BigDecimal thousand = new BigDecimal(1000);
		bytes = bytes.divide(thousand, 2, BigDecimal.ROUND_DOWN);
		String unit = "K";
		if (bytes.compareTo(thousand) > 0) {
			unit = "M";
			bytes = bytes.divide(thousand, 2, BigDecimal.ROUND_DOWN);
			if (bytes.compareTo(thousand) > 0) {
				unit = "G";
				bytes = bytes.divide(thousand, 2, BigDecimal.ROUND_DOWN);
				return bytes.doubleValue() + unit + "B";
			} else {
				return bytes.doubleValue() + unit + "B";
			}
		} else {
			return bytes.doubleValue() + unit + "B";
		}
	}

}
