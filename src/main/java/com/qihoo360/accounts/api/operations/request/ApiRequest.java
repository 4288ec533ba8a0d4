package com.qihoo360.accounts.api.operations.request;

import android.content.Context;

import com.qihoo360.accounts.api.request.AccountConfig;
import com.qihoo360.accounts.api.request.AccountRequest;

import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/** Any method of the server, called with the given values and the user's Q/T cookies. */
public class ApiRequest extends AccountRequest {
    public ApiRequest(Context context, AccountConfig config, String method, List<NameValuePair> values,
                      Map<String, String> cookies) {
        // A null cookie map sends the call without Q and T. Only the keys "Q" and "T" are read.
        super(context, config, method, cookies != null ? cookies.get("Q") : null,
                cookies != null ? cookies.get("T") : null);
        if (values != null) {
            // A null list adds nothing. Otherwise each value is appended to params.
            params.addAll(values);
        }
    }
}
