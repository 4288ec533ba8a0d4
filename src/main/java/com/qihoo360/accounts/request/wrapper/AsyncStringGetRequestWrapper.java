/*
 * Asynchronous GET task built at construction from a UrlProvider, which supplies the URI and a
 * Cookie header value derived from the caller's cookies. StringAsyncTask runs the request returned
 * by createRequest.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.HttpGetRequest;
import com.qihoo360.accounts.net.HttpRequest;
import com.qihoo360.accounts.net.StringAsyncTask;
import com.qihoo360.accounts.net.UrlProvider;

import java.net.URI;
import java.util.Map;

/**
 * Asynchronous GET whose string result goes through UrlProvider.parseResponse before delivery.
 */
public abstract class AsyncStringGetRequestWrapper extends StringAsyncTask {

    private static final String TAG = "ACCOUNT.AsyncStringGetRequestWrapper";

    private final HttpGetRequest request;

    private final UrlProvider urlProvider;

    public AsyncStringGetRequestWrapper(Context context, UrlProvider urlProvider) {
        // Through this constructor, buildCookie receives null cookies.
        this(context, null, urlProvider);
    }

    public AsyncStringGetRequestWrapper(Context context, Map<String, String> cookies, UrlProvider urlProvider) {
        // Created without extra headers, so the Cookie header is the only one added.
        this.request = new HttpGetRequest();
        this.urlProvider = urlProvider;
        initRequest(cookies);
    }

    @Override
    public HttpRequest createRequest() {
        return this.request;
    }

    private void initRequest(Map<String, String> cookies) {
        URI uri = this.urlProvider.getUri();
        this.request.setUri(uri);
        this.request.addHeader("Cookie", this.urlProvider.buildCookie(cookies));
    }

    /**
     * Returns the cookie map held by the same request object that createRequest hands to the task.
     */
    public Map<String, String> getCookies() {
        return this.request.getCookies();
    }

    @Override
    protected String transformResult(String resp) {
        return this.urlProvider.parseResponse(resp);
    }
}
