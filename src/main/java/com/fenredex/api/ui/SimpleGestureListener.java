/*
 * Turns the grouped grid callbacks into flat-grid ones. Press, click and long click pass on only
 * the item index and drop the group. A move passes group, item and offset through unchanged as
 * start, num and dir.
 */
package com.fenredex.api.ui;

/**
 * Grid touch callbacks of a flat grid, by item index only.
 */
public abstract class SimpleGestureListener extends GridItemListener {
    public abstract void onDown(int index);

    public abstract void onUp(boolean followedByLongPress);

    public abstract void onSingleTapUp(int index);

    public abstract void onLongTap(int index);

    public abstract void onMove(int start, int num, int dir);

    @Override
    public void onItemPressed(int group, int item) {
        onDown(item);
    }

    @Override
    public void onItemMoved(int group, int item, int offset) {
        onMove(group, item, offset);
    }

    /**
     * The cancelled flag reaches onUp as its followedByLongPress argument.
     */
    @Override
    public void onPressStateChanged(boolean cancelled) {
        onUp(cancelled);
    }

    @Override
    public void onItemClick(int group, int item) {
        onSingleTapUp(item);
    }

    @Override
    public void onItemLongClick(int group, int item) {
        onLongTap(item);
    }
}
