/*
 * PhoneCardFactory variant whose only override sets the alternate sub-id key to "subscription".
 */
package unnamed;

class SubscriptionKeyConfig extends PhoneCardFactory {

	SubscriptionKeyConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "subscription";
	}

}
