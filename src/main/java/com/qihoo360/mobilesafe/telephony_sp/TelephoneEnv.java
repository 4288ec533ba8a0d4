/*
 * Supplies per-slot carrier and APN details on a dual-SIM device: card type codes, the APN
 * settings intent, the SIM operator numeric code, and the content URIs for carrier rows and the
 * preferred APN. Lookups first try a slot-aware platform method through reflection. If that
 * throws, they fall back to fixed names, one for slot 0 and a second-SIM variant for any other
 * slot. getApnCursor and setPrefApn build on getCarrierUri and getPreferAPNUri.
 */
package com.qihoo360.mobilesafe.telephony_sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Telephony;

import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

import java.lang.reflect.Method;

import unnamed.DeviceModelMatcher;

public class TelephoneEnv extends TelephoneEnvBase {

    private final Uri defaultCarrierUri = Telephony.Carriers.CONTENT_URI;
    private final Uri sim2CarrierUri = Uri.parse("content://telephony_sim2/carriers");
    private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    private final Uri sim2PreferApnUri = Uri.parse("content://telephony_sim2/carriers/preferapn");

    @Override
    public int getCardType(int slot) {
        // Slot 0 yields 2; any other slot, negatives included, yields 3.
        return slot == 0 ? 2 : 3;
    }

    @Override
    public Intent getApnSetIntent() {
        // The slot-less variant provides no intent, so callers must use the slot overload.
        return null;
    }

    @Override
    public Intent getApnSetIntent(int slot) {
        Intent intent = new Intent();
        intent.setClassName("com.android.settings", "com.android.settings.ApnSettings");
        // The slot goes under two extra keys, so a settings screen that reads either key receives
        // it.
        intent.putExtra("SUBSCRIPTION_ID", slot);
        intent.putExtra("sub_id", slot);
        return intent;
    }

    @Override
    public String getOperatorNumeric(int slot) {
        String property;
        try {
            Class<?> clsPhoneFactory = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method mProperty = clsPhoneFactory.getDeclaredMethod("getProperty", new Class[]{String.class, int.class});
            // Asks PhoneFactory.getProperty for the slot-specific property name; any reflection
            // failure leaves the name null.
            property = (String) mProperty.invoke(null, "gsm.sim.operator.numeric", slot);
        } catch (Exception e) {
            e.printStackTrace();
            property = null;
        }

        if (property == null) {
            // Fallback names: slot 0 reads gsm.sim.operator.numeric and any other slot reads
            // gsm.sim.operator.numeric1. An unset property returns an empty string.
            if (slot == 0) {
                property = "gsm.sim.operator.numeric";
            } else {
                property = "gsm.sim.operator.numeric1";
            }
        }
        return SystemProperties.get(property, "");
    }

    @Override
    public Uri getCarrierUri(int slot) {
        Uri uri = null;
        try {
            Class<?> clsCarriers = Class.forName("android.provider.Telephony$Carriers");
            Method findCard = clsCarriers.getDeclaredMethod("getContentUri", new Class[]{int.class});
            uri = (Uri) findCard.invoke(null, slot);
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback applies only when reflection throws; a null from getContentUri is returned
            // as null.
            uri = slot == 0 ? this.defaultCarrierUri : this.sim2CarrierUri;
        }
        return uri;
    }

    @Override
    public Uri getPreferAPNUri(int slot) {
        Uri uri;
        // These device models keep the preferred APN under carriers0 and carriers1 paths; every
        // other device uses the default or telephony_sim2 paths.
        if (DeviceModelMatcher.matchesModel("V360", "V5", "NETPAL A8G3")) {
            uri = (slot == 0) ?
                    Uri.parse("content://telephony/carriers0/preferapn") :
                    Uri.parse("content://telephony/carriers1/preferapn");
        } else {
            uri = (slot == 0) ? this.preferApnUri : this.sim2PreferApnUri;
        }
        return uri;
    }

    @Override
    public Cursor getApnCursor(Context context, int slot, String numeric, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentResolver cr = context.getContentResolver();
        // The query goes to getCarrierUri(slot) with the caller's arguments; ContentResolver may
        // return null here.
        return cr.query(getCarrierUri(slot), projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public void setPrefApn(Context context, int slot, int id) {
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();

        // Slot 0 stores the id under apn_id and any other slot under apn_id_sim2.
        if (slot == 0) {
            values.put("apn_id", id);
        } else {
            values.put("apn_id_sim2", id);
        }
        try {
            Uri preferApnUri = getPreferAPNUri(slot);
            // Failures are swallowed, so the caller gets no sign that the update failed.
            resolver.update(preferApnUri, values, null, null);
        } catch (Exception e) {
        }
    }


    public TelephoneEnv() {
    }

    public TelephoneEnv(Context c) {

    }

}
