/*
 * Adapts GridItemListener callbacks to the timeline's names, forwarding every argument unchanged,
 * so subclasses implement only the five abstract methods.
 */
package com.fenredex.api.ui;

/**
 * Grid touch callbacks under the names the timeline uses.
 */
public abstract class GridGestureListener extends GridItemListener {
    public abstract void onDown(int section, int row);

    public abstract void onUp(boolean isAnchor);

    public abstract void onClick(int section, int row);

    public abstract void onLongClick(int section, int row);

    public abstract void onMove(int section, int row, int index);

    @Override
    public void onItemPressed(int group, int item) {
        onDown(group, item);
    }

    @Override
    public void onItemMoved(int group, int item, int offset) {
        onMove(group, item, offset);
    }

    @Override
    public void onPressStateChanged(boolean cancelled) {
        // onUp receives the cancelled flag under the name isAnchor.
        onUp(cancelled);
    }

    @Override
    public void onItemClick(int group, int item) {
        onClick(group, item);
    }

    @Override
    public void onItemLongClick(int group, int item) {
        onLongClick(group, item);
    }
}
