package unnamed;

/**
 * A SimFlagSource whose devices keep a card under one settings key and map card slots to their own
 * slot numbers.
 */
abstract class SlotMapper extends SimFlagSource {

    public abstract String getSettingsKey();

    public abstract int toGeminiSlot(ServiceType serviceType, int slot);

    public abstract int fromGeminiSlot(ServiceType serviceType, int geminiSlot);

    @Override
    public String getName() {
        return getSettingsKey();
    }

    @Override
    public int getFlagBySub(ServiceType serviceType, int sub) {
        return fromGeminiSlot(serviceType, sub);
    }

    /**
     * Subs are gemini slots and flags are card slots. A flag survives getSubByFlag then
     * getFlagBySub only if toGeminiSlot and fromGeminiSlot invert each other.
     */
    @Override
    public int getSubByFlag(ServiceType serviceType, int flag) {
        return toGeminiSlot(serviceType, flag);
    }
}
