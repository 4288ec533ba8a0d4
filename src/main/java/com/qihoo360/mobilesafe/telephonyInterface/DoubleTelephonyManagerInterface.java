package com.qihoo360.mobilesafe.telephonyInterface;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.SmsManager;

import com.android.internal.telephony.legacy.ITelephony;

import java.util.ArrayList;

import unnamed.ServiceType;

/**
 * The phone's cards and the vendor's way of telling them apart in calls, messages and data.
 * The defaults suit a phone whose records carry no card column.
 */
public abstract class DoubleTelephonyManagerInterface {

    public abstract ArrayList<PhoneCardInterface> getPhoneCardsList();

    public abstract ITelephony getDefaultTelephonyService();

    public abstract int getCurrentNetCard(Context context);

    public abstract int getCurrentMobileState(Context context);

    public abstract void listen(PhoneStateCallback callback, int events);

    public abstract boolean setMobileDataState(Context context, boolean enable, boolean useList);

    public abstract int beginMMSConnectivity(Context context, int cardId);

    public abstract void endMMSConnectivity(Context context, int cardId);

    public abstract int getConnectActionCardId(Intent intent);

    public Object getSmsFragmentText(String text) {
        // The default gives the platform's split, a list of parts that each fit one message.
        return SmsManager.getDefault().divideMessage(text);
    }

    public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
        // The default adds no card column, matching the default getSimId, which reads none and
        // gives card 0; subclasses must change both together.
        return projection;
    }

    public int getSimId(ServiceType type, Cursor cursor) {
        return 0;
    }

    public void setSimId(ServiceType type, ContentValues values, int simId) {
    }

    public int getSimIdFromIntent(ServiceType type, Intent intent) {
        return 0;
    }

    public void setExpandValues(ServiceType type, Uri insertUri, ContentValues values, String selection) {
    }

    public boolean doIpcallWithSdk14() {
        return false;
    }

    /**
     * The card index of a vendor's slot number; numbers past the second card count as card 1.
     */
    protected int toCardIndex(int slot) {
        // Slot 2 or 5 gives 1, 0 gives 0; negative numbers pass through unchanged.
        return slot > 1 ? 1 : slot;
    }
}
