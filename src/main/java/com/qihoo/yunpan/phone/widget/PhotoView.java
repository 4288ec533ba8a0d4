package com.qihoo.yunpan.phone.widget;

// SKELETON
public class PhotoView extends android.widget.ImageView {
    public PhotoView(android.content.Context c) {
        super(c);
    }

    public PhotoView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
