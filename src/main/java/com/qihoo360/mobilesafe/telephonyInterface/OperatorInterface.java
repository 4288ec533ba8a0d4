/*
 * Chooses, for the running device, a pair of platform objects: a TelephoneEnvBase for card and APN
 * data, and a DoubleTelephonyManagerInterface for cards, calls and data. getDefault builds both on
 * its first call. It tries known model names in a fixed order, then a platform code from
 * PlatformDetector, and falls back to the telephonydefault pair. Later calls reuse the same pair
 * for the life of the process.
 */
package com.qihoo360.mobilesafe.telephonyInterface;

import android.content.Context;

import java.util.ArrayList;

import unnamed.DeviceModelMatcher;
import unnamed.PlatformDetector;

/**
 * Picks the telephony environment and card manager for the device: by model where the vendor's
 * layer is known, else by the platform that PlatformDetector finds, else the single-SIM default.
 * Both are built once, on the first getDefault.
 */
public class OperatorInterface {

    /**
     * Assigned only by init, so it stays null until getDefault has run once; code that reads it
     * directly must make sure getDefault was called first.
     */
    public static TelephoneEnvBase telephoneEnvConfig;

    private static DoubleTelephonyManagerInterface doubleTelephonyManager;

    /**
     * Synchronized, so concurrent first calls run init only once; the application context is
     * passed so that the objects built hold no activity.
     */
    public static synchronized DoubleTelephonyManagerInterface getDefault(Context context) {
        if (doubleTelephonyManager == null) {
            init(context.getApplicationContext());
        }
        return doubleTelephonyManager;
    }

    /**
     * The card of the given index, or null when the phone has no such card.
     */
    public static PhoneCardInterface getPhoneCardsList_card(Context context, int cardId) {
        // Goes through getDefault, so this works even when nothing else has set up the manager
        // yet.
        ArrayList<PhoneCardInterface> cards = getDefault(context).getPhoneCardsList();
        // Rejects both negative and too-large indexes. Example: with a two-card list, indexes 0
        // and 1 return cards, while 2 and -1 return null.
        return cardId >= 0 && cardId < cards.size() ? cards.get(cardId) : null;
    }

    /**
     * Each branch sets both fields together. The branches are tried top to bottom, and the first
     * matchesModel call that returns true wins, so a model listed in two branches gets the earlier
     * pair. Moving a branch can change which pair a device gets.
     */
    private static void init(Context context) {
        if (DeviceModelMatcher.matchesModel("MOT-XT800", "XT800")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_xt800.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_xt800.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("MOT-XT882", "XT882")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_xt882.TelephoneEnv();
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("MOT-XT928", "XT928")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_xt882.TelephoneEnv();
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("Coolpad 7260", "7260", "5832")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_coolpad7260.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_coolpad7260.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("HUAWEI S8520", "S8520")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_huaweis8520.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_huaweis8520.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("S8600", "HUAWEI Y210-0010", "HUAWEI Y210-2010")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_qrd_msm7x27a.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("SCH-I829", "SCH-I879")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_samsung.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_samsung.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("GT-I9082", "GT-B9062")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_samsung_gt.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("V360", "V5", "NETPAL A8G3")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_sp.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_sp.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("HTC T328w", "HTC T328d", "HTC Z510d")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_htc328.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("GT-I9502", "GT-N7102")) {
            // A DualSimApnHelper is stored as the environment, so it must be a TelephoneEnvBase
            // subtype.
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_sumsang_note.DualSimApnHelper(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_sumsang_note.DoubleTelephonyManager(context);
        } else if (DeviceModelMatcher.matchesModel("Uniscope_U1203", "U1203", "innos i6C", "MOT-XT788",
                "Lenovo A765e", "Lenovo A580", "Lenovo S850e", "HUAWEI D2-2010", "GT-S7562", "GT-S7562i",
                "GT-I8262D", "GT-S7572", "K-Touch W619", "K-Touch E619")) {
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_qrd.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager(context);
        } else {
            // Only a device matching none of the model lists gets here; platform detection runs
            // only in this case.
            initByPlatform(context, new PlatformDetector(context).detectPlatform());
        }
    }

    /**
     * Codes 1 to 4 each pick one package's pair. Any other code, including 0, gets the
     * telephonydefault pair, so both fields are always set when this returns.
     */
    private static void initByPlatform(Context context, byte platform) {
        switch (platform) {
        case 1:
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_mtk.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_mtk.DoubleTelephonyManager(context);
            break;
        case 2:
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_qrd.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_qrd.DoubleTelephonyManager(context);
            break;
        case 3:
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_htc328.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager(context);
            break;
        case 4:
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephony_sumsang_note.DualSimApnHelper(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephony_sumsang_note.DoubleTelephonyManager(context);
            break;
        default:
            telephoneEnvConfig = new com.qihoo360.mobilesafe.telephonydefault.TelephoneEnv(context);
            doubleTelephonyManager = new com.qihoo360.mobilesafe.telephonydefault.DoubleTelephonyManager(context);
            break;
        }
    }
}
