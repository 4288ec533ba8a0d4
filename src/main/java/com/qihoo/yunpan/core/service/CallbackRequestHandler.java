/*
 * Answers JSONP-style requests from a web page with the app version. GET and POST behave
 * identically: they reply 200 and, when a valid callback name is given, send a body that calls it
 * with the version string. Any other method is rejected.
 */
package com.qihoo.yunpan.core.service;

import android.net.Uri;
import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.MethodNotSupportedException;
import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpRequestHandler;

// 用于网页端的 JSONP 回调请求
class CallbackRequestHandler implements HttpRequestHandler {

    public CallbackRequestHandler() {
        super();
    }

    @Override
    public void handle(final HttpRequest request, final HttpResponse response, final HttpContext context) throws MethodNotSupportedException, UnsupportedEncodingException {
        // Locale.ENGLISH keeps the upper-casing independent of the device locale.
        String method = request.getRequestLine().getMethod().toUpperCase(Locale.ENGLISH);
        Uri uri = Uri.parse(request.getRequestLine().getUri());
        String callback = uri.getQueryParameter("callback");
        String all = uri.getQueryParameter("shortkey");
        if (method.equals("GET")) {
            response.setStatusCode(HttpStatus.SC_OK);
            // 回调名只允许标识符字符
            if (!TextUtils.isEmpty(callback) && callback.matches("[\\w.$]+")) {
                // Example: callback=cb.done gives the body cb.done("<appVersion>"); a missing or
                // non-matching name leaves a 200 with no body.
                callback += "(\"" + AppConfig.appVersion + "\")";
                StringEntity entity = new StringEntity(callback);
                response.setEntity(entity);
            }
        } else if (method.equals("POST")) {
            response.setStatusCode(HttpStatus.SC_OK);
            if (!TextUtils.isEmpty(callback) && callback.matches("[\\w.$]+")) {
                callback += "(\"" + AppConfig.appVersion + "\")";
                StringEntity entity = new StringEntity(callback);
                response.setEntity(entity);
            }
        } else {
            // HttpService catches this and sends an error response in place of the handler's
            // result.
            throw new MethodNotSupportedException(method + " method not supported");
        }
    }
}
