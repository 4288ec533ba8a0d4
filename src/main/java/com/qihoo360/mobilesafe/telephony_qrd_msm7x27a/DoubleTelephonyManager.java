/*
 * Wraps a two-slot handset's telephony so callers see a pair of card objects and one listener
 * interface. The constructor fills a static card list, shared by every instance, with slot 0 and
 * slot 1 card objects, and getPhoneCardsList and listen re-run initCards so the list holds two
 * entries before use. Mobile-data and MMS requests go through ConnectivityManager, partly by
 * reflection. The SIM-id helpers move a card index to and from provider rows, ContentValues and
 * Intent extras, using the column or extra names that SimFlagSource supplies.
 */
package com.qihoo360.mobilesafe.telephony_qrd_msm7x27a;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ReflectivePhoneCard;
import unnamed.DeviceModelMatcher;
import unnamed.ServiceType;
import unnamed.ListenerProxyPair;
import unnamed.SimFlagSource;

/**
 * 双卡sim卡管理类
 */
public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    /**
     * initCards runs while simIdHelper is still null, and it hands this to each new card object,
     * so nothing reached during card construction can use the SIM-id helper yet.
     */
    public DoubleTelephonyManager(Context c) {
        context = c.getApplicationContext();
        initCards();
        simIdHelper = SimFlagSource.getInstance();
    }

    private final int unknownCard = -1;

    public final Context context;

    @Override
    public int getCurrentNetCard(Context context) {
        // Chooses which subscription setting to read by whether both slots report available: if
        // either does not, default_subscription is read, otherwise multi_sim_data_call.
        // Integer.parseInt throws NumberFormatException when the setting is absent (null) or not
        // numeric.
        Boolean status1 = getPhoneCardsList().get(0).isAvailable();
        Boolean status2 = getPhoneCardsList().get(1).isAvailable();
        boolean ret = (status1 & status2);
        if (ret == false) {
            String flag = Settings.System.getString(context.getContentResolver(), "default_subscription");
            return Integer.parseInt(flag);
        } else {
            String flag = Settings.System.getString(context.getContentResolver(), "multi_sim_data_call");
            return Integer.parseInt(flag);
        }
    }

    /**
     * 获取短信SmsFragementText
     *
     * @param sms_body
     */
    @Override
    public Object getSmsFragmentText(String sms_body) {
        // divideMessage splits the body into parts that each fit one SMS; a clone of that list is
        // returned as a plain Object.
        ArrayList<String> fragement = SmsManager.getDefault().divideMessage(sms_body);
        return fragement.clone();
    }

    private final SimFlagSource simIdHelper;
    /**
     * 声明PhoneCardInterface的数组ArrayList
     */
    private static ArrayList<PhoneCardInterface> cards = new ArrayList<PhoneCardInterface>();

    static public int nowNetWorkCard = -1;

    /**
     * 初始化sim卡的方法
     */
    private void initCards() {
        // Because cards is static, the two card objects built by the first instance are reused by
        // later instances; the list is rebuilt only when it holds fewer than two entries.
        if (cards == null) {
            cards = new ArrayList<PhoneCardInterface>();
        }

        if (cards.size() < 2) {
            cards.clear();
            // 因为支持这个类的都是双卡.所以index为0,1
            PhoneCardInterface card = new ReflectivePhoneCard(0, this);
            PhoneCardInterface twoCard = new ReflectivePhoneCard(1, this);
            cards.add(card);
            cards.add(twoCard);
        }
    }

    /**
     * @return返回PhoneCardInterface的数组ArrayList
     * @see PhoneCardInterface
     */
    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        initCards();
        // A shallow clone is returned, so callers cannot add or remove entries in the shared list,
        // but the card objects themselves are the shared ones.
        return (ArrayList<PhoneCardInterface>) cards.clone();
    }

    /**
     * @return 获取移动无线设备的服务程序
     * @see com.android.internal.telephony.ITelephony.Stub
     */
    @Override
    public ITelephony getDefaultTelephonyService() {
        // checkService returns null when no phone service is registered, and asInterface then
        // returns null too, so callers must handle a null service.
        ITelephony phoneService = ITelephony.Stub.asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
        return phoneService;
    }

    @Override
    public int getCurrentMobileState(Context context) {
        // Returns 1 for on and 0 for off, where any stored value other than 1 counts as off; it
        // returns -1 only when the mobile_data secure setting is missing and the reflective
        // getMobileDataEnabled call also fails.
        int status = 0;
        try {
            status = Settings.Secure.getInt(context.getContentResolver(), "mobile_data") == 1 ? 1 : 0;

        } catch (Settings.SettingNotFoundException e) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            status = -1;
            try {
                Method dataMtd = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
                dataMtd.setAccessible(true);
                status = (Boolean) dataMtd.invoke(connectivityManager) ? 1 : 0;
            } catch (Exception e1) {

            }
        }
        return status;
    }

    /**
     * Keyed by the caller's callback, so a second listen call for the same callback reuses its
     * pair of per-slot listeners instead of registering new ones.
     */
    private final Map<PhoneStateCallback, ListenerProxyPair> listeners = new HashMap<PhoneStateCallback, ListenerProxyPair>();

    /**
     * 为两张卡注册监听, enable为0时移除该监听
     */
    @Override
    public void listen(PhoneStateCallback listener, int events) {
        // A new callback gets a pair built with these events and is registered on both slots. For
        // a known callback, an unchanged event mask returns early, and LISTEN_NONE removes it from
        // the map and then passes LISTEN_NONE to both slots. For example, listen(cb,
        // LISTEN_CALL_STATE) twice registers once, and a later listen(cb, LISTEN_NONE) drops cb
        // and unregisters it on both slots.
        initCards();
        ListenerProxyPair pair = listeners.get(listener);
        if (pair == null) {
            pair = new ListenerProxyPair(this, listener, events);
            listeners.put(listener, pair);
        } else {
            if (events == PhoneStateListener.LISTEN_NONE) {
                listeners.remove(listener);
            }
            if (events == pair.events) {
                return;
            }
            pair.events = events;
        }
        cards.get(0).listen(pair.slot0Listener, events);
        cards.get(1).listen(pair.slot1Listener, events);
    }

    /**
     * 联网开关
     */
    @Override
    public boolean setMobileDataState(Context context, boolean enable, boolean noint) {
        // setMobileDataEnabled is looked up by reflection; if it is missing or the call throws,
        // false is returned and, when noint is true, the data-connection intent from
        // telephoneEnvConfig is started.
        boolean ret = true;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(connMgr, enable);
        } catch (Exception e) {
            e.printStackTrace();
            ret = false;
            if (noint) {
                context.startActivity(OperatorInterface.telephoneEnvConfig.getDataConnectionIntent());
            }
        }
        return ret;
    }

    /**
     * beginMMSConnectivity
     */
    @Override
    public int beginMMSConnectivity(Context context, int simid) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // simid is not used: MMS connectivity is always requested on TYPE_MOBILE with the
        // enableMMS feature, and the platform's result code is returned unchanged.
        int ret = connMgr.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");

        return ret;
    }

    /**
     * endMMSConnectivity
     */
    @Override
    public void endMMSConnectivity(Context context, int simid) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // Uses the same network type and feature string as beginMMSConnectivity, so it releases
        // the request made there.
        connMgr.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
    }

    @Override
    public int getConnectActionCardId(Intent data) {
        // The intent is not inspected; every intent yields -1.
        int res;
        res = -1;
        return res;
    }

    @Override
    public boolean doIpcallWithSdk14() {
        return true;
    }

    // 插入sim信息到PROJECTION
    @Override //for add Simid colomn
    public String[] addSimIdColumnToProjection(ServiceType service, String[] projection) {
        // Copies the projection and appends one column: the call SIM-id column for CALL, or the
        // message SIM-id column for SMS and MMS. For example, {"_id","number"} with CALL becomes
        // {"_id","number", call column}. A null projection stays null.
        if (projection == null) {
            return null;
        }
        String[] newProjection = new String[projection.length + 1];
        for (int i = 0; i < projection.length; i++) {
            newProjection[i] = projection[i];
        }
        switch (service) {
            case CALL:
                newProjection[newProjection.length - 1] = simIdHelper.getCallSimIdColumn();
                break;
            case SMS:
            case MMS:
                newProjection[newProjection.length - 1] = simIdHelper.getMessageSimIdColumn();
                break;
        }
        return newProjection;
    }

    @Override
    public int getSimId(ServiceType service, Cursor cur) {
        int result = 0;
        switch (service) {
            case CALL:
                // getColumnIndex gives -1 when the column is absent, so the cursor should come
                // from a query that used the projection built by addSimIdColumnToProjection.
                result = cur.getInt(cur.getColumnIndex(simIdHelper.getCallSimIdColumn()));
                break;
            case SMS:

            case MMS:
                result = cur.getInt(cur.getColumnIndex(simIdHelper.getMessageSimIdColumn()));
                break;
        }
        // The stored flag is first mapped to a subscription by SimFlagSource, then passed to
        // toCardIndex.
        int matchId = simIdHelper.getSubByFlag(service, result);
        return toCardIndex(matchId);
    }

    @Override
    public void setSimId(ServiceType service, ContentValues value, int simId) {
        // Works in the opposite direction to getSimId: the card index is turned into the stored
        // flag before it is written.
        int actualId = simIdHelper.getFlagBySub(service, simId);
        switch (service) {
            case CALL:
                value.put(simIdHelper.getCallSimIdColumn(), actualId);
                break;
            case SMS: //fall through
            case MMS:
                value.put(simIdHelper.getMessageSimIdColumn(), actualId);
                //HUAWEI Y210-2010
                if (DeviceModelMatcher.matchesModel("S8600", "HUAWEI Y210-2010")) {
                    if (simId == 0)
                        value.put("network_type", 6);
                    else
                        value.put("network_type", 2);
                }
                break;
        }
    }

    @Override
    public int getSimIdFromIntent(ServiceType service, Intent ent) {
        int result = 0;
        switch (service) {
            case CALL:
                // A missing extra reads as 0, and that 0 then goes through toCardIndex like any
                // other stored value.
                result = ent.getIntExtra(simIdHelper.getCallSimIdExtra(), 0);
                break;
            case SMS: //fall through
            case MMS:
                result = ent.getIntExtra(simIdHelper.getMessageSimIdExtra(), 0);
                break;
        }
        return toCardIndex(result);
    }

}
