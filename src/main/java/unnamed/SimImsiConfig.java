/*
 * PhoneCardFactory variant whose only override sets the alternate sub-id key to "sim_imsi".
 */
package unnamed;

class SimImsiConfig extends PhoneCardFactory {

	SimImsiConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "sim_imsi";
	}
}
