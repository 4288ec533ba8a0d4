/*
 * Supplies a two-slot platform's card types, operator codes, APN content URIs, settings intents
 * and preferred-APN update. simMode is set to 2 on the S8600 model; on other models it stays 1
 * while a PhoneTypeProbeThread is started with this object. The static helpers let other code read
 * and set simMode and activeSlot. APN rows come from the Telephony carriers provider, and the
 * preferred APN is written only for the slot that the subscription settings currently name.
 */
package com.qihoo360.mobilesafe.telephony_qrd_msm7x27a;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

import java.lang.reflect.Method;

import unnamed.PhoneTypeProbeThread;
import unnamed.DeviceModelMatcher;

/*
* 实现不同平台apn/sim卡设置接口
*/

public class TelephoneEnv extends TelephoneEnvBase {

	/**
	 * getServiceNames returns this array itself, so every caller shares it.
	 */
	private final static String[] serviceNames = {
			"phone_msim",
			"phone"
	};
	
	/**
	 * Stays 1 unless detectSimMode or setSimMode changes it; only the value 2 changes what
	 * getCardType reports.
	 */
	private int simMode = 1;
	private int activeSlot = 0;

	public static void setSimMode(TelephoneEnv t, int mode){
        t.simMode = mode;
    }
	
 public static int getActiveSlot(TelephoneEnv t){
        return t.activeSlot;
    }
	
	 public static void setActiveSlot(TelephoneEnv t, int slot) {
        t.activeSlot = slot;
    }
	
  public static String[] getServiceNames() {
        return serviceNames;
    }
	
  public static void detectSimModeOf(TelephoneEnv t, Context c){
        t.detectSimMode(c);
    }
	
	public TelephoneEnv(Context context) {
        detectSimMode(context);
	}

	private void detectSimMode(Context context) {
		// The S8600 gets its mode at once. On other models the probe thread runs on its own, so
		// the constructor returns without waiting for it.
		if (DeviceModelMatcher.matchesModel("S8600")) {
            simMode = 2;
        } else {
			(new PhoneTypeProbeThread(this, context)).start();
        }
    }

	@Override
	public int getCardType(int slot) {
        // In mode 2, slot 1 reports 1 and every other slot reports 0. In any other mode, slot 1
        // reports 3 and every other slot reports 2. For example, slot 5 gives 0 in mode 2 and 2
        // otherwise.
        if (simMode == 2) {
            if(slot == 0)
                return 0;
			else if(slot == 1)
				return 1;
			return 0;
        }
		return slot == 0 ? 2 : (slot == 1 ? 3 : 2);
	}
	
	@Override
	public String getOperatorNumeric(int slot) {
		// The property holds a comma-separated list with one entry per slot, so "111,222" gives
		// "222" for slot 1. An unset property, or a slot past the end of the list, gives an empty
		// string.
		String numeric = SystemProperties.get("gsm.sim.operator.numeric", "");
		if (TextUtils.isEmpty(numeric)) {
			return "";
		}
		String[] strs = numeric.split(",");
		if (strs.length > slot) {
			return strs[slot];
		}
		return "";
	}

	@Override
	public Uri getCarrierUri(int subId) {
		// subId is ignored, so both slots use the same carriers table.
		return Telephony.Carriers.CONTENT_URI;
	}

	@Override
	public Uri getPreferAPNUri(int subId) {
		return Uri.parse("content://telephony/carriers/preferapn");
	}
	
	@Override
    public Intent getApnSetIntent()
    {

        Intent apn = new Intent(Intent.ACTION_MAIN);
        // The Y210-0010 model opens the wireless settings screen; every other model opens the
        // multi-SIM settings widget.
        if( DeviceModelMatcher.matchesModel("HUAWEI Y210-0010") ){
            apn.setComponent(new ComponentName("com.android.settings","com.android.settings.WirelessSettings"));
        }else {
            apn.setClassName("com.android.settings", "com.android.settings.multisimsettings.MultiSimSettingWidget");
        }
        return apn;
    }

   @Override
    public Intent getApnSetIntent(int slot) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
	intent.setClassName("com.android.settings","com.android.settings.ApnSettings");
        // The slot number goes to the APN settings screen in the SUBSCRIPTION_ID extra.
        String flag="SUBSCRIPTION_ID";
		intent.putExtra(flag,slot);
        return intent;
    }

	
	@Override
	public Cursor getApnCursor(Context context, int subId, String name,String[] projection, 
			String selection, String[] selectionArgs, String sortOrder) {
		ContentResolver resolver = context.getContentResolver();
		Uri uri = getCarrierUri(subId);
		// A non-empty name is appended as an extra path segment of the carriers URI; a null or
		// empty name queries the table URI itself.
		if(!TextUtils.isEmpty(name)) {
			uri = Uri.withAppendedPath(uri, name);
		}
		Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
		return cursor;
	}

	@Override
	public void setPrefApn(Context context, int subId, int id) {
		
		int currentSubId;
		try {
			// The preferred APN changes only when subId equals the subscription that
			// getDefaultSubscription reports. A missing or non-numeric setting makes parseInt
			// throw, which is logged, and the method returns with nothing written.
			currentSubId = getDefaultSubscription(context);
		} catch (NumberFormatException e) {
			Log.e("TelephoneEnvInterface", "", e);
			return;
		}
		if(subId != currentSubId){
			return;
		}
		
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			// Update errors are logged and swallowed, so callers get no sign that the preferred
			// APN was not set.
			resolver.update(getPreferAPNUri(subId), values, null, null);
		} catch (Exception e) {
			Log.e("TelephoneEnvInterface", "", e);
		}
		
	}
	
	/**
	 * Follows the same rule as DoubleTelephonyManager.getCurrentNetCard. Here readiness comes from
	 * TelephonyManager.getSimState(int), found by reflection, instead of from the card objects.
	 */
	private int getDefaultSubscription(Context context) {
        
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        
        Boolean status1 =false;
        Boolean status2 =false;
        try {
            Method getSimState = tm.getClass().getDeclaredMethod("getSimState", int.class);
            int simState0 = (Integer)getSimState.invoke(tm, 0);
            int simState1 = (Integer)getSimState.invoke(tm, 1);
            // If reflection fails, both cards count as not ready and the single-SIM setting is used.
            status1 = (simState0 == TelephonyManager.SIM_STATE_READY);
            status2 = (simState1 == TelephonyManager.SIM_STATE_READY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean ret = (status1&status2);
        if(ret == false){
            String flag =  Settings.System.getString(context.getContentResolver(), "default_subscription");
            return Integer.parseInt(flag);
        }
        else{
            String flag =  Settings.System.getString(context.getContentResolver(), "multi_sim_data_call");
            return Integer.parseInt(flag);
        }
    }

}
