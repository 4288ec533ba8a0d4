/*
 * Blocking GET whose request takes its URI and Cookie header from a UrlProvider at construction.
 * decodeResponse runs the request through the inherited StringHttpRequest path, decodes the bytes
 * with this request's charset, and returns the provider-parsed string. getCookies and
 * getResponseHeaders afterwards read from the same request.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.HttpGetRequest;
import com.qihoo360.accounts.net.HttpRequest;
import com.qihoo360.accounts.net.RequestException;
import com.qihoo360.accounts.net.StringHttpRequest;
import com.qihoo360.accounts.net.UrlProvider;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

/**
 * Blocking GET whose decoded body goes through urlProvider.parseResponse.
 */
public class SyncStringGetRequestWrapper extends StringHttpRequest {

    private static final String TAG = "ACCOUNT.SyncStringGetRequestWrapper";

    private final HttpGetRequest request;

    private final UrlProvider urlProvider;

    public SyncStringGetRequestWrapper(Context context, UrlProvider urlProvider) {
        // buildCookie receives null when no cookies are given.
        this(context, null, urlProvider);
    }

    public SyncStringGetRequestWrapper(Context context, Map<String, String> cookies, UrlProvider urlProvider) {
        this.request = new HttpGetRequest();
        this.urlProvider = urlProvider;
        initRequest(cookies);
    }

    @Override
    public HttpRequest createRequest() {
        // Always returns the one request built in the constructor;
        // StringHttpRequest.decodeResponse also reads its charset from it.
        return this.request;
    }

    private void initRequest(Map<String, String> cookies) {
        URI uri = this.urlProvider.getUri();
        this.request.setUri(uri);
        this.request.addHeader("Cookie", this.urlProvider.buildCookie(cookies));
    }

    public Map<String, String> getCookies() {
        return this.request.getCookies();
    }

    /**
     * Returns the headers kept from the response.
     */
    public Map<String, String> getResponseHeaders() {
        return this.request.getHeaders();
    }

    /**
     * parseResponse may receive an empty string when the body was null or decoding ran out of
     * memory.
     */
    @Override
    public String decodeResponse() throws RequestException, UnsupportedEncodingException {
        // Propagates RequestException from the request and UnsupportedEncodingException from an
        // invalid charset name.
        String resp = super.decodeResponse();
        return this.urlProvider.parseResponse(resp);
    }

}
