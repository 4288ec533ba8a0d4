package com.qihoo.yunpan.view;

// SKELETON
public class WebViewEx extends android.webkit.WebView {
    public WebViewEx(android.content.Context c) {
        super(c);
    }

    public WebViewEx(android.content.Context c, android.util.AttributeSet a) {
        super(c, a);
    }
}
