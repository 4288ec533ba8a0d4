/*
 * Shows the URI handed to start in a WebView that fills the screen, with the action bar's home
 * button enabled for up navigation. The back key steps back through the page history first and
 * leaves the screen only when there is none.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.qihoo.yunpan.phone.activity.ActivityBase;

/**
 * 好友圈web链接窗口
 */
public class FriendsWebViewActivity extends ActivityBase {

    private WebView webView;
    /**
     * Used only when the intent carries no extras.
     */
    private String url = "http://m.so.com/";

    /**
     * Stores uri under the "uri" key that onCreate reads back.
     */
    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, FriendsWebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uri", uri);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mActionBar = getSupportActionBar();
        mActionBar.setHomeButtonEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(true);
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // If extras are present but have no "uri" key, url becomes null.
        if (bundle != null) {
            url = bundle.getString("uri");
        }
        webView = new WebView(this);
        webView.loadUrl(url);
        webView.setWebViewClient(new FriendsWebViewClient(this));
        setContentView(webView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //返回键优先回退网页
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // With no page history, back falls through to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
