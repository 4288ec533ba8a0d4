package com.qihoo.yunpan.phone.widget;

// SKELETON
public class GridRowLayout extends android.widget.LinearLayout {
    public GridRowLayout(android.content.Context c) {
        super(c);
    }

    public GridRowLayout(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
