/*
 * PhoneCardFactory variant whose only override sets the alternate sub-id key to "simtype".
 */
package unnamed;

class SimTypeConfig extends PhoneCardFactory {

	SimTypeConfig() {
	}

	@Override
	public String getSubIdKeyAlt() {
		return "simtype";
	}

}
