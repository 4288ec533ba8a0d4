/*
 * Builds one sign-in server call. The constructor lets AccountConfig seed "method" and "from",
 * subclasses append fields through add, and the FormRequestProvider methods hand the URI, cookie,
 * signed form and parsing back to the config. The params list is the shared state: it only grows,
 * and it is signed afresh each time getFormParams runs.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.codec.Md5Utils;
import com.qihoo360.accounts.net.FormRequestProvider;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/** A call of one method of the sign-in server, with its form and the user's Q/T cookies. */
public abstract class AccountRequest implements FormRequestProvider {
    protected final Context context;
    protected final AccountConfig config;
    protected final ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    private final String q, t;

    protected AccountRequest(Context context, AccountConfig config, String method, String q, String t) {
        this.context = context;
        this.config = config;
        this.q = q;
        this.t = t;
        // Seeding happens before any subclass add, so "method" and "from" always lead the form.
        config.setup(context, method, params);
    }

    protected final void add(String name, String value) {
        // A null value leaves the field out altogether, so optional fields need no checks at the
        // call site.
        if (value != null) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    protected static String md5(String password) {
        // Null or empty passwords are passed through unhashed; any other value is replaced by its
        // MD5 text.
        return TextUtils.isEmpty(password) ? password : Md5Utils.md5(password);
    }

    @Override
    public URI getUri() {
        return config.getUri();
    }

    @Override
    public String buildCookie(Map<String, String> state) {
        // The state map is ignored; with no Q there is no Cookie header, and T is sent only
        // alongside Q.
        return TextUtils.isEmpty(q) ? null : "Q=" + q + "; T=" + t;
    }

    @Override
    public List<NameValuePair> getFormParams() {
        // Each call returns a new signed list built from the current params.
        return config.buildParams(params);
    }

    @Override
    public String parseResponse(String resp) {
        return config.parseResponse(resp);
    }
}
