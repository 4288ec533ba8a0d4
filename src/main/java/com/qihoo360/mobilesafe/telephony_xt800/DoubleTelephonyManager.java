/*
 * Joins the default telephony manager and a second one, fetched as the "phone2" system service,
 * into a two-card model where index 0 is the CDMA card and index 1 the GSM card. The constructor
 * stores both managers in static fields and fills the shared static card list, and the methods
 * that use cards rebuild that list first whenever it holds fewer than two entries. The current
 * data card comes from data connection state, then from SIM readiness, then from the last mapped
 * card cached in nowNetWorkCard. System settings, MMS feature names, provider columns and intent
 * extras name a card by "CDMA"/"GSM" strings or a network number, and the get/set helpers turn
 * these into 0 and 1.
 */
package com.qihoo360.mobilesafe.telephony_xt800;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.motorola.telephony.SecondaryTelephonyManager;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.SecondaryPhoneCard;
import unnamed.ServiceType;
import unnamed.SinglePhoneCard;
import unnamed.Xt800SimHolder;

/**
 * 双卡的通讯接口管理类
 */
public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    /**
     * These match TelephonyManager's call state numbers.
     */
    public static final int CALL_STATE_IDLE = 0;
    public static final int CALL_STATE_RINGING = 1;
    public static final int CALL_STATE_OFFHOOK = 2;

    /**
     * Compared with getDataState() results; only DATA_CONNECTED (2) picks a data card.
     */
    public static final int DATA_DISCONNECTED = 0;
    public static final int DATA_CONNECTING = 1;
    public static final int DATA_CONNECTED = 2;

    /**
     * Compared with getPhoneType() results; the values match TelephonyManager's GSM (1) and CDMA
     * (2) phone types.
     */
    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;

    /**
     * Provider columns that carry the card: the call log "network" column holds simId + 1, and the
     * SMS/MMS "mode" column holds "GSM" or "CDMA".
     */
    public static final String sysCallColumnName = "network";
    public static final String sysSMSColumnName = "mode";

    // 程序上下文
    public final Context appContext;

    // 默认的远程电话管理类引用
    private static TelephonyManager telephonyManager;
    // 第二个远程电话管理类引用
    private static SecondaryTelephonyManager secondaryTelephonyManager;

    // 保存所有手机卡对象的参数
    public static ArrayList<PhoneCardInterface> phoneCardsList = new ArrayList<PhoneCardInterface>();

    /**
     * Static, so it is shared by all instances; every mapPhoneTypeToNetCard call overwrites it,
     * and it stays -1 until a known phone type is mapped.
     */
    public static int nowNetWorkCard = -1;

    /**
     * One holder per callback, keeping its per-slot listeners and the last event mask applied, so
     * that a later listen call can change or drop it.
     */
    private final Map<PhoneStateCallback, Xt800SimHolder> cardListeners = new HashMap<PhoneStateCallback, Xt800SimHolder>();

    /**
     * Both managers are static, so constructing a new instance replaces the managers used by every
     * existing instance; they must be set before initPhoneCards queries them.
     */
    public DoubleTelephonyManager(Context context) {
        appContext = context.getApplicationContext();
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        secondaryTelephonyManager = (SecondaryTelephonyManager) appContext.getSystemService("phone2");
        initPhoneCards();
    }

    /**
     * Rebuilds only when fewer than two cards exist; once both are present the managers are not
     * queried again and calls do nothing.
     */
    private void initPhoneCards() {

        if (phoneCardsList == null) {
            phoneCardsList = new ArrayList<PhoneCardInterface>();
        }
        if (phoneCardsList.size() < 2) {
            phoneCardsList.clear();

            // When both managers report the same type, they are read up to three times in all;
            // after the third equal read the code goes on, and the else branch runs unless the
            // default manager reports GSM.
            int loop = 0;
            int phoneType = -1;
            int secondaryPhoneType = -1;
            // 两个管理类返回相同类型时重试，最多3次
            do {
                phoneType = telephonyManager.getPhoneType();
                secondaryPhoneType = secondaryTelephonyManager.getPhoneType();
            } while ((++ loop < 3) && (phoneType == secondaryPhoneType));

            // Index 0 stays the CDMA card either way; only the card class placed at each index
            // depends on which manager reports GSM.
            if (phoneType == PHONE_TYPE_GSM) {

                SecondaryPhoneCard cdmaCard = new SecondaryPhoneCard(0, this);
                SinglePhoneCard gsmCard = new SinglePhoneCard(1, this);

                phoneCardsList.add(cdmaCard);
                phoneCardsList.add(gsmCard);
            } else {

                SinglePhoneCard cdmaCard = new SinglePhoneCard(0, this);
                SecondaryPhoneCard gsmCard = new SecondaryPhoneCard(1, this);

                phoneCardsList.add(cdmaCard);
                phoneCardsList.add(gsmCard);
            }
        }
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        initPhoneCards();
        // ArrayList.clone is shallow: callers may reorder or trim the copy without touching the
        // static list, but the card objects are shared.
        return (ArrayList<PhoneCardInterface>) phoneCardsList.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        // checkService does not wait for the service; when no "phone" service is registered it
        // returns null.
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));

    }

    /**
     * 将PhoneType转化为SIM卡序号
     */
    private static int mapPhoneTypeToNetCard(int phoneType) {

        int ret = -1;

        // Example: CDMA (2) gives 0, GSM (1) gives 1, and any other type such as 0 gives -1; each
        // result is also cached in nowNetWorkCard.
        if (PHONE_TYPE_CDMA == phoneType) {
            nowNetWorkCard = 0;
            ret = 0;
        } else if (PHONE_TYPE_GSM == phoneType) {
            nowNetWorkCard = 1;
            ret = 1;
        } else {
            nowNetWorkCard = ret;
        }

        return ret;
    }

    /**
     * 得到当前手机的网络是使用的哪张SIM卡（手机卡序号）
     */
    @Override
    public int getCurrentNetCard(Context context) {
        // A -1 from mapping an unknown type has already set the cache to -1, while a -1 from the
        // both-ready or neither-ready case leaves the previous cached card in place, and that card
        // is returned.
        int ret = getCurrentNetCardWithUnknow(context);
        if (ret == -1) {
            ret = nowNetWorkCard;
        }
        return ret;
    }

    public static int getCurrentNetCardWithUnknow(Context context) {

        int ret = -1;

        // The secondary manager is checked first, so when both report a connection the secondary's
        // type decides.
        int state2 = secondaryTelephonyManager.getDataState();
        if (DATA_CONNECTED == state2) {
            ret = mapPhoneTypeToNetCard(secondaryTelephonyManager.getPhoneType());
        } else if (DATA_CONNECTED == telephonyManager.getDataState()) {
            ret = mapPhoneTypeToNetCard(telephonyManager.getPhoneType());
        } else {

            Boolean pCard1Ready = (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState());
            Boolean pCard2Ready = (TelephonyManager.SIM_STATE_READY == secondaryTelephonyManager.getSimState());

            // A card is chosen only when exactly one SIM is ready; with both or neither ready, -1
            // is returned and nowNetWorkCard keeps its old value.
            if (pCard1Ready && (!pCard2Ready)) {
                ret = mapPhoneTypeToNetCard(telephonyManager.getPhoneType());
            } else if ((!pCard1Ready) && pCard2Ready) {
                ret = mapPhoneTypeToNetCard(secondaryTelephonyManager.getPhoneType());
            }
        }

        return ret;
    }

    /**
     * 返回数据已连接的上网卡（手机卡序号），都未连接时返回-1
     */
    public int getCurrentNetCardWithUnknowMotoxt800State(Context context) {

        // Uses the same order as getCurrentNetCardWithUnknow but has no SIM readiness fallback.
        int state2 = secondaryTelephonyManager.getDataState();
        if (DATA_CONNECTED == state2) {
            return mapPhoneTypeToNetCard(secondaryTelephonyManager.getPhoneType());
        }

        if (DATA_CONNECTED == telephonyManager.getDataState()) {
            return mapPhoneTypeToNetCard(telephonyManager.getPhoneType());
        }
        return -1;
    }

    /**
     * 获取当前移动数据状态：1 开启，0 关闭
     */
    @Override
    public int getCurrentMobileState(Context context) {
        int mobileState = 0;
        // A missing setting (null) also counts as on; only the exact string "none" means off.
        if (!"none".equals(Settings.System.getString(context.getContentResolver(), "default_data_network"))) {
            mobileState = 1;
        }
        return mobileState;
    }

    /**
     * 设置手机总则流量开关
     */
    @Override
    public boolean setMobileDataState(Context context, boolean state, boolean notify) {
        // Turning data off writes "none" and saves the old interface under "save_interface";
        // turning it on restores that saved interface, adjusted for which cards are available.
        boolean settingCommitted = false;
        try {
            String currentNetWorkSetting = Settings.System.getString(context.getContentResolver(), "default_data_network");
            String flyFlyNewNetWorkSetting = null;
            // 只接受 "cdma" 或 "gsm"，否则默认 "cdma"
            if (currentNetWorkSetting != null && (currentNetWorkSetting.equals("cdma") || currentNetWorkSetting.equals("gsm"))) {
                flyFlyNewNetWorkSetting = currentNetWorkSetting;
            } else {
                flyFlyNewNetWorkSetting = "cdma";
            }

            // When the setting is already "none", the value saved is "cdma", because of the check
            // above.
            if (!state) {
                settingCommitted = Settings.System.putString(context.getContentResolver(), "default_data_network", "none");
                // Save current data setting
                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("save_interface", flyFlyNewNetWorkSetting);
                editor.commit();
            } else {
                String saveNetWorkSetting = PreferenceManager.getDefaultSharedPreferences(context).getString("save_interface", "cdma");

                // Find lastest connect network interface online.
                if (saveNetWorkSetting.equals("cdma") && !OperatorInterface.getPhoneCardsList_card(context, 0).isAvailable()) {
                    saveNetWorkSetting = "gsm";
                }
                if (saveNetWorkSetting.equals("gsm") && !OperatorInterface.getPhoneCardsList_card(context, 1).isAvailable()) {
                    saveNetWorkSetting = "cdma";
                }
                if (saveNetWorkSetting == null || !(saveNetWorkSetting.equals("cdma") || saveNetWorkSetting.equals("gsm"))) {
                    saveNetWorkSetting = "cdma";
                }
                settingCommitted = Settings.System.putString(context.getContentResolver(), "default_data_network", saveNetWorkSetting);
            }
        } catch (Exception e) {
            // Any exception, including one from the card lookups, makes the method report that
            // nothing was committed.
            settingCommitted = false;
        }
        return settingCommitted;
    }

    @Override
    public Object getSmsFragmentText(String smsContent) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits the text into parts that each fit in one SMS; the copied list is
        // returned as Object.
        return smsManager.divideMessage(smsContent).clone();
    }

    @Override
    public void listen(PhoneStateCallback callback, int events) {
        // Run first so that indices 0 and 1 exist for the two listen calls at the end.
        initPhoneCards();

        Xt800SimHolder xt800SimHolder = this.cardListeners.get(callback);
        if (null == xt800SimHolder) {
            // A first call always creates and stores a holder, whatever the mask, and registers it
            // on both cards.
            xt800SimHolder = new Xt800SimHolder(this, callback, events);
            this.cardListeners.put(callback, xt800SimHolder);
        } else {
            // For mask 0 the callback is dropped from the map, but its holder is still used below
            // for this last listen call. A later listen then creates a new holder.
            if (events == PhoneStateListener.LISTEN_NONE) {
                this.cardListeners.remove(callback);
            }

            // Asking again for the mask already set does nothing, which avoids listening twice.
            if (events == xt800SimHolder.events) {
                return;
            }

            xt800SimHolder.events = events;
        }

        // The same mask is applied to both cards, each through its own per-slot listener of the
        // holder.
        phoneCardsList.get(0).listen(xt800SimHolder.slot0, events);
        phoneCardsList.get(1).listen(xt800SimHolder.slot1, events);
    }

    @Override
    public int getConnectActionCardId(Intent intent) {
        String info = intent.getStringExtra("extraInfo");
        // Only the exact extra "#777:CDMA" means card 0; any other value, or a missing extra,
        // gives card 1.
        if ("#777:CDMA".equals(info)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int beginMMSConnectivity(Context context, int cardId) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // The generic MMS feature is requested first; only the result of the card-specific request
        // that follows is returned.
        int ret = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");

        if (cardId == 0) {
            ret = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS-CDMA");
        } else {
            ret = cm.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS-GSM");
        }

        return ret;
    }

    @Override
    public void endMMSConnectivity(Context context, int cardId) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Card 0 stops the CDMA MMS feature; any other id stops the GSM one.
        if (cardId == 0) {
            cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS-CDMA");
        } else {
            cm.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS-GSM");
        }
    }

    @Override
    public String[] addSimIdColumnToProjection(ServiceType serviceType, String[] projection) {
        if (projection == null) {
            // A null projection stays null, so the provider's default columns are used and the
            // card column is not added.
            return null;
        }

        // Example: {"_id", "number"} with CALL becomes {"_id", "number", "network"}; for any other
        // service type the extra last slot stays null.
        String[] mod = new String[projection.length + 1];
        for (int k = 0; k < projection.length; k++) {
            mod[k] = projection[k];
        }
        switch (serviceType) {
        case CALL:
            mod[mod.length - 1] = sysCallColumnName;
            break;
        case SMS:
        case MMS:
            mod[mod.length - 1] = sysSMSColumnName;
            break;
        default:
            break;
        }
        return mod;
    }

    @Override
    public int getSimId(ServiceType serviceType, Cursor managedCursor) {
        int ret = 0;
        switch (serviceType) {
        case CALL:
            // The cursor must include the "network" column, for example through
            // addSimIdColumnToProjection; the value 2 (stored by setSimId for card 1) gives 1, and
            // any other value gives 0.
            if (2 == managedCursor.getInt(managedCursor.getColumnIndex(DoubleTelephonyManager.sysCallColumnName))) {
                ret = 1;
            } else {
                ret = 0;
            }
            break;
        case SMS:
        case MMS:
            // A null value counts as card 0; only "GSM" means card 1.
            if ("GSM".equals(managedCursor.getString(managedCursor.getColumnIndex(DoubleTelephonyManager.sysSMSColumnName)))) {
                ret = 1;
            } else {
                ret = 0;
            }
            break;
        default:
            ret = 0;
            break;
        }
        return ret;
    }

    @Override
    public void setSimId(ServiceType serviceType, ContentValues values, int simId) {
        switch (serviceType) {
        case CALL:
            // Example: card 0 is stored as 1 and card 1 as 2; for SMS/MMS, simId 1 writes "GSM"
            // and any other id writes "CDMA".
            values.put(sysCallColumnName, simId + 1);
            break;
        case SMS:
        case MMS:
            values.put(sysSMSColumnName, 1 == simId ? "GSM" : "CDMA");
            break;
        default:
            break;
        }
    }

    @Override
    public int getSimIdFromIntent(ServiceType serviceType, Intent intent) {
        int ret = 0;
        switch (serviceType) {
        case CALL:
            // The intent must carry the "phone" extra for calls or the "from" extra for SMS/MMS,
            // because equals is called on the extra's value; "GSM" gives card 1 and any other
            // value card 0.
            if (intent.getStringExtra("phone").equals("GSM")) {
                ret = 1;
            } else {
                ret = 0;
            }
            break;
        case SMS:
        case MMS:
            if (intent.getStringExtra("from").equals("GSM")) {
                ret = 1;
            } else {
                ret = 0;
            }
            break;
        default:
            ret = 0;
            break;
        }
        return ret;
    }

}
