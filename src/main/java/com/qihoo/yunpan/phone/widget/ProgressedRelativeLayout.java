package com.qihoo.yunpan.phone.widget;

// SKELETON
public class ProgressedRelativeLayout extends android.widget.RelativeLayout {
    public ProgressedRelativeLayout(android.content.Context c) {
        super(c);
    }

    public ProgressedRelativeLayout(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
