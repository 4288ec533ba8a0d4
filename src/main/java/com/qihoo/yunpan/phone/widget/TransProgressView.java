package com.qihoo.yunpan.phone.widget;

// SKELETON
public class TransProgressView extends android.view.View {
    public TransProgressView(android.content.Context c) {
        super(c);
    }

    public TransProgressView(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
