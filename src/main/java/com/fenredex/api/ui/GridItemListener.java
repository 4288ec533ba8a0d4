package com.fenredex.api.ui;

/**
 * Touch callbacks of a photo grid. group is the section, item the index in the loader's flat
 * list, or -3 for the section header.
 */
public abstract class GridItemListener {
    /**
     * Reported as the item of a header press, tap or long press, so check for it before using item
     * as an index.
     */
    public static final int HEADER = -3;

    public abstract void onItemPressed(int group, int item);

    public abstract void onItemMoved(int group, int item, int offset);

    /** The press ends; cancelled is true after a drag or a long press. */
    public abstract void onPressStateChanged(boolean cancelled);

    public abstract void onItemClick(int group, int item);

    public abstract void onItemLongClick(int group, int item);
}
