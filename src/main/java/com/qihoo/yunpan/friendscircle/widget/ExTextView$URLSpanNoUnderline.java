package com.qihoo.yunpan.friendscircle.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

class ExTextView$URLSpanNoUnderline extends URLSpan {
    final ExTextView owner;

    public ExTextView$URLSpanNoUnderline(ExTextView owner, String url) {
        super(url);
        this.owner = owner;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Keeps URLSpan's link colour but drops the underline.
        super.updateDrawState(paint);
        paint.setUnderlineText(false);
    }
}
