/*
 * Supplies per-slot telephony settings: operator numerics read from system properties, carrier and
 * preferred-APN URIs, an APN lookup and a preferred-APN update. Slot 0 selects the first value of
 * each pair and any other id the second.
 */
package com.qihoo360.mobilesafe.telephony_samsung;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

public class TelephoneEnv extends TelephoneEnvBase {

	private final Uri carrierUri = Telephony.Carriers.CONTENT_URI;
	private final Uri carrierUriSim2 = Telephony.Carriers.CONTENT_URI;
	private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	private final Uri preferApnUriSim2 = Uri.parse("content://telephony/carriers/preferapn2");
	
	public TelephoneEnv(Context context) {
	}

	@Override
	public int getCardType(int index) {
		// 获取两卡类型
		int slot = 0;

		// Indices 0 and 1 pass through unchanged; any other index yields 0.
		if (0 == index) {
			slot = 0;
		} else if (1 == index) {
			slot = 1;
		}

		return slot;
	}

	@Override
	public boolean isSupportApnSet() {
		return false;
	}

	@Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.phone", "com.android.phone.SettingsTab");
		
		return intent;
	}

	@Override
	public String getOperatorNumeric(int simId) {
		// Any id other than 0 reads the second property; an unset property yields an empty string.
		if (simId == 0)
			return SystemProperties.get("gsm.sim.operator.numeric", "");
		else
			return SystemProperties.get("gsm.sim.operator.numeric.2", "");
	}

	@Override
	public Uri getCarrierUri(int simId) {
		if (simId == 0)
			return carrierUri;
		else
			return carrierUriSim2;
	}

	@Override
	public Uri getPreferAPNUri(int simId) {
		if (simId == 0)
			return preferApnUri;
		else
			return preferApnUriSim2;
	}

	@Override
	public Cursor getApnCursor(Context context, int simId, String apn, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		ContentResolver cr = context.getContentResolver();
		String numeric = "";
		// The numeric comes from the shared config in OperatorInterface, not from this instance.
		if (simId == 0)
			numeric = OperatorInterface.telephoneEnvConfig.getOperatorNumeric(0);
		else
			numeric = OperatorInterface.telephoneEnvConfig.getOperatorNumeric(1);
		
		String name = "";
		// An unmatched numeric leaves the name empty, so the query then matches only rows whose
		// name equals "".
		if ("46003".equals(numeric)) {
			name = "ctwap";
		} else if ("46002".equals(numeric)) {
			name = "cmwap";
		} else if ("46001".equals(numeric)) {
			name = "default,mms";
		}
		
		// The query is always built from the numeric and derived name, replacing whatever
		// selection and arguments the caller passed.
		selection = "numeric=? and name=?";
		return cr.query(Telephony.Carriers.CONTENT_URI, projection, selection, new String[] { numeric, name }, null);
	}

	@Override
	public void setPrefApn(Context context, int simId, int id) {
		ContentResolver cr = context.getContentResolver();

		ContentValues values = new ContentValues();
		values.put("apn_id", id);
		try {
			// Writes apn_id to the slot's preferred-APN URI; failures are only logged, so callers
			// cannot tell whether the update took effect.
			cr.update(this.getPreferAPNUri(simId), values, null, null);
		} catch (Exception e) {
			Log.e("TelephoneEnvInterface", "", e);
		}
	}
}
