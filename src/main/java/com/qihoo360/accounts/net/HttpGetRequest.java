/*
 * Performs one HTTP GET through Apache HttpClient and reports every failure as a
 * `RequestException` with a numeric code. `setUri` and `setResponseHandler` must be called before
 * `execute`. `execute` runs `doRequest`, and for HTTPS it may run it a second time. Each attempt
 * builds its own client, applies any proxy and the timeouts, adds the extra headers and sends the
 * request. It then records chosen response headers; on status 200 only, it also records cookies
 * and passes the body to the response handler. Recorded headers and cookies build up in this
 * object across attempts and calls, and callers read them afterwards.
 */
package com.qihoo360.accounts.net;

import com.qihoo360.accounts.constants.Constants;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

public class HttpGetRequest implements HttpRequest {

    protected URI uri;
    /**
     * Both timeouts are in milliseconds, so 20 * 1000 gives 20 seconds.
     */
    protected int connectTimeout = 20 * 1000;
    protected int readTimeout = 20 * 1000;
    protected int retryCount = 1;
    protected ResponseHandler responseHandler;
    /**
     * Only `setUri` changes this flag, and only to true. A later non-HTTPS URI does not clear it.
     */
    protected boolean secure = false;
    /**
     * `extraHeaders` are sent with the request. `cookies` and `headers` are filled from the
     * response.
     */
    private Map<String, String> extraHeaders, cookies, headers;
    /**
     * When this is null, only the "errno" response header is recorded.
     */
    private List<String> allowedHeaders = null;
    private String charset = "UTF-8";
    private static final String TAG = "ACCOUNT.HttpGetRequest";
    
    public HttpGetRequest() {
        
    }
    
    public HttpGetRequest(List<String> allowedHeaders) {
        this.allowedHeaders = allowedHeaders;
    }

    @Override
    public void execute() throws RequestException {
        try {
            doRequest();
        } catch (RequestException e) {
            // The code is either an HTTP status or one of the internal 201xx values set in
            // `doRequest`, where 20103 and 20104 are the timeouts.
            int code = e.getCode();
            // an https request is retried once over https, unless it timed out
            if(!secure || code == 20103 || code == 20104){
                throw e;
            } else {
                // An exception from the second attempt is not caught, so there is never more than
                // one retry.
                doRequest();
            }
            
        }
        
    }
    
    private void doRequest() throws RequestException {
        HttpClient client = null;
        try {
            // A new client is built for every attempt, so no connection or cookie store is shared
            // between attempts.
            client = new DefaultHttpClient();
            // route through the configured proxy when one is set
            if (Constants.proxyHost != null && Constants.proxyPort != 0) {
                HttpHost proxy = new HttpHost(Constants.proxyHost,
                        Constants.proxyPort);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                        proxy);
            }
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                    connectTimeout);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                    readTimeout);
            HttpGet get = new HttpGet(uri);
            applyHeaders(get);
            try {
                HttpResponse response = client.execute(get);
                // Headers are saved before the status is checked, so "errno" and similar headers
                // are still available after a non-200 reply.
                saveHeaders(response);
                final int code = response.getStatusLine().getStatusCode();
                // Only status 200 counts as success. A 204 or a 302, for example, becomes a
                // `RequestException` whose code is that status.
                if (code == HttpStatus.SC_OK) {
                    saveCookies(client);
                    HttpEntity entity = response.getEntity();
                    try {
                        // The handler reads the body here, while the connection is still open. The
                        // `finally` block shuts the client down only afterwards.
                        responseHandler.handleEntity(entity);
                    }catch (IOException e) {
                        throw new RequestException(20102,
                                "receive response data exception", e);
                    }
                }else{
                    throw new RequestException(code, "server response exception");
                }
                
            } catch (RequestException e) {
                // This is rethrown as it is, so the catch-all below does not rewrap it as 20107.
                throw e;
            } catch (ClientProtocolException e) {
                throw new RequestException(20101,
                        "client protocol exception", e);
            } catch (ConnectTimeoutException e) {
                // Connect timeouts (20103) and read timeouts (20104) get their own codes, so
                // `execute` does not retry them.
                throw new RequestException(20103,
                        "client protocol exception", e);
            } catch (SocketTimeoutException e) {
                throw new RequestException(20104,
                        "client protocol exception", e);
            }catch(Exception e){
                // Any other failure, including other I/O errors, becomes 20107.
                throw new RequestException(20107,
                        "unknow exception", e);
            }
        } finally {
            if(client != null){
                // Shutting down the connection manager releases the client's connections on every
                // path, success or failure.
                client.getConnectionManager().shutdown();
            }
        }
    }

    protected void applyHeaders(HttpRequestBase request) {
        if (extraHeaders == null)
            return;
        for (Map.Entry<String, String> header : extraHeaders.entrySet()) {
            // The map keys are header names, so each name is sent with only one value.
            request.addHeader(header.getKey(), header.getValue());
        }
    }
    
    public void addHeader(String name, String value) {
        // A null value is ignored. A repeated name replaces the earlier value, and the map is
        // created on first use.
        if(value != null) {
            if (extraHeaders == null)
                extraHeaders = new HashMap<String, String>();
            extraHeaders.put(name, value);
        }
    }

    public void clearHeaders() {
        if (extraHeaders != null)
            extraHeaders.clear();
    }
    
    public void setUri(URI uri) {
        if("https".equals(uri.getScheme()))
            secure = true;
        this.uri = uri;
    }

    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public String getCharset() {
        return charset;
    }

    @Override
    public void setResponseHandler(ResponseHandler responseHandler) {
        this.responseHandler = responseHandler;
    }

    protected void saveCookies(HttpClient client) {
        // This cast holds because `doRequest` always creates a `DefaultHttpClient`.
        DefaultHttpClient defClient = (DefaultHttpClient) client;
        CookieStore store = defClient.getCookieStore();
        if (store == null)
            return;
        List<Cookie> cks = store.getCookies();
        if (cks == null)
            return;
        // Cookies are merged into any existing map. Same-named cookies are overwritten, and
        // earlier names remain.
        if (cookies == null)
            cookies = new HashMap<String, String>();
        for (Cookie c : cks) {
            cookies.put(c.getName(), c.getValue());
        }
    }

    public Map<String, String> getCookies() {
        return cookies;
    }
    
    protected void saveHeaders(HttpResponse response) {
        if (headers == null)
            headers = new HashMap<String, String>();
        if (allowedHeaders != null) {
            for (String h : allowedHeaders) {
                // Only the first occurrence of a repeated header is kept. The map is reused, so
                // values from earlier responses stay unless overwritten.
                Header header = response.getFirstHeader(h);
                if (header != null) {
                    headers.put(header.getName(), header.getValue());
                }
            }
        } else {
            Header header = response.getFirstHeader("errno");
            if (header != null) {
                headers.put(header.getName(), header.getValue());
            }
        }
    }

    public Map<String, String> getHeaders() {
        // This is null until a response has been received.
        return headers;
    }

}
