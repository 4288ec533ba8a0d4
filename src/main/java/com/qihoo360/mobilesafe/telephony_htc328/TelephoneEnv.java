/*
 * Describes this device family's telephony environment to the shared base class: which card type
 * each slot holds, whether MMS receiving and APN editing are supported, and where operator codes
 * and APN data come from. Only slot 0 has an operator code and a preferred-APN URI.
 */
package com.qihoo360.mobilesafe.telephony_htc328;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

import unnamed.DeviceModelMatcher;
import unnamed.ReflectionUtil;

public class TelephoneEnv extends TelephoneEnvBase {
	/**
	 * Static and set only by the context constructor, so the no-argument constructor keeps
	 * whatever an earlier instance found, or false if none ran.
	 */
	public static boolean dualGsmPhone = false;

	public TelephoneEnv(Context context) {
		TelephonyManager manager = (TelephonyManager) context
				.getApplicationContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		dualGsmPhone = (Boolean) ReflectionUtil.invokeMethod(manager,
				"dualGSMPhoneEnable", false, null);
	}

	public TelephoneEnv() {
	}

	@Override
	public boolean isReceiveMMS() {
		return !DeviceModelMatcher.matchesModel("HTC Z510d");
	}

	@Override
	public boolean isSupportApnSet() {
		return false;
	}

	/**
	 * On a dual-GSM device slot 1 is type 3 and any other slot PHONE_TYPE_CDMA; otherwise slot 1
	 * is PHONE_TYPE_GSM and any other slot 0.
	 */
	@Override
	public int getCardType(int currentSlot) {
		int cardType = TelephonyManager.PHONE_TYPE_CDMA;
		if (dualGsmPhone) {
			if (currentSlot != 0) {
				if (currentSlot == 1) {
					cardType = 3;
				}
			}
		} else {
			if (currentSlot != 0) {
				if (currentSlot == 1) {
					cardType = TelephonyManager.PHONE_TYPE_GSM;
				} else {
					cardType = 0;
				}
			} else {
				cardType = 0;
			}
		}
		return cardType;
	}

	/**
	 * For any other slot it logs an error and returns an empty string.
	 */
	@Override
	public String getOperatorNumeric(int currentSlot) {
		String numeric = "";
		if (currentSlot == 0) {
			numeric = SystemProperties.get("gsm.sim.operator.numeric", "");
		} else {
			Log.e("TelephoneEnvInterface",
					"getOperatorNumeric simId ERROR!");
		}
		return numeric;
	}

	@Override
	public Uri getCarrierUri(int currentSlot) {
		// The same carriers table serves every slot.
		return Telephony.Carriers.CONTENT_URI;
	}

	/**
	 * Any slot other than 0 logs an error and returns null.
	 */
	@Override
	public Uri getPreferAPNUri(int currentSlot) {
		Uri uri = null;
		if (currentSlot == 0) {
			uri = Uri.parse("content://telephony/carriers/preferapn");
		} else {
			Log.e("TelephoneEnvInterface",
					"getPreferAPNUri simId ERROR!");
		}

		return uri;
	}

	@Override
	public Intent getApnSetIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName("com.android.settings",
				"com.android.settings.ApnSettings");
		return intent;
	}

	@Override
	public Intent getApnSetIntent(int currentSlot) {
		return null;
	}

	/**
	 * A non-empty subPath is appended as a child of the carriers URI before querying; for example,
	 * "preferapn" gives the carriers/preferapn path.
	 */
	@Override
	public Cursor getApnCursor(Context context, int currentSlot, String subPath,
			String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		ContentResolver res = context.getContentResolver();
		Uri carrierUri = getCarrierUri(currentSlot);
		if (!TextUtils.isEmpty(subPath)) {
			carrierUri = Uri.withAppendedPath(carrierUri, subPath);
		}
		Cursor cursor = res.query(carrierUri, projection, selection,
				selectionArgs, sortOrder);

		return cursor;
	}

	@Override
	public void setPrefApn(Context context, int currentSlot, int preferApn) {
	}

}
