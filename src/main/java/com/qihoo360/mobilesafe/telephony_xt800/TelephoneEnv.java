/*
 * Gives per-card APN access for the two-card setup: both cards query the same carriers table,
 * while each card's preferred APN is held under its own URI and its own column. Operator numerics
 * are read from DoubleTelephonyManager's static card list, so a DoubleTelephonyManager must have
 * been built beforehand for the card index to exist.
 */
package com.qihoo360.mobilesafe.telephony_xt800;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

public class TelephoneEnv extends TelephoneEnvBase {

    /**
     * Both cards share the same carriers URI; only the preferred-APN URIs differ between the
     * cards.
     */
    private final Uri carrierUriCard0 = Telephony.Carriers.CONTENT_URI;
    private final Uri carrierUriCard1 = Telephony.Carriers.CONTENT_URI;

    private final Uri preferApnUriCard0 = Uri.parse("content://telephony/carriers/preferapn");
    private final Uri preferApnUriCard1 = Uri.parse("content://telephony/carriers/preferapn2");

    /**
     * 判断卡的类型，看是否是双模卡
     * 
     * @return 0: 单模卡（卡序号出错时也返回0）；1：双模卡
     */
    @Override
    public int getCardType(int cardId) {
        // An id outside 0 and 1 is logged and treated as single-mode.
        if (0 == cardId) {
            return 0;
        } else if (1 == cardId) {
            return 1;
        } else {
            Log.e("TelephoneEnv", "getCardType : simId : " + cardId + "Error !");
            return 0;
        }
    }

    public TelephoneEnv(Context ctx) {
    }

    public TelephoneEnv() {

    }

    @Override
    public Intent getApnSetIntent() {
        Intent settingIntent = new Intent(Intent.ACTION_MAIN);
        // Explicit component that opens the phone app's dual-SIM settings screen.
        settingIntent.setClassName("com.android.phone", "com.android.phone.DualSimSetting");
        return settingIntent;
    }

    @Override
    public String getOperatorNumeric(int cardId) {
        return DoubleTelephonyManager.phoneCardsList.get(cardId).getCardOperator();
    }

    @Override
    public Uri getCarrierUri(int cardId) {
        // Any id other than 0, including a negative one, selects card 1's URI.
        if (0 == cardId) {
            return carrierUriCard0;
        } else {
            return carrierUriCard1;
        }
    }

    @Override
    public Uri getPreferAPNUri(int cardId) {
        if (0 == cardId) {
            return preferApnUriCard0;
        } else {
            return preferApnUriCard1;
        }
    }

    @Override
    public Cursor getApnCursor(Context ctx, int cardId, String apnID, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver resolver = ctx.getContentResolver();
        Uri apnRoot = getCarrierUri(cardId);
        // Example: apnID "5" queries the carriers URI with "/5" appended; a null or empty id
        // queries the whole table.
        if (!TextUtils.isEmpty(apnID)) {
            apnRoot = Uri.withAppendedPath(apnRoot, apnID);
        }

        return resolver.query(apnRoot, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context ctx, int cardId, int apnID) {

        ContentResolver resolver = ctx.getContentResolver();
        ContentValues values = new ContentValues();
        // The column depends on the card: apn_id for card 0, apn2_id for every other id.
        if (cardId == 0)
            values.put("apn_id", apnID);
        else
            values.put("apn2_id", apnID);

        try {
            // An empty result inserts the row; otherwise every row at that URI is updated, since
            // the selection is null. Exceptions are logged and not thrown back.
            Cursor c = resolver.query(getPreferAPNUri(cardId), null, null, null, null);
            if (c.getCount() == 0)
                resolver.insert(getPreferAPNUri(cardId), values);
            else
                resolver.update(getPreferAPNUri(cardId), values, null, null);
        } catch (Exception ex) {
            Log.e("TelephoneEnv", "", ex);
        }

    }
}
