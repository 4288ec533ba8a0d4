package com.qihoo360.mobilesafe.telephonyInterface;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

/**
 * The card types, operators and APN tables of one telephony platform.
 */
public abstract class TelephoneEnvBase {

    public abstract int getCardType(int cardId);

    public abstract String getOperatorNumeric(int cardId);

    public abstract Uri getCarrierUri(int cardId);

    public abstract Uri getPreferAPNUri(int cardId);

    public abstract Intent getApnSetIntent();

    public abstract Cursor getApnCursor(Context context, int cardId, String apnId, String[] projection,
            String selection, String[] selectionArgs, String sortOrder);

    public abstract void setPrefApn(Context context, int cardId, int apnId);

    /**
     * By default every cardId opens the same screen, the one getApnSetIntent() gives.
     */
    public Intent getApnSetIntent(int cardId) {
        return getApnSetIntent();
    }

    public boolean isSupportApnSet() {
        return true;
    }

    /**
     * False unless a platform overrides it.
     */
    public boolean isReceiveMMS() {
        return false;
    }

    /**
     * The screen where the user switches mobile data, for when the app cannot switch it itself.
     */
    public Intent getDataConnectionIntent() {
        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
        // NEW_TASK lets a non-activity context, such as an application context, start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
