package com.qihoo.yunpan.phone.widget;

// SKELETON
public class RoundProgressBar extends android.view.View {
    public RoundProgressBar(android.content.Context c) {
        super(c);
    }

    public RoundProgressBar(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
