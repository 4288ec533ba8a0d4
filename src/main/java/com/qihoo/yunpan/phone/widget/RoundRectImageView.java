package com.qihoo.yunpan.phone.widget;

// SKELETON
public class RoundRectImageView extends android.widget.ImageView {
    public RoundRectImageView(android.content.Context c) {
        super(c);
    }

    public RoundRectImageView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
