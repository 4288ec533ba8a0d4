package com.qihoo.yunpan.phone.widget;

import android.content.Context;

/**
 * One row of a sectioned grid: a ColumnGridLayout whose insets are its side and top padding.
 */
public class GridRowLayout extends ColumnGridLayout {

    public GridRowLayout(Context context) {
        super(context);
    }

    public void setInsets(int horizontal, int vertical) {
        setPaddingAndRecalculate(horizontal, vertical);
    }
}
