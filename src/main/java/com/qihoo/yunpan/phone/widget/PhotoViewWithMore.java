package com.qihoo.yunpan.phone.widget;

// SKELETON
public class PhotoViewWithMore extends android.widget.FrameLayout {
    public PhotoViewWithMore(android.content.Context c) {
        super(c);
    }

    public PhotoViewWithMore(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
