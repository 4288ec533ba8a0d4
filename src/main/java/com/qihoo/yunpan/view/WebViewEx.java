/*
 * Sets up every instance, whichever constructor is used, with JavaScript and DOM storage on and
 * with wide viewport and overview layout. The shorter constructors chain down to the
 * three-argument one, using the platform's webViewStyle by default.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 内嵌网页视图: a WebView with JavaScript and the usual page settings on.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        this(context, null);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
