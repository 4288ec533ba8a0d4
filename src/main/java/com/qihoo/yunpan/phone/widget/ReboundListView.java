package com.qihoo.yunpan.phone.widget;

// SKELETON
public class ReboundListView extends android.widget.ListView {
    public ReboundListView(android.content.Context c) {
        super(c);
    }

    public ReboundListView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
