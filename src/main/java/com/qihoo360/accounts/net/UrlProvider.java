package com.qihoo360.accounts.net;

import java.net.URI;
import java.util.Map;

/**
 * Builds the Cookie header value from cookies, supplies the target URI, and post-processes the
 * response body.
 */
public interface UrlProvider {

    /**
     * 解析http response body返回的内容
     *
     * @param resp
     *            response body返回的内容
     * @return 解析后的内容
     */
    public String parseResponse(String resp);

    /**
     * 根据参数构造请求的cookie
     *
     * @param cookies
     *            构造cookie的参数
     * @return 构建的cookie
     */
    public String buildCookie(Map<String, String> cookies);

    /**
     * 获取http request的uri
     */
    public URI getUri();

}
