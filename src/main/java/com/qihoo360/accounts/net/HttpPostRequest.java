/*
 * Sends an HTTP POST through a new Apache HttpClient on each attempt, using the URI, timeouts,
 * headers and response handler inherited from HttpGetRequest. execute calls doRequest once. When
 * the inherited secure flag is set, it repeats doRequest one time for any failure except a
 * timeout. doRequest turns every failure into a RequestException: the HTTP status for a non-200
 * reply, 20101 protocol, 20102 body read, 20103 connect timeout, 20104 read timeout, 20107
 * anything else.
 */
package com.qihoo360.accounts.net;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.qihoo360.accounts.constants.Constants;

public class HttpPostRequest extends HttpGetRequest {

    private static final String TAG = "ACCOUNT.HttpPostRequest";

    /**
     * Null means the POST is sent without a body. Set it with setFormParams before execute.
     */
    private List<NameValuePair> formParams = null;

    public HttpPostRequest(List<String> headers) {
        super(headers);
    }

    public HttpPostRequest() {
        super();
    }

    @Override
    public void execute() throws RequestException {
        try {
            doRequest();
        } catch (RequestException e) {
            int errno = e.getCode();
            // 超时(20103、20104)以外的错误，再请求一次
            if (secure && errno != 20103 && errno != 20104) {
                doRequest();
            } else {
                throw e;
            }
        }
    }

    public void setFormParams(List<NameValuePair> formParams) {
        this.formParams = formParams;
    }

    private void doRequest() throws RequestException {
        HttpClient client = null;
        try {
            client = new DefaultHttpClient();

            // The proxy applies only when a host is set and its port is nonzero.
            if (Constants.proxyHost != null && Constants.proxyPort != 0) {
                HttpHost proxy = new HttpHost(Constants.proxyHost, Constants.proxyPort);
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectTimeout);
            client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, readTimeout);

            HttpPost post = new HttpPost(uri);
            applyHeaders(post);

            if (formParams != null) {
                // Fields are URL-encoded as UTF-8. An encoding failure here lands in the generic
                // catch as 20107.
                post.setEntity(new UrlEncodedFormEntity(formParams, "utf-8"));
            }

            HttpResponse response = client.execute(post);
            // Headers are saved before the status check, so they are kept even when a non-200
            // reply throws below. Cookies are saved only for 200 replies.
            saveHeaders(response);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new RequestException(statusCode, HttpRequest.MESSAGE_SERVER_RESPONSE);
            }

            saveCookies(client);

            try {
                responseHandler.handleEntity(response.getEntity());
            } catch (IOException e) {
                throw new RequestException(20102, HttpRequest.MESSAGE_RECEIVE_DATA, e);
            }
        } catch (ClientProtocolException e) {
            throw new RequestException(20101, HttpRequest.MESSAGE_CLIENT_PROTOCOL, e);
        } catch (ConnectTimeoutException e) {
            throw new RequestException(20103, HttpRequest.MESSAGE_CLIENT_PROTOCOL, e);
        } catch (SocketTimeoutException e) {
            throw new RequestException(20104, HttpRequest.MESSAGE_CLIENT_PROTOCOL, e);
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException(20107, HttpRequest.MESSAGE_UNKNOWN, e);
        } finally {
            if (client != null) {
                // Shutting down this attempt's client releases its connections; a retry builds a
                // new client.
                client.getConnectionManager().shutdown();
            }
        }
    }

}
