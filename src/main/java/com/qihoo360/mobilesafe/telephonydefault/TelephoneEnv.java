/*
 * Serves a phone with one card. Every cardId maps to the same operator, the same carriers table
 * and the same preferred-APN row. Queries and updates go through the caller's ContentResolver,
 * while the operator code comes from TelephonyManager using the stored application context.
 */
package com.qihoo360.mobilesafe.telephonydefault;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

/**
 * The single-SIM phone: card 0, the standard carriers table and APN settings.
 */
public class TelephoneEnv extends TelephoneEnvBase {

    private final Context context;

    public TelephoneEnv(Context context) {
        // Keeps only the application context, so the object can live for the whole process without
        // holding an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCardType(int cardId) {
        // Returns 0 for every cardId.
        return 0;
    }

    @Override
    public String getOperatorNumeric(int cardId) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String numeric = tm.getSimOperator();
        // A null operator becomes an empty string, so callers can use the result without a null
        // check.
        return numeric == null ? "" : numeric;
    }

    @Override
    public Uri getCarrierUri(int cardId) {
        return Telephony.Carriers.CONTENT_URI;
    }

    @Override
    public Uri getPreferAPNUri(int cardId) {
        // Unlike the carriers URI above, this one is parsed by hand.
        return Uri.parse("content://telephony/carriers/preferapn");
    }

    @Override
    public Intent getApnSetIntent() {
        Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
        // The new-task flag lets a context that is not an activity start this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public Cursor getApnCursor(Context context, int cardId, String apnId, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        // A null or empty apnId queries the whole table; otherwise the id is appended as a path
        // segment, so apnId "5" queries carriers/5.
        Uri uri = TextUtils.isEmpty(apnId) ? getCarrierUri(cardId) : Uri.withAppendedPath(getCarrierUri(cardId), apnId);
        return context.getContentResolver().query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context context, int cardId, int apnId) {
        ContentValues values = new ContentValues();
        values.put("apn_id", apnId);
        try {
            // Any exception is logged and swallowed, so the caller cannot tell whether the
            // preferred APN changed.
            context.getContentResolver().update(getPreferAPNUri(cardId), values, null, null);
        } catch (Exception e) {
            Log.e("TelephoneEnvInterface", "", e);
        }
    }
}
