package com.qihoo.yunpan.phone.widget.listview;

// SKELETON
public class PinnedHeaderListView extends android.widget.ListView {
    public PinnedHeaderListView(android.content.Context c) {
        super(c);
    }

    public PinnedHeaderListView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
