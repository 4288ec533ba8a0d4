/*
 * Loads every clicked link inside the same WebView and returns true so the WebView does not handle
 * it itself.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FriendsWebViewClient extends WebViewClient
{
	final FriendsWebViewActivity owner;
	
	FriendsWebViewClient(FriendsWebViewActivity activity)
	{
		this.owner = activity;
	}
	
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		view.loadUrl(url);
		return true;
	}
}
