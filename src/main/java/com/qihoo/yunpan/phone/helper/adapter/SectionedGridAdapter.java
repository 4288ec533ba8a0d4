/*
 * Turns sectioned item data into a flat list of rows for a list view. Each section contributes one
 * header row followed by rows of columnCount items, each row laid out in a ColumnGridLayout.
 * updateSections computes the adapter position of every header and the total row count. It runs on
 * each notification, through clearCaches and through the AdapterObserver registered in the
 * constructor. Position lookups scan the header positions, and section results are cached until
 * the next notification.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.database.DataSetObserver;
import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;
import com.qihoo.yunpan.phone.widget.PinnedHeaderAdapter;

import java.util.ArrayList;

public abstract class SectionedGridAdapter extends BaseAdapter implements PinnedHeaderAdapter {

    /**
     * Adapter positions of the header rows in ascending order. A position is a header exactly when
     * it appears in this list.
     */
    protected ArrayList<Integer> sectionStarts;
    private final DataSetObserver observer;
    /**
     * Item views pulled out of rebuilt rows. The pool is shared by all rows, and its views are
     * handed back to getItemView as convertView.
     */
    private ArrayList<View> recycledViews;
    public int columnCount = 3;
    /**
     * 1 multiplied by AppConfig.screenDensity and truncated to an int.
     */
    private int gridPadding = (int) (1 * AppConfig.screenDensity);

    private int columnSpacing = 10;

    private int rowSpacing = 10;

    /**
     * Caches getHeaderSectionForPosition results by position. It is cleared on every notification,
     * because header positions move when the data changes.
     */
    private SparseArray<Integer> sectionCache;

    private SparseArray<Integer> positionCache;

    private int totalCount;

    private int itemWidth;

    public SectionedGridAdapter() {
        this.sectionStarts = new ArrayList<Integer>();
        this.observer = new AdapterObserver(this);
        this.recycledViews = new ArrayList<View>();
        this.sectionCache = new SparseArray<Integer>();
        this.positionCache = new SparseArray<Integer>();
        // getCount returns -1 until updateSections first runs.
        this.totalCount = -1;
        registerDataSetObserver(this.observer);
    }

    public void updateSections() {
        Logger.debug("w.w", "updateSectionList");
        this.sectionStarts.clear();
        int rows = 0;
        int items = 0;
        int sectionCount = getSectionCount();
        int mColumnCount = this.columnCount;
        // each section takes one header row plus its item rows
        for (int section = 0; section < sectionCount; section++) {
            int size = getSectionSize(section);
            int n;
            // Rows per section are size divided by columns, rounded up, and columnCount must be
            // positive or the modulo throws. Example with 3 columns and sizes 7 and 3: section 0
            // starts at 0 with 3 rows, section 1 starts at 4 with 1 row, and totalCount is 4 + 2 =
            // 6.
            if ((size % mColumnCount) == 0) {
                n = size / mColumnCount;
            } else {
                n = size / mColumnCount + 1;
            }
            this.sectionStarts.add(Integer.valueOf(items));
            rows += n;
            n++;
            items += n;
        }
        totalCount = rows + sectionCount;
    }

    @Override
    public void notifyDataSetChanged() {
        clearCaches();
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        clearCaches();
        super.notifyDataSetInvalidated();
    }

    private void clearCaches() {
        this.sectionCache.clear();
        this.positionCache.clear();
        updateSections();
    }

    public abstract int getSectionCount();

    public abstract int getSectionSize(int section);

    public abstract Object getSectionHeader(int section);

    @Override
    public abstract View getHeaderView(int section, int position,
                                       View convertView, ViewGroup parent);

    public abstract View getItemView(int section, int index,
                                     View convertView, ViewGroup parent, int position);

    public abstract Object getItemData(int section, int index);

    public abstract long getItemIdOf(int section, int index);

    @Override
    public final int getCount() {
        return this.totalCount;
    }

    @Override
    public final Object getItem(int position) {
        Object item;
        if (isPinnedHeader(position)) {
            item = getSectionHeader(getHeaderSectionForPosition(position));
        } else {
            Pair<Integer, Integer> info = getSectionInfo(position);
            // Returns the data of the first item in the row, found at index row times columnCount.
            item = getItemData(info.first - 1, (position - info.second - 1) * columnCount);
        }

        return item;
    }

    @Override
    public final long getItemId(int position) {
        int section = getHeaderSectionForPosition(position);
        return getItemIdOf(section, position);
    }

    @Override
    public final View getView(int position, View v, ViewGroup parent) {
        View view = null;
        if (isPinnedHeader(position)) {
            view = getHeaderView(getHeaderSectionForPosition(position), position, v, parent);
        } else {
            Pair<Integer, Integer> info = getSectionInfo(position);

            view = getRowView(info.first - 1, position - info.second - 1, v, parent, position);
        }
        return view;
    }

    @Override
    public final int getItemViewType(int position) {
        int viewType;
        if (isPinnedHeader(position)) {
            int summary = getItemViewTypeCount();
            // Header view types are placed after the item type count, so they do not overlap
            // item types.
            int state = getPinnedHeaderState(getHeaderSectionForPosition(position));
            viewType = summary + state;
        } else {
            viewType = getRowViewType(getHeaderSectionForPosition(position), position);
        }
        return viewType;
    }

    @Override
    public final int getViewTypeCount() {
        // With the default counts of 1 and 1, headers get type 1 and rows get type 0. Both are
        // below the total of 2, as the list view requires.
        return getHeaderViewTypeCount() + getItemViewTypeCount();
    }

    @Override
    public final int getHeaderSectionForPosition(int position) {
        // Counts the headers at or before the position and subtracts one, giving -1 for a position
        // before the first header. With starts {0, 4}, position 2 gives 0 and position 5 gives 1.
        Integer result = this.sectionCache.get(position);
        int sectionIndex;
        if (result != null) {
            sectionIndex = result.intValue();
        } else {
            sectionIndex = -1;
            for (Integer i : this.sectionStarts) {
                if (position >= i.intValue()) {
                    sectionIndex++;
                } else {
                    break;
                }
            }
            this.sectionCache.put(position, Integer.valueOf(sectionIndex));
        }
        return sectionIndex;
    }

    public final int getSectionStart(int position) {
        // Returns the largest header position not after the given position, or 0 if there is none.
        // With starts {0, 4}, position 5 gives 4 and position 2 gives 0.
        int nearest = 0;
        for (Integer curr : this.sectionStarts) {
            int currentFurthest = curr.intValue();
            if (currentFurthest > position) {
                currentFurthest = nearest;
            }
            nearest = currentFurthest;
        }
        return nearest;
    }

    public Pair<Integer, Integer> getSectionInfo(int position) {
        // first is the 1-based section number and second is that section's header position, so
        // callers subtract one from each. With starts {0, 4}, position 5 gives (2, 4), meaning
        // section 1, row 0.
        int sectionIndex = 0;
        int start = 0;
        for (Integer section : this.sectionStarts) {
            int value = section.intValue();
            if (value <= position) {
                sectionIndex++;
                start = value;
            }
        }
        return new Pair<Integer, Integer>(Integer.valueOf(sectionIndex), Integer.valueOf(start));
    }

    @Override
    public final boolean isPinnedHeader(int position) {
        for (Integer start : this.sectionStarts) {
            if (start.intValue() == position) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static, so these values are shared by all instances. The default header state and default
     * row type are both 0.
     */
    private static int headerViewType = 0;

    private static int itemViewType = 0;

    public int getRowViewType(int section, int position) {
        return itemViewType;
    }

    public int getHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getPinnedHeaderState(int position) {
        return headerViewType;
    }

    public int getItemViewTypeCount() {
        return 1;
    }

    private final View getRowView(int section, int index,
                                  View convertView, ViewGroup parent, int position) {
        View view = convertView;
        // A new container is created only when no view is passed in. A reused one is reconfigured
        // every time, since the column count or spacing may have changed since it was last bound.
        if (convertView == null) {
            view = createRowContainer(parent);
        }
        ColumnGridLayout container = (ColumnGridLayout) view;
        container.setColumnCount(columnCount);
        container.setSpacing(gridPadding, 0);
        container.setPaddingAndRecalculate(columnSpacing, rowSpacing);
        // itemWidth is read after padding is applied, so getItemWidth reflects the most recently
        // bound row.
        itemWidth = container.getItemWidth();
        // Current children go into the shared pool before removal, so the items added below can
        // reuse them, even views that came from another row.
        recycleChildren(container);
        container.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            int item = (index * columnCount) + i;
            // The last row of a section can be partial: with 7 items and 3 columns, row 2 covers
            // items 6 to 8, and only item 6 is added.
            if (item < getSectionSize(section)) {
                container.addView(getItemView(section, item,
                        obtainRecycledView(), parent, position));
            }
        }
        return view;
    }

    private final ViewGroup createRowContainer(ViewGroup parent) {
        ColumnGridLayout container = new ColumnGridLayout(parent.getContext());
        container.setColumnCount(columnCount);
        container.setClickable(true);
        return container;
    }

    private final void recycleChildren(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            this.recycledViews.add(container.getChildAt(i));
        }
    }

    private final View obtainRecycledView() {
        View view;
        // Takes from the end of the pool and returns null when the pool is empty, so getItemView
        // must then create a new view.
        if (this.recycledViews.size() > 0) {
            view = this.recycledViews.remove(this.recycledViews.size() - 1);
        } else {
            view = null;
        }
        return view;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public void setGridPadding(int gridPadding) {
        // These setters only store the value. Rows pick it up the next time getRowView binds them.
        this.gridPadding = gridPadding;
    }

    public void setColumnSpacing(int columnSpacing) {
        this.columnSpacing = columnSpacing;
    }

    public void setRowSpacing(int rowSpacing) {
        this.rowSpacing = rowSpacing;
    }

    public void setColumnCount(int columnCount) {
        // Changing the column count changes the row counts and header positions, so the sections
        // are rebuilt through notifyDataSetChanged.
        this.columnCount = columnCount;
        notifyDataSetChanged();
    }

    public int getColumnCount() {
        return columnCount;
    }
}
