/*
 * Keeps a list of the services that answer one intent action, each wrapped with its component name
 * and the uid of its app. refresh queries the package manager, lets the subclass parse each match,
 * and swaps in the new list under a lock. The constructor runs refresh once, then registers a
 * receiver so that package added, changed and removed broadcasts trigger refresh again.
 * getServices returns copies, and unregister detaches the receiver at most once.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public abstract class RegisteredServicesCache<V> {

    private static final String TAG = "ACCOUNT.RegisteredServicesCache";

    protected final Context context;
    
    private final String action;
    
    /**
     * Guards services. Reads and the final swap happen under this lock, while the slow package
     * query runs outside it.
     */
    private final Object lock = new Object();
    
    private List<RegisteredService<V>> services;
    
    /**
     * Holds the registered receiver until unregister clears it; getAndSet ensures that only one
     * caller gets the receiver to unregister.
     */
    private final AtomicReference<BroadcastReceiver> receiverRef;
    
	public abstract V parseServiceInfo(PackageManager pm, ResolveInfo resolveInfo, String packageName);

    public RegisteredServicesCache(Context context, String serviceAction) {
        this.context = context;
        this.action = serviceAction;
        
        // Runs before the receiver is created, so services is already set when the constructor
        // returns.
        refresh();
        
        PackageChangeReceiver receiver = new PackageChangeReceiver(this);
        receiverRef = new AtomicReference<BroadcastReceiver>(receiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so without this data scheme the filter would
        // match none of them.
        intentFilter.addDataScheme("package");
        
        this.context.registerReceiver(receiver, intentFilter);
        
    }
    
	public List<RegisteredService<V>> getServices() {
        synchronized (lock) {
            // Returns a copy so callers cannot change the cached list, though the
            // RegisteredService objects inside are shared.
            return new ArrayList<RegisteredService<V>>(services);
        }
    }
	
    public void unregister() {
        // Clearing the reference first means repeated calls, including the one from finalize,
        // attempt unregistration at most once. Exceptions from the context are ignored.
        BroadcastReceiver bcr = receiverRef.getAndSet(null);
        if (bcr != null) {
        	try{
        		context.unregisterReceiver(bcr);
            } catch (Exception e) { }
        }
    }
    
    @Override
	protected void finalize() throws Throwable {
    	if (receiverRef.get() != null){
    	}
    	// Detaches the receiver if the caller never called unregister.
    	unregister();
    	super.finalize();
	}

	final void refresh() {
        final PackageManager pm = context.getPackageManager();
        final ArrayList<RegisteredService<V>> services = new ArrayList<RegisteredService<V>>();
        final Intent intent = new Intent(action);
        // GET_META_DATA fills serviceInfo.metaData, which the subclass parser reads.
        final List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, PackageManager.GET_META_DATA);
        for (ResolveInfo resolveInfo : resolveInfos) {
        	RegisteredService<V> service = buildService(resolveInfo);
        	if (service != null){
        		services.add(service);
        	}
        }
        // The new list is built locally first, so readers see either the old list or the complete
        // new one, never a partial list.
        synchronized (lock) {
        	// Update this service list
        	this.services = new ArrayList<RegisteredService<V>>();
        	for(RegisteredService<V> s: services){
        		this.services.add(s);
        	}
        }
    }

    private RegisteredService<V> buildService(ResolveInfo resolveInfo) {
        ServiceInfo serviceInfo = resolveInfo.serviceInfo;
        PackageManager pm = context.getPackageManager();
        String packageName = serviceInfo.packageName;

        // A null result from the subclass leaves this service out of the list.
        V value = parseServiceInfo(pm, resolveInfo, packageName);

        if (value != null) {
            ComponentName componentName = new ComponentName(packageName, serviceInfo.name);
            // The uid of the application that hosts the service.
            int uid = resolveInfo.serviceInfo.applicationInfo.uid;
    		return new RegisteredService<V>(value, componentName, uid);
        }

        return null;
    }

}
