/*
 * Translates call slot values to gemini indexes 0 and 1 and back, using a pair of values fixed in
 * the constructor by device model; services other than CALL pass their value through unchanged.
 */
package unnamed;

class HuaweiY210SlotMapper extends SlotMapper {

    private int zeroSlotValue = 0;
    private int oneSlotValue = 1;

    public HuaweiY210SlotMapper() {
        // If it's Y210-2010, it's [1] [4]
        if (DeviceModelMatcher.matchesModel("HUAWEI Y210-2010")) {
            zeroSlotValue = 1;
            oneSlotValue = 4;
        } else if (DeviceModelMatcher.matchesModel("HUAWEI Y210-0010")) {
            // If it's Y210-0010, it's [2] [4]
            zeroSlotValue = 2;
            oneSlotValue = 4;
        }

        // Otherwise, assume it's normal [0] [1]
    }

    @Override
    public String getSettingsKey() {
        return "subscription";
    }

    @Override
    public int toGeminiSlot(ServiceType serviceType, int slot) {
        switch (serviceType) {
            case CALL:
                // Only an exact match of oneSlotValue gives index 1; everything else, including
                // zeroSlotValue or a stray value, gives 0. On a Y210-2010, 4 maps to 1, and 1 or 7
                // map to 0.
                return slot == oneSlotValue ? 1 : 0;
            default:
                break;
        }
        return slot;
    }

    @Override
    public int fromGeminiSlot(ServiceType serviceType, int geminiSlot) {
        switch (serviceType) {
            case CALL:
                return geminiSlot == 1 ? oneSlotValue : zeroSlotValue;
            default:
                break;
        }

        return geminiSlot;
    }
}
