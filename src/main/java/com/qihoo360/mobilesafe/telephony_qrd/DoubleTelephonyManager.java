/*
 * Adapts a two-slot phone to the shared dual-SIM interface. It keeps a static two-entry list of
 * MsimPhoneCard objects, sends listener registration to both cards, and reads and writes the
 * per-SIM column of call, SMS and MMS records. Hidden telephony and connectivity calls are reached
 * through reflection. The card list is built lazily by initCards, which the list-reading entry
 * points call first, and probeDsdsService may later swap its two entries so that index 0 names the
 * slot holding a card. Exceptions from reflective calls are caught and turned into default return
 * values.
 */
package com.qihoo360.mobilesafe.telephony_qrd;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.ConditionVariable;
import android.os.ServiceManager;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.internal.telephony.legacy.ITelephony;
import com.qihoo360.mobilesafe.telephonyInterface.DoubleTelephonyManagerInterface;
import com.qihoo360.mobilesafe.telephonyInterface.OperatorInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephonyInterface.PhoneStateCallback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.MsimPhoneCard;
import unnamed.DeviceModelMatcher;
import unnamed.ManagerInitThread;
import unnamed.PhoneCardFactory;
import unnamed.PhoneStateListenerPair;
import unnamed.ReflectionUtil;
import unnamed.ServiceType;

public class DoubleTelephonyManager extends DoubleTelephonyManagerInterface {

	/**
	 * Static, so every instance shares and reorders the same list; index 0 is the card treated as
	 * first, which after probeDsdsService may wrap physical slot 1.
	 */
	private static ArrayList<PhoneCardInterface> phoneCards= new ArrayList<PhoneCardInterface>();//记录手机卡
	public final Context context;
	private final int initialCard = -1;
	/**
	 * Set to 1 only when probeDsdsService finds a card in slot 1 alone; read through
	 * getActiveCard.
	 */
	private int activeCard = 0;
    private final PhoneCardFactory simColumnHelper;
	public static int nowNetWorkCard = -1;
	/**
	 * Maps each registered callback to its pair of per-card listeners, so a later listen call with
	 * the same callback updates or removes that pair instead of adding another.
	 */
	private final Map<PhoneStateCallback, PhoneStateListenerPair> listeners =
            new HashMap<PhoneStateCallback, PhoneStateListenerPair>();
    /**
     * Filled by getPreferredDataCard on first use and reused afterwards.
     */
    protected Object telephonyManager;

	public static int getActiveCard(final DoubleTelephonyManager thisDtm) {
		return thisDtm.activeCard;
	}
	/**
	 * Rebuilds the list only when it holds fewer than two cards, so a list already reordered by
	 * probeDsdsService survives later calls. On a rebuild, entry i wraps slot i, and for the four
	 * listed models a ManagerInitThread is started with this manager.
	 */
	private void initCards() {
		if (phoneCards == null) {
			phoneCards = new ArrayList<PhoneCardInterface>();
		}
		if (phoneCards.size() < 2) {
			phoneCards.clear();
			PhoneCardInterface p1 = new MsimPhoneCard(0,this);
			PhoneCardInterface p2 = new MsimPhoneCard(1,this);
			phoneCards.add(p1);
			phoneCards.add(p2);
			if (DeviceModelMatcher.matchesModel("GT-S7562i", "GT-I8262D", "GT-S7562",
			        "GT-S7572")) {
				new ManagerInitThread(this).start();
			}
		}
	}

	public DoubleTelephonyManager(final Context context) {
		// Keeps the application context so the manager does not hold on to a shorter-lived
		// component context.
		this.context = context.getApplicationContext();
		initCards();
		simColumnHelper = PhoneCardFactory.getInstance();
	}
	

	public static void checkDsdsState(final DoubleTelephonyManager dtm) {
		dtm.probeDsdsService();
	}

	@Override
    public ArrayList<PhoneCardInterface> getPhoneCardsList() {
	    initCards();
		// Returns a shallow copy: callers can't reorder the shared list, but the card objects
		// themselves are shared.
		return (ArrayList<PhoneCardInterface>) phoneCards.clone();
	}

	@Override
	public ITelephony getDefaultTelephonyService() {
	    return ITelephony.Stub.asInterface(ServiceManager
                .checkService(Context.TELEPHONY_SERVICE));
	}

	@Override
	public int getCurrentNetCard(Context context) {
		// If both cards are available, the preferred data subscription is asked for, and any
		// exception leaves 0. If exactly one is available, its index is returned, e.g. only card 1
		// available gives 1. If neither is, the result is 0.
		int netCardId = 0;
		Boolean c1 = this.getPhoneCardsList().get(0).isAvailable();
		Boolean c2 = this.getPhoneCardsList().get(1).isAvailable();
		if (c1 & c2) {
		    try {
                netCardId = getPreferredDataCard();
            } catch (Exception e) {

            }
		} else if (!c1 && !c2) {
			netCardId = 0;
		} else {
		    try {
                netCardId = c1 ? 0 : 1;
            } catch (Exception e) {

            }
			
		}
		
		return netCardId;
	}

	@Override
	public Object getSmsFragmentText(String msg) {
	    // divideMessage splits the text into SMS-sized parts; the list copy is returned as Object
	    // to fit the interface.
	    return SmsManager.getDefault().divideMessage(msg).clone();
	}

	@Override
	public int getCurrentMobileState(Context context) {
		// Result is 1 for enabled and 0 for disabled. It is -1 only when the mobile_data secure
		// setting is absent and the reflective fallback also throws.
		int state = -1;
		try {
			int dataconnectstate = Settings.Secure.getInt(context.getContentResolver(), "mobile_data");
			if (dataconnectstate == 1) {
				state = 1;
			} else {
				state = 0;
			}
		} catch (Settings.SettingNotFoundException snote) {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			try {
				// Fallback for a missing mobile_data setting: the hidden ConnectivityManager
				// getter is called reflectively.
				Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
				m.setAccessible(true);
				boolean isMobileDataEnabled = (Boolean) m.invoke(cm);

				if(isMobileDataEnabled) {
					state = 1;
				} else {
				    state = 0;
				}
			} catch (Exception e) {
			}
		}
		return state;
	}

    @Override
    public void listen(PhoneStateCallback listener, int events) {
        initCards();
        // A repeated call with the same callback and the same events returns without touching the
        // cards. LISTEN_NONE drops the callback from the map but still passes NONE to both cards
        // so they stop reporting, unless the stored events were already LISTEN_NONE.
        PhoneStateListenerPair pair = listeners.get(listener);
        // A new callback is registered for both cards even if events is LISTEN_NONE.
        if (pair == null) {
            pair = new PhoneStateListenerPair(this, listener, events);
            listeners.put(listener, pair);
        } else {
            if (events == PhoneStateListener.LISTEN_NONE) {
                listeners.remove(listener);
            }
            if (events != pair.events) {
                pair.events = events;
            } else {
                return;
            }
        }
        phoneCards.get(0).listen(pair.primaryListener, events);
        phoneCards.get(1).listen(pair.secondaryListener, events);
    }

	
	@Override
	public boolean setMobileDataState(Context context, boolean enable, boolean uiHint) {
		// Stays true unless the reflective setter returns without throwing. On failure the caller
		// gets false, and with uiHint the data connection screen from the operator config is
		// opened as well.
		boolean unSuccedMethod = true;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class).invoke(cm, enable);
			unSuccedMethod = false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if (unSuccedMethod) {
			if (uiHint) {
				context.startActivity(OperatorInterface.telephoneEnvConfig.getDataConnectionIntent());
			}
			return false;
		}
		return true;
	}
	
	@Override
	public int beginMMSConnectivity(Context context, int netCardId) {
		// netCardId is not used; MMS is requested on the single mobile network type.
		return ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
	}
	
	@Override
	public void endMMSConnectivity(Context context, int netCardId) {
		((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                .stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableMMS");
	}

	@Override
	public int getConnectActionCardId(Intent intent) {
		// Nothing is read from the intent; callers get -1 for every intent.
		return -1;
	}

    @Override
    public String[] addSimIdColumnToProjection(ServiceType service, String[] projection) {
        // Copies projection and appends one SIM column; e.g. {"_id","number"} for CALL becomes
        // {"_id","number", getSubIdKeyAlt()}. For a service other than CALL, SMS or MMS the extra
        // slot stays null, and a null projection gives null.
        if (null != projection) {
            String[] result = new String[projection.length + 1];
            for (int i=0; i<projection.length; i++) {
                result[i] = projection[i];
            }
            switch (service) {
                case CALL:
                    result[result.length-1] = simColumnHelper.getSubIdKeyAlt();
                    break;
                case SMS:
                case MMS:
                    result[result.length-1] = simColumnHelper.getSubIdKey();
                    break;
            }
            return result;
        } else {
            return null;
        }
    }

    @Override
    public int getSimId(ServiceType service, Cursor cursor) {
        int slotId = 0;
        final int simId;
        switch (service) {
            case CALL:
                // For CALL on the three listed models, the alternate column is read as a string.
                // An empty value or one starting with 46003 gives 0 and anything else gives 1, and
                // the result is returned at once, skipping the slot conversion below.
                if (DeviceModelMatcher.matchesModel("Lenovo A765e", "Lenovo A580", "Lenovo S850e")) {
                    final String id = cursor.getString(cursor.getColumnIndex(simColumnHelper.getSubIdKeyAlt()));
                    if (TextUtils.isEmpty(id) || id.startsWith("46003")) {
                        slotId = 0;
                    } else {
                        slotId = 1;
                    }
                    return slotId;
                } else {
                    slotId = cursor.getInt(cursor.getColumnIndex(simColumnHelper.getSubIdKeyAlt()));
                }
                break;
            case SMS:
            case MMS:
                slotId = cursor.getInt(cursor.getColumnIndex(simColumnHelper.getSubIdKey()));
                break;
            default:
                break;
        }
        // Other paths turn the raw column value into a slot with toGeminiSlot and then into a card
        // index; a service outside CALL, SMS and MMS converts 0.
        slotId = simColumnHelper.toGeminiSlot(service, slotId);
        simId = toCardIndex(slotId);
        return simId;
    }

    @Override
    public void setSimId(ServiceType service, ContentValues cv, int simId) {
        final int subId, slot;
        slot = simId;
        // simId is treated as a slot and turned into the value the record column expects. It must
        // be 0 or 1 because it also indexes phoneCards below.
        subId = simColumnHelper.fromGeminiSlot(service, slot);
        switch (service) {
            case CALL:
                // For the four listed models, CALL records get no subscription column.
                if (!DeviceModelMatcher.matchesModel("GT-S7562", "GT-I8262D", "GT-S7562i",
                        "GT-S7572")) {
                    cv.put(simColumnHelper.getSubIdKeyAlt(), subId);
                }
                if (DeviceModelMatcher.matchesModel("Lenovo A765e", "Lenovo A580", "Lenovo S850e")) {
                    cv.put("sim_imsi", phoneCards.get(slot).getIMSI());
                }
                break;
            case SMS:
            case MMS:
                cv.put(simColumnHelper.getSubIdKey(), subId);
                if (DeviceModelMatcher.matchesModel("GT-S7562", "GT-S7562i", "GT-I8262D",
                        "GT-S7572")) {
                    cv.put("sim_imsi", phoneCards.get(slot).getIMSI());
                }
                if (DeviceModelMatcher.matchesModel("HUAWEI D2-2010")) {
                    cv.put("network_type", phoneCards.get(slot).getNetworkType());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getSimIdFromIntent(ServiceType service, Intent intent) {
        int simId = 0;
        switch (service) {
            case CALL:
                // A missing extra reads as 0, which is then passed through toCardIndex like any
                // other value.
                simId = intent.getIntExtra(simColumnHelper.getSubscriptionKey(), 0);
                break;
            case SMS:
            case MMS:
                simId = intent.getIntExtra(simColumnHelper.getSubscriptionKeyAlt(), 0);
                break;
            default:
                break;
        }
        return toCardIndex(simId);
    }


	/**
	 * Looks up the multi-SIM telephony service first and falls back to the plain one, caching
	 * whichever is found. getPreferredDataSubscription is then called on it reflectively by name.
	 */
	private int getPreferredDataCard() {
		if (telephonyManager == null) {
			telephonyManager = this.context.getSystemService("phone_msim");
		}
		if (telephonyManager == null) {
			telephonyManager = this.context.getSystemService("phone");
		}
		return (int) ReflectionUtil.invokeMethod(telephonyManager, "getPreferredDataSubscription", 0, null);
	}
	
	/**
	 * Whether IP calls on this model go through the SDK 14 path.
	 */
	@Override
	public boolean doIpcallWithSdk14() {
	    return DeviceModelMatcher.matchesModel("K-Touch W619", "K-Touch E619");
	}

	/**
	 * Finds the platform plug-in DSDS service by reflection and asks which slots hold a card.
	 * Blocks the calling thread while polling. A missing class or method is caught and printed,
	 * leaving the list unchanged.
	 */
	private void probeDsdsService() {
		try {
			Class<?> ServiceManager = Class.forName("android.plugin.PlugInServiceManager");
			Method service = ServiceManager.getMethod("getService", new Class[]{String.class});
			String name = "DSDS";
			Object mDsdsService = service.invoke(ServiceManager, name);
			Class<?> cDsdsService = Class.forName("android.plugin.dsds.PlugInDsdsService");
			Method hasIccCard = cDsdsService.getDeclaredMethod("hasIccCard", new Class[]{int.class});
			hasIccCard.setAccessible(true);
			
			Method getSimState = cDsdsService.getDeclaredMethod("getSimState", new Class[]{int.class});
            getSimState.setAccessible(true);
            
            // wait up to 10 x 500 ms while the first slot reports state 0
            int count = 0;
            while(count < 10 && (Integer) getSimState.invoke(mDsdsService, 0) == 0) {
            	// Nothing opens this ConditionVariable, so each block call returns only after its
            	// full 500 ms timeout.
            	ConditionVariable  mEx = new ConditionVariable();
            	mEx.block(500);
            	count ++;
            }
			
			boolean hasCard0= (Boolean) hasIccCard.invoke(mDsdsService, 0);
			boolean hasCard1 = (Boolean) hasIccCard.invoke(mDsdsService, 1);
			
			// The entries are swapped only when slot 0 is empty and slot 1 has a card, so index 0
			// of phoneCards then wraps slot 1 and activeCard becomes 1. Every other combination
			// keeps the list as built.
			if ((!hasCard0) && hasCard1) {
				PhoneCardInterface p1 = new MsimPhoneCard(1,this);
				PhoneCardInterface p2 = new MsimPhoneCard(0,this);
				phoneCards.clear();
				phoneCards.add(p1);
				phoneCards.add(p2);
				activeCard = 1;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
}
