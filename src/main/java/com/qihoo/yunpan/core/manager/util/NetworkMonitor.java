/*
 * Tracks the device's connection type and keeps a matching transfer policy current. register
 * subscribes this receiver to connectivity broadcasts and reads the state once. Each broadcast
 * then runs updateNetworkState, which on a real type change picks the Wi-Fi or mobile policy,
 * resets its start time, notifies a snapshot of the listeners, and starts AutoBackupService when
 * the new type is Wi-Fi. Static helpers classify the active network and find the local IP address
 * without needing an instance.
 */
package com.qihoo.yunpan.core.manager.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.qihoo.yunpan.core.api2.HostSelector;
import com.qihoo.yunpan.core.api2.ThreeGNetworkPolicy;
import com.qihoo.yunpan.core.api2.WifiNetworkPolicy;
import com.qihoo.yunpan.core.api2.BaseTransfer;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SpeedMonitor;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.service.AutoBackupService;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Locale;

/**
 * Receives connectivity broadcasts and switches between the Wi-Fi and mobile transfer policies,
 * then notifies listeners. isShutdown() returns the destroyed flag, and shutdown() clears the
 * listeners and unregisters the receiver.
 */
public class NetworkMonitor extends BroadcastReceiver implements Startable {

	/**
	 * The broadcast action this receiver filters for in register and checks again in onReceive.
	 */
	public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";

	public static final String NOT_CONNECTED = "not-connected";
    public static final String UNKNOWN = "unknown";
    public static final String ETHERNET = "ethernet";
	public static final String WIFI = "wifi";
    public static final String NET_2G = "2g";
	public static final String NET_3G = "3g";
    public static final String NET_4G = "4g";
	public static final String OTHER_MOBILE = "other_mobile";
	
	private final HashSet<NetworkListener> listeners = new HashSet<NetworkListener>();
	/**
	 * Starts empty, so the first update always counts as a change, because getNetworkType never
	 * returns an empty string.
	 */
	private String networkType = "";
	private boolean destroyed = false;
    private Context context;
	
	private SpeedMonitor speedMonitor;
	private WifiNetworkPolicy wifiStrategy;
	private ThreeGNetworkPolicy mobileStrategy;
	
	/**
	 * Stays null until the first updateNetworkState, so getNetworkDetail needs register to have
	 * run first.
	 */
	private BaseTransfer currentStrategy;
	
	public NetworkMonitor(SpeedMonitor speedMonitor) {
		// Both policies are built once here; only the Wi-Fi policy is given the SpeedMonitor.
		this.speedMonitor = speedMonitor;
		
		if(wifiStrategy == null) {
			wifiStrategy = new WifiNetworkPolicy(this.speedMonitor);
		}
		
		if(mobileStrategy == null) {
			mobileStrategy = new ThreeGNetworkPolicy();
		}
	}
	
	/**
	 * The state is read right after registering, so currentStrategy is set before any broadcast
	 * arrives. The context is stored afterwards and is used later by shutdown to unregister.
	 */
	public void register(Context cxt){
		IntentFilter filter = new IntentFilter(ACTION_CONNECTIVITY_CHANGE);
		cxt.registerReceiver(this, filter);
		updateNetworkState(cxt);
        this.context = cxt;
	}

    public void unregister(Context cxt) {
        CommonUtils.unregisterReceiverSafely(cxt, this);
    }

    public BaseTransfer getCurrentStrategy() {
		return this.currentStrategy;
	}

    public HostSelector getNetworkDetail() {
        return currentStrategy.stats;
    }

	/**
	 * 网络类型变化时切换传输策略并通知监听者
	 */
    private void updateNetworkState(Context context) {

        String newType = NetworkMonitor.getNetworkType(context);
		// An unchanged type returns early, so repeated broadcasts for the same network neither
		// reset the policy nor notify listeners.
		if (networkType.equals(newType) || TextUtils.isEmpty(newType)) {
            return ;
		}

        Logger.logFromThread("networkf", "网络状态变化为: " + newType + ", " + " 之前的状态是: " + (networkType == null ? "null" : networkType));
        networkType = newType;
        // Not-connected also selects the Wi-Fi policy; every other type, such as 3g, 4g or
        // other_mobile, selects the mobile policy.
        if (WIFI.equals(newType)) {
            currentStrategy = wifiStrategy;
        } else if (NOT_CONNECTED.equals(newType)) {
            currentStrategy = wifiStrategy;
        } else {
            currentStrategy = mobileStrategy;
		}
        // The start time is reset on every type change, even when the policy stays the same; going
        // from wifi to not-connected keeps wifiStrategy but still resets it.
        currentStrategy.resetStartTime();

        HashSet<NetworkListener> newListeners;
		// Listeners are copied under the lock and called outside it, so a callback may add or
		// remove listeners, and one failing listener does not stop the rest.
		synchronized(listeners){
			newListeners = new HashSet<NetworkListener>(listeners);
		}
        for(NetworkListener listener : newListeners) {
			try {
				listener.onNetworkStateChanged(context, newType, currentStrategy);
			} catch (Exception e) {
				// something is wrong in callback should not crash framework
				e.printStackTrace();
			}
		}

        // Starts AutoBackupService on every change to Wi-Fi, using the context that delivered the
        // broadcast.
        if (WIFI.equals(newType)) {
            Intent intent = new Intent(context, AutoBackupService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startService(intent);
        }

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_CONNECTIVITY_CHANGE.equals(action)) {
            updateNetworkState(context);
		}
	}

	public void addNetworkListener(NetworkListener listener){
		synchronized(listeners){
			if(!listeners.contains(listener)){
				listeners.add(listener);
			}
		}
	}

	public void removeNetworkListener(NetworkListener listener){
		synchronized(listeners){
			listeners.remove(listener);
		}
	}

    public static boolean isConnected(Context context) {
        String type = NetworkMonitor.getNetworkType(context);
        return !type.equals(NetworkMonitor.NOT_CONNECTED);
    }

    public boolean isOnline() {
        // Uses the type cached by the last update rather than querying the system.
        return !this.networkType.equals(NOT_CONNECTED);
    }
    public String getCurrentNetworkType() {
        return networkType;
    }
    public static boolean isMobile(Context context) {
        String type = NetworkMonitor.getNetworkType(context);
        // getNetworkType never returns UNKNOWN, so every connected non-Wi-Fi network counts as
        // mobile.
        return !type.equals(NetworkMonitor.UNKNOWN)
                && !type.equals(NetworkMonitor.WIFI)
                && !type.equals(NetworkMonitor.NOT_CONNECTED);
    }

	public static String getNetworkType(Context context) {

		String networkType = NOT_CONNECTED;

		ConnectivityManager conn = (ConnectivityManager)context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conn.getActiveNetworkInfo();

		// No active network, or one that is unavailable or not connected, yields not-connected.
		if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
            return networkType;
        }

        int type = networkInfo.getType();

        // Only TYPE_WIFI is reported as Wi-Fi; every other type is classified by its lowercased
        // subtype name.
        if (type == ConnectivityManager.TYPE_WIFI) {
            networkType = WIFI;
        } else {
            String subTypeName = networkInfo.getSubtypeName().toLowerCase(Locale.US);
            // For example, "HSPA+" lowercases to "hspa+" and gives 3g, "LTE" gives 4g, and a name
            // matching no listed prefix gives other_mobile.
            if (subTypeName.startsWith("gsm") || subTypeName.startsWith("gprs") || subTypeName.startsWith("edge")) {
                networkType = NET_2G;
            } else if (subTypeName.startsWith("cdma") || subTypeName.startsWith("umts") || subTypeName.startsWith("hsdpa")
                    || subTypeName.startsWith("hspa+") || subTypeName.startsWith("hspa")) {
                networkType = NET_3G;
            } else if(subTypeName.startsWith("lte") || subTypeName.startsWith("umb")) {
                networkType = NET_4G;
            } else {
                networkType = OTHER_MOBILE;
            }
        }

        return networkType;
	}

	public static boolean isWifi(Context context) {
		String type = NetworkMonitor.getNetworkType(context);
		return NetworkMonitor.WIFI.equals(type);
	}

	public static String getLocalIp(Context context) {
		String networkType = NetworkMonitor.getNetworkType(context);
		String host = null;

		// Only Wi-Fi and 3g look up an address; 2g, 4g, other_mobile and not-connected return
		// null.
		if (networkType.equals(NetworkMonitor.WIFI)) {
			host = NetworkMonitor.getWifiIpAddress(context);
		} else if (networkType.equals(NetworkMonitor.NET_3G)) {
			host = NetworkMonitor.getMobileIpAddress(context);
		}

		return host;
	}

	// 返回点分格式的wifi ip
	private static String getWifiIpAddress(Context context) {
        String ipAddress = null;
        try {
            WifiManager wifi_service = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifi_service.getConnectionInfo();
            int networkAddress = wifiInfo.getIpAddress();

            // The lowest byte becomes the first octet, so 0x0100A8C0 unpacks to 192.168.0.1.
            int p1 = networkAddress & 0xFF;
            int p2 = (networkAddress >> 8) & 0xFF;
            int p3 = (networkAddress >> 16) & 0xFF;
            int p4 = (networkAddress >> 24) & 0xFF;

            ipAddress = String.format(Locale.getDefault(), "%d.%d.%d.%d", p1, p2, p3, p4);
        } catch (Exception e) {
            // Any failure is printed and leaves the result null.
            e.printStackTrace();
        }

		return ipAddress;
	}

	private static String getMobileIpAddress(Context context) {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
				while (enumIpAddr.hasMoreElements()) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					// Returns the first non-loopback IPv4 address on any interface, in enumeration
					// order; with none found, or on an exception, the result is null.
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

        return null;
	}

    public static String getProxyHost() {
        // android.net.Proxy reports the system default proxy host, which is null when none is
        // configured.
        String host = Proxy.getDefaultHost();
        return host;
    }

	@Override
	public void shutdown() {
		// The flag is set first, so isShutdown is true before the listeners are cleared and the
		// receiver is unregistered with the context saved by register.
		destroyed = true;
        synchronized (listeners){
            listeners.clear();
        }
        unregister(context);
	}

	@Override
	public boolean isShutdown() {
		return destroyed;
	}

    @Override
    public void release() {
        // Drops the context that shutdown needs for unregistering, so release belongs after
        // shutdown.
        context = null;
    }
}
