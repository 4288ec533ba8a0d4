/*
 * Queries dual-SIM state and sends SMS through host classes that are looked up by name on the
 * context's class loader and called by reflection, so this code runs whether or not they are
 * present. initDualSim is the only writer of the static flag dualSimAvailable; once its reflective
 * init fails, the flag stays false for the process and isDualSimActive answers false without
 * trying. Each query maps SIM_1 to slot index 0 and SIM_2 to index 1. Reflection failures are
 * swallowed and answered with false; only null or blank arguments throw.
 */
package com.qihoo360.accounts.codec;

import android.app.PendingIntent;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class MultiSimUtils {

    private static final String TAG = "ACCOUNT.MultiSimUtil";
    private static final boolean DEBUG = false;

    /**
     * Starts true, so before initDualSim runs, isDualSimActive still attempts the reflective
     * lookup.
     */
    private static boolean dualSimAvailable = true;

    public static void initDualSim(Context context) {
        if (context == null) {
            throw new RuntimeException("Invalid Parameters - Context is null!");
        }

        try {
            Class<?> dualMainEntryClass = context.getClassLoader().loadClass("com.qihoo360.mobilesafe.dual.DualMainEntry");
            Class<?> hostAppUtilsCls = context.getClassLoader().loadClass("com.qihoo360.mobilesafe.dual.IHostAppUtils");

            Method init = dualMainEntryClass.getMethod("init", new Class[]{Context.class, hostAppUtilsCls});
            // init is static, hence the null target; the host-utils argument is passed as null.
            init.invoke(null, new Object[]{context, null});
        } catch (Exception e) {
            dualSimAvailable = false;
        }
    }

    public static boolean isDualSimSupported(Context context) {
        if (context == null) {
            throw new RuntimeException("Invalid Parameters - Context is null!");
        }

        boolean supported = false;

        try {
            // Only checks that the entry class loads; no SIM state is read.
            context.getClassLoader().loadClass("com.qihoo360.mobilesafe.dual.DualMainEntry");
            supported = true;
        } catch (Exception e) {
            // ignore
        }

        return supported;
    }

    public static boolean isDualSimActive(Context context) {
        // Checked before the context test, so after a failed initDualSim even a null context
        // returns false rather than throwing.
        if (!dualSimAvailable) {
            return false;
        }

        if (context == null) {
            throw new RuntimeException("Invalid Parameters - Context is null!");
        }

        try {
            Class<?> dualMainEntryClass = context.getClassLoader().loadClass("com.qihoo360.mobilesafe.dual.DualMainEntry");
            Class<?> dualEnvCls;

            // Basic DualMainEntry methods
            Method getDualEnv = dualMainEntryClass.getMethod("getDualEnv");

            // Basic DualEnv methods
            Object dualEnv = getDualEnv.invoke(null);
            // The environment class comes from the method's declared return type, so its name is
            // never needed.
            dualEnvCls = getDualEnv.getReturnType();
            Method getCardCount = dualEnvCls.getMethod("getCardCount");

            // Active SIM count
            Object result = getCardCount.invoke(dualEnv);
            // A non-Integer result counts as one card, so only an explicit count of exactly 2
            // makes dual SIM active; 3 also gives false.
            int cardCount = (result instanceof Integer) ? (Integer) result : 1;

            return (cardCount == 2);
        } catch (Exception e) {
            return false;
        }
    }

    public static int getActiveSimCount(Context context) {
        int count = 0;

        if (isSimReady(context, SimSlot.SIM_1)) {   // SIM_1 always at first
            count++;
        }

        // The second slot only counts while dual SIM is active, so the result ranges 0 to 2; a
        // ready SIM_2 alone, with dual SIM inactive, gives 0.
        if (isDualSimActive(context) && isSimReady(context, SimSlot.SIM_2)) {
            count++;
        }

        return count;
    }

    public static boolean isSimReady(Context context, SimSlot simNo) {
        if (context == null || simNo == null) {
            throw new RuntimeException("Invalid Parameters - Context or SimNo is null!");
        }
        boolean bReady = false;
        try {
            Class<?> dualMainEntryCls = context.getClassLoader().loadClass("com.qihoo360.mobilesafe.dual.DualMainEntry");

            // Basic DualMainEntry methods
            Method getPhoneCard = dualMainEntryCls.getMethod("getPhoneCard", new Class[]{Context.class, int.class});

            Object phoneCard;
            if (SimSlot.SIM_1 == simNo) {
                phoneCard = getPhoneCard.invoke(null, context, 0);
            } else {
                phoneCard = getPhoneCard.invoke(null, context, 1);
            }

            // Basic PhoneCard methods
            Class<?> phoneCardCls = getPhoneCard.getReturnType();
            Method getCardState = phoneCardCls.getMethod("getCardState");
            Object result = getCardState.invoke(phoneCard);
            // A non-Integer state becomes 0, which never equals SIM_STATE_READY, so the answer is
            // false.
            int cardState = (result instanceof Integer) ? (Integer) result : 0;
            bReady = cardState == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            // ignore
        }
        return bReady;
    }

    public static void sendSms(Context context, String destinationAddress, String text, PendingIntent sentIntent,
                               SimSlot simNo) {

        if (context == null || StringUtils.isBlank(destinationAddress) || StringUtils.isBlank(text) || simNo == null) {
            throw new RuntimeException("Invalid Parameters - Context or receiver or content or SimNo is null!");
        }

        // When the chosen slot is not ready, the message is dropped silently and sentIntent is
        // never handed on.
        if (isSimReady(context, simNo)) {
            try {
                Class<?> dualUtilsClass =
                        context.getClassLoader().loadClass("com.qihoo360.mobilesafe.adaption.DualUtils");


                // Basic DualUtils methods
                Method sendSms = dualUtilsClass.getMethod("sendSms",
                        new Class[]{Context.class, String.class, String.class, PendingIntent.class, int.class});

                if (SimSlot.SIM_1 == simNo) {
                    sendSms.invoke(null, context, destinationAddress, text, sentIntent, 0);
                } else {
                    sendSms.invoke(null, context, destinationAddress, text, sentIntent, 1);
                }
            } catch (Exception e) {
                // ignore
            }
        }

    }

}
