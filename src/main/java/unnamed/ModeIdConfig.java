/*
 * Configures a PhoneCardFactory whose alternate sub-id key is "mode_id" and whose CALL slots are
 * one-based. toGeminiSlot subtracts 1 for CALL, so slot 1 becomes 0, and fromGeminiSlot adds 1
 * back. Other service types go to the base class mapping.
 */
package unnamed;

class ModeIdConfig extends PhoneCardFactory {

	ModeIdConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "mode_id";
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
