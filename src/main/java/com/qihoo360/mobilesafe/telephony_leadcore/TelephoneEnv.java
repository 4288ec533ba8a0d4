/*
 * Supplies per-card telephony settings for a two-card setup in which only card 0 has its own
 * operator, carrier and preferred-APN sources. Lookups for any other index log an error and return
 * an empty string or null. The class keeps no instance state, so both constructors do nothing. Its
 * intents point at the system phone settings and the APN settings screen.
 */
package com.qihoo360.mobilesafe.telephony_leadcore;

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

public class TelephoneEnv extends TelephoneEnvBase
{

    public final static String sysCallColumnName = "sim_id";
    public final static String sysSMSColumnName = "sim_id";

    public static boolean isNetTrafficWriteToTheSameFile = false;
    public static final int cardCount = 2;
    public static boolean telephoneShare = true;

    public static int systemSMSColumnType = Telephony.TextBasedSmsColumns.MESSAGE_TYPE_ALL;
    public static int systemCallColumnType = 0;

    public TelephoneEnv()
    {
    }

    public TelephoneEnv(Context context)
    {
    }

    @Override
    public int getCardType(int simId)
    {
        // Card 0 maps to type 2, and every other index, negative ones included, maps to 3.
        if (simId == 0)
        {
            return 2;
        }
        else
        {
            return 3;
        }
    }

    @Override
    public Intent getDataConnectionIntent()
    {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.android.phone", "com.android.phone.Settings");
        return intent;
    }

    @Override
    public String getOperatorNumeric(int simId)
    {
        String operator = "";
        if (simId == 0)
        {
            // Read from the gsm.sim.operator.numeric system property, which gives an empty string
            // when unset.
            operator = SystemProperties.get("gsm.sim.operator.numeric", "");
        }
        else
        {
            Log.e("TelephoneEnvInterface", "getOperatorNumeric simId ERROR!");
        }
        return operator;
    }

    public Uri getCarrierUri(int simId)
    {
        Uri carrierUri = null;
        if (simId == 0)
        {
            carrierUri = Telephony.Carriers.CONTENT_URI;
        }
        else
        {
            Log.e("TelephoneEnvInterface", "getCarrierUri simId ERROR!");
        }
        return carrierUri;
    }

    public Uri getPreferAPNUri(int simId)
    {
        Uri prefAPNUri = null;
        if (simId == 0)
        {
            prefAPNUri = Uri.parse("content://telephony/carriers/preferapn");
        }
        else
        {
            Log.e("TelephoneEnvInterface", "getPreferAPNUri simId ERROR!");
        }
        return prefAPNUri;
    }

    @Override
    public Intent getApnSetIntent(int simId)
    {
        // This card-specific variant returns null for every card; only the no-argument overload
        // below builds an intent for the APN settings screen.
        Intent apnIntent = null;
        return apnIntent;
    }

    public Intent getApnSetIntent()
    {
        Intent apnIntent = new Intent(Intent.ACTION_MAIN);
        apnIntent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
        return apnIntent;
    }

    public boolean isReceiveMMS()
    {
        return true;
    }

    public Cursor getApnCursor(Context context, int CARD_ID, String customArg, String[] projection, String where,
            String[] selectionArgs, String sortOrder)
    {
        ContentResolver resolver = context.getContentResolver();
        // CARD_ID does not choose the table: every card queries the shared carriers URI. customArg
        // is appended as an extra path segment when it is neither null nor empty.
        Uri apnUri = Telephony.Carriers.CONTENT_URI;
        if (!TextUtils.isEmpty(customArg))
            apnUri = Uri.withAppendedPath(apnUri, customArg);
        return resolver.query(apnUri, projection, where, selectionArgs, sortOrder);
    }

    public void setPrefApn(Context context, int CARD_ID, int id)
    {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("apn_id", id);

        try
        {
            // Only card 0 gets a preferred-APN URI, and for other cards the URI is null. Any
            // exception from the update is only logged, so the caller never learns whether the
            // preference was stored.
            Uri url = getPreferAPNUri(CARD_ID);
            resolver.update(url, values, null, null);
        }
        catch (Exception e)
        {
            Log.e("TelephoneEnvInterface", "", e);
        }
    }

}
