/*
 * Blocking POST assembled once in the constructor from a FormRequestProvider: the target URI, a
 * Cookie header built from the given cookies, and the form fields. decodeResponse runs it through
 * StringHttpRequest, decodes the body with the request's charset, and hands the text to the
 * provider's parseResponse.
 */
package com.qihoo360.accounts.request.wrapper;

import android.content.Context;

import com.qihoo360.accounts.net.FormRequestProvider;
import com.qihoo360.accounts.net.HttpPostRequest;
import com.qihoo360.accounts.net.HttpRequest;
import com.qihoo360.accounts.net.RequestException;
import com.qihoo360.accounts.net.StringHttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

public class SyncStringPostRequestWrapper extends StringHttpRequest {

    private static final String TAG = "ACCOUNT.SyncStringGetRequestWrapper";

    private final HttpPostRequest request;

    private final FormRequestProvider formProvider;

    public SyncStringPostRequestWrapper(Context context, FormRequestProvider formProvider) {
        // Passes null cookies to buildCookie.
        this(context, null, formProvider);
    }

    public SyncStringPostRequestWrapper(Context context, Map<String, String> cookies, FormRequestProvider formProvider) {
        // Created without extra headers, so the Cookie header is the only one added here.
        this.request = new HttpPostRequest();
        this.formProvider = formProvider;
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
        // If the form list is null, HttpPostRequest sends the POST without a body.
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

    /**
     * An empty decoded body is still passed to parseResponse. Provider implementations must handle
     * it.
     */
    @Override
    public String decodeResponse() throws RequestException, UnsupportedEncodingException {
        // RequestException and UnsupportedEncodingException propagate here before parseResponse is
        // reached.
        String resp = super.decodeResponse();
        return this.formProvider.parseResponse(resp);
    }

}
