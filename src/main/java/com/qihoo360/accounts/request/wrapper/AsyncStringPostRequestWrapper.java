/*
 * Asynchronous POST task whose request is assembled once in the constructor from a
 * FormRequestProvider: the target URI, a Cookie header built from the supplied cookies, and
 * URL-encoded form fields. StringAsyncTask executes the request returned by createRequest, and
 * transformResult passes the string result through the provider's parseResponse.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.net.HttpPostRequest;
import com.qihoo360.accounts.net.HttpRequest;
import com.qihoo360.accounts.net.StringAsyncTask;

import java.net.URI;
import java.util.List;
import java.util.Map;

public abstract class AsyncStringPostRequestWrapper extends StringAsyncTask {

    private static final String TAG = "ACCOUNT.AsyncStringPostRequestWrapper";

    private final HttpPostRequest request;

    private final FormRequestProvider formProvider;

    public AsyncStringPostRequestWrapper(Context context, FormRequestProvider rp) {
        // Delegates with null cookies, so buildCookie receives null.
        this(context, null, rp);
    }

    public AsyncStringPostRequestWrapper(Context context, Map<String, String> cookies, FormRequestProvider rp) {
        // No extra headers are set here; the four-argument constructor forwards a header list
        // instead.
        this.request = new HttpPostRequest();
        this.formProvider = rp;
        initRequest(cookies);
    }

    public AsyncStringPostRequestWrapper(Context context, Map<String, String> cookies, FormRequestProvider rp,
                                         List<String> headers) {
        this.request = new HttpPostRequest(headers);
        this.formProvider = rp;
        initRequest(cookies);
    }

    @Override
    public HttpRequest createRequest() {
        return this.request;
    }

    private void initRequest(Map<String, String> cookies) {
        URI uri = this.formProvider.getUri();
        this.request.setUri(uri);
        this.request.addHeader("Cookie", this.formProvider.buildCookie(cookies));
        // If getFormParams returns null, HttpPostRequest sends the POST without a body.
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

    @Override
    protected String transformResult(String resp) {
        return this.formProvider.parseResponse(resp);
    }

}
