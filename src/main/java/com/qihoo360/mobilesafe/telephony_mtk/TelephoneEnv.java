/*
 * Supplies per-slot APN and operator details. Slot 0 maps to the standard carriers provider, its
 * preferapn URI and gsm.sim.operator.numeric; any other id maps to the carriers_gemini URIs and
 * the ".2" property. It also builds an intent that opens APN settings through the phone app's
 * multi-SIM activity for the current data card, queries carrier rows and writes the preferred APN.
 */
package com.qihoo360.mobilesafe.telephony_mtk;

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

/**
 * mtk4方法实现
 *
 */
public class TelephoneEnv extends TelephoneEnvBase
{

    private final Context context;
    
    private final Uri carrierUri = Telephony.Carriers.CONTENT_URI;

    private final Uri carrierGeminiUri = Uri.parse("content://telephony/carriers_gemini");

    private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    private final Uri preferApnGeminiUri = Uri.parse("content://telephony/carriers_gemini/preferapn");

    public TelephoneEnv(Context context)
    {
        this.context = context.getApplicationContext();
    }

    @Override
    public int getCardType(int cardId)
    {
        // Slot 0 gives 2 and any other id gives 3.
        return cardId == 0 ? 2 : 3;
    }

    @Override
    public Intent getApnSetIntent()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.phone", "com.android.phone.MultipleSimActivity");
        // Builds a new DoubleTelephonyManager only to pick the card. Its constructor clears and
        // rebuilds the shared static card list as a side effect.
        intent.putExtra("simId", new DoubleTelephonyManager(context).getCurrentNetCard(context));
        intent.putExtra("INIT_TITLE_NAME", "接入点名称");
        intent.putExtra("ITEM_TYPE", "PreferenceScreen");
        intent.putExtra("TARGET_CLASS", "com.android.settings.ApnSettings");
        return intent;
    }

    @Override
    public String getOperatorNumeric(int cardId) {
        // An unset property yields an empty string.
        return cardId == 0 ? SystemProperties.get("gsm.sim.operator.numeric", "") : SystemProperties.get(
        "gsm.sim.operator.numeric.2", "");
    }

    @Override
    public Uri getCarrierUri(int cardId) {
        return cardId == 0 ? carrierUri : carrierGeminiUri; 
    }
    
    @Override
    public Uri getPreferAPNUri(int cardId) {
        return cardId == 0 ? preferApnUri : preferApnGeminiUri; 
    }
    
    @Override
    public Cursor getApnCursor(Context context, int cardId, String apnId, String[] projection,
            String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver contentResolver = context.getContentResolver();
        Uri carrierUri = getCarrierUri(cardId);
        Uri uri = null;
        // A non-empty apnId queries one row by appending it as a path segment, for example
        // carriers/12. A null or empty apnId queries the whole table.
        if (!TextUtils.isEmpty(apnId)) {
            uri = Uri.withAppendedPath(carrierUri, apnId);
        } else {
            uri = carrierUri;
        }
        
        return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context context, int cardId, int id) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", id);
        try {
            // Failures are only logged, so the caller can't tell whether the row was updated.
            contentResolver.update(getPreferAPNUri(cardId), values, null, null);
        } catch (Exception e) {
            Log.e("TelephoneEnvInterface", "", e);
        }
    }

    @Override
    public boolean isReceiveMMS()
    {
        return true;
    }

}
