/*
 * Translates slot numbers between a service's own numbering and a gemini index, keyed under the
 * "subscription" setting; only CALL is remapped, and out-of-range input is folded in rather than
 * rejected.
 */
package unnamed;

/**
 * Maps call slots 1 and 4 to 0 and 1 and back; other services keep their slot.
 */
class DefaultSlotMapper extends SlotMapper {

    @Override
    public String getSettingsKey() {
        return "subscription";
    }

    @Override
    public int toGeminiSlot(ServiceType serviceType, int slot) {
        switch (serviceType) {
            case CALL:
                if (slot == 1) return 0;
                if (slot == 4) return 1;
                // Any other call slot, such as 2, falls back to index 0.
                return 0;
            default:
                break;
        }
        return slot;
    }

    @Override
    public int fromGeminiSlot(ServiceType serviceType, int geminiSlot) {
        switch (serviceType) {
            case CALL:
                if (geminiSlot == 0) return 1;
                if (geminiSlot == 1) return 4;
                return 1;
            default:
                break;
        }

        return geminiSlot;
    }
}
