/*
 * Places a loader's items as section header rows and square slots, and draws them through a
 * GLGridRenderer. computeLayout fills parallel arrays of top, left, section and header flag per
 * flat index. It runs lazily from drawing, hit-testing and scrolling whenever relayout or onLayout
 * has cleared layoutValid. Press, tap and long press from the scrolling base are mapped to an
 * index by indexAt and reported to the GridItemListener as a section and a row.
 */
package com.fenredex.api.ui;

import com.fenredex.api.data.LabelHeaderItem;
import com.fenredex.api.data.MediaDataLoader;
import com.fenredex.api.data.MediaItemBase;
import com.fenredex.api.graphics.GLCanvas;

/**
 * Photo grid over a loader's flat list: a header item starts a new section with a header row,
 * the other items fill rows of square slots. A title view may sit below the last row.
 */
public class GridLayoutView extends GLAlbumLayout {
    protected final ViewProvider host;
    protected final GridSpec spec;
    private GLGridRenderer renderer;
    private GridItemListener listener;
    private GLView titleView;
    /**
     * Parallel arrays indexed by the loader's flat index, all of length count and rebuilt together
     * by computeLayout.
     */
    private int[] itemTop = new int[0];
    private int[] itemLeft = new int[0];
    private int[] itemSection = new int[0];
    private boolean[] itemHeader = new boolean[0];
    private int slotSize;
    private int count;
    private int titleTop;
    private boolean layoutValid;
    /**
     * Index under the last press, or -1 when the press landed on no item; onRelease reports only
     * presses that hit one.
     */
    private int pressedIndex = -1;

    public GridLayoutView(ViewProvider host, GridSpec spec) {
        this.host = host;
        this.spec = spec;
    }

    public void setRenderer(GLGridRenderer renderer) {
        this.renderer = renderer;
        relayout();
    }

    public void setListener(GridItemListener listener) {
        this.listener = listener;
    }

    public void setHeaderView(GLView view) {
        if (titleView != null) removeComponent(titleView);
        titleView = view;
        addComponent(view);
        relayout();
    }

    public void setTitleLabel(GLView view) {
        setHeaderView(view);
    }

    public void setBackgroundTexture(float[] color) {
        setBackgroundColor(color);
    }

    public void relayout() {
        layoutValid = false;
        invalidate();
    }

    public void refresh() {
        relayout();
    }

    public void refreshVisibleItems() {
        invalidate();
    }

    public void scrollToItem(int index) {
        makeSlotVisible(index);
    }

    /** Scrolls the least distance that shows the whole slot. */
    public void makeSlotVisible(int index) {
        // Layout is brought up to date first so the arrays match the loader.
        computeLayout();
        if (index < 0 || index >= count) return;
        int top = itemTop[index];
        int bottom = top + (itemHeader[index] ? spec.dateTextHeight : slotSize);
        // Scrolls only as far as needed: a slot above the view is aligned to the top, one below to
        // the bottom. For example, scrollY 500, height 800 and a slot from 1200 to 1462 gives
        // scrollTo(662).
        if (top < getScrollY()) {
            scrollTo(top);
        } else if (bottom > getScrollY() + getHeight()) {
            scrollTo(bottom - getHeight());
        }
    }

    public int getSlotSize() {
        return slotSize;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutValid = false;
    }

    private void computeLayout() {
        // Nothing can be placed without a loader or a width; layoutValid stays false so the next
        // call retries.
        if (layoutValid || renderer == null || renderer.getLoader() == null || getWidth() == 0) return;
        MediaDataLoader loader = renderer.getLoader();
        boolean land = getWidth() > getHeight();
        int cols = Math.max(1, land ? spec.colsLand : spec.colsPort);
        int gap = spec.slotGap > 0 ? spec.slotGap : spec.blockGap;
        int inner = getWidth() - 2 * spec.marginHorizontal;
        // Example: width 1080, margins 10, 4 columns and gap 4 give inner 1060 and slot (1060 -
        // 12) / 4 = 262.
        slotSize = Math.max(1, (inner - (cols - 1) * gap) / cols);
        count = loader.size();
        itemTop = new int[count];
        itemLeft = new int[count];
        itemSection = new int[count];
        itemHeader = new boolean[count];
        int y = spec.marginTop;
        int column = 0;
        int section = -1;
        boolean rowOpen = false;
        for (int i = 0; i < count; i++) {
            MediaItemBase item = loader.get(i);
            if (item instanceof LabelHeaderItem) {
                // A header closes the open row by moving y past it. It then starts a new section
                // at column 0 and takes dateTextHeight of height.
                if (rowOpen) y += slotSize + gap;
                rowOpen = false;
                column = 0;
                section++;
                itemHeader[i] = true;
                itemTop[i] = y;
                itemLeft[i] = spec.marginHorizontal;
                itemSection[i] = section;
                y += spec.dateTextHeight;
                continue;
            }
            // Items before the first header belong to section 0.
            if (section < 0) section = 0;
            // The wrap happens before an item is placed, so a full row only advances y when
            // another item needs room.
            if (column == cols) {
                y += slotSize + gap;
                column = 0;
            }
            rowOpen = true;
            itemTop[i] = y;
            itemLeft[i] = spec.marginHorizontal + column * (slotSize + gap);
            itemSection[i] = section;
            column++;
        }
        // y now stands below the last row, where the title view goes; the title's height is at
        // least dateTextHeight.
        if (rowOpen) y += slotSize + gap;
        titleTop = y;
        if (titleView != null) {
            titleView.measure(getWidth(), 0);
            int h = Math.max(titleView.getMeasuredHeight(), spec.dateTextHeight);
            titleView.layout(0, y, getWidth(), y + h);
            y += h;
        }
        layoutValid = true;
        setContentHeight(y);
    }

    @Override
    protected void onDrawContent(GLCanvas canvas) {
        computeLayout();
        super.onDrawContent(canvas);
        if (renderer == null) return;
        int top = getScrollY();
        int bottom = top + getHeight();
        for (int i = 0; i < count; i++) {
            int h = itemHeader[i] ? spec.dateTextHeight : slotSize;
            // Items lying wholly above or below the visible span from scrollY to scrollY + height
            // are skipped; headers span the width between the margins.
            if (itemTop[i] + h < top || itemTop[i] > bottom) continue;
            if (itemHeader[i]) {
                renderer.renderHeader(canvas, itemSection[i], i, itemLeft[i], itemTop[i],
                        getWidth() - 2 * spec.marginHorizontal, h);
            } else {
                renderer.renderSlot(canvas, i, itemLeft[i], itemTop[i], slotSize, slotSize);
            }
        }
    }

    @Override
    protected void renderChild(GLCanvas canvas, GLView child) {
        // The title is skipped once its top lies more than its own height above scrollY, that is,
        // once it has scrolled out above.
        if (child == titleView && titleTop < getScrollY() - child.getHeight()) return;
        super.renderChild(canvas, child);
    }

    private int indexAt(float x, float y) {
        computeLayout();
        for (int i = 0; i < count; i++) {
            if (itemHeader[i]) {
                // A header is hit anywhere across its row, so only y is checked.
                if (y >= itemTop[i] && y < itemTop[i] + spec.dateTextHeight) return i;
            } else if (x >= itemLeft[i] && x < itemLeft[i] + slotSize && y >= itemTop[i]
                    && y < itemTop[i] + slotSize) {
                return i;
            }
        }
        return -1;
    }

    private int rowOf(int index) {
        // Headers are reported with row HEADER, slots with their flat index.
        return itemHeader[index] ? GridItemListener.HEADER : index;
    }

    @Override
    protected void onPress(float x, float y) {
        pressedIndex = indexAt(x, y);
        if (listener != null && pressedIndex >= 0) {
            listener.onItemPressed(itemSection[pressedIndex], rowOf(pressedIndex));
        }
    }

    @Override
    protected void onRelease(boolean cancelled) {
        if (listener != null && pressedIndex >= 0) listener.onPressStateChanged(cancelled);
    }

    @Override
    protected void onTap(float x, float y) {
        int index = indexAt(x, y);
        if (listener != null && index >= 0) listener.onItemClick(itemSection[index], rowOf(index));
    }

    @Override
    protected void onLongPress(float x, float y) {
        int index = indexAt(x, y);
        if (listener != null && index >= 0) listener.onItemLongClick(itemSection[index], rowOf(index));
    }

    @Override
    protected int getFirstVisibleIndex() {
        for (int i = 0; i < count; i++) {
            // Headers are measured with slotSize here too; returns count when no item reaches
            // scrollY.
            if (itemTop[i] + slotSize >= getScrollY()) return i;
        }
        return count;
    }

    @Override
    protected int getVisibleCount() {
        int first = getFirstVisibleIndex();
        int last = first;
        while (last < count && itemTop[last] <= getScrollY() + getHeight()) last++;
        return last - first;
    }

    @Override
    protected int getTotalCount() {
        return count;
    }
}
