/*
 * Wraps Apache HttpClient to send one request and gather its outcome into an HttpResult of
 * cookies, response headers and body bytes. Callers build the pieces first: buildUri makes the
 * target, addCookieHeader and addHeaders fill in request headers, and execute then runs the
 * request on a client made for that call alone. The execute method reads the body through
 * readBytes or readGzipBytes depending on the response's Content-Encoding, and shuts the client
 * down before returning. There is no shared mutable state, so each call stands on its own.
 */
package com.qihoo.yunpan.backup;

import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.util.LogFileWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class HttpHelper {
    /**
     * Connect and read timeouts in milliseconds (30 s and 60 s), applied by execute to every
     * client it creates.
     */
    final int connectTimeout = 30000;
    final int readTimeout    = 60000;

    public HttpHelper(){

    }

    /**
     * Registers an "https" scheme, built from a BKS key store, in the client's scheme registry.
     * Any of the four caught checked exceptions is only printed, so the client comes back either
     * way, with or without the scheme. A null client is returned as is.
     */
    public HttpClient addHttpsScheme(HttpClient client){
        if(client != null){
            try {
                KeyStore trustStore  = KeyStore.getInstance("BKS");
                SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
                Scheme sslScheme = new Scheme("https",socketFactory,2014);
                client.getConnectionManager().getSchemeRegistry().register(sslScheme);
            }
            catch (KeyStoreException e){
                e.printStackTrace();
            }
            catch(KeyManagementException e){
                e.printStackTrace();
            }
            catch(NoSuchAlgorithmException e){
                e.printStackTrace();
            }
            catch(UnrecoverableKeyException e){
                e.printStackTrace();
            }
        }
        return client;
    }

    /**
     * Returns an empty HttpResult for a null request and null if anything is thrown. On a non-200
     * status the result keeps cookies and headers but data stays null.
     */
    public HttpResult execute(HttpRequestBase httpRequest){
        HttpResult result = new HttpResult();
        if(httpRequest != null){
            InputStream inputStream = null;
            HttpClient httpClient = null;
            HttpResponse httpResponse = null;
            try{
                httpClient = new DefaultHttpClient();
                // A new client is made on every call, so these timeouts must be set again each
                // time before execute.
                httpClient.getParams().setParameter("http.connection.timeout",connectTimeout);
                httpClient.getParams().setParameter("http.socket.timeout",readTimeout);

                httpResponse = httpClient.execute(httpRequest);
                // Cookies are read right after the request because the finally block shuts this
                // client down, and its cookie store goes with it.
                result.cookies = getCookies(httpClient);
                result.responseHeaders = getHeaders(httpResponse);

                if(httpResponse != null && httpResponse.getStatusLine() != null && httpResponse.getStatusLine().getStatusCode() == 200){
                    boolean bGzipped = false;
                    // The header map is keyed by exact header name and compared with equals. So
                    // only a header spelled "Content-Encoding" with the value "gzip" picks the
                    // gzip reader.
                    if(result.responseHeaders != null && result.responseHeaders.get("Content-Encoding") != null && result.responseHeaders.get("Content-Encoding").equals("gzip")){
                        bGzipped = true;
                    }
                    HttpEntity httpEntity = httpResponse.getEntity();
                    if(httpEntity != null){
                        inputStream = httpEntity.getContent();

                        if(inputStream != null){
                            if(bGzipped){
                                result.data = readGzipBytes(inputStream);
                            }
                            else{
                                result.data = readBytes(inputStream);
                            }
                        }
                    }
                }
            }
            catch(Exception e){
                // The response may still be null here if the request itself failed; it is logged
                // along with the request and the exception.
                LogFileWriter.writeRequestLog(httpRequest,LogFileWriter.netLogPath);
                LogFileWriter.writeResponseLog(httpResponse,LogFileWriter.netLogPath);
                LogFileWriter.writeExceptionLog(e,LogFileWriter.netLogPath);
                e.printStackTrace();
                result = null;
            }
            finally{
                try{
                    if(inputStream != null){
                        inputStream.close();
                    }
                    if(httpClient != null){
                        // Shutting down the connection manager frees this call's connections; the
                        // client is not used again.
                        httpClient.getConnectionManager().shutdown();
                    }
                }
                catch(Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Drains the stream in 1024-byte chunks until read returns -1. For example, 2500 bytes arrive
     * as reads of 1024, 1024 and 452. Returns null on an IOException, so partial data is dropped.
     */
    private byte[] readBytes(InputStream inputStream){
        byte[] bytes = null;
        if(inputStream != null){
            ByteArrayOutputStream byteArrayOutputStream = null;
            try{
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while(true){
                    int len = inputStream.read(buf);
                    if(len == -1){
                        break;
                    }
                    byteArrayOutputStream.write(buf,0,len);
                }
                bytes = byteArrayOutputStream.toByteArray();
            }
            catch(IOException e){
                e.printStackTrace();
            }
            finally{
                if(byteArrayOutputStream != null){
                    try{
                        byteArrayOutputStream.close();
                    }
                    catch(IOException e){
                        LogFileWriter.writeExceptionLog(e,LogFileWriter.netLogPath);
                        e.printStackTrace();
                    }
                }
            }
        }
        return bytes;
    }

    /**
     * Same chunked loop as readBytes, but reads through a GZIPInputStream so the returned bytes
     * are the decompressed body. Returns null if the stream is not valid gzip or a read fails.
     */
    private byte[] readGzipBytes(InputStream inputStream){
        byte[] bytes = null;
        if(inputStream != null){
            GZIPInputStream gzipInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            try{
                gzipInputStream = new GZIPInputStream(inputStream);
                byteArrayOutputStream = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while(true){
                    int len = gzipInputStream.read(buf);
                    if(len == -1){
                        break;
                    }
                    byteArrayOutputStream.write(buf,0,len);
                }
                bytes = byteArrayOutputStream.toByteArray();
            }
            catch(IOException e){
                LogFileWriter.writeExceptionLog(e,LogFileWriter.netLogPath);
                e.printStackTrace();
            }
            finally{
                try{
                    if(byteArrayOutputStream != null){
                        byteArrayOutputStream.flush();
                        byteArrayOutputStream.close();
                    }
                    if(gzipInputStream != null){
                        // Closing the GZIPInputStream also closes the wrapped stream, which
                        // execute's finally block then closes a second time.
                        gzipInputStream.close();
                    }
                }
                catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

    /**
     * Adds each header without replacing existing ones of the same name. If either argument is
     * null, null is returned, even when the request itself was given.
     */
    public HttpRequestBase addHeaders(HttpRequestBase httpRequest,Map<String,String> headers){
        if(httpRequest != null && headers != null){
            try{
                Set<Entry<String,String>> set = headers.entrySet();
                Iterator<Entry<String,String>> it = set.iterator();
                while(it.hasNext()){
                    Entry<String,String> entry = it.next();
                    httpRequest.addHeader(entry.getKey(),entry.getValue());
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }
        else{
            httpRequest = null;
        }
        return httpRequest;
    }

    /**
     * Works only with a DefaultHttpClient. Any other client type fails the cast, and the caught
     * exception turns the result into null. A null cookie list gives null, an empty one an empty
     * map. If two cookies share a name, the later one wins.
     */
    public Map<String,String> getCookies(HttpClient httpClient){
        Map<String,String> cookies = null;
        if(httpClient != null){
            try{
                CookieStore cookieStore = ((DefaultHttpClient)httpClient).getCookieStore();
                if(cookieStore == null){
                    return cookies;
                }
                List<Cookie> list = cookieStore.getCookies();
                if(list != null){
                    cookies = new HashMap<String,String>();
                    for(Cookie cookie : list){
                        cookies.put(cookie.getName(),cookie.getValue());
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
                cookies = null;
            }
        }
        return cookies;
    }

    /**
     * Returns null, not an empty map, when the response has no headers. Repeated header names keep
     * only the last value.
     */
    public Map<String,String> getHeaders(HttpResponse httpResponse){
        Map<String,String> headers = null;
        if(httpResponse != null){
            try{
                Header headerArray[] = httpResponse.getAllHeaders();
                if(headerArray != null && headerArray.length > 0){
                    headers = new HashMap<String,String>();
                    for(Header header : headerArray){
                        headers.put(header.getName(),header.getValue());
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
                headers = null;
            }
        }
        return headers;
    }


    public URI buildUri(String host,String path,ArrayList<NameValuePair> params){
        URI uri = null;
        if(host != null && !host.equals("") && path != null && params != null){
            try{
                // Each pair is copied into a BasicNameValuePair so that URLEncodedUtils.format can
                // take the list.
                java.util.ArrayList<BasicNameValuePair> paramList = new java.util.ArrayList<BasicNameValuePair>();
                for(NameValuePair data : params){
                    BasicNameValuePair basicNameValuePair = new BasicNameValuePair(data.getName(),data.getValue());
                    paramList.add(basicNameValuePair);
                }
                uri = URIUtils.createURI("http",host,-1,path,URLEncodedUtils.format(paramList,FilePaths.charsetName),null);
            }
            catch(URISyntaxException e){
                e.printStackTrace();
                uri = null;
            }
        }
        return uri;
    }

    /**
     * Modifies and returns the same map. The "Cookie" entry is always written, and it is an empty
     * string when cookies is null or empty.
     */
    public Map<String,String> addCookieHeader(Map<String,String> headers,Map<String,String> cookies){
        if(headers != null){
            headers.put("Cookie",buildCookieString(cookies));
        }
        return headers;
    }

    /**
     * Builds "name=value;" pairs with a trailing semicolon, in the map's iteration order, and
     * skips null or empty names. For example, {q:"a b", sid:"x y"} yields "q=a b;sid=x+y;" in some
     * order.
     */
    private String buildCookieString(Map<String,String> cookies){
        StringBuilder stringBuilder = new StringBuilder("");
        if(cookies != null){
            for(Entry<String,String> entry : cookies.entrySet()){
                String key = entry.getKey();
                if(key != null && !key.equals("")){
                    // "q" and "t" cookie values are sent as they are, all others URL-encoded
                    if(key.toLowerCase().equals("q") || key.toLowerCase().equals("t")){
                        stringBuilder.append(key).append("=").append(entry.getValue()).append(";");
                        continue;
                    }
                    try{
                        // If the charset is not supported, the exception is printed and this pair
                        // is left out of the string.
                        stringBuilder.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(),FilePaths.charsetName)).append(";");
                    }
                    catch(UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

}
