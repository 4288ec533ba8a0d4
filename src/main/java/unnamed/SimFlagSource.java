/*
 * Supplies the extra and column names that carry a SIM id, plus the mapping between slot index and
 * flag value, chosen per device model. getInstance picks a subclass on first use and caches it in
 * a static field.
 */
package unnamed;

public class SimFlagSource {

	private static SimFlagSource instance;

	public static SimFlagSource getInstance() {
		// The first call fixes the choice, and later calls return the cached object.
		if (instance != null)
			return instance;

		/* 按机型选择实现 */
		if (DeviceModelMatcher.matchesModel("HS-U8", "EPHONE W8")) {
			instance = new SubtypeSimFlagSource();
		} else if (DeviceModelMatcher.matchesModel("S8600")) {
			instance = new DefaultSlotMapper();
		} else if (DeviceModelMatcher.matchesModel("HUAWEI Y210-0010",
				"HUAWEI Y210-2010")) {
			instance = new HuaweiY210SlotMapper();
		}
		else {
			instance = new SimFlagSource();
		}

		return instance;
	}

	SimFlagSource() {
	}

	public String getName() {
		return "sub_id";
	}

	public String getCallSimIdExtra() {
		return getName();
	}

	public String getCallSimIdColumn() {
		return getName();
	}

	public String getMessageSimIdExtra() {
		return "Subscription";
	}

	public String getMessageSimIdColumn() {
		return getName();
	}

	/**
	 * 默认直接返回传入的设备索引
	 */
	public int getFlagBySub(ServiceType serviceType, int deviceIndex) {
		// Identity mapping: slot 1 gives flag 1 for every service type.
		return deviceIndex;
	}

	/**
	 * 默认直接返回传入的设备索引
	 */
	public int getSubByFlag(ServiceType serviceType,
			int subscription) {
		return subscription;
	}

}
