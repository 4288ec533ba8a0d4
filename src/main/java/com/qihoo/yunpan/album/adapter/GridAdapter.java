/*
 * Shows a flat list of items as rows of equal-width cells, with each adapter position being one
 * row. Subclasses set the row and item counts, make one cell view and bind an item into a cell.
 * getView builds a horizontal row of `columns` cells once, then on each call maps the row's cells
 * to item positions and hides the cells past the last item.
 */
package com.qihoo.yunpan.album.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * List adapter that shows its items in rows of a fixed number of columns. Subclasses make and
 * bind the cell views; each list position is one row.
 */
public abstract class GridAdapter extends BaseAdapter {
    /**
     * Cells per row; each row is built with this many children, so it must not change while built
     * rows are being reused.
     */
    protected int columns = 4;
    /**
     * Not derived from totalItems: the subclass must set it to the number of rows needed, e.g. 10
     * items in 4 columns need 3 rows.
     */
    private int rowCount;
    /**
     * Number of items, used to tell real cells from the padding cells of the last row.
     */
    private int totalItems;

    protected void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    protected void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public int getTotalCount() {
        return totalItems;
    }

    @Override
    public int getCount() {
        return rowCount;
    }

    public abstract View createItemView(ViewGroup root);

    public abstract void bindItemView(int position, View convertView, ViewGroup parent, int type);

    /**
     * Takes a row index, not an item index; each cell's item index is computed from it.
     */
    @Override
    public View getView(int row, View convertView, ViewGroup parent) {
        LinearLayout rowView = (LinearLayout) convertView;
        // A new row is built only when there is no recycled one; a recycled row keeps its cells
        // and only gets them rebound below.
        if (rowView == null) {
            rowView = new LinearLayout(parent.getContext());
            rowView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < columns; i++) {
                View cell = createItemView(rowView);
                // Width 0 with weight 1 gives each cell an equal share of the row, whatever its
                // content.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                rowView.addView(cell, lp);
            }
        }
        for (int i = 0; i < columns; i++) {
            // Row-major index, e.g. row 2 of 4 columns covers items 8 to 11.
            int position = row * columns + i;
            View cell = rowView.getChildAt(i);
            // With 10 items, cells for items 10 and 11 of row 2 take the else branch.
            if (position < totalItems) {
                cell.setVisibility(View.VISIBLE);
                // The view type passed is the row's, from getItemViewType(row), not one per item.
                bindItemView(position, cell, parent, getItemViewType(row));
            } else {
                // INVISIBLE rather than GONE keeps the empty cells' space, so the last row's cells
                // stay the same width as the rows above.
                cell.setVisibility(View.INVISIBLE);
            }
        }
        return rowView;
    }
}
