/*
 * Lays out sectioned data as a list of rows: each section takes one header row followed by enough
 * grid rows to hold its items at columnCount per row. computeOffsets turns the per-section item
 * counts from subclasses into sectionOffsets, the list position of each header. getView, getItem
 * and getItemViewType map a list position back to a section and row through those offsets. Rows
 * are ColumnGridLayout containers whose child cells are pooled in recycledViews and handed back to
 * getRowViewAt for reuse. Position lookups are cached per position, and notifyDataSetChanged
 * clears the caches before recomputing the offsets.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.util.Pair;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.phone.widget.ColumnGridLayout;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class GridSectionAdapter extends BaseAdapter {
    protected int count;
    public int columnCount = 3;
    private final int headerType = 0;
    private final int itemType = 1;
    /**
     * Header position of each section in ascending order; filled by computeOffsets.
     */
    protected ArrayList<Integer> sectionOffsets = new ArrayList();
    private int horizontalSpacing = ((int) (AppConfig.screenDensity * 1.0f));
    private int verticalSpacing = 10;
    /**
     * Updated from each newly created row layout; 0 until the first one is created.
     */
    private int itemWidth;
    private int padding = 10;
    /**
     * Cells taken out of rows that are being rebound; shared by all rows and used as a stack.
     */
    private ArrayList<View> recycledViews = new ArrayList();
    /**
     * Keyed by list position; these hold earlier results of getSectionIndex and
     * getItemIndexInSection.
     */
    private SparseArray<Integer> sectionIndexCache = new SparseArray();
    private SparseArray<Integer> sectionOffsetCache = new SparseArray();

    public abstract View getRowView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getRowViewAt(int section, int item, View convertView, ViewGroup parent, int position);

    public abstract Object getSectionHeader(int section);

    public abstract int getSectionCount();

    public abstract int getItemCountInSection(int section);

    public abstract Object getChildItem(int section, int item);

    public abstract long getItemIdAt(int section, int position);

    @Override
    public void notifyDataSetChanged() {
        // Caches are dropped before the offsets are rebuilt, since a cached position may map to a
        // different section after a data change.
        clearCaches();
        computeOffsets();
        super.notifyDataSetChanged();
    }

    private void clearCaches() {
        this.sectionIndexCache.clear();
        this.sectionOffsetCache.clear();
    }

    public void computeOffsets() {
        this.sectionOffsets.clear();
        int totalRows = 0;
        int currentOffset = 0;
        int secCount = getSectionCount();
        int columnCount = this.columnCount;
        for (int i = 0; i < secCount; i++) {
            int itemCount = getItemCountInSection(i);
            // Ceiling division: with 3 columns, 7 items need 3 rows and 6 items need 2.
            int rows = itemCount % columnCount == 0 ? itemCount / columnCount : (itemCount / columnCount) + 1;
            this.sectionOffsets.add(Integer.valueOf(currentOffset));
            totalRows += rows;
            // 每个 section 额外占一行 header
            currentOffset += rows + 1;
        }
        // Example with 3 columns and sections of 4 and 3 items: rows are 2 and 1, sectionOffsets
        // is [0, 3] and count is 3 + 2 = 5. Positions 0 and 3 are headers, 1 and 2 are rows of
        // section 0, and 4 is the row of section 1.
        this.count = totalRows + secCount;
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        if (getItemViewType(position) == 0) {
            return getSectionHeader(getSectionIndex(position));
        }
        Pair<Integer, Integer> sectionInfo = getSectionInfo(position);
        // For a grid row this returns the child at the row's first index, the row number times
        // columnCount.
        return getChildItem(sectionInfo.first.intValue() - 1, (position - sectionInfo.second.intValue() - 1) * this.columnCount);
    }

    /**
     * Counts the offsets at or below position and subtracts one, stopping at the first larger
     * offset, which relies on sectionOffsets being ascending. Position 4 with offsets [0, 3] gives
     * 1; an empty offset list gives -1.
     */
    public final int getSectionIndex(int position) {
        int result = -1;
        Integer index = this.sectionIndexCache.get(position);
        if (index != null) {
            return index.intValue();
        }
        Iterator it = this.sectionOffsets.iterator();
        while (it.hasNext() && position >= ((Integer) it.next()).intValue()) {
            result++;
        }
        this.sectionIndexCache.put(position, result);
        return result;
    }

    /**
     * Treats each section as one header position plus one position per item, not per row, and
     * returns the position minus the section start minus one. With item counts 2 and 3, section 0
     * spans 0 to 2 and section 1 spans 3 to 6, so position 5 gives 1. A section's first position
     * gives -1, and so does a position past the end.
     */
    public final int getItemIndexInSection(int itemPosition) {
        int offset = 0;
        Integer value = this.sectionOffsetCache.get(itemPosition);
        if (value != null) {
            return value.intValue();
        }
        int secCount = getSectionCount();
        int i = 0;
        while (i < secCount) {
            int len = (offset + getItemCountInSection(i)) + 1;
            if (itemPosition < offset || itemPosition >= len) {
                i++;
                offset = len;
            } else {
                offset = (itemPosition - offset) - 1;
                this.sectionOffsetCache.put(itemPosition, offset);
                return offset;
            }
        }
        return -1;
    }

    /**
     * True only when offset is exactly a header position.
     */
    public boolean containsOffset(int offset) {
        boolean found = false;
        Iterator it = this.sectionOffsets.iterator();
        while (it.hasNext()) {
            if (((Integer) it.next()).intValue() == offset) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns how many sections start at or before offset, paired with the last of those starts;
     * callers subtract one from the count to get the section index. Offset 4 with starts [0, 3]
     * gives (2, 3).
     */
    public Pair<Integer, Integer> getSectionInfo(int offset) {
        int count = 0;
        int sectionStart = 0;
        Iterator it = this.sectionOffsets.iterator();
        while (it.hasNext()) {
            int i = ((Integer) it.next()).intValue();
            if (i <= offset) {
                count++;
                sectionStart = i;
            }
        }
        return new Pair(Integer.valueOf(count), Integer.valueOf(sectionStart));
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    @Override
    public long getItemId(int position) {
        // The section index and the raw list position are passed on; the subclass decides the id.
        return getItemIdAt(getSectionIndex(position), position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return getRowView(getSectionIndex(position), position, convertView, parent);
        }
        Pair<Integer, Integer> sectionInfo = getSectionInfo(position);
        // The row within the section is the position minus the header position minus one: position
        // 4 with header 3 is row 0 of section 1.
        return buildRow(sectionInfo.first.intValue() - 1, (position - sectionInfo.second.intValue()) - 1, convertView, parent, position);
    }

    private View buildRow(int sectionIndex, int rowIndex, View convertView, ViewGroup parent, int position) {
        // A reused row is cast to ColumnGridLayout, which relies on the list passing back only
        // row-type views for non-header positions.
        ViewGroup container = convertView == null ? createRowView(parent) : (ColumnGridLayout) convertView;
        // The current cells go into the shared pool before removal, so getRowViewAt can receive
        // them as convertView.
        recycleChildren(container);
        container.removeAllViews();
        for (int col = 0; col < this.columnCount; col++) {
            int itemIndex = (this.columnCount * rowIndex) + col;
            // The last row of a section may hold fewer than columnCount cells; indexes past the
            // item count are left empty.
            if (itemIndex < getItemCountInSection(sectionIndex)) {
                // obtainRecycledView returns null when the pool is empty, so getRowViewAt must
                // accept a null convertView.
                container.addView(getRowViewAt(sectionIndex, itemIndex, obtainRecycledView(), parent, position));
            }
        }
        return container;
    }

    private final void recycleChildren(ViewGroup container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            this.recycledViews.add(container.getChildAt(i));
        }
    }

    private final View obtainRecycledView() {
        // Takes from the end of the pool, or returns null when it is empty.
        return this.recycledViews.size() > 0 ? this.recycledViews.remove(this.recycledViews.size() - 1) : null;
    }

    public void setHorizontalSpacing(int spacing) {
        this.horizontalSpacing = spacing;
    }

    public void setVerticalSpacing(int spacing) {
        this.verticalSpacing = spacing;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    private final ViewGroup createRowView(ViewGroup parent) {
        ColumnGridLayout layout = new ColumnGridLayout(parent.getContext());
        layout.setSpacing(this.horizontalSpacing, 0);
        layout.setPaddingAndRecalculate(this.verticalSpacing, this.padding);
        this.itemWidth = layout.getItemWidth();
        layout.setColumnCount(this.columnCount);
        layout.setClickable(true);
        return layout;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Linear scan of the header positions; 0 marks a header and 1 a grid row, matching
        // getViewTypeCount of 2.
        Iterator it = this.sectionOffsets.iterator();
        while (it.hasNext()) {
            if (position == ((Integer) it.next()).intValue()) {
                return 0;
            }
        }
        return 1;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        // Offsets and count are rebuilt at once, so later lookups use the new split into rows.
        computeOffsets();
    }

    public int getColumnCount() {
        return this.columnCount;
    }
}
