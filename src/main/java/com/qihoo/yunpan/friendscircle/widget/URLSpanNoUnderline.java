/*
 * A URL span for ExTextView that draws its link text without an underline, while keeping URLSpan's
 * colour and click behaviour.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.text.TextPaint;
import android.text.style.URLSpan;

class URLSpanNoUnderline extends URLSpan {
    final ExTextView owner;

    public URLSpanNoUnderline(ExTextView owner, String url) {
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
