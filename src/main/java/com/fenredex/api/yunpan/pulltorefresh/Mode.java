package com.fenredex.api.yunpan.pulltorefresh;

/**
 * Directions a pull-to-refresh view can be pulled in.
 */
public enum Mode {
    /**
     * The values are bit flags, so BOTH equals PULL_DOWN | PULL_UP.
     */
    PULL_DOWN_TO_REFRESH(0x1),
    PULL_UP_TO_REFRESH(0x2),
    BOTH(0x3);

    private final int value;

    Mode(int value) {
        this.value = value;
    }

    /** The mode of the ptrMode attribute value; unknown values give pull down. */
    public static Mode mapIntToMode(int value) {
        for (Mode m : values()) {
            if (m.value == value) return m;
        }
        return PULL_DOWN_TO_REFRESH;
    }

    public boolean canPullDown() {
        return this == PULL_DOWN_TO_REFRESH || this == BOTH;
    }

    public boolean canPullUp() {
        return this == PULL_UP_TO_REFRESH || this == BOTH;
    }
}
