/*
 * Supplies per-card telephony settings for this two-slot build. A mode, fixed for listed models
 * and otherwise left to a background PhoneTypeDetector, picks the card type codes. Operator
 * numeric and preferred APN answers exist only for card 0. Static helpers let other code re-run
 * init and change mode and slotIndex from outside the instance.
 */
package com.qihoo360.mobilesafe.telephony_qrd;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

import unnamed.DeviceModelMatcher;
import unnamed.PhoneTypeDetector;

public class TelephoneEnv extends TelephoneEnvBase {
	private static final String[] serviceNames = new String[] {"phone_msim", "phone"};
    /**
     * Starts at 1; init sets 2 for the listed models, and setMode can change it later.
     */
    private int mode=1;
    private int slotIndex=0;

	public TelephoneEnv(final Context context){
		init(context);
	}
	
    private void init(final Context context) {
        if (DeviceModelMatcher.matchesModel("Uniscope_U1203", "U1203", "innos i6C", "MOT-XT788",
                "Lenovo A765e", "Lenovo S850e", "HUAWEI D2-2010")) {//fixed mode for these models, others detect it in the background
            mode = 2;
        } else {
            new PhoneTypeDetector(this, context).start();
        }
    }

    @Override
	public int getCardType(int simid) {
		// Mode 1 maps card 0 to 2 and card 1 to 3, and any other mode maps them to 0 and 1. An id
		// other than 0 or 1 gives 4 in both cases.
		if (mode==1){
			if (simid==0){
				return 2;
			}
			if (simid==1){
				return 3;
			}
		}else{
			if (simid==0){
				return 0;
			}
			if (simid==1){
				return 1;
			}
		}
		return 4;
	}
	
	@Override
	public String getOperatorNumeric(int netCardId) {
		// Only card 0 reads a system property; any other id logs an error and gets an empty
		// string.
		if (netCardId == 0) {
			return SystemProperties.get("gsm.sim.operator.numeric", "");
		} else {
			Log.e("TelephoneEnvInterface", "getOperatorNumeric simId ERROR!");
		}
		return "";
	}

    @Override
	public Uri getCarrierUri(int mCardId) {
		return Telephony.Carriers.CONTENT_URI;
	}
    @Override
	public Uri getPreferAPNUri(int netCardId) {
		// Any id but 0 logs an error and yields null, so callers must handle a null Uri.
		if (netCardId == 0) {
			return Uri.parse("content://telephony/carriers/preferapn");
		} else {
			Log.e("TelephoneEnvInterface", "getPreferAPNUri simId ERROR!");
		}
		return null;
	}
    @Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
		return intent;
	}
	
	@Override
	public Cursor getApnCursor(Context context, int netCardId, String where, String[] projection, String sortOrder, String[] selectionArgs, String sortBy) {
		ContentResolver cr = context.getContentResolver();
		Uri carrierUri = getCarrierUri(netCardId);
		// A non-empty where is appended as a path segment of the carriers Uri, not applied as a
		// selection.
		if (!TextUtils.isEmpty(where)) {
			carrierUri = Uri.withAppendedPath(carrierUri, where);
		}
		return cr.query(carrierUri, projection, sortOrder, selectionArgs, sortBy);
	}
    @Override
	public void setPrefApn(Context context, int netCardId, int prefAPN) {
	}

	@Override
	public boolean isSupportApnSet() {
		// These models report no APN setting support, whatever the base class would answer.
		if (DeviceModelMatcher.matchesModel("K-Touch W619", "ZTE V889D", "ZTE N855D", "ZTE N790", "K-Touch E619")) {
			return false;
		}
		
		return super.isSupportApnSet();
	}

	
	public static String[] getServiceNames() {
		return serviceNames;
	}

	public static void initWithContext(TelephoneEnv te, Context context) {
		te.init(context);
	}

	public static void setMode(TelephoneEnv te, int mode) {
		te.mode = mode;
	}

	public static int getSlotIndex(TelephoneEnv te) {
		return te.slotIndex;
	}
	
	public static void setSlotIndex(TelephoneEnv te, int slotindex) {
		te.slotIndex = slotindex;
	}

}
