/*
 * Supplies a request's target URI, form fields and Cookie header value, and post-processes the
 * response body text.
 */
package com.qihoo360.accounts.net;

import java.net.URI;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public interface FormRequestProvider {
    public String parseResponse(String resp);

    public String buildCookie(Map<String, String> cookies);

    public URI getUri();

    public List<NameValuePair> getFormParams();
}
