/*
 * Supplies APN and operator settings for this device: intents for the wireless and APN settings
 * screens, the operator numeric code per slot, and access to the carrier and preferred-APN content
 * providers. getApnCursor and setPrefApn go through getCarrierUri and getPreferAPNUri, which
 * return the same URI for every slot.
 */
package com.qihoo360.mobilesafe.telephony_huaweis8520;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

public class TelephoneEnv extends TelephoneEnvBase {

	public TelephoneEnv() {}
	public TelephoneEnv(Context context) {}

	@Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.WirelessSettings"));
		return intent;
	}
	
	@Override
	public Intent getApnSetIntent(int slotId) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
		// The slot is passed to the settings screen as the SUBSCRIPTION_ID extra.
		intent.putExtra("SUBSCRIPTION_ID", slotId);
		return intent;
	}
	
	@Override
	public boolean isSupportApnSet() {
		return false;
	}
	
	@Override
	public int getCardType(int slotId) {
		// Slot 1 gives type 1; slot 0 and any other value give 0.
		int type = 0;
		switch (slotId) {
		case 0:
			break;
		case 1:
			type = 1;
			break;
		default:
			break;
		}
		
		return type;
	}
	
	@Override
	public String getOperatorNumeric(int slotId) {
		// For slot 0, the comma-separated per-subscription property is split and its first entry
		// is used, or empty if the property is empty. Every other slot reads the single
		// gsm.operator.numeric property.
		String numeric = "";
		switch (slotId) {
		case 0:
			numeric = SystemProperties.get("gsm.sim.operator.numeric_sub", "");
			if (!TextUtils.isEmpty(numeric)) {
				String[] numbers = numeric.split(",");
				if (numbers.length > slotId) {
					numeric = numbers[slotId];
				}else {
					numeric = "";
				}
			}
			break;
		default:
			numeric = SystemProperties.get("gsm.operator.numeric", "");
			break;
		}
		return numeric;
	}

	@Override
	public Uri getCarrierUri(int slotId) {
		return Telephony.Carriers.CONTENT_URI;
	}
	
	@Override
	public Uri getPreferAPNUri(int slotId) {
		return Uri.parse("content://telephony/carriers/preferapn");
	}
	
	@Override
	public Cursor getApnCursor(Context context, int slotId, String apnId, String[] projection,
			String selection, String[] selectionArgs, String sortOrder) {
		ContentResolver contentResolver = context.getContentResolver();
		Uri apnUri = getCarrierUri(slotId);
		// A non-empty apnId narrows the query to that row by appending it to the URI as a path
		// segment.
		if (!TextUtils.isEmpty(apnId)) {
			apnUri = Uri.withAppendedPath(apnUri, apnId);
		}
		return contentResolver.query(apnUri, projection, selection, selectionArgs, sortOrder);
	}

	@Override
	public void setPrefApn(Context context, int slotId , int index) {
		// Only slot 0 is written, and other slots do nothing. Update failures are logged, not
		// thrown.
		if (slotId == 0) {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("apn_id", index);
			try {
				Uri uri = getPreferAPNUri(slotId);
				resolver.update(uri, values, null, null);
			} catch (Exception e) {
				Log.e("TelephoneEnvInterface", "", e);
			}
		}
    }

}
