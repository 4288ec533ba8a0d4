/*
 * Builds the form request that asks the account service for a user's profile, and plugs into a
 * `FormRequestProvider` network layer. The constructor does all the work: it joins the requested
 * field names into a `fields` parameter, adds the optional `head_type` and `sso_tag` values, and
 * hands the list to `config.setup`. Later calls take the URI, form body and response parsing from
 * the same `config`. The `q` and `t` values go only into the cookie.
 */
package com.qihoo360.accounts.api.request;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.net.FormRequestProvider;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoRequest implements FormRequestProvider {

    public final static String API_USER_INFO = "CommonAccount.getUserInfo";

    public final static String SCOPE_QUERY = "q";
    public final static String SCOPE_BODY = "b";
    public final static String SCOPE_PAGES = "s";
    public final static String SCOPE_MOBILE = "m";

    public static final String KEY_SSO = "a";
    public static final String EMPTY = "";
    private static final String TAG = "ACCOUNT.UserCenterUpdate";

    private final Context context;
    private final AccountConfig config;
    private final ArrayList<NameValuePair> params;
    private final String q, t;
    private final HashSet<String> fieldSet;
    private final String headType;

    public UserInfoRequest(Context context, AccountConfig config,
                           String q, String t, Set<String> fields, String headType) {
        this(context, config, q, t, fields, headType, null);
    }
    
    public UserInfoRequest(Context context, AccountConfig config,
            String q, String t, Set<String> fields, String headType, String sso) {
        this.context = context;
        this.config = config;
        this.q = q;
        this.t = t;
        fieldSet = new HashSet<String>();
        // `qid` is added only when the caller asked for at least one field. An empty or null set
        // leaves the set empty, so no `fields` parameter is sent at all.
        if( fields != null && fields.size() > 0 ) {
            fieldSet.add("qid");
            fieldSet.addAll(fields);
        }
        this.headType = headType;
        params = new ArrayList<NameValuePair>();
        if(fieldSet.size() > 0) {
            // The fields are joined with commas in `HashSet` iteration order, which is not
            // defined. For example, {"a", "qid"} may be sent as "qid,a" or "a,qid".
            StringBuilder sb = new StringBuilder(EMPTY);
            for(String field : fieldSet){
                if(!TextUtils.isEmpty(sb.toString()))
                    sb.append(",");
                sb.append(field);
            }
            params.add(new BasicNameValuePair("fields", sb.toString()));
        }
        if(!TextUtils.isEmpty(headType))
            params.add(new BasicNameValuePair("head_type", headType));
        if(!TextUtils.isEmpty(sso))
            params.add(new BasicNameValuePair("sso_tag", sso));
        // `setup` is given the same list object that `getFormParams` later passes to
        // `buildParams`, so it runs before any of the provider methods.
        config.setup(context, API_USER_INFO, params);
    }

    @Override
    public URI getUri() {
        URI uri = null;
        try {
            uri = config.getUri();
        } catch (Exception e) {
            ;
        }
        return uri;
    }

    @Override
    public String buildCookie(Map<String, String> state) {
        // The `state` argument is ignored; the cookie is built only from the constructor values.
        // For example, q="x" and t="y" give "Q=x; T=y".
        StringBuilder sb = new StringBuilder("Q=");
        sb.append(q);
        sb.append("; T=");
        sb.append(t);
        return sb.toString();
    }

    @Override
    public List<NameValuePair> getFormParams() {
        return config.buildParams(params);
    }
    
    @Override
    public String parseResponse(String response) {
    	return config.parseResponse(response);
    }
}
