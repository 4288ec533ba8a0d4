/*
 * Supplies per-slot APN and operator settings: card type, operator numeric from system properties,
 * and carrier and preferred-APN content URIs. getApnCursor narrows a carriers query to the
 * operator code of the chosen card, taken from the phone card list. setPrefApn writes the APN id
 * under a slot-specific column to that slot's preferred-APN URI.
 */
package com.qihoo360.mobilesafe.telephony_coolpad7260;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

import unnamed.DeviceModelMatcher;

public class TelephoneEnv extends TelephoneEnvBase {

	private final Uri carriersUri = Uri.parse("content://telephony/carriers");
	private final Uri carriersUriAlt = Uri.parse("content://telephony/carriers");

	private final Uri preferApnUri = Uri
			.parse("content://telephony/carriers/preferapn");
	private final Uri preferApnUri2 = Uri
			.parse("content://telephony/carriers/preferapn_2");

	public TelephoneEnv(Context context) {

	}

	@Override
	public int getCardType(int phoneCardId) {
		int ct = 0;
		
		// On a device matching "5832", card 0 gives 0 and any other index gives 1; on other
		// devices index 1 gives 3 and any other index gives 2.
		if (DeviceModelMatcher.matchesModel("5832")) {
			if (phoneCardId != 0) {
				ct = 1;
			}
		} else {
			ct = phoneCardId == 1 ? 3 : 2;
		}
		return ct;
	}

	@Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.phone",
				"com.android.phone.NetworkChoosePreferenceActivity");
		return intent;
	}

	@Override
	public String getOperatorNumeric(int cardIndex) {
		// Index 0 reads the RUIM property; every other index reads the GSM property.
		String numeric = (cardIndex == 0) ? SystemProperties
				.get("cdma.ruim.operator.numeric")
				: SystemProperties.get("gsm.sim.operator.numeric");
		return numeric;
	}

	@Override
	public Uri getCarrierUri(int cardIndex){
		return (cardIndex == 0) ? carriersUri : carriersUriAlt;

	}

	@Override
	public Uri getPreferAPNUri(int cardIndex) {
		return (cardIndex == 0) ? preferApnUri : preferApnUri2;
	}

	@Override
	public Cursor getApnCursor(Context context, int phoneCardId,
			String order, String[] projection, String selectionWhere,
			String[] selectionArgs, String sortOrder) {

		ContentResolver cr = context.getContentResolver();
		Uri uri = carriersUri;

		// The card list lookup throws for an index outside the list.
		String numeric = OperatorInterface.getDefault(
				context).getPhoneCardsList().get(phoneCardId)
				.getCardOperator();

		// A null selection becomes numeric=<code>, one without "numeric" gets and numeric='<code>'
		// appended, and one that already mentions numeric is used unchanged.
		if (selectionWhere == null) {
			selectionWhere = "numeric=" + numeric;
		} else if (!selectionWhere.contains("numeric")) {
			selectionWhere += " and numeric='" + numeric + "'";
		}
		return cr.query(uri, projection, selectionWhere, selectionArgs,
				sortOrder);
	}

	@Override
	public void setPrefApn(Context context, int phoneCardId, int apnId) {
		ContentResolver cr = context.getContentResolver();
		ContentValues values = new ContentValues();
		// Slot 0 writes apn_id and any other slot writes apn_id_2; for example card 1 with apnId 5
		// puts "5" in apn_id_2 and updates preferapn_2.
		if (phoneCardId == 0) {
			values.put("apn_id", String.valueOf(apnId));
		} else {
			values.put("apn_id_2", String.valueOf(apnId));
		}

		try {
			Uri preferApn = getPreferAPNUri(phoneCardId);
			cr.update(preferApn, values, null, null);
		} catch (Exception e) {
			Log.e("TelephoneEnvInterface", "", e);
		}

	}

	@Override
	public boolean isSupportApnSet() {
		return false;
	}
}
