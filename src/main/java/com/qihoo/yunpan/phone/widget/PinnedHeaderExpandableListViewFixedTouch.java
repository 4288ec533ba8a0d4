package com.qihoo.yunpan.phone.widget;

// SKELETON
public class PinnedHeaderExpandableListViewFixedTouch extends android.widget.ExpandableListView {
    public PinnedHeaderExpandableListViewFixedTouch(android.content.Context c) {
        super(c);
    }

    public PinnedHeaderExpandableListViewFixedTouch(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
