/*
 * Sends a multipart POST to the set URI. Each form pair becomes a UTF-8 text part, and the whole
 * input stream is read into memory and attached as a part named "file" under the set file name.
 * The setters are called before execute: uri and input are required, while cookie and the form
 * params may be null. A non-200 status or an I/O error becomes a RequestException; on success the
 * client's cookie store is copied into a name-to-value map for getCookies.
 */
package com.qihoo360.accounts.net;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/** Posts a form and one file as multipart/form-data and gives back the answer's text and cookies. */
public class FileUploadRequest {
    private URI uri;
    /**
     * Sent as a raw "Cookie" header, and only when non-null.
     */
    private String cookie;
    private List<NameValuePair> formParams;
    private DataInputStream input;
    private String fileName;
    private Map<String, String> cookies;

    public void setUri(URI uri) {
        this.uri = uri;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setFormParams(List<NameValuePair> formParams) {
        this.formParams = formParams;
    }

    public void setInputStream(DataInputStream input) {
        this.input = input;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Null until execute has succeeded once.
     */
    public Map<String, String> getCookies() {
        return cookies;
    }

    public String execute() throws RequestException {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            if (formParams != null) {
                for (NameValuePair p : formParams) {
                    builder.addTextBody(p.getName(), p.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
                }
            }
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The stream is read to its end but not closed here.
            while ((n = input.read(buffer)) != -1) {
                data.write(buffer, 0, n);
            }
            builder.addBinaryBody("file", data.toByteArray(), ContentType.APPLICATION_OCTET_STREAM, fileName);
            HttpPost post = new HttpPost(uri);
            if (cookie != null) {
                post.addHeader("Cookie", cookie);
            }
            post.setEntity(builder.build());
            HttpResponse response = client.execute(post);
            int code = response.getStatusLine().getStatusCode();
            if (code != HttpStatus.SC_OK) {
                // The status is checked before cookies are collected, so after a failed call
                // getCookies still returns whatever an earlier successful call left, or null.
                throw new RequestException(code, HttpRequest.MESSAGE_SERVER_RESPONSE);
            }
            cookies = new HashMap<String, String>();
            // If two cookies in the store share a name, the later one overwrites the earlier in
            // the map.
            for (Cookie c : client.getCookieStore().getCookies()) {
                cookies.put(c.getName(), c.getValue());
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            // Every I/O failure, including one while reading the input stream, is reported with
            // code 20107.
            throw new RequestException(20107, HttpRequest.MESSAGE_UNKNOWN, e);
        } finally {
            // Shutting down the connection manager in finally releases its connections whether the
            // call returned or threw.
            client.getConnectionManager().shutdown();
        }
    }
}
