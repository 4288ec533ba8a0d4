/*
 * A broadcast receiver that rebuilds its owning cache's service list each time it receives a
 * broadcast.
 */
package com.qihoo360.accounts.sso.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver extends BroadcastReceiver {
	
    final RegisteredServicesCache owner;
    
    PackageChangeReceiver(RegisteredServicesCache owner){
    	this.owner = owner;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
    	// The full package-manager rescan runs synchronously inside onReceive.
    	owner.refresh();
    }
    
}
