/*
 * PhoneCardFactory variant that sets only the subscription keys, "Subscription" and the alternate
 * "sub_id".
 */
package unnamed;

class SubscriptionDisplayConfig extends PhoneCardFactory {

	SubscriptionDisplayConfig() {
	}

	@Override
	public String getSubscriptionKey() {
		return "Subscription";
	}

	@Override
	public String getSubscriptionKeyAlt() {
		return "sub_id";
	}

}
