/*
 * Controls one SIM slot of a dual-SIM phone through hidden multi-SIM telephony services that it
 * reaches by reflection. The constructor and ensureServices look up an ITelephonyMSim proxy, an
 * ISmsMSim proxy, the plain ITelephony binder and the "phone_msim" system service. When a
 * multi-SIM object is missing they fall back to the single-SIM telephony objects. Most operations
 * call ensureServices first and then pass simSlot as the int argument of the chosen hidden method.
 * Call control tries a route without a slot before the per-slot methods, and SMS sending picks a
 * method signature from sendMode, which detectSendMode works out.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.android.internal.telephony.legacy.ITelephony;
import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.cdma.SmsMessage;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class MsimPhoneCard extends PhoneCardInterface {

    /**
     * Slot index passed as the int argument of each per-slot reflective call and written to the
     * call intent extras in phoneCall.
     */
    protected int simSlot;
    protected ITelephony telephony;
    /**
     * ITelephonyMSim proxy, or the plain telephony binder when that lookup yields null. It is held
     * as Object because it is reached only by reflection.
     */
    protected Object msimTelephony;
    /**
     * ISmsMSim proxy. It stays null when the class or service is missing, which makes
     * detectSendMode choose mode 1.
     */
    protected Object msimSmsService;
    /**
     * Result of getSystemService("phone_msim"), or telephonyManager when that is null. This is the
     * target of the ReflectionUtil calls that take a slot int.
     */
    protected Object msimPhoneService;
    protected TelephonyManager telephonyManager;
    protected SmsManager smsManager;
    DoubleTelephonyManager manager;
    /**
     * phoneCall sets each of these extra names to simSlot on the call intent.
     */
    protected String[] simExtraKeys = new String[] { "subscription", "Subscription", "simId" };
    protected Class<?>[] intParamTypes = new Class<?>[] { int.class };
    /**
     * -1 means not yet detected; detectSendMode assigns 0, 1 or 2.
     */
    protected int sendMode = -1;


    public MsimPhoneCard(int simSlot, DoubleTelephonyManager manager) {
        this.simSlot = simSlot;
        this.manager = manager;
        try {
            Class<?> stub = null;
            // From API 16 the stub class is looked up in the msim subpackage; older releases use
            // the telephony package itself.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                stub = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub");
            } else {
                stub = Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");
            }
            IBinder service = ServiceManager.checkService("phone_msim");
            Method m = stub.getMethod("asInterface", IBinder.class);
            // asInterface is static, hence the null receiver. A missing service gives a null
            // binder, which a generated asInterface turns into null.
            msimTelephony = m.invoke(null, service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        smsManager = SmsManager.getDefault();
        msimPhoneService = manager.context.getSystemService("phone_msim");
        telephony = ITelephony.Stub.asInterface(ServiceManager.checkService(
                Context.TELEPHONY_SERVICE));
        telephonyManager = (TelephonyManager) manager.context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // This fallback relies on telephony having been assigned just above.
        if(msimTelephony == null){
            msimTelephony = telephony;
        }
        try {
            Class<?> stub = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                stub = Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub");
            } else {
                stub = Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
            }

            IBinder service = ServiceManager.checkService("isms_msim");
            Method m = stub.getMethod("asInterface", IBinder.class);
            msimSmsService = m.invoke(null, service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Must run after the ISmsMSim lookup, because the detected mode depends on whether
            // msimSmsService is null.
            detectSendMode();
        } catch (Exception e) {
            sendMode = -1;
        }
        if(msimPhoneService == null){
            msimPhoneService = telephonyManager;
        }
    }

    // 0: ISmsMSim.sendText with 6 parameters, 2: with 7 parameters, 1: hidden SmsManager method
    private void detectSendMode(){
        // Runs only while the mode is -1, so a detected mode is kept. On API 16+, if no declared
        // method is named sendText, the mode stays -1.
        if (sendMode == -1) {
            if(msimSmsService == null){
                sendMode = 1;
            }else{
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    // The first declared method named sendText decides the mode.
                    // getDeclaredMethods returns methods in no fixed order.
                    Method[] methods = msimSmsService.getClass().getDeclaredMethods();
                    for (Method m : methods) {
                        if ("sendText".equals(m.getName())) {
                            int len = m.getParameterTypes().length;
                            if (len == 6) {
                                sendMode = 0;
                            } else if(len == 7){
                                sendMode = 2;
                            } else{
                                sendMode = 1;
                            }
                            break;
                        }
                    }
                } else {
                    // Before API 16 the 6-parameter form is assumed without inspecting the proxy.
                    sendMode = 0;
                    return;
                }
            }
        }
    }

    @Override
    public int getPhoneType() {
        ensureServices();
        int VPhoneType = 0;
        try {
            // First tries the hidden getPhoneTypeFromProperty(int). Any exception on this path
            // falls back to getPhoneType(slot) through ReflectionUtil.
            Method m = msimPhoneService.getClass().getDeclaredMethod(
                    "getPhoneTypeFromProperty", intParamTypes);
            m.setAccessible(true);
            VPhoneType = ((Integer)m.invoke(msimPhoneService, simSlot)).intValue();
            // When the slot's operator code equals "46003", the result is forced to 2, the value
            // of TelephonyManager.PHONE_TYPE_CDMA. This override applies only on the first path.
            if("46003".equals(getCardOperator())){
                VPhoneType = 2;
            }
        } catch (Exception e) {
            VPhoneType = ((Integer) ReflectionUtil.invokeMethod(
                    msimPhoneService, "getPhoneType", 0, intParamTypes,
                    simSlot)).intValue();
        }
        return VPhoneType;
    }

    @Override
    public boolean isAvailable() {
        ensureServices();
        // True only when getSimState(slot) equals SIM_STATE_READY; locked or absent states give
        // false.
        return ((Integer) ReflectionUtil
                .invokeMethod(msimPhoneService, "getSimState", 0,
                intParamTypes, simSlot)).intValue() == TelephonyManager.SIM_STATE_READY ? true
                : false;
    }

    @Override
    public void listen(PhoneStateListener listener, int events) {
        ensureServices();
        // When no phone service is available, it posts a PhoneListenTask with this card, the
        // listener and the events to the main looper, to run 10000 ms later.
        if (msimPhoneService != null) {
            ReflectionUtil.invokeMethod(msimPhoneService, "listen", null,
                    new Class<?>[] {
                            PhoneStateListener.class, int.class
                    }, new Object[] {
                            listener, events
                    });
        } else {
            (new Handler(
                    manager.context.getMainLooper())).postDelayed((new PhoneListenTask(
                    this, listener, events)), 10000L);
        }
    }

    @Override
    public ITelephony getTelephonyService() {
        // Looks the binder up again on every call instead of returning the cached telephony field.
        return ITelephony.Stub.asInterface(ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public String getIMEI() {
        ensureServices();
        return (String) ReflectionUtil.invokeMethod(msimPhoneService,
                "getDeviceId", "", intParamTypes, simSlot);
    }

    @Override
    public String getIMSI() {
        ensureServices();
        return (String) ReflectionUtil.invokeMethod(msimPhoneService,
                "getSubscriberId", "", intParamTypes, simSlot);
    }

    @Override
    public void answerRingingCall() throws RemoteException {
        ensureServices();
        try {
            // Simulates a headset-hook press and release as two ordered MEDIA_BUTTON broadcasts,
            // limited to receivers that hold CALL_PRIVILEGED. The down event is sent before the
            // up. This path doesn't use simSlot.
            Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
            downIntent.putExtra("android.intent.extra.KEY_EVENT", downEvent);
            manager.context.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");

            Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
            KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
            upIntent.putExtra("android.intent.extra.KEY_EVENT", upEvent);
            manager.context.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
        } catch (Exception e) {
            try {
                // Reached only if sending the broadcasts throws; then answerRingingCall(slot) is
                // called on the multi-SIM proxy.
                Method m = msimTelephony.getClass().getDeclaredMethod(
                        "answerRingingCall", intParamTypes);
                m.setAccessible(true);
                m.invoke(msimTelephony, simSlot);
            } catch (Exception e2) {
                throw new RemoteException();
            }
        }
    }

    @Override
    public void endCall() throws RemoteException {
        ensureServices();
        try {
            // Tries hangupCall() on the plain binder first, then endCall(slot), then
            // endCallOnSubscription(slot). RemoteException is thrown only when all three fail.
            telephony.getClass().getDeclaredMethod("hangupCall").invoke(telephony);
        } catch (Exception e) {
            try {
                Method m = msimTelephony.getClass().getDeclaredMethod("endCall", intParamTypes);
                m.setAccessible(true);
                m.invoke(msimTelephony, simSlot);
            } catch (Exception e2) {
                try {
                    Method m = msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription",
                            intParamTypes);
                    m.setAccessible(true);
                    m.invoke(msimTelephony, simSlot);
                } catch (Exception e1) {
                    throw new RemoteException();
                }
            }
        }
    }

    @Override
    public boolean hangUpCall() throws RemoteException {
        ensureServices();
        Object object = null;
        try {
            // Same fallback chain as endCall, but returns the Boolean result of the first step
            // that succeeds, with null counted as false.
            Boolean res = (Boolean) telephony.getClass().getDeclaredMethod("hangupCall").invoke(telephony);
            return res != null ? res.booleanValue() : false;
        } catch (Exception e) {
            try {
                Method m = msimTelephony.getClass().getDeclaredMethod("endCall", intParamTypes);
                m.setAccessible(true);
                object = m.invoke(msimTelephony, simSlot);
                return object != null ? ((Boolean) object).booleanValue() : false;
            } catch (Exception e2) {
                try {
                    Method m = msimTelephony.getClass().getDeclaredMethod("endCallOnSubscription",
                            intParamTypes);
                    m.setAccessible(true);
                    object = m.invoke(msimTelephony, simSlot);
                    return object != null ? ((Boolean) object).booleanValue() : false;
                } catch (Exception e1) {
                    throw new RemoteException();
                }
            }
        }
    }

    @Override
    public void silenceRinger() throws RemoteException {
        ensureServices();
        try {
            // Takes no slot argument, so it silences the ringer for the whole phone rather than
            // for this slot.
            Method m = msimTelephony.getClass().getDeclaredMethod(
                    "silenceRinger");
            m.setAccessible(true);
            m.invoke(msimTelephony);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public void dailPhone(Context context, String number) {
        ensureServices();
        try {
            // Plain ITelephony.dial, not tied to the slot. Failures are only printed.
            telephony.dial(number);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean phoneCall(Context context, String number) {
    	boolean res=false;
        // For one device model it calls callOnSubscription(number, slot) by reflection. Every
        // other model starts an ACTION_CALL activity with the slot extras. ensureServices isn't
        // called here, so a null msimTelephony makes the reflective path return false.
        if (!DeviceModelMatcher.matchesModel("K-Touch E619")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.CALL");
            for (int i = 0; i < simExtraKeys.length; i++) {
                intent.putExtra(simExtraKeys[i], simSlot);
            }
            intent.setData(Uri.parse("tel:" + number));
            // NEW_TASK lets startActivity work from a Context that isn't an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return res;
            }
        } else {
            try {
                Method m = msimTelephony.getClass().getDeclaredMethod("callOnSubscription",
                        String.class, int.class);
                m.setAccessible(true);
                m.invoke(msimTelephony, number, simSlot);
                return true;
            } catch (Exception e) {
                return res;
            }
        }
    }

    @Override
    public boolean sendTextMessage(String destinationAddress, String scAddress, String text,
            PendingIntent sentIntent, PendingIntent deliveryIntent) {
        ensureServices();
        try {
            // Runs detection again here so that a mode left at -1 by the constructor gets another
            // try.
            detectSendMode();
        } catch(Exception e) {
            sendMode = -1;
            return false;
        }
        // Modes 0 and 1 need 6 parameter types, ending in one slot int. Mode 2 needs 7: (String,
        // String, String, PendingIntent, PendingIntent, int, int). With mode -1 the array is built
        // but no branch runs, and the method returns false.
        Class<?>[] sendTypes = new Class<?>[sendMode == 1 || sendMode == 0 ? 6 : 7];
        sendTypes[0] = String.class;
        sendTypes[1] = String.class;
        sendTypes[2] = String.class;
        sendTypes[3] = PendingIntent.class;
        sendTypes[4] = PendingIntent.class;
        sendTypes[5] = int.class;
        if (sendMode == 2) {
            sendTypes[6] = int.class;
        }
        try {
            if (sendMode == 1) {
                // Mode 1 looks up a hidden SmsManager.sendTextMessage overload that takes the slot
                // as a trailing int.
                Method sendMethod = smsManager.getClass().getDeclaredMethod("sendTextMessage",
                        sendTypes);
                sendMethod.invoke(smsManager, destinationAddress, scAddress, text, sentIntent,
                        deliveryIntent, simSlot);
                return true;
            } else if (sendMode == 0) {
                Method sendMethod = msimSmsService.getClass().getDeclaredMethod("sendText",
                        sendTypes);
                sendMethod.invoke(msimSmsService, destinationAddress, scAddress, text,  sentIntent,
                        deliveryIntent, simSlot);
                return true;
            }else if (sendMode == 2) {
                Method sendMethod = msimSmsService.getClass().getDeclaredMethod("sendText",
                        sendTypes);
                // Both trailing int arguments receive simSlot.
                sendMethod.invoke(msimSmsService, destinationAddress, scAddress, text,  sentIntent,
                        deliveryIntent, simSlot, simSlot);
                return true;
            }
        } catch (SecurityException e) {
           e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
        } catch (IllegalAccessException e) {
           e.printStackTrace();
        } catch (InvocationTargetException e) {
           e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean sendMultipartTextMessage(String destinationAddress,
            String scAddress,
            ArrayList<String> parts,
            ArrayList<PendingIntent> sentIntents,
            ArrayList<PendingIntent> deliveryIntents) {
        ensureServices();
        try {
            detectSendMode();
        } catch (Exception e) {
            sendMode = -1;
            return false;
        }
        Class<?>[] stringArray = new Class<?>[] {
                String.class, String.class, ArrayList.class,
                ArrayList.class, ArrayList.class, int.class
        };
        // The SmsManager signature takes ArrayList parameters and the ISmsMSim one takes List.
        // Mode 2 uses the same 6-parameter sendMultipartText as mode 0, with a single slot
        // argument.
        if (sendMode == 2 || sendMode == 0) {
            stringArray[2] = List.class;
            stringArray[3] = List.class;
            stringArray[4] = List.class;
        }
        try {
            if (sendMode == 1) {
                Method send = smsManager.getClass().getDeclaredMethod("sendMultipartTextMessage",
                        stringArray);
                send.invoke(smsManager, destinationAddress, scAddress, parts, sentIntents,
                        deliveryIntents, simSlot);
                return true;
            } else if (sendMode == 0 || sendMode == 2) {
                Method send = msimSmsService.getClass().getDeclaredMethod("sendMultipartText",
                        stringArray);
                send.invoke(msimSmsService, destinationAddress, scAddress, parts, sentIntents,
                        deliveryIntents, simSlot);
                return true;
            }
        } catch (SecurityException e) {
           e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
           e.printStackTrace();
        } catch (IllegalAccessException e) {
           e.printStackTrace();
        } catch (InvocationTargetException e) {
           e.printStackTrace();
        }
        return false;
    }

    @Override
    public SmsMessageBase[] getSmsMessage(Object[] pdus) {
        // Chooses the CDMA or GSM PDU parser from this slot's phone type, so the "46003" override
        // in getPhoneType leads to CDMA parsing. Each element of pdus must be a byte[], and the
        // result has the same length as pdus.
        if (getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
            SmsMessage[] smsMessage = new SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                smsMessage[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return smsMessage;
        } else {
            com.android.internal.telephony.gsm.SmsMessage[] smsMessage = new com.android.internal.telephony.gsm.SmsMessage[pdus.length];
            for (int i = 0; i < pdus.length; i++) {
                smsMessage[i] = com.android.internal.telephony.gsm.SmsMessage.createFromPdu((byte[]) pdus[i]);
            }
            return smsMessage;
        }
    }

    @Override
    public boolean hasIccCard() {
        ensureServices();
        int hasIccCard = getCardState();
        // Any state other than ABSENT or UNKNOWN counts as present, including PIN- or PUK-locked
        // states.
        if (hasIccCard == TelephonyManager.SIM_STATE_ABSENT ||
                hasIccCard == TelephonyManager.SIM_STATE_UNKNOWN) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public int getCardState() {
        ensureServices();
        return ((Integer) ReflectionUtil.invokeMethod(msimPhoneService, "getSimState", 0,
                intParamTypes, simSlot)).intValue();
    }

    @Override
    public String getCardOperator() {
        ensureServices();
        return (String) ReflectionUtil.invokeMethod(msimPhoneService, "getSimOperator", "",
                intParamTypes, simSlot);
    }

    @Override
    public boolean isRinging() throws RemoteException {
        // Doesn't call ensureServices, so a null msimTelephony surfaces as a RemoteException.
        try {
            Method m = msimTelephony.getClass().getDeclaredMethod("isRinging");
            m.setAccessible(true);
            Object object = m.invoke(msimTelephony);
            return object != null ? ((Boolean) object).booleanValue() : false;
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    @Override
    public int getCallState() {
        ensureServices();
        return ((Integer) ReflectionUtil.invokeMethod(msimPhoneService, "getCallState", 0,
                intParamTypes, simSlot)).intValue();
    }

    @Override
    public int getNetworkType() {
        ensureServices();
        return ((Integer) ReflectionUtil.invokeMethod(msimPhoneService, "getNetworkType", 0,
                intParamTypes, simSlot)).intValue();
    }

    @Override
    public int getDataState() {
        ensureServices();
        // Called without a slot argument, unlike the other state queries.
        return ((Integer) ReflectionUtil.invokeMethod(msimPhoneService, "getDataState", 0, null
                )).intValue();
    }

    public boolean ensureServices(){
        // Each service is fetched again only if it is still null, using the same lookups as the
        // constructor.
        if(msimTelephony == null){
            try {
                Class<?> stub = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    stub = Class.forName("com.android.internal.telephony.msim.ITelephonyMSim$Stub");
                } else {
                    stub = Class.forName("com.android.internal.telephony.ITelephonyMSim$Stub");
                }
                IBinder service = ServiceManager.checkService("phone_msim");
                Method m = stub.getMethod("asInterface", IBinder.class);
                msimTelephony = m.invoke(null, service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(telephony == null){
            telephony = ITelephony.Stub.asInterface(ServiceManager.checkService(
                    Context.TELEPHONY_SERVICE));
        }
        if(msimTelephony == null){
            msimTelephony = telephony;
        }
        if(msimSmsService == null){
            try {
                Class<?> stub = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    stub = Class.forName("com.android.internal.telephony.msim.ISmsMSim$Stub");
                } else {
                    stub = Class.forName("com.android.internal.telephony.ISmsMSim$Stub");
                }
                IBinder service = ServiceManager.checkService("isms_msim");
                Method m = stub.getMethod("asInterface", IBinder.class);
                msimSmsService = m.invoke(null, service);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(telephonyManager == null){
            telephonyManager = (TelephonyManager) manager.context
                    .getSystemService(Context.TELEPHONY_SERVICE);
        }
        if(manager != null){
            // Unlike the other fields, this one is recomputed on every call while a manager is
            // set.
            msimPhoneService = manager.context.getSystemService("phone_msim");
            if(msimPhoneService == null){
                msimPhoneService = telephonyManager;
            }
        }
        // Reports whether a telephony proxy is available; the callers in this class ignore the
        // result.
        return msimTelephony != null;
    }

}
