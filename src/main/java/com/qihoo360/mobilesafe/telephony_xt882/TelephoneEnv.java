/*
 * Supplies per-card telephony details for this handset: the phone type, the dual-SIM settings
 * screen, operator codes and the APN content URIs. Card 0 and card 1 share the carriers table but
 * use separate preferred-APN URIs and column names, and operator lookups read
 * DoubleTelephonyManager's static card list.
 */
package com.qihoo360.mobilesafe.telephony_xt882;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

public class TelephoneEnv extends TelephoneEnvBase {
	
	private final Uri carrierUri = Telephony.Carriers.CONTENT_URI;
	
	/**
	 * Identical to carrierUri, so both cards query the same carriers table.
	 */
	private final Uri carrierUri2 = Telephony.Carriers.CONTENT_URI;
	
	private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
	
	private final Uri preferApnUri2 = Uri.parse("content://telephony/carriers/preferapn2");

	@Override
	public int getCardType(int cardId) {
		int cardType = TelephonyManager.PHONE_TYPE_NONE;
		// Card 0 reports no phone type and card 1 reports GSM; any other id also falls back to
		// none.
		switch (cardId) {
			case 0:
				cardType = TelephonyManager.PHONE_TYPE_NONE;
				break;
			case 1:
				cardType = TelephonyManager.PHONE_TYPE_GSM;
		}
		return cardType;
	}

	@Override
	public Intent getApnSetIntent() {
		Intent dualSimSetting = new Intent(Intent.ACTION_MAIN);
        dualSimSetting.setClassName("com.android.phone", "com.android.phone.DualSimSetting");
        return dualSimSetting;
	}

	@Override
	public String getOperatorNumeric(int cardId) {
		// Needs a DoubleTelephonyManager to have filled the shared list first, and cardId must be
		// 0 or 1.
		return DoubleTelephonyManager.phoneCardsList.get(cardId).getCardOperator();
	}

	@Override
	public Uri getCarrierUri(int cardId) {
		return cardId == 0 ? carrierUri : carrierUri2;
	}

	@Override
	public Uri getPreferAPNUri(int cardId) {
		return cardId == 0 ? preferApnUri : preferApnUri2;
	}
	
	@Override
	public Cursor getApnCursor(Context context, int cardId, String apndAction,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		ContentResolver resolver = context
				.getContentResolver();
		Uri apnUri;
		apnUri = getCarrierUri(cardId);
		// Example: card 1 with action "current" queries the carriers URI with "current" appended,
		// while an empty or null action queries the table itself.
		if (!TextUtils.isEmpty(apndAction)) {
			apnUri = Uri.withAppendedPath(apnUri, apndAction);
		}
		return resolver.query(apnUri, projection, selection, selectionArgs,
				sortOrder);

	}
	
	@Override
	public void setPrefApn(Context context, int cardId, int pos) {
		ContentResolver resolver = context.getContentResolver();
		
		Uri uri = getPreferAPNUri(cardId);
		ContentValues apnId = new ContentValues();
		// Card 0 writes apn_id through preferapn, and any other card writes apn2_id through
		// preferapn2.
		if (cardId == 0) {
			apnId.put("apn_id", pos);
		} else {
			apnId.put("apn2_id", pos);
		}

		// Update failures are logged and swallowed, so callers get no signal that the preference
		// wasn't saved.
		try {
			resolver.update(uri, apnId, null, null);
		} catch (Exception e) {
			Log.e("TelephoneEnvInterface", "", e);
		}
	}

}
