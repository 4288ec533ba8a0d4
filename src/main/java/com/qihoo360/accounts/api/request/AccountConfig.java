/*
 * Keeps the client's "from" id and signing key, and supplies what each request of the sign-in
 * server needs. AccountRequest calls setup once, when it is built, to seed the method and id. It
 * calls buildParams every time a form is posted, to add the signature, and it takes the server
 * address from getUri. Responses pass through unchanged.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;

import com.qihoo360.accounts.net.SignUtil;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The client's keys for the sign-in server (its "from" id and signing key) and the server's
 * address, which the system property qihoo360.accounts.server gives (this machine without it).
 */
public class AccountConfig {
    public static final String SERVER_PROPERTY = "qihoo360.accounts.server";
    private static final String DEFAULT_SERVER = "http://localhost/intf.php";

    public final String source;
    private final String signKey;

    /**
     * Only source and signKey are stored; the third argument is not kept.
     */
    public AccountConfig(String source, String signKey, String cryptKey) {
        this.source = source;
        this.signKey = signKey;
    }

    /** Adds the method and the client id to the parameters of one call. */
    public void setup(Context context, String method, List<NameValuePair> params) {
        params.add(new BasicNameValuePair("method", method));
        params.add(new BasicNameValuePair("from", source));
    }

    public URI getUri() {
        // The property is read on every call, so a new value takes effect on the next request
        // without rebuilding the config.
        return URI.create(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
    }

    /** The form to post: the parameters and their signature with the client's key. */
    public List<NameValuePair> buildParams(List<NameValuePair> params) {
        // The caller's list is copied, so "sig" never ends up in the request's own params, and
        // calling this again does not sign an earlier signature.
        ArrayList<NameValuePair> form = new ArrayList<NameValuePair>(params);
        // The signature covers the params without "sig"; a null key is signed as the empty string.
        form.add(new BasicNameValuePair("sig", SignUtil.signParams(new ArrayList<NameValuePair>(params),
                signKey == null ? "" : signKey)));
        return form;
    }

    /**
     * Hands the raw body back as it came.
     */
    public String parseResponse(String response) {
        return response;
    }
}
