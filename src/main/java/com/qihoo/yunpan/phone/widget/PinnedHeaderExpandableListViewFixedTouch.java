package com.qihoo.yunpan.phone.widget;

public class PinnedHeaderExpandableListViewFixedTouch extends android.widget.ExpandableListView {
    public PinnedHeaderExpandableListViewFixedTouch(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
