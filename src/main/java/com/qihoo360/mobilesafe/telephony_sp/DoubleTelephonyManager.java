/*
 * Implements the dual-SIM telephony facade on top of two per-slot TelephonyManager services named
 * "phone0" and "phone1", plus hidden platform calls reached through reflection. Construction fills
 * the static two-card list and the static TelephonyManager fields, and the static
 * getCurrentNetCardWithUnknow also reads those fields, so an instance must exist before it is
 * called. listen keeps one SpSimHolder per callback and hands that holder's per-slot listeners to
 * both cards. The other methods map slots to data-connection state, MMS network features,
 * mobile-data toggling, and the phoneid or phone_id columns and extras that tag calls and messages
 * with a card.
 */
package com.qihoo360.mobilesafe.telephony_sp;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.PhoneFactory;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ReflectiveSlotPhoneCard;
import unnamed.ServiceType;
import unnamed.SpSimHolder;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    public final Context appContext;
    /**
     * Shared by every instance; ensureCardsReady builds it lazily, and callers only ever receive a
     * shallow copy.
     */
    private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();

    /**
     * Last card index computed by netCardFromPhoneType: 0, 1, or -1 when the phone type was
     * neither CDMA nor GSM.
     */
    public static int nowNetWorkCard = -1;

    /**
     * One holder per callback; listen uses it to detect repeated registrations and to reuse the
     * same per-slot listeners when the mask changes.
     */
    private final Map<PhoneStateCallback, SpSimHolder> listenerMap = new HashMap<PhoneStateCallback, SpSimHolder>();

    /**
     * Static, so each new instance overwrites both fields with its own context's services.
     */
    private static TelephonyManager phone0Telephony;
    private static TelephonyManager phone1Telephony;

    /**
     * Slot column in the call log, read by getSimId and written by setSimId.
     */
    public static final String sysCallColumnName = "phoneid";
    /**
     * Slot column for SMS and MMS rows, and also the intent extra that getSimIdFromIntent reads.
     */
    public static final String sysSMSColumnName = "phone_id";

    public static final int SPRD_TYPE_GENERIC_6820 = 0;

    public static final int SPRD_TYPE_LOW_6820 = 1;

    public static final int DATA_DISCONNECTED = 0;

    public static final int DATA_CONNECTING = 1;

    public static final int DATA_CONNECTED = 2;

    public static final int CALL_STATE_IDLE = 0;

    public static final int CALL_STATE_RINGING = 1;

    public static final int CALL_STATE_OFFHOOK = 2;

    /**
     * These are the same codes as TelephonyManager's GSM and CDMA phone types, so getPhoneType
     * results can be compared with them directly.
     */
    public static final int PHONE_TYPE_GSM = 1;

    public static final int PHONE_TYPE_CDMA = 2;

    public DoubleTelephonyManager(Context context) {
        this.appContext = context.getApplicationContext();
        // The cards are created before the TelephonyManager fields are assigned; they receive this
        // manager, not the services.
        ensureCardsReady();
        phone0Telephony = (TelephonyManager) this.appContext.getSystemService("phone0");
        phone1Telephony = (TelephonyManager) this.appContext.getSystemService("phone1");
    }

    /**
     * Rebuilds the list whenever it holds fewer than two cards, so a partial list is discarded
     * rather than topped up. Once two cards exist, later instances reuse cards that were built
     * with an earlier manager.
     */
    private void ensureCardsReady() {
        if (phoneCards == null) {
            phoneCards = new ArrayList<PhoneCardInterface>();
        }
        if (phoneCards.size() < 2) {
            phoneCards.clear();
            ReflectiveSlotPhoneCard card0 = new ReflectiveSlotPhoneCard(0, this);
            ReflectiveSlotPhoneCard card1 = new ReflectiveSlotPhoneCard(1, this);
            phoneCards.add(card0);
            phoneCards.add(card1);
        }
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        ensureCardsReady();
        // Shallow clone: callers may add or remove entries without touching the shared list, but
        // the card objects themselves are shared.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
    }

    // CDMA maps to card 0, GSM to card 1, anything else to -1
    private static int netCardFromPhoneType(int phoneType) {
        // Besides returning the index, each branch records it in the static nowNetWorkCard.
        if (PHONE_TYPE_CDMA == phoneType) {
            nowNetWorkCard = 0;
            return 0;
        }
        if (PHONE_TYPE_GSM == phoneType) {
            nowNetWorkCard = 1;
            return 1;
        }
        nowNetWorkCard = -1;
        return -1;
    }

    @Override
    public int getCurrentNetCard(Context context) {
        // The default data slot comes from the hidden getDefaultDataPhoneId on phone0's manager;
        // if reflection fails, the slot stays 0. Only that slot's data state is checked, so 1 is
        // returned only when the slot is nonzero and phone1 is connected. Every other case,
        // including no connection, gives 0.
        int slot = 0;
        try {
            TelephonyManager phoneTmp = phone0Telephony;
            Method m = phoneTmp.getClass().getDeclaredMethod("getDefaultDataPhoneId", Context.class);
            slot = (Integer) m.invoke(phoneTmp, context);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (slot == 0) {
            if (TelephonyManager.DATA_CONNECTED == phone0Telephony.getDataState()) {
                return 0;
            }
        } else {
            if (TelephonyManager.DATA_CONNECTED == phone1Telephony.getDataState()) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Picks the card by phone type, not by which manager is connected, and checks phone1 before
     * phone0. With no data connection, a single ready SIM decides; both ready or neither ready
     * gives -1. Example: phone0 idle and phone1 connected with CDMA type returns 0.
     */
    public static int getCurrentNetCardWithUnknow(Context context) {
        if (TelephonyManager.DATA_CONNECTED == phone1Telephony.getDataState()) {
            return netCardFromPhoneType(phone1Telephony.getPhoneType());
        }
        if (TelephonyManager.DATA_CONNECTED == phone0Telephony.getDataState()) {
            return netCardFromPhoneType(phone0Telephony.getPhoneType());
        }

        Boolean sim0Ready = phone0Telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        Boolean sim1Ready = phone1Telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
        if (sim0Ready && !sim1Ready) {
            return netCardFromPhoneType(phone0Telephony.getPhoneType());
        }
        if (!sim0Ready && sim1Ready) {
            return netCardFromPhoneType(phone1Telephony.getPhoneType());
        }
        return -1;
    }

    /**
     * Uses the same connection checks without the SIM-ready fallback, so any case without an
     * active data connection returns -1.
     */
    public int getCurrentNetCardWithUnknowState(Context context) {
        if (TelephonyManager.DATA_CONNECTED == phone1Telephony.getDataState()) {
            return netCardFromPhoneType(phone1Telephony.getPhoneType());
        }
        if (TelephonyManager.DATA_CONNECTED == phone0Telephony.getDataState()) {
            return netCardFromPhoneType(phone0Telephony.getPhoneType());
        }
        return -1;
    }

    @Override
    public int getCurrentMobileState(Context ctx) {
        // Stays -1 when the connectivity service or its mobile-data query throws; otherwise it
        // becomes 1 for enabled and 0 for disabled.
        int state = -1;
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            state = cm.getMobileDataEnabled() ? 1 : 0;
        } catch (Exception e) {
        }

        return state;
    }

    @Override
    public Object getSmsFragmentText(String result) {
        return SmsManager.getDefault().divideMessage(result).clone();
    }

    @Override
    public void listen(PhoneStateCallback listener, int events) {
        ensureCardsReady();
        // Each callback keeps one holder. A repeat call with the same event mask does nothing.
        SpSimHolder holder = listenerMap.get(listener);
        if (holder == null) {
            holder = new SpSimHolder(DoubleTelephonyManager.this, listener, events);
            listenerMap.put(listener, holder);
        } else {
            // When the mask is 0 the map entry is removed, but the holder is still updated and passed
            // to both cards below.
            if (events == PhoneStateListener.LISTEN_NONE) {
                listenerMap.remove(listener);
            }
            if (events == holder.events) {
                return;
            }
            holder.events = events;
        }
        // The holder's slot0 listener goes to card 0 and its slot1 listener to card 1, both with
        // the same mask, LISTEN_NONE included.
        phoneCards.get(0).listen(holder.slot0, events);
        phoneCards.get(1).listen(holder.slot1, events);
    }

    @Override
    public int getConnectActionCardId(Intent intent) {
        // A missing phone_id extra means card 0.
        return intent.getIntExtra("phone_id", 0);
    }

    @Override
    public int beginMMSConnectivity(Context context, int slot) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        int ret = 0;
        try {
            // The feature name comes from the hidden PhoneFactory.getFeature for this slot. If
            // reflection or the network request throws, the method returns 0.
            Method mFunc = PhoneFactory.class.getDeclaredMethod("getFeature", new Class[]{String.class, int.class});
            String functionName = (String) mFunc.invoke(null, new Object[]{"enableMMS", slot});
            ret = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, functionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void endMMSConnectivity(Context context, int slot) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses fixed feature names rather than getFeature: slot 0 stops enableMMS0, and every
        // other slot stops enableMMS1.
        if (slot == 0) {
            cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS0");
        } else {
            cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS1");
        }
    }

    @Override
    public boolean setMobileDataState(Context ctx, boolean enabled, boolean startSettings) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

            // setMobileDataEnabled is hidden, so it is reached by reflection; a true result means
            // only that the call did not throw.
            Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
            m.setAccessible(true);
            m.invoke(cm, enabled);
            return true;
        } catch (Exception e) {
            e.printStackTrace();

            if (startSettings) {
                // NEW_TASK is required because ctx may be an application or service context. The
                // method still returns false after opening settings.
                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    ctx.startActivity(intent);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
            return false;
        }
    }

    @Override
    public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
        // A null projection passes through unchanged, so the query returns every column and no
        // slot column is appended.
        if (projection == null)
            return null;
        // Copies the caller's columns and appends the slot column last. Example: {"_id","number"}
        // with CALL becomes {"_id","number","phoneid"}; SMS and MMS append phone_id instead.
        String[] ret = new String[projection.length + 1];
        for (int i = 0; i < projection.length; i++) {
            ret[i] = projection[i];
        }
        switch (type) {
            case CALL:
                ret[ret.length - 1] = sysCallColumnName;
                break;
            case SMS:
                ret[ret.length - 1] = sysSMSColumnName;
                break;
            case MMS:
                ret[ret.length - 1] = sysSMSColumnName;
                break;
        }
        return ret;
    }

    @Override
    public int getSimId(ServiceType type, Cursor c) {
        int ret = 0;
        switch (type) {
            case CALL:
                // The cursor must include the slot column, as addSimIdColumnToProjection arranges.
                // The raw value is then converted by toCardIndex.
                ret = c.getInt(c.getColumnIndex(sysCallColumnName));
                break;
            case SMS:
                ret = c.getInt(c.getColumnIndex(sysSMSColumnName));
                break;
            case MMS:
                ret = c.getInt(c.getColumnIndex(sysSMSColumnName));
                break;
        }
        return toCardIndex(ret);
    }

    @Override
    public void setSimId(ServiceType type, ContentValues cv, int simId) {
        // Writes simId as given, with no toCardIndex conversion, unlike the read paths.
        switch (type) {
            case CALL:
                cv.put(sysCallColumnName, simId);
                break;
            case SMS:
                cv.put(sysSMSColumnName, simId);
                break;
            case MMS:
                cv.put(sysSMSColumnName, simId);
                break;
        }
    }

    @Override
    public int getSimIdFromIntent(ServiceType type, Intent intent) {
        // Always uses the SMS column name as the extra key, whatever the type, and treats a
        // missing extra as 0 before conversion.
        return toCardIndex(intent.getIntExtra(sysSMSColumnName, 0));
    }

}
