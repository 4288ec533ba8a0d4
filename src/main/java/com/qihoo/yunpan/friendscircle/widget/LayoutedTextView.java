/*
 * A TextView that hands itself to a TextViewConsumer after each layout pass, so code that needs
 * its laid-out size can run at that point.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** 布局完成时回调监听的文本标签 */
public class LayoutedTextView extends TextView {

    private TextViewConsumer consumer;

    public LayoutedTextView(Context context) {
        super(context);
    }

    public LayoutedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one consumer is kept: a later call replaces it, and null stops the callbacks.
     */
    public void setOnLayoutListener(TextViewConsumer consumer) {
        this.consumer = consumer;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super runs first so the consumer sees the new bounds; the callback fires on every layout
        // pass, whether or not anything changed.
        super.onLayout(changed, left, top, right, bottom);
        if (consumer != null) {
            consumer.applyTo(this);
        }
    }
}
