/*
 * Hosts the safe-box binding web page. Each constructor runs the same setup, which turns on
 * JavaScript and DOM storage, sets a fixed user agent and removes the search-box bridge where the
 * API allows it. loadSafeBoxUrl opens the bind URL from CloudApi. SafeBoxWebClient watches
 * navigations for the bind-success scheme, then reports RESULT_OK with a "binded" extra to the
 * hosting Activity and finishes it. destroy shuts down the single-thread executor created during
 * setup before the view itself is torn down.
 */
package com.qihoo.yunpan.safebox;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.view.WebViewEx;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SafeBoxWebView extends WebViewEx {
    private ExecutorService executor = null;

    public SafeBoxWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public SafeBoxWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    public SafeBoxWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWebView(Context context) {
        // Each view gets its own executor, and destroy stops it with shutdownNow, so setup and
        // destroy must pair up.
        executor = Executors.newSingleThreadExecutor();
        clearCache(true);

        WebSettings settings = this.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.OFF);
        settings.setUserAgentString("android.yunpan");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setDomStorageEnabled(true);

        // removeJavascriptInterface exists only from API 11 (Honeycomb), so SDK_INT > 10 is the
        // guard that matches the @TargetApi above.
        if (Build.VERSION.SDK_INT > 10) {
            removeJavascriptInterface("searchBoxJavaBridge_");
        }
    }

    @Override
    public void destroy() {
        // The field is nulled after shutdown, so a second destroy call skips the executor and only
        // reaches the superclass.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = null;
        super.destroy();
    }

    public void clearCookie() {
        try {
            // createInstance has to run before CookieSyncManager.getInstance on older platforms.
            // Any exception is printed and the method returns normally.
            CookieSyncManager.createInstance(this.getContext());
            CookieManager cm = CookieManager.getInstance();
            cm.setAcceptCookie(true);
            cm.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadSafeBoxUrl() {
        String url = CloudApi.getSecurityBindUrl();
        super.loadUrl(url);
    }

    public static String GetURLDecoder(String url, String enc) {
        String decodeUrl = "";
        try {
            // An empty enc falls back to UTF-8, so "a%20b+c" decodes to "a b c". An unsupported
            // encoding prints the trace and returns the empty string, and a null enc throws
            // NullPointerException here.
            if (enc.equals("")) {
                decodeUrl = URLDecoder.decode(url, "utf-8");
            } else {
                decodeUrl = URLDecoder.decode(url, enc);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return decodeUrl;
    }

    /**
     * This is a non-static inner class, so getContext() below is the enclosing view's context.
     */
    public class SafeBoxWebClient extends WebViewClient {

        private final String bindSuccessPrefix;

        public SafeBoxWebClient() {
            this.bindSuccessPrefix = "qucsdk://Client/bingMobileSuccess";
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!TextUtils.isEmpty(url)) {
                // A URL is consumed only when it starts with the success prefix and the context is
                // an Activity. In every other case loading falls through to the default handling.
                if (url.startsWith(bindSuccessPrefix)) {
                    // The binding result goes back to the activity that opened this page.
                    Intent intent = new Intent();
                    intent.putExtra("binded", true);
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).setResult(Activity.RESULT_OK, intent);
                        ((Activity) getContext()).finish();
                        return true;
                    }
                }
            }

            return super.shouldOverrideUrlLoading(view, url);
        }
    }
}
