package com.qihoo.yunpan.safebox;

import android.os.Bundle;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * Binds a mobile number to the account before the safe box can be set up. The binding page
 * answers through SafeBoxWebView, which returns the "binded" extra to the caller.
 */
public class MobileBinderActivity extends ActivityBase {

    private SafeBoxWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_bind_activity);
        webView = (SafeBoxWebView) findViewById(R.id.mobile_bind_root);
        // The client is an inner class of SafeBoxWebView, so it is tied to this view instance.
        webView.setWebViewClient(webView.new SafeBoxWebClient());
        webView.loadSafeBoxUrl();
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, while the view still exists.
        webView.destroy();
        super.onDestroy();
    }
}
