/*
 * Configures a PhoneCardFactory with alternate sub-id key "mode_id" and subscription keys
 * "Subscription" and "sub_id". CALL slots are shifted by one: toGeminiSlot maps 2 to 1, and
 * fromGeminiSlot maps 1 back to 2. Other service types go to the base class mapping.
 */
package unnamed;

class ModeIdFullConfig extends PhoneCardFactory {

	ModeIdFullConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "mode_id";
	}

	@Override
	public String getSubscriptionKey() {
		return "Subscription";
	}

	@Override
	public String getSubscriptionKeyAlt() {
		return "sub_id";
	}
	
	@Override
	public int toGeminiSlot(ServiceType serviceType, int simSlot) {
		switch (serviceType) {
		case CALL:
			return simSlot - 1;
		default:
			return super.toGeminiSlot(serviceType, simSlot);
		}
	}

	@Override
	public int fromGeminiSlot(ServiceType serviceType, int simSlot) {
		switch (serviceType) {
		case CALL:
			return simSlot + 1;
		default:
			return super.toGeminiSlot(serviceType, simSlot);
		}
	}
}
