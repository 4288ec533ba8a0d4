/*
 * Manages the two SIM cards of a dual-card phone behind the DoubleTelephonyManagerInterface API.
 * The constructor rebuilds a static two-entry card list that every instance shares, and this class
 * reads cards from it by index 0 and 1. Data state, mobile-data switching, MMS connectivity and
 * routing are handled through ReflectionUtil calls to TelephonyManager or ConnectivityManager
 * methods named with an MSMS suffix. Other methods translate between card indexes and the
 * provider's sim_id column. A CardSlot is kept per callback so that repeated listen calls update
 * an earlier registration rather than adding a new one.
 */
package com.qihoo360.mobilesafe.telephony_leadcore;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CardSlot;
import unnamed.MsmsPhoneCard;
import unnamed.ReflectionUtil;
import unnamed.ServiceType;

/**
 * 提供双卡手机卡管理服务的类.
 */
public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface
{
    /**
     * Both call and message tables use this column name, but getSimId and setSimId map its values
     * differently per service type.
     */
    public static final String sysCallColumnName = "sim_id";
    public static final String sysSMSColumnName = "sim_id";

    /**
     * Static, so every instance shares it, and constructing a new manager replaces its contents.
     */
    private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();

    private final TelephonyManager telephonyManager;

    public final Context context;

    /**
     * Parameter signatures for the reflective calls: one int for getDataStateMSMS, and int,
     * String, int for the start and stop network-feature calls.
     */
    private final Class<?>[] intParamTypes = { Integer.TYPE };
    private final Class<?>[] featureParamTypes = new Class[] { Integer.TYPE, String.class, Integer.TYPE };

    /**
     * Holds one CardSlot per callback; listen uses it to recognise repeated or unchanged
     * registrations.
     */
    private final Map<PhoneStateCallback, CardSlot> listenerStates = new HashMap<PhoneStateCallback, CardSlot>();

    public DoubleTelephonyManager(Context context)
    {
        this.context = context;

        // Clearing first keeps the shared list at exactly two cards, at indexes 0 and 1, however
        // many managers are created.
        phoneCards.clear();
        PhoneCardInterface phoneCard1 = new MsmsPhoneCard(0, this);
        PhoneCardInterface phoneCard2 = new MsmsPhoneCard(1, this);
        phoneCards.add(phoneCard1);
        phoneCards.add(phoneCard2);

        // "phone" is the TELEPHONY_SERVICE name; getCurrentNetCard passes this manager to its
        // reflective data-state queries.
        telephonyManager = (TelephonyManager) this.context.getSystemService("phone");

    }

    public ArrayList<PhoneCardInterface> getPhoneCardsList()
    {
        // ArrayList.clone is a shallow copy, so callers can change their list without touching the
        // shared one, but the card objects themselves are shared.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

    public ITelephony getDefaultTelephonyService()
    {
        return ITelephony.Stub.asInterface(ServiceManager.checkService("phone"));
    }

    /**
     * 返回当前网络连接的手机卡
     * 
     * @return 0或1表示卡索引；-1表示未识别或无法判断
     */
    public int getCurrentNetCard(Context context)
    {
        // Card 1 is queried before card 0, so if both report DATA_CONNECTED the result is 1. With
        // neither connected, the result falls back on availability: if only one card is available
        // it is returned, and both or neither available leaves -1. For example, card 0 available
        // and card 1 not gives 0.
        int card = -1;
        int dataConnectionStatus;
        dataConnectionStatus = (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getDataStateMSMS", 0,
                intParamTypes, new Object[] { 1 });
        if (TelephonyManager.DATA_CONNECTED == dataConnectionStatus)
        { // 使用卡1联网
            card = 1;
        }
        else
        {
            // 判断卡0的状态
            dataConnectionStatus = (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getDataStateMSMS", 0,
                    intParamTypes, new Object[] { 0 });
            if (TelephonyManager.DATA_CONNECTED == dataConnectionStatus)
            { // 使用卡0联网
                card = 0;
            }
            else
            {
                Boolean is1Available = getPhoneCardsList().get(0).isAvailable();
                Boolean is2Available = getPhoneCardsList().get(1).isAvailable();

                if (is1Available && !is2Available)
                {
                    // card1有效,card2无效
                    card = 0;
                }
                else if (!is1Available && is2Available)
                {
                    card = 1;
                }
            }
        }
        return card;
    }

    public Object getSmsFragmentText(String text)
    {
        // divideMessage splits the text into parts that each fit in one SMS; the list is cloned
        // and returned as a plain Object.
        ArrayList textMsg = SmsManager.getDefault().divideMessage(text);
        return textMsg.clone();
    }

    /**
     * 返回当前移动数据状态
     * 
     * @return 1表示使用了移动流量; 0表示未使用移动流量；-1表示无法判断
     */
    public int getCurrentMobileState(Context context)
    {
        int state = -1;
        try
        {
            // Settings.Secure.getInt without a default throws SettingNotFoundException when
            // mobile_data is absent, which leads to the fallback below. Any stored value other
            // than 1 counts as off.
            if (Settings.Secure.getInt(context.getContentResolver(), "mobile_data") == 1)
            {
                state = 1;
            }
            else
            {
                state = 0;
            }
        }
        catch (Settings.SettingNotFoundException e)
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            try
            {
                // The fallback calls ConnectivityManager.getMobileDataEnabled by reflection. Any
                // failure here, including a null result when it is unboxed, leaves state at -1.
                Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", (Class[]) null);
                m.setAccessible(true);
                if (((Boolean) m.invoke(connectivityManager, (Object[]) null)) == false)
                {
                    state = 0;
                }
                else
                {
                    state = 1;
                }
            }
            catch (Exception e2)
            {
            }
        }
        return state;
    }

    public void listen(PhoneStateCallback listener, int events)
    {
        // Example trace: the first call for a callback with events E creates a CardSlot and
        // registers E on card 0, and a repeat call with E returns at once. A later LISTEN_NONE
        // call drops the mapping, stores the new events and forwards LISTEN_NONE to card 0, so the
        // next call builds a fresh CardSlot.
        CardSlot cardSlot = listenerStates.get(listener);
        if (cardSlot == null)
        {
            cardSlot = new CardSlot(this, listener, events);
            listenerStates.put(listener, cardSlot);
        }
        else
        {
            // The mapping is dropped, but the LISTEN_NONE events are still passed on below, unless
            // they match the stored events.
            if (events == PhoneStateListener.LISTEN_NONE)
            {
                listenerStates.remove(listener);
            }
            // Unchanged events need no re-registration.
            if (events == cardSlot.events)
            {
                return;
            }
            cardSlot.events = events;
        }
        // Registration always goes through the first card; that card receives the slot's listener
        // and the events.
        phoneCards.get(0).listen(cardSlot.card, events);
    }

    /**
     * 修改手机移动网络的数据流量使用状态
     * 
     * @param showSettingsOnFailure
     *            无法自动修改时是否显示系统提供的设置界面
     * @param enable
     *            启用或禁用
     * @param context
     * @return 成功则返回true
     */
    public boolean setMobileDataState(Context context, boolean enable, boolean showSettingsOnFailure)
    {
        boolean work = false;
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // The card passed to setMobileDataEnabledMSMS is read from the ps_default system
            // setting. If that setting is absent, getInt throws, so no switch is attempted and
            // false is returned.
            int defaultSimcard = Settings.System.getInt(context.getContentResolver(), "ps_default");
            ReflectionUtil.invokeMethod(connectivityManager, "setMobileDataEnabledMSMS", null,
                    new Class[] { Boolean.TYPE, Integer.TYPE }, new Object[] { enable, defaultSimcard });
            // Reached only if the calls above return without throwing. On any exception, the data
            // settings intent from OperatorInterface.telephoneEnvConfig is opened when
            // showSettingsOnFailure is true.
            work = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            if (showSettingsOnFailure)
            {
                context.startActivity(OperatorInterface.telephoneEnvConfig.getDataConnectionIntent());
            }
        }
        return work;
    }

    /**
     * Start/resume MMS traffic on the specified card
     * @param context
     * @param cardId 卡索引
     */
    public int beginMMSConnectivity(Context context, int cardId)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks startUsingNetworkFeatureMSMS for the enableMMS feature on the mobile network of
        // cardId, and returns the unboxed Integer result as is.
        int result = (Integer) ReflectionUtil.invokeMethod(cm, "startUsingNetworkFeatureMSMS", Integer.valueOf(0), featureParamTypes, new Object[] { ConnectivityManager.TYPE_MOBILE, "enableMMS",
                cardId });
        return result;
    }

    /**
     * Stop MMS traffic on the specified card
     * @param context
     * @param cardId 卡索引
     */
    public void endMMSConnectivity(Context context, int cardId)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Uses the same network type, feature name and card as beginMMSConnectivity, so the stop
        // request matches the earlier start.
        ReflectionUtil.invokeMethod(cm, "stopUsingNetworkFeatureMSMS", null, featureParamTypes, new Object[] { ConnectivityManager.TYPE_MOBILE, "enableMMS",
                cardId });
    }
    
    public int getConnectActionCardId (Intent intent) {
    	// The card index comes from the linkID extra, or 0 when the extra is absent.
    	return intent.getIntExtra("linkID", 0);
    }

    public void requestRouteToHost(Context context, int result, int hostAddress, int cardId) throws IOException
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The three ints are passed to requestRouteToHostMSMS in order. A false result becomes an
        // IOException, so a normal return means the route was set up.
        boolean isok = (Boolean) ReflectionUtil.invokeMethod(cm, "requestRouteToHostMSMS", false, new Class[] {
                int.class, int.class, int.class }, new Object[] { result, hostAddress, cardId });
        if (!isok)
            throw new IOException("Cannot establish route to proxy " + hostAddress);

    }

    public String[] addSimIdColumnToProjection(ServiceType serviceType, String[] projection)
    {
        if (projection != null)
        {
            // Copies the projection into an array one slot longer and puts sim_id in the last
            // slot, so {"_id", "date"} becomes {"_id", "date", "sim_id"}. A null projection is
            // returned as null.
            String[] result = new String[projection.length + 1];
            for (int i = 0; i < projection.length; i++)
            {
                result[i] = projection[i];
            }
            String simIdColumnName = "";
            switch (serviceType)
            {
            case CALL:
                simIdColumnName = DoubleTelephonyManager.sysCallColumnName;
                result[result.length - 1] = simIdColumnName;
                break;
            case SMS:
            case MMS:
                simIdColumnName = DoubleTelephonyManager.sysSMSColumnName;
                result[result.length - 1] = simIdColumnName;
                break;
            }
            return result;
        }
        else
        {
            return null;
        }
    }

    /**
     * 
     * @param serviceType
     * @param cursor
     * @return 卡索引
     */
    public int getSimId(ServiceType serviceType, Cursor cursor)
    {

        // A serviceType that matches none of the cases returns card 0.
        int cardId = 0;
        switch (serviceType)
        {
        case CALL:

            // Call logs store card n as n+1, so sim_id 1 gives card 0 and sim_id 2 gives card 1.
            int simIdColumnIndex = cursor.getColumnIndex(sysCallColumnName);
            cardId = cursor.getInt(simIdColumnIndex) - 1;

            break;
        case SMS:
        case MMS:
            // Messages number the cards the other way round: after subtracting one, the value is
            // swapped. So sim_id 1 gives card 1, sim_id 2 gives card 0, and any other value gives
            // 0.
            simIdColumnIndex = cursor.getColumnIndex(sysSMSColumnName);
            cardId = cursor.getInt(simIdColumnIndex) - 1;
            cardId = cardId == 0 ? 1 : 0;

            break;
        }

        return cardId;
    }

    /**
     * 
     * @param serviceType
     * @param values
     * @param simId
     *            卡索引
     */
    public void setSimId(ServiceType serviceType, ContentValues values, int simId)
    {
        switch (serviceType)
        {
        case CALL:
            // This is the inverse of getSimId. Card 0 is written as 1 for calls but as 2 for
            // messages, and any message card other than 0 is written as 1.
            values.put(sysCallColumnName, simId + 1);
            break;
        case SMS:
        case MMS:
            values.put(sysSMSColumnName, simId == 0 ? 2 : 1);
            break;
        }
    }

    public int getSimIdFromIntent(ServiceType serviceType, Intent intent)
    {
        int cardId = 0;
        switch (serviceType)
        {

        case CALL:

            // Every service type reads the same linkID extra that getConnectActionCardId uses, and
            // a missing extra gives card 0.
            cardId = intent.getIntExtra("linkID", 0);

            break;
        case SMS:
            cardId = intent.getIntExtra("linkID", 0);
            break;
        case MMS:
            cardId = intent.getIntExtra("linkID", 0);
            break;
        }
        return cardId;
    }

    public void setExpandValues(ServiceType serviceType, Uri to, ContentValues values, String selection)
    {
        switch (serviceType)
        {
        case CALL:
            break;
        case SMS:
        case MMS:
            // Only messages get a seen flag of 1; call values are left unchanged.
            values.put("seen", 1);
            break;
        }
    }

}
