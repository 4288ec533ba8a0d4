/*
 * PhoneCardFactory variant whose only override sets the alternate sub-id key to "sim_slot_type".
 */
package unnamed;

class SimSlotTypeConfig extends PhoneCardFactory {

	SimSlotTypeConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "sim_slot_type";
	}
}
