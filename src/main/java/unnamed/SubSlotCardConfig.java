/*
 * PhoneCardFactory variant with "sub_id" as the sub-id key and "subslotcard" as the alternate
 * sub-id key.
 */
package unnamed;

class SubSlotCardConfig extends PhoneCardFactory {

	SubSlotCardConfig() {
	}

	@Override
	public String getSubIdKey() {
		return "sub_id";
	}
	
	@Override
	public String getSubIdKeyAlt() {
		return "subslotcard";
	}
}
