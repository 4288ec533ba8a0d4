package com.qihoo.yunpan.phone.widget;

public class GridRowLayout extends android.widget.LinearLayout {
    public GridRowLayout(android.content.Context c) { super(c); }
}
