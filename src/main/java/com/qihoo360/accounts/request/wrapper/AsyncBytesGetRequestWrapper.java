package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.HttpAsyncTask;
import com.qihoo360.accounts.net.HttpGetRequest;
import com.qihoo360.accounts.net.HttpRequest;
import com.qihoo360.accounts.net.UrlProvider;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

/**
 * Asynchronous GET whose Cookie header is built from cookies by the UrlProvider.
 */
public abstract class AsyncBytesGetRequestWrapper extends HttpAsyncTask {

    private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";

    private final HttpGetRequest request;

    private final UrlProvider urlProvider;

    public AsyncBytesGetRequestWrapper(Context context, UrlProvider urlProvider) {
        this(context, null, urlProvider, null);
    }

    /**
     * The request is fully configured here, so urlProvider must be non-null and must already have
     * its URI ready.
     */
    public AsyncBytesGetRequestWrapper(Context context, Map<String, String> cookies, UrlProvider urlProvider, ArrayList<String> headers) {
        this.request = new HttpGetRequest(headers);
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
        // The value from buildCookie is sent as a Cookie header, not as a query string.
        this.request.addHeader("Cookie", this.urlProvider.buildCookie(cookies));
    }

    /**
     * Returns the cookies saved from the response.
     */
    public Map<String, String> getCookies() {
        return this.request.getCookies();
    }

    /**
     * Returns the headers kept from the response.
     */
    public Map<String, String> getResponseHeaders() {
        return this.request.getHeaders();
    }

}
