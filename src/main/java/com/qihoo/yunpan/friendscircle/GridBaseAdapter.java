package com.qihoo.yunpan.friendscircle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter whose rows are grids: each row shows up to columnCount cells made by
 * getView(position, view, parent, row).
 */
public abstract class GridBaseAdapter extends BaseAdapter {

    /**
     * Default of three cells per row. Subclasses may change it before rows are built.
     */
    protected int columnCount = 3;
    private int rowCount;
    private int itemCount;

    /**
     * Must match itemCount. For example, 7 items in 3 columns need 3 rows.
     */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getCount() {
        // The list count is rows, not items.
        return rowCount;
    }

    public abstract View getView(int position, View view, ViewGroup parent, int row);

    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        ImageGridLayout layout = convertView instanceof ImageGridLayout ? (ImageGridLayout) convertView
                : new ImageGridLayout(parent.getContext());
        layout.setColumnCount(columnCount);
        for (int i = 0; i < columnCount; i++) {
            // For example, row 2, cell 1 with three columns is item 7.
            int position = row * columnCount + i;
            View cell = i < layout.getChildCount() ? layout.getChildAt(i) : null;
            if (position < itemCount) {
                View view = getView(position, cell, layout, row);
                // A new view is added only when there was no cell. When reusing, the subclass must
                // return the cell it was given, or its view is never shown.
                if (cell == null) {
                    layout.addView(view);
                }
                view.setVisibility(View.VISIBLE);
            } else if (cell != null) {
                cell.setVisibility(View.GONE);
            }
        }
        return layout;
    }
}
