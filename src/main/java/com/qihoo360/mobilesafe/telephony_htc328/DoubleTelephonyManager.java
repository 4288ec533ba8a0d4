/*
 * Adapts a dual-SIM handset, whose telephony and connectivity managers offer extra methods that
 * this class calls by reflection, to the shared dual-card interface used by the rest of the app.
 * The constructor checks whether both slots are GSM and which phone types the main and sub radios
 * report, then derives a swap flag. Every later slot-to-phone-type mapping, for data state, call
 * and MMS columns and intents, goes through getPrimaryPhoneType and getSecondaryPhoneType. The
 * card list and the TelephonyManager sit in static fields, so each new instance replaces them for
 * all instances. MMS sessions record their slot in mmsSimId, which connectivity broadcasts and
 * incoming MMS or SMS intents later read or update.
 */
package com.qihoo360.mobilesafe.telephony_htc328;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.ServiceManager;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.DeviceModelMatcher;
import unnamed.DualPhoneCard;
import unnamed.ProxyHolder;
import unnamed.ReflectionUtil;
import unnamed.ServiceType;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {
    public final Context context;
    private static TelephonyManager telephonyManager;
    /**
     * Shared by all instances; once built it holds slot 0 then slot 1, and each constructor clears
     * and refills it.
     */
    private static ArrayList<PhoneCardInterface> phoneCards = new ArrayList<PhoneCardInterface>();
    /**
     * Fallback slot for getCurrentNetCard when neither data state nor card availability decides;
     * -1 means unknown.
     */
    public static int nowNetWorkCard = -1;

    /**
     * Static, so the most recently constructed instance sets this flag for every instance.
     */
    public static boolean dualGsmPhone = false;
    /**
     * Raw phone types reported by the main and sub radio; both stay -1 until the constructor reads
     * them.
     */
    private int mainPhoneType = -1;
    private int subPhoneType = -1;
    private boolean swap = false;
    /**
     * Slot of the MMS session opened by beginMMSConnectivity, or of the last matched MMS or SMS
     * intent; -1 when none is recorded.
     */
    private int mmsSimId = -1;

	/**
	 * One proxy per registered callback, so listen can find an earlier registration and update or
	 * drop it.
	 */
	private final Map<PhoneStateCallback, ProxyHolder> listenerMap = new HashMap<PhoneStateCallback, ProxyHolder>();

    public DoubleTelephonyManager(Context context) {
        this.context = context.getApplicationContext();

        phoneCards.clear();

        telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        DualPhoneCard dpCard1 = new DualPhoneCard(0, this);
        DualPhoneCard dpCard2 = new DualPhoneCard(1, this);

        phoneCards.add(dpCard1);
        phoneCards.add(dpCard2);

        dualGsmPhone = (Boolean) ReflectionUtil.invokeMethod(telephonyManager, "dualGSMPhoneEnable", false, null);
        mainPhoneType = (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getMainPhoneType", 0, null);
        subPhoneType = (Integer) ReflectionUtil.invokeMethod(telephonyManager, "getSubPhoneType", 0, null);
        // Swap rule: on a dual-GSM device a sub type of 1 swaps, otherwise a sub type of 2 does.
        // Example: not dual-GSM, main 1 and sub 2 set swap, so slot 0 reports 2 and slot 1 reports
        // 1.
        if (dualGsmPhone) {
        	if (subPhoneType == 1) {
        		swap = true;
        	}
        } else {
        	if (subPhoneType == 2) {
        		swap = true;
        	}
        }
    }

    /**
     * Phone type that identifies slot 0 throughout this class; when swap is set it is the sub
     * radio's type.
     */
    public int getPrimaryPhoneType() {
    	if (swap) {
    		return subPhoneType;
    	} else {
        	return mainPhoneType;
    	}
	}

    public int getSecondaryPhoneType() {
    	if (swap) {
    		return mainPhoneType;
    	} else {
        	return subPhoneType;
    	}
	}

	/**
	 * Rebuilds both cards when the shared list is null or holds fewer than two entries, so later
	 * get(0) and get(1) calls find a card.
	 */
	private void ensurePhoneCards() {
		if (phoneCards == null)
			phoneCards = new ArrayList<PhoneCardInterface>();

		if (phoneCards.size() < 2) {
	        phoneCards.clear();
	        DualPhoneCard dpCard1 = new DualPhoneCard(0, this);
	        DualPhoneCard dpCard2 = new DualPhoneCard(1, this);

	        phoneCards.add(dpCard1);
	        phoneCards.add(dpCard2);
		}
	}

    @Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
    	ensurePhoneCards();
        // Returns a shallow copy: callers may add or remove entries without touching the shared
        // list, but the card objects themselves are shared.
        return (ArrayList<PhoneCardInterface>) phoneCards.clone();
    }

    @Override
    public ITelephony getDefaultTelephonyService() {
        // Looks the service up by name without waiting; if it is not registered, the binder is
        // null and asInterface returns null.
        return ITelephony.Stub.asInterface(ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
    }

    @Override
    public int getCurrentNetCard(Context context) {
        int i=0;
        boolean isDefault0=false;
        boolean isDefault1=false;

        // Slot 1 wins when both report DATA_CONNECTED; if neither does, a slot that is available
        // alone is chosen, otherwise the last cached nowNetWorkCard (initially -1) is returned.
        if (TelephonyManager.DATA_CONNECTED== queryDataState(1)) {
            i=1;
        } else if (TelephonyManager.DATA_CONNECTED== queryDataState(0)) {
            i=0;
        }else{
        	isDefault0= getPhoneCardsList().get(0).isAvailable();
            isDefault1= getPhoneCardsList().get(1).isAvailable();
            if (isDefault0 && !isDefault1) {//sim1 ok ,sim2 bad
                i=0;
            }else{
                if (!isDefault0 && isDefault1) {//sim2 ok  sim1 bad
                    i=1;
                }else{
                    i=nowNetWorkCard;
                }
            }
        }
        return i;
    }
    
    /**
     * Maps slot 0 or 1 to its phone type and asks the device's getDataStateExt(int) about that
     * radio; any other slot passes type 0. If the method is absent or throws, the trace is printed
     * and 0 is returned, the value of TelephonyManager.DATA_DISCONNECTED.
     */
    private int queryDataState(int simId) {
    	int state = 0;
    	int phoneType = 0;
    	if (simId == 0) {
        	phoneType = getPrimaryPhoneType();
    	} else if (simId == 1) {
        	phoneType = getSecondaryPhoneType();
    	}
    	
    	try {
			Class<?>[] argsClass = new Class[1];
			argsClass[0] = int.class;
	
			Method method = telephonyManager.getClass().getMethod("getDataStateExt",
					argsClass);
	
			method.setAccessible(true);
			state = (Integer) method.invoke(telephonyManager, phoneType);
	
		} catch (Exception e) {
			e.printStackTrace();
		}

    	return state;
    }

    @Override
    public Object getSmsFragmentText(String text)
            {
            // divideMessage splits the text into parts that each fit one SMS; the copy is returned
            // as a plain Object to match the interface.
            return SmsManager.getDefault().divideMessage(text).clone();
    }

    @Override
    public int getCurrentMobileState(Context context) {
    	int state = 0;
        try {
        	int result = Settings.Secure.getInt(context.getContentResolver(), "mobile_data");
        	if (result == 1)
            	state = 1;
        } catch (Settings.SettingNotFoundException e) {
        	ConnectivityManager connectivityManager = (ConnectivityManager)
        		context.getApplicationContext().getSystemService(
            		Context.CONNECTIVITY_SERVICE);
            try {
                Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled",
                		new Class[0]);
                method.setAccessible(true);
                boolean smEnable = (Boolean) method.invoke(connectivityManager, new Object[0]);
                if (smEnable)
					state = 1;
            } catch (Exception e2) {
            	state = -1;
            }
        }

        return state;
    }
    
    @Override
	public void listen(PhoneStateCallback callback, int events) {
    	// Built first because the registration below always goes to phoneCards.get(0).
    	ensurePhoneCards();
    	
    	// A callback is registered once; a repeat call with the same event mask is a no-op.
    	ProxyHolder oldProxy = listenerMap.get(callback);
    	if (oldProxy == null) {
    		oldProxy = new ProxyHolder(this, callback, events);
    		listenerMap.put(callback, oldProxy);
    	} else {
    		// With mask 0 the entry leaves the map but its proxy is still reused below, so the
    		// next call for this callback creates a new proxy.
    		if (events == PhoneStateListener.LISTEN_NONE) {
    			listenerMap.remove(callback);
    		}

    		// Repeating the same mask returns without registering again; a new mask is stored and
    		// registered again with card 0.
    		if (events == oldProxy.events) {
    			return;
    		} else {
    			// 只需更新oldProxy.events
    			oldProxy.events = events;
    		}
    	}

		// Every registration goes through card 0, with the event mask passed as an argument.
		phoneCards.get(0).listen(oldProxy.listener, events);
    }
    
    @Override
    public boolean setMobileDataState(Context context, boolean enabled, boolean rollback) {
        // Acts only on a real change: disabling needs a nonzero mobile_data value and enabling
        // needs 0, so repeated requests do nothing and return true. A missing setting or any
        // failure lands in the catch, which returns false and, if rollback is set, opens the
        // configured data-connection screen.
        boolean result = true;
        try {
        	int oldState = Settings.Secure.getInt(context.getContentResolver(), "mobile_data");
            if (!enabled) {
	           	if (oldState != 0) {
	           		// 禁用
	           		applyMobileDataSim(-1);
	           	}
            } else {
                // Enabling keeps the radio that connectivity currently names as the mobile data
                // phone type.
                int mobileDataSimType = readMobileDataPhoneType();
	           		if (enabled && oldState == 0) {
	               		// 启用
	               	applyMobileDataSim(mobileDataSimType);
	               }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (rollback) {
            	Intent intent = OperatorInterface.telephoneEnvConfig.getDataConnectionIntent();
            	context.startActivity(intent);
            }
            result = false;
        }
        return result;
    }
    
    private int readMobileDataPhoneType() {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (Integer)ReflectionUtil.invokeMethod(cm, "getMobileDataPhoneType", 0, null);
    }
        
    /**
     * A type of -1 turns mobile data off; any other value turns it on and then selects that radio
     * for data, in that order.
     */
    private void applyMobileDataSim(int simType) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Class<?>[] paramTypesBoolean = {boolean.class};
        Class<?>[] paramTypesInt = {int.class};
        if (simType == -1) {
        	// 禁用
            ReflectionUtil.invokeMethod(cm, "setMobileDataEnabled", null, paramTypesBoolean, false);
        } else {
        	// 启用
            ReflectionUtil.invokeMethod(cm, "setMobileDataEnabled", null, paramTypesBoolean, true);
            ReflectionUtil.invokeMethod(cm, "setMobileDataPhoneType", null, paramTypesInt, simType);
        }
    }

    /**
     * Applies the current data radio again without reading the setting first, and always reports
     * true.
     */
    public boolean openMobileDataForce(Context context) {
        int mobileDataSimType = readMobileDataPhoneType();
        applyMobileDataSim(mobileDataSimType);
        return true;
    }

    /**
     * Stores the slot in mmsSimId before requesting the feature, so getConnectActionCardId can
     * report it. Slots other than 0 and 1 return -1 and leave mmsSimId unchanged. Slot 0 asks for
     * the GSM MMS feature on dual-GSM devices and the CDMA one otherwise; slot 1 asks for the sub
     * GSM feature or the GSM one.
     */
    @Override
    public int beginMMSConnectivity(Context context, int simId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        int result = -1;
        if (simId == 0) {
        	mmsSimId = simId;
        	if (dualGsmPhone)
                result = connectivityManager.startUsingNetworkFeature(28, "enableGSMMMS");
            else
                result = connectivityManager.startUsingNetworkFeature(26, "enableCDMAMMS");
        } else if (simId == 1) {
        	mmsSimId = simId;
        	if (dualGsmPhone)
                result = connectivityManager.startUsingNetworkFeature(30, "enableSUBGSMMMS");
            else
                result = connectivityManager.startUsingNetworkFeature(28, "enableGSMMMS");
        }
        return result;
    }

    /**
     * Uses the same slot-to-feature pairs as beginMMSConnectivity and clears mmsSimId, so it must
     * get the slot that was used to begin, or a different feature is stopped.
     */
    @Override
    public void endMMSConnectivity(Context context, int simId) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (simId == 0) {
        	mmsSimId = -1;
            if (dualGsmPhone)
            	connectivityManager.stopUsingNetworkFeature(28, "enableGSMMMS");
            else
            	connectivityManager.stopUsingNetworkFeature(26, "enableCDMAMMS");
        } else if (simId == 1) {
        	mmsSimId = -1;
            if (dualGsmPhone)
            	connectivityManager.stopUsingNetworkFeature(30, "enableSUBGSMMMS");
            else
            	connectivityManager.stopUsingNetworkFeature(28, "enableGSMMMS");
        }
    }
    
	/**
	 * Logs all extras under the HTC tag, then returns the recorded MMS slot only when the
	 * NetworkInfo reason is dataEnabled or dataDisabled; in every other case it returns -1.
	 */
	@Override
	public int getConnectActionCardId(Intent intent) {
        int currenCardId = -1;
        int htcCurrentActiveNetwork = intent.getIntExtra("htcCurrentActiveNetwork", -1);
		NetworkInfo networkInfo = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

		dumpIntent(intent, "HTC");
		String reason = networkInfo.getReason();
		if (reason != null) {
	        if ("dataEnabled".equals(reason)
	        		|| "dataDisabled".equals(reason)) {
				if (mmsSimId != -1) {
					currenCardId = mmsSimId;
				}
	        }
		}

        return currenCardId;
    }
	
	/**
	 * Logs each extra with its value and class, then the main NetworkInfo and, if present, the
	 * other network's info.
	 */
	public static void dumpIntent(Intent intent, String logtag) {
        Bundle bundle = intent.getExtras();
		NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		NetworkInfo otherInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO);
		Set<String> keys = bundle.keySet();
		for (String k : keys) {
			Object o = bundle.get(k);
			Log.i(logtag, "key:" + k + " \t content:" + o.toString() + " --> class:" + o.getClass().getName());
		}
		Log.i(logtag, "[NetworkInfo]:" + info.toString());
		if (otherInfo != null) {
			Log.i(logtag, "[OtherNetworkInfo]:" + otherInfo.toString());
		}
	}
	
	/**
	 * A null projection is returned unchanged. Otherwise the columns are copied into an array one
	 * longer and the slot column for the service type goes last; for example, SMS on a dual-GSM
	 * device turns {"_id","body"} into {"_id","body","sim_slot"}.
	 */
	@Override
	public String[] addSimIdColumnToProjection(ServiceType serviceType, String[] projection) {
		String[] newProjection = projection;
		if (projection != null) {
			newProjection = new String[projection.length + 1];
			for (int i = 0; i < projection.length; i++) {
				newProjection[i] = projection[i];
			}
			switch (serviceType) {
			case CALL:
				// On this model getSimId resolves call rows through getCallLogSimId instead, so no
				// column is added.
				if (DeviceModelMatcher.matchesModel("HTC Z510d")) {
					newProjection = projection;
				} else {
					newProjection[newProjection.length - 1] = "phone_type";
				}
				break;
			case MMS:
				newProjection[newProjection.length - 1] = "phone_type";
				break;
			case SMS:
				if (dualGsmPhone)
					newProjection[newProjection.length - 1] = "sim_slot";  
				else
					newProjection[newProjection.length - 1] = "is_cdma_format";
				break;
			default:
				break;
			}
		}
		return newProjection;
	}

	/**
	 * Reads the slot back from a row queried with addSimIdColumnToProjection. For calls and MMS, a
	 * phone_type equal to the secondary type means slot 1 and anything else slot 0. For SMS,
	 * sim_slot 1 or is_cdma_format 1 means slot 0 and any other value slot 1; this inverts
	 * slotToPhoneType, so slot 1 written by setSimId on a dual-GSM device is stored as 2 and read
	 * back as 1.
	 */
	@Override
	public int getSimId(ServiceType serviceType, Cursor cursor) {
		int result = 0;
		switch (serviceType) {
		case CALL:
			if (DeviceModelMatcher.matchesModel("HTC Z510d")) {
				// The number and date locate the matching row in the dialer call log, which
				// carries the phone_type.
				String number = cursor.getString(cursor.getColumnIndexOrThrow(Calls.NUMBER));
				long date = cursor.getLong(cursor.getColumnIndexOrThrow(Calls.DATE));
				result = getCallLogSimId(number, date);
			} else {
				int simType = cursor.getInt(cursor.getColumnIndex("phone_type"));
				if (simType == getSecondaryPhoneType())
					result = 1;
			}
			break;
		case MMS:
			int simType = cursor.getInt(cursor.getColumnIndex("phone_type"));
			if (simType == getSecondaryPhoneType())
				result = 1;
			break;
		case SMS:
			if (dualGsmPhone) {
				int simSlot = cursor.getInt(cursor.getColumnIndex("sim_slot"));
				if (simSlot == 1)
					result = 0;
				else
					result = 1;
			} else {
				int cdmaFormat = cursor.getInt(cursor.getColumnIndex("is_cdma_format"));
				if (cdmaFormat == 1)
					result = 0;
				else
					result = 1;
			}
			break;
		default:
			break;
		}
		return result;
	}

	/**
	 * Queries the dialer call-log path for the newest row with this number and date, using "_id
	 * desc limit 1" in the sort clause, and maps its phone_type as getSimId does. No match, a null
	 * cursor or any exception gives 0, and the cursor is closed in every case.
	 */
	private int getCallLogSimId(String number, long date) {
		int result = 0;
		Cursor cursor = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.AUTHORITY_URI, "dialer/calllogs");
			cursor = context.getContentResolver().query(
					uri,
					new String[] { 
							"phone_type"
					},
					Calls.NUMBER + "=? and " + Calls.DATE + "=?",
					new String[] { number, date + "" }, "_id desc limit 1");
			if (cursor != null) {
				if (cursor.moveToNext()) {
					int simType = cursor.getInt(cursor.getColumnIndex("phone_type"));
					if (simType == getSecondaryPhoneType())
						result = 1;
				}
			}
		} catch (Exception e) {
		} finally{
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}
		return result;
	}

	/**
	 * Writes the slot's marker into a row. For calls and MMS it writes phone_type, and a slot
	 * other than 0 or 1 writes type 1; for SMS it writes the column chosen by the device layout,
	 * filled by slotToPhoneType.
	 */
	@Override
	public void setSimId(ServiceType serviceType, ContentValues contentValues, int simId) {
		switch (serviceType) {
		case CALL:
		case MMS:
			int phoneType = 1;
			if (simId == 0) {
				phoneType = getPrimaryPhoneType();
			} else if (simId == 1) {
				phoneType = getSecondaryPhoneType();
			}
			contentValues.put("phone_type", phoneType);
			break;
		case SMS:
			if (dualGsmPhone)
				contentValues.put("sim_slot", slotToPhoneType(simId));
			else
				contentValues.put("is_cdma_format", slotToPhoneType(simId));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Value stored for a slot in SMS rows. On a dual-GSM device slot 1 gives 2 and every other
	 * slot 1; otherwise slot 1 gives 0 and every other slot 1.
	 */
	private int slotToPhoneType(int simId) {
		int type = 1;
		if (dualGsmPhone) {
			if (simId != 0) {
				if (simId == 1) {
					type = 2;
				}
			}
		} else {
			if (simId != 0) {
				if (simId == 1) {
					type = 0;
				}
			}
		}
		
		return type;
	}

	/**
	 * Maps the phone_type extra to slot 0 or 1 by comparing it with the primary and secondary
	 * types; an unmatched or missing extra gives 0. Calls on HTC Z510d return -1 without reading
	 * the intent. For MMS and SMS the matched slot is also stored in mmsSimId.
	 */
	@Override
	public int getSimIdFromIntent(ServiceType serviceType, Intent intent) {
		int result = 0;
		int phoneType = 0;
		switch (serviceType) {
		case CALL:
			if (DeviceModelMatcher.matchesModel("HTC Z510d")) {
				result = -1;
			} else {
				phoneType = intent.getIntExtra("phone_type", 0);
				if (phoneType == getPrimaryPhoneType()) {
					result = 0;
				} else if (phoneType == getSecondaryPhoneType()) {
					result = 1;
				}
			}
			break;
		case MMS:
		case SMS:
			phoneType = intent.getIntExtra("phone_type", 0);
			if (phoneType == getPrimaryPhoneType()) {
				result = mmsSimId = 0;
			} else if (phoneType == getSecondaryPhoneType()) {
				result = mmsSimId = 1;
			}
			break;
		default:
			break;
		}
		return result;
	}
}
