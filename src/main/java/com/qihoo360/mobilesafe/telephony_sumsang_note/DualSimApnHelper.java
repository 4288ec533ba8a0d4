/*
 * Supplies a dual-SIM handset's APN data: both cards share the system carriers table, and there is
 * no preferred-APN URI or APN settings intent. Card types are fixed in the constructor from the
 * phone type, and operator numbers come from DoubleTelephonyManager's shared card list, which must
 * already be filled.
 */
package com.qihoo360.mobilesafe.telephony_sumsang_note;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

/**
 * Makes life easier off accessing APN cursors.
 */
public class DualSimApnHelper extends TelephoneEnvBase {
    private int firstCardType;
    private int secondCardType;

    public DualSimApnHelper(Context context) {
        // Get phone type
        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A CDMA phone gives types 0 and 1, and any other phone gives 2 and 3.
        if (telephonyManager.getPhoneType() == DoubleTelephonyManager.PHONE_TYPE_CDMA) {
            // Phone type is CDMA
            firstCardType = 0;
            secondCardType = 1;
        } else {
            firstCardType = 2;
            secondCardType = 3;
        }
    }

    @Override
    public int getCardType(final int card) {
        // Only card 1 maps to the second type; every other value, including out-of-range ones,
        // gets the first.
        return card == 1 ? secondCardType : firstCardType;
    }

    @Override
    public Intent getApnSetIntent() {
        return null;
    }

    @Override
    public String getOperatorNumeric(final int card) {
        // Throws if DoubleTelephonyManager has not yet filled the shared list.
        return DoubleTelephonyManager.phoneCardsList.get(card).getCardOperator();
    }

    @Override
    public Uri getCarrierUri(final int card) {
        return Telephony.Carriers.CONTENT_URI;
    }

    @Override
    public Uri getPreferAPNUri(final int card) {
        return null;
    }

    @Override
    public Cursor getApnCursor(final Context context,
            final int card,
            final String updatedColumn,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder) {

        ContentResolver r = context.getContentResolver();
        Uri baseUri = getCarrierUri(card);

        // A non-empty updatedColumn is appended as an extra path segment of the carriers URI; the
        // card does not change the URI.
        if (!TextUtils.isEmpty(updatedColumn))
            baseUri = Uri.withAppendedPath(baseUri, updatedColumn);

        return r.query(baseUri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context mContext, int pCard, int pRsk) {
    }
}
