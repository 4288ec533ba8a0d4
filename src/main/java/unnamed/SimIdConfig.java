/*
 * Configures a PhoneCardFactory whose sub-id key and alternate sub-id key are both "sim_id", with
 * "simId" as the subscription key.
 */
package unnamed;

class SimIdConfig extends PhoneCardFactory {

	SimIdConfig() {

	}

	@Override
	public String getSubIdKey() {
		return "sim_id";
	}

	@Override
	public String getSubIdKeyAlt() {
		return "sim_id";
	}

	@Override
	public String getSubscriptionKey() {
		return "simId";
	}
}
