package com.qihoo.yunpan.phone.widget;

// SKELETON
public class ReboundScrollView extends android.widget.ScrollView {
    public ReboundScrollView(android.content.Context c) {
        super(c);
    }

    public ReboundScrollView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
