/*
 * Supplies one shared instance holding fixed key and label strings, plus id resolvers that return
 * their input unchanged.
 */
package unnamed;

public class SubscriptionConstants {
	private SubscriptionConstants(){
		
	}
	private static SubscriptionConstants instance;
	public static SubscriptionConstants getInstance(){
		// Creates the instance on the first call and returns that same object afterwards.
		return instance != null ? instance : (instance = new SubscriptionConstants());
	}
	/**
	 * serviceType is ignored; for example, resolvePhoneId(any, 1) returns 1.
	 */
	public int resolvePhoneId(ServiceType serviceType, int phoneId) {
        return phoneId;
    }

    public int resolveSubId(ServiceType serviceType, int subId) {
        return subId;
    }
    public String getPhoneIdKey() {
        return "phone_id";
    }

    public String getSubsIdKey() {
        return "subs_id";
    }

    public String getSubslotCardKey() {
        return "subslotcard";
    }
    

    public String getSubscriptionLabel() {
        return "Subscription";
    }

    public String getPhoneIdExtraKey() {
        return "phone_id";
    }

    public String getSubscriptionKey() {
        return "subscription";
    }
}
