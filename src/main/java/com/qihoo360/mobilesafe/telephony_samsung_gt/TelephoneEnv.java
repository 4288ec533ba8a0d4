/*
 * Supplies per-SIM telephony environment values: card type, operator numeric from system
 * properties, carrier and preferred-APN URIs, and APN lookup and selection through the content
 * resolver. Index 0 selects the first card's values and any other value the second's. APN editing
 * is reported as unsupported, and the APN settings intent points to the wireless settings screen.
 */
package com.qihoo360.mobilesafe.telephony_samsung_gt;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemProperties;
import android.provider.Settings;
import android.provider.Telephony;
import android.util.Log;

import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.TelephoneEnvBase;

public class TelephoneEnv extends TelephoneEnvBase {
    private final Uri carriersUri = Telephony.Carriers.CONTENT_URI;
    private final Uri carriersUriAlt = Telephony.Carriers.CONTENT_URI;
    private final Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    private final Uri preferApnUriAlt = Uri.parse("content://telephony/carriers/preferapn2");


    public TelephoneEnv(Context context) {
    }
    @Override
    public int getCardType(int index) {
        // Index 1 gives 3; every other index gives 2.
        if(index==1){
            return 3;
        }
        return 2;
    }

    @Override
    public Intent getApnSetIntent(){
        return new Intent(Settings.ACTION_WIRELESS_SETTINGS);
    }

    @Override
    public String getOperatorNumeric(int simId){
            if (simId == 0) {
                // An unset property yields an empty string.
                return SystemProperties.get("gsm.sim.operator.numeric","");
            } else {
                return SystemProperties.get("gsm.sim.operator.numeric.2","");
            }
    }

    @Override
    public Uri getCarrierUri(int simId) {
            if (simId == 0) {
                return carriersUri;
            } else {
                return carriersUriAlt;
            }
    }

    @Override
    public Uri getPreferAPNUri(int simId) {
            // 0 selects preferapn and any other id preferapn2, which setPrefApn then writes to.
            if (simId == 0) {
                return preferApnUri;
            } else {
                return preferApnUriAlt;
            }
    }

    @Override
    public boolean isSupportApnSet() {
        return false;
    }

    @Override
    public Cursor getApnCursor(Context mContext,int simById,String userName, String[] projection,
            String sortOrder, String[] selectionArgs, String newapn) {
        final ContentResolver cr = mContext.getContentResolver();
        String apn="";
        String sql_getapnid = "";
        String curNumeric = "";
        // The numeric comes from the configured OperatorInterface.telephoneEnvConfig, not
        // necessarily from this instance.
        if (0 == simById) {
            curNumeric=OperatorInterface.telephoneEnvConfig.getOperatorNumeric(0);
        }else {
            curNumeric=OperatorInterface.telephoneEnvConfig.getOperatorNumeric(1);
        }
        // Maps 46003 to "ctwap", 46002 to "cmwap" and 46001 to "default,mms"; any other numeric
        // leaves the name empty, so the query matches only name ''.
        if("46003".equals(curNumeric)) {
            apn="ctwap";
        }else if("46002".equals(curNumeric)) {
            apn="cmwap";
        }else if("46001".equals(curNumeric)) {
            apn="default,mms";
        }
        // Values are inlined into the selection, e.g. "46002" gives numeric='46002' and
        // name='cmwap'. The query runs on Telephony.Carriers.CONTENT_URI for either SIM.
        sql_getapnid = "numeric=" + "'" + curNumeric + "' and name=" + "'" + apn+ "'";
        return cr.query(Telephony.Carriers.CONTENT_URI, projection,
                sql_getapnid, null, null);
    }

    @Override
    public void setPrefApn(Context mContext,int simById,int valuse) {
        final ContentResolver cr = mContext.getContentResolver();
        ContentValues v = new ContentValues();
        v.put("apn_id", valuse);
        // Any failure is logged and ignored, so callers get no sign that the preferred APN was not
        // set.
        try {
            cr.update(getPreferAPNUri(simById), v, null, null);
            } catch (Exception e) {
                Log.e("TelephoneEnvInterface","",e);
            }
    }

}
