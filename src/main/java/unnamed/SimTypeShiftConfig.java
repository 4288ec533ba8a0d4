/*
 * Uses "simtype" as the alternate sub-id key and offsets CALL slots by 3. toGeminiSlot maps 3 to 0
 * and 4 to 1, and fromGeminiSlot reverses this. Every other service type passes through unchanged.
 */
package unnamed;

class SimTypeShiftConfig extends PhoneCardFactory {

	SimTypeShiftConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "simtype";
	}

	@Override
	public int toGeminiSlot(ServiceType serviceType, int simSlot) {
		if (serviceType.equals(ServiceType.CALL)) {
			return simSlot - 3;
		} else {
			return simSlot;
		}
	}

	@Override
	public int fromGeminiSlot(ServiceType serviceType, int simSlot) {
		if (serviceType.equals(ServiceType.CALL)) {
			return simSlot + 3;
		} else {
			return simSlot;
		}
	}
}
