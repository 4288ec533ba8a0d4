/*
 * Asynchronous POST task whose request is fully prepared in the constructor from a
 * FormRequestProvider: the URI, a Cookie header built from the given cookies, and the form fields.
 * HttpAsyncTask obtains that request through createRequest. After the request runs, getCookies and
 * getResponseHeaders read what it saved from the reply.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.net.HttpAsyncTask;
import com.qihoo360.accounts.net.HttpPostRequest;
import com.qihoo360.accounts.net.HttpRequest;

import java.net.URI;
import java.util.ArrayList;
import java.util.Map;

public abstract class AsyncBytesPostRequestWrapper extends HttpAsyncTask {

    private static final String TAG = "ACCOUNT.AsyncBytesGetRequestWrapper";

    private final HttpPostRequest request;

    private final FormRequestProvider formProvider;

    /**
     * Passes null cookies and no extra headers, so buildCookie receives null.
     */
    public AsyncBytesPostRequestWrapper(Context context, FormRequestProvider formProvider) {
        this(context, null, formProvider, null);
    }

    public AsyncBytesPostRequestWrapper(Context context, Map<String, String> cookies, FormRequestProvider formProvider,
                                        ArrayList<String> headers) {
        this.request = new HttpPostRequest(headers);
        this.formProvider = formProvider;
        initRequest(cookies);
    }

    @Override
    public HttpRequest createRequest() {
        return this.request;
    }

    /**
     * The provider is consulted only once, here, so later changes to it never reach this request.
     */
    private void initRequest(Map<String, String> cookies) {
        URI uri = this.formProvider.getUri();
        this.request.setUri(uri);
        this.request.addHeader("Cookie", this.formProvider.buildCookie(cookies));
        this.request.setFormParams(this.formProvider.getFormParams());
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

}
