/*
 * Adapts a dual-SIM phone to the shared telephony interface, using the Gemini telephony and
 * connectivity calls, SIM info lookups and system settings, all keyed by slot 0 or 1. The
 * constructor clears the static card list, replaces the static TelephonyManagerEx, caches each
 * slot's provider SIM id and builds one GeminiPhoneCard per slot. Later calls re-run ensureCards
 * before they touch that list. Each phone-state callback is fanned out to both cards through one
 * MtkDualSimHolder. Call-log, SMS and MMS rows and intents carry a SIM id, which the getSimId,
 * setSimId and getSimIdFromIntent methods convert to and from a slot index using the cached ids.
 */
package com.qihoo360.mobilesafe.telephony_mtk;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.ServiceManager;
import android.provider.Settings;
import com.mediatek.net.ConnectivityManagerEx;
import com.mediatek.telephony.SIMInfo;
import com.mediatek.telephony.TelephonyManagerEx;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.GeminiPhoneCard;
import unnamed.MtkDualSimHolder;
import unnamed.ServiceType;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

    // 标识第一张卡
    public static final int CARD_ID1 = 0;

    // 标识第二张卡
    public static final int CARD_ID2 = CARD_ID1 + 1;

    // 无卡
    public static final int CARD_UNKNOWN = CARD_ID1 - 1;

    //MTK4卡异常：无法获取卡信息
    public static final int CARD_MTK4_ERROR = -6;

    // 系统短信的sim卡id
    public static final String sysSMSColumnName = "sim_id";

    // 系统通话的sim卡id
    public static final String sysCallColumnName = "simid";

    /**
     * Static, so every instance shares it; each constructor clears it, so the cards are rebuilt
     * against the newest manager.
     */
    private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();

    /**
     * Fallback for getCurrentNetCard when neither data state nor SIM readiness picks a card; this
     * file only reads it.
     */
    public static int nowNetWorkCard = CARD_UNKNOWN;

    /**
     * Static and replaced by every constructor, so all instances query through the most recently
     * created one.
     */
    private static TelephonyManagerEx telephonyManager;

    public static final int PHONE_TYPE_GSM = 1;
    public static final int PHONE_TYPE_CDMA = 2;

    public final Context context;

    /**
     * One holder per callback, so a repeated listen call for the same callback updates its two
     * slot listeners instead of registering new ones.
     */
    private final Map<PhoneStateCallback, MtkDualSimHolder> listenerBindings = new HashMap<PhoneStateCallback, MtkDualSimHolder>();

    public static final int DATA_DISCONNECTED = 0;
    public static final int DATA_CONNECTING = 1;
    public static final int DATA_CONNECTED = 2;
    public static final int CALL_STATE_OFFHOOK = 2;

    /**
     * Provider SIM ids per slot; 0 means not loaded yet, and loadSimIds retries while either is 0.
     */
    private int cardOneSimId = 0;
    private int cardTwoSimId = 0;

    public DoubleTelephonyManager(final Context context) {
        this.context = context.getApplicationContext();
        // Clearing first makes ensureCards build fresh cards that reference this instance.
        phoneCards.clear();
        telephonyManager = new TelephonyManagerEx(this.context);
        loadSimIds();
        ensureCards();
    }

    private void ensureCards() {
        if (phoneCards == null) {
            phoneCards = new ArrayList<PhoneCardInterface>();
        }
        // Any list with fewer than two entries is rebuilt with slots 0 and 1, so listen can index
        // get(0) and get(1) directly.
        if (phoneCards.size() < 2) {
            phoneCards.clear();
            phoneCards.add(new GeminiPhoneCard(0, this));
            phoneCards.add(new GeminiPhoneCard(1, this));
        }
    }

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
        ensureCards();
        // ArrayList.clone is shallow: callers can't resize the shared list, but they get the same
        // card objects.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        return ITelephony.Stub
                .asInterface(ServiceManager.checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public int getCurrentNetCard(Context context) {
        int value = nowNetWorkCard;

        // Priority order: slot 1 with data connected, then slot 0 with data connected, then the
        // only slot whose SIM is ready. For example, both SIMs ready and neither connected returns
        // nowNetWorkCard, which starts at -1.
        if (TelephonyManager.DATA_CONNECTED == telephonyManager
                .getDataStateGemini(CARD_ID2)) {
            value = CARD_ID2;
        } else if (TelephonyManager.DATA_CONNECTED == telephonyManager
                .getDataStateGemini(CARD_ID1)) {
            value = CARD_ID1;
        } else {
            Boolean card1Ready = telephonyManager
                    .getSimStateGemini(CARD_ID1) == TelephonyManager.SIM_STATE_READY;
            Boolean card2Ready = telephonyManager
                    .getSimStateGemini(CARD_ID2) == TelephonyManager.SIM_STATE_READY;
            if (card1Ready && !card2Ready) {
                value = CARD_ID1;
            } else if (!card1Ready && card2Ready) {
                value = CARD_ID2;
            }
        }
        return value;
    }

    @Override
    public int getCurrentMobileState(Context context) {
        int mobileState = 0;

        try {
            // A nonzero gprs_connection_sim_setting counts as data on (1). Zero or a missing
            // setting gives 0.
            if (Settings.System.getInt(context.getContentResolver(),
                    "gprs_connection_sim_setting") != 0) {
                mobileState = 1;
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return mobileState;
    }

    @Override
    public Object getSmsFragmentText(String text) {
        SmsManager smsManger = SmsManager.getDefault();
        // divideMessage splits the text into SMS-sized parts; the clone gives the caller its own
        // list.
        return smsManger.divideMessage(text).clone();
    }

    @Override
    public void listen(PhoneStateCallback callBack, int events) {
        ensureCards();

        // The first call for a callback creates its holder. A later call with unchanged events
        // returns early. Otherwise the holder's events are updated and both slot listeners are
        // registered again. LISTEN_NONE removes the mapping but still goes on to pass LISTEN_NONE
        // to both cards. For example, listen(cb, LISTEN_CALL_STATE) then listen(cb, LISTEN_NONE)
        // unmaps cb and re-registers both slot listeners with 0.
        MtkDualSimHolder bindings = listenerBindings.get(callBack);

        if (bindings == null) {
            bindings = new MtkDualSimHolder(this, callBack, events);
            listenerBindings.put(callBack, bindings);
        } else {
            if (events == PhoneStateListener.LISTEN_NONE) {
                listenerBindings.remove(callBack);
            }

            if (events == bindings.events) {
                return;
            }

            bindings.events = events;
        }
        try {
            // A SecurityException from slot 0 also skips slot 1, since both calls share one try.
            phoneCards.get(0).listen(bindings.phoneSlot0, events);
            phoneCards.get(1).listen(bindings.phoneSlot1, events);
        } catch (SecurityException ignored) {
        }
    }

    @Override
    public boolean setMobileDataState(Context context, boolean enable, boolean useListInsteaded) {
        boolean deal = false;

        ensureCards();
        int onSize = 0;
        int position = -1;
        // onSize counts available cards, and position keeps the index of the last one found.
        for (int i = 0; i < phoneCards.size(); i++) {
            if (phoneCards.get(i).isAvailable()) {
                ++onSize;
                position = i;
            }
        }
        // With no available card the request counts as handled.
        if (onSize == 0) {
            return true;
        }
        try {
            // A nonzero setting means data is on; a missing setting throws and lands in the catch
            // below.
            int state = Settings.System.getInt(context.getContentResolver(),
                    "gprs_connection_sim_setting");

            if (!enable) {
                if (state == 0) {
                    deal = true;
                } else {
                    // Slot -1 is passed to the SIMInfo lookup; if it finds nothing,
                    // setDefaultDataSim broadcasts id 0.
                    setDefaultDataSim(-1);
                    deal = true;
                }
            } else if (enable) {
                if (state != 0) {
                    deal = true;
                } else if (onSize == 1) {
                    setDefaultDataSim(position);
                    deal = true;
                } else {
                    // With two available cards and data off, the choice is left to an activity and
                    // deal stays false. Otherwise slot 0 is picked.
                    if (useListInsteaded) {
                        Intent intent = new Intent("com.qihoo360.mobilesafe.OPEN_GPRS");
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else {
                        setDefaultDataSim(0);
                        deal = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns false; when useListInsteaded is set, the environment's
            // data-connection screen is opened instead.
            if (useListInsteaded) {
                Intent intent = OperatorInterface.telephoneEnvConfig.getDataConnectionIntent();
                context.startActivity(intent);
            }
            deal = false;
        }
        return deal;
    }

    /**
     * 设置移动数据的默认卡
     *
     * @param position
     */
    private void setDefaultDataSim(int position) {
        // Broadcasts DATA_DEFAULT_SIM with the slot's provider SIM id as a long extra, or 0 when
        // the slot has no SIM info.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DATA_DEFAULT_SIM");
        SIMInfo info = SIMInfo.getSIMInfoBySlot(
                context, position);
        long id = 0;
        if (info != null) {
            id = info.mSimId;
        }
        intent.putExtra("simid", id);
        context.sendBroadcast(intent);
    }

    @Override
    public int beginMMSConnectivity(Context context, int cardId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        // Requests the enableMMS feature on the given card and returns the connectivity result
        // code unchanged.
        return ConnectivityManagerEx.startUsingNetworkFeatureGemini(connectivityManager,
                ConnectivityManager.TYPE_MOBILE, "enableMMS", cardId);
    }

    @Override
    public void endMMSConnectivity(Context context, int cardId) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getApplicationContext().getSystemService(
                        Context.CONNECTIVITY_SERVICE);

        ConnectivityManagerEx.stopUsingNetworkFeatureGemini(cm, ConnectivityManager.TYPE_MOBILE,
                "enableMMS", cardId);

    }

    @Override
    public int getConnectActionCardId(Intent intent) {
        // A missing simId extra means slot 0.
        int defaultCardId = intent.getIntExtra("simId", CARD_ID1);

        return defaultCardId;
    }

    private void loadSimIds() {
		// Runs the lookup only while an id is still 0, so an empty slot causes a lookup on every
		// call. Exceptions leave the ids as they were, and the long ids are narrowed to int.
		if (cardOneSimId == 0 || cardTwoSimId == 0) {
			try {
				SIMInfo info = SIMInfo.getSIMInfoBySlot(context, CARD_ID1);
				if (info != null) {
					cardOneSimId = (int) info.mSimId;
				}
				info = SIMInfo.getSIMInfoBySlot(context, CARD_ID2);
				if (info != null) {
					cardTwoSimId = (int) info.mSimId;
				}
			} catch (Exception e) {
			}
		}
	}

    @Override
    public String[] addSimIdColumnToProjection(ServiceType type, String[] projection) {
        // Copies the projection and appends the SIM id column: simid for CALL, sim_id for SMS and
        // MMS. Any other type leaves the last entry null. For example, {"_id","address"} with SMS
        // becomes {"_id","address","sim_id"}. A null projection returns null.
        if (projection != null) {
            String[] array = new String[projection.length + 1];
            for (int i = 0; i < projection.length; ++i) {
                array[i] = projection[i];
            }
            switch (type) {
            case CALL:
                array[array.length - 1] = sysCallColumnName;
                break;
            case MMS:
            case SMS:
                array[array.length - 1] = sysSMSColumnName;
                break;
            }
            return array;
        } else {
            return null;
        }
    }

    @Override
    public int getSimId(ServiceType type, Cursor cursor) {
		// Reads the SIM id column of the cursor's current row. Only a match with the cached slot-1
		// id gives 1; any other value, including an unloaded id, gives 0. For example,
		// cardTwoSimId 7 and a row value of 7 return 1.
		loadSimIds();

        int id;
        switch (type) {
        case CALL:
            id = cursor.getInt(cursor.getColumnIndex(sysCallColumnName));
            break;
        case MMS:
        case SMS:
            id = cursor.getInt(cursor.getColumnIndex(sysSMSColumnName));
            break;
        default:
            id = 0;
            break;
        }
        return (cardTwoSimId != 0 && id == cardTwoSimId ? 1 : 0);
    }

    @Override
    public void setSimId(ServiceType type, ContentValues values, int slot) {
		loadSimIds();
		// Slot 1 writes the slot-1 id and any other slot writes the slot-0 id, which is 0 if not
		// loaded. Types other than CALL, SMS and MMS write nothing.
		int id = (slot == 1) ? cardTwoSimId : cardOneSimId;

        switch (type) {
        case CALL:
            values.put(sysCallColumnName, id);
            break;
        case MMS:
        case SMS:
            values.put(sysSMSColumnName, id);
            break;
        }
    }

    @Override
    public int getSimIdFromIntent(ServiceType type, Intent intent) {
        int simId;

        switch (type) {
			case SMS:
			case MMS:
				simId = toCardIndex(intent.getIntExtra("simId", 0));
				break;
			case CALL:
				// On API 15 a call intent must have follow_sim_management false and force.slot
				// true; otherwise the result is CARD_MTK4_ERROR (-6).
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
	        		if (intent.getBooleanExtra("follow_sim_management", false)) {
	        			simId = CARD_MTK4_ERROR;
	        			break;
	        		}
	        		if (!intent.getBooleanExtra("com.android.phone.force.slot", false)) {
	        			simId = CARD_MTK4_ERROR;
	        			break;
	        		}
	        	}

				// The simId extra comes first, then the extra.slot extra, and -1 if neither is
				// present.
				simId = intent.getIntExtra("simId", -1);
				if (simId == -1) {
					simId = intent.getIntExtra("com.android.phone.extra.slot", -1);
				}

				// A video call always maps to slot 0.
				if (intent.getBooleanExtra("com.android.phone.extra.video", false)) {
					simId = 0;
				}

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
					&& simId == CARD_UNKNOWN) {
					// The defaulted getInt doesn't throw. A set voice_call_sim_setting resolves to
					// its SIM's slot when the original extra is absent (-5) or equal to it. For
					// example, setting 3 and no original extra use the slot of SIM id 3. If the
					// SIM info is missing, the value stays -1.
					int settingId = Settings.System.getInt(context.getContentResolver(),
							"voice_call_sim_setting",
							-1);
					long simIdFromVendor = intent.getLongExtra("com.android.phone.extra.original", -5);
					if (settingId != -1
						&& (settingId == -1 || simIdFromVendor == -5 || settingId == simIdFromVendor)) {
						SIMInfo info = SIMInfo.getSIMInfoById(context, settingId);
						if (info != null) {
							simId = info.mSlot;
						}
					} else {
						simId = -1;
					}
				}

				// Slot indexes above the second card are treated as SIM#2
				if (simId > CARD_ID2) {
					simId = CARD_ID2;
				}
				break;
			default:
				simId = 0;
				break;
        }

        return simId;
    }
}
