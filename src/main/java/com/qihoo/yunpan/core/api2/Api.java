/*
 * Builds signed query strings for the server's /intf.php endpoint, sends them over
 * HttpURLConnection, and turns the replies into ApiResponse objects and JSON. The callApi
 * overloads add the user's token cookie and hand off to executeRequest. executeRequest builds the
 * parameters and the multipart body once, then loops over attempts: it picks a host, sets timeouts
 * that grow with each failure, reads the reply, and waits between failures until it gets a
 * response, the retry policy gives up, or the downloader is shut down. parseResponse,
 * parseJsonObject and checkErrno then check the HTTP status and the JSON errno field.
 * executeRequestToHost and downloadRange repeat the same retry loop for a fixed host and for byte
 * ranges. The thumbnail methods only assemble URL strings and never send a request.
 */
package com.qihoo.yunpan.core.api2;

import android.net.Proxy;
import android.text.TextUtils;

import com.debug.CursorDumper;
import com.qihoo.security.SignatureVerifier;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumPhoto;
import com.qihoo.yunpan.album.model.MediaItem;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Md5Util;
import com.qihoo.yunpan.core.util.ProgressContentBody;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.safebox.core.SafeboxNode;
import com.qihoo.yunpan.share.ShareFileItem;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class keeps no mutable state, so the same request code is shared
 * by every caller thread.
 */
public class Api {

	/**
	 * Key string that fetchJson passes to SignatureVerifier.verify; a reply that fails that check
	 * is discarded.
	 */
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAqcNEhU+OeLuuLDS+sfZffdW05lx5MpX3ZY6o1WPYPBYUCINCuJZLgJYS0ZDc8xztL9Ej1tubaiEqqTys7124mDJJkObYO+9McQKgKGTnE6mZ8BtUhYS/08whpQKR7+hgaYOoTEphJgVab5xB7r5vMMD5KqSf89vyozABPGBiFvRxjEzzoLGZnQ1BG0DR8ues5ThIxytCIegAZDd7wt/hgsuf7mwHI7PDF/IaxMfmw1wvqkUmjdH1/BTURl2hTG0Q8b//neB5CQ+HS7QUGx6it6Hg68tqKSVkyW7u/ABptp7zKoJPO0YqHkAtJRKwbycPkXPVXkOVakU1KVTwgxXuSQIDAQAB";

	/**
	 * Scheme for every executeRequest attempt except an https first attempt, and for every URL
	 * built by the thumbnail methods.
	 */
	public static final String SCHEME = "http";

	/**
	 * Overload with no form fields and no file parts; the get flag is fixed to true and no
	 * ServiceProvider is attached, so default timeouts apply and there is no retry handler.
	 */
	protected static final ApiResponse callApi(ServerInfo hostInfo,
			String method, String[] params, String[] cookies, boolean execute,
			User user) {
		
		String[] post = null;
		UploadPart[] part = null;
		boolean get = true;
		return callApiSafely(hostInfo, method, params, post, part,cookies, get, execute, user, null);
	}

	/**
	 * Overload with form fields and file parts but no ServiceProvider, so parts are added as plain
	 * binary bodies without progress wrapping.
	 */
	protected static final ApiResponse callApi(ServerInfo hostInfo,
			String method, String[] params, String[] post, UploadPart[] part, String[] cookies, boolean get, boolean upload, User user) {
		
		return callApiSafely(hostInfo, method, params, post, part,cookies, get, upload, user, null);
	}

	/**
	 * Full overload. The service supplies the session (timeouts, retry handler and elapsed time),
	 * the downloader whose shutdown stops retry waits, and progress reporting for parts and for
	 * reading the reply.
	 */
	protected static final ApiResponse callApi(ServerInfo hostInfo,
			String method, String[] params, String[] post, UploadPart[] part, String[] cookies, boolean get, boolean upload, User user, ServiceProvider service) {
		
		return callApiSafely(hostInfo, method, params, post, part, cookies, get, upload, user, service);
	}
	
	/**
	 * Adds the user's token as a cookie, runs the request, and converts any failure into an
	 * ApiException. user must be non-null, because its token is read before anything else.
	 */
	private static ApiResponse callApiSafely(ServerInfo hostInfo, String method, String[] params, String[] post, UploadPart[] part, String[] cookies, boolean get, boolean upload, User user, ServiceProvider service) {
		try {
			String[] newCookies = cookies;
			// Cookies stay a flat array with the name at even indexes and the value at odd ones,
			// which is the layout buildCookieHeader reads; the token pair is only added when the
			// token is non-empty.
			if (!TextUtils.isEmpty(user.yunpanUser.token))
				newCookies = CommonUtils.mergeNullableArrays(cookies, new String[] { "token", user.yunpanUser.token });
			
			ApiResponse res = executeRequest(hostInfo, method, user, params, post, part, newCookies, upload, get, service);
			
			return res;
			
		} catch (Exception e) {
			
			// ApiException is passed through unchanged so that server errno details survive; an
			// IOException rethrown unchecked by the retry loop lands in the wrapping below.
			if (e instanceof ApiException)
				throw (ApiException)e;
			
			ApiException ex = new ApiException("Error while making an api call", e);
			// The API method name is stored as the error code so callers can tell which call
			// failed.
			ex.errorCode = method;
			throw ex;
		}
	}

	/**
	 * Sends one logical request and retries it until a response is returned or the policy gives
	 * up. The HttpRequestBase object only collects headers, and the transfer itself uses
	 * HttpURLConnection. A 200 reply is read into body as text or into content as bytes. Replies
	 * below 400, and 514, are returned without a body. Other codes of 400 and above become an
	 * HttpRetryException, so they take the same retry path as network errors.
	 */
	protected static ApiResponse executeRequest(ServerInfo hostInfo,
			String method, User user, String[] params, String[] post,
			UploadPart[] part, String[] cookies, boolean get, boolean upload,
			ServiceProvider service) {
		
		// Without a service there is no session, so the defaults of 10 s connect and 30 s read
		// apply and there is no retry handler.
		BaseTransfer session = null;
		if (service != null)
			session = service.getSession();
		
		// A null hostInfo falls back to the user's configured API host, which dereferences user.
		if (hostInfo == null)
			hostInfo = user.userConfig.apiUrl;
		
		ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		// Without a user the list starts empty, so the query holds only the caller's params: no
		// method, device fields or sign.
		if (user != null)
			reqParams = buildParams(method, user);

		// Caller params are appended after sign has been added, so they are not covered by the
		// signature.
		appendParams(reqParams, params);

		// "internal_prefer_https" is only a marker: it is removed and makes the first attempt use https
		boolean fallback = false;
		// The loop breaks right after the removal, so the for-each iterator never advances over
		// the changed list.
		for (NameValuePair p : reqParams) {
			if (p.getName().equals("internal_prefer_https")) {
				reqParams.remove(p);
				fallback = true;
				break;
			}
		}
		
		// upload selects a GET with no body; any other call is a multipart POST.
		HttpRequestBase http = null;
		if (upload) {
			http = new HttpGet(); 
		} else {
			http = new HttpPost(); 
		}
		
		RetryHandler errorHandler = null;
		if (session != null)
			errorHandler = session.getErrorHandler();

		// url starts empty so that log lines and the retry handler always get a string, even if
		// building the URI fails.
		ApiResponse res = new ApiResponse();
		res.url = "";
		CursorDumper.dump(res);
		
		// Cookies must come in name/value pairs; the header is only built for a non-empty array.
		String cookieStr = cookies != null 
						&& cookies.length > 0 
							? buildCookieHeader(cookies)
							: null;
		
		HttpEntity httpEntity = null;
		int retry = 0;
		IOException ex;
		// These headers are set once and copied onto each attempt's connection.
		http.addHeader("Accept-Encoding", "gzip");
		if (cookieStr != null)
			http.addHeader("Cookie", cookieStr);
		
		// The logical host name goes in both headers, so it is still sent when the URL itself
		// points at the address the selector picked.
		http.addHeader("X-QIHOO-HOST", hostInfo.host);
		http.addHeader("Host", hostInfo.host);
		
		// The multipart body is built once before the loop and written again on every POST
		// attempt.
		if (!upload) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// The boundary must be the same literal as the one in the Content-Type header set on
			// the connection below, or the server cannot split the parts.
			builder.setBoundary("1p2D5F8W7217As6"+"34111");
			if (post != null && post.length > 0) {
				Logger.debug("http", "Post body =" + CommonUtils.toKeyValueString(post));
				// post is a flat pair array: {"k1","v1","k2","v2"} gives two UTF-8 text parts, k1
				// and k2.
				for (int i = 0, max = post.length; i < max; i += 2) {
					builder.addTextBody(post[i], post[i+1], ContentType.create(HTTP.PLAIN_TEXT_TYPE, HTTP.UTF_8));
				}
			}

			if (part != null && part.length > 0) {
				for (UploadPart p : part) {
					// Without a service each part is a binary body with its own content type. With
					// a service the data is wrapped in ProgressContentBody together with the
					// service, and p.contentType is not passed.
					if (service == null)
						builder.addBinaryBody(p.fileName, p.data, p.contentType, p.charset);
					else
						builder.addPart(p.fileName,
								new ProgressContentBody(p.charset, p.data,
										service));
				}
			}
			httpEntity = builder.build();
		}
		
		// Each pass is one attempt. The loop ends by returning a response, by a thrown exception,
		// or by a break when the downloader has been shut down.
		while (true) {
			HostSelector networkInfo = GlobalManager.getInstance().getHostSelector();
			
			// The selector is given the number of failures so far, so its choice can change from
			// one attempt to the next.
			HostEntry entry = networkInfo.selectHost(hostInfo, retry);
			// When a system proxy is set, a direct entry is replaced by the logical host name, so
			// the proxy is asked for that name rather than the selector's value.
			if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
				if (entry.type == HostType.TYPE_DIRECT) {
					entry.value = hostInfo.host;
				}
			}
			
			String scheme = SCHEME;
			// Only the very first attempt uses https, and it uses the logical host. Every retry
			// goes back to http and the selector's host.
			if (retry == 0 && fallback) {
				scheme = "https";
				entry.value = hostInfo.host;
			}
			
			URI uri = null;
			try {
				// The encoded query gets a trailing "&". If createURI fails, uri stays null and
				// res.url keeps its previous value.
				uri = URIUtils.createURI(scheme, entry.value, -1, "/intf.php",URLEncodedUtils.format(reqParams, HTTP.UTF_8) + "&", null);
				try {
					res.url = uri.toURL().toString();
				} catch (Exception e) { }
			} catch (Exception e) { }
			
			HttpURLConnection con = null;
			long delay;
			try {
				Logger.debug("http", "Start request: " + res.url);
				Logger.debug("http", "Cookie=" + (cookies != null ? "<hidden>" : "null"));
				
				URL url = new URL(uri.toString());
				
				// timeouts grow with the number of failed attempts
				int retryTime = 1;
				// With no session, attempts 0 and 1 use 10 s connect and 30 s read, attempt 2 uses
				// 20 s and 60 s, and attempt 3 onward uses 40 s and 120 s.
				if (retry == 2) {
					retryTime = 2;
				} else if (retry > 2) {
					retryTime = 4;
				}
				
				int connectTimeout = retryTime*(session == null ? 10000 : session.getConnectTimeout());
				int readTimeout = retryTime*(session == null ? 30000 : session.getReadTimeout());
				
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(connectTimeout);
				con.setReadTimeout(readTimeout);
				
				// setFollowRedirects is a static setting, so it affects every HttpURLConnection
				// created in the process from then on.
				HttpURLConnection.setFollowRedirects(true);
				con.setDoInput(true);
				con.setUseCaches(false);

				for (Header header : http.getAllHeaders()) {
					con.addRequestProperty(header.getName(),
							header.getValue());
				}

				// GET connects explicitly here. POST connects implicitly when getOutputStream is
				// called below.
				if (upload) {
					con.setRequestMethod("GET");
					con.setDoOutput(false);
					con.connect();
				} else {
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setRequestProperty("Charset", HTTP.UTF_8);
					// The boundary literal matches the one given to the MultipartEntityBuilder.
					con.setRequestProperty(HTTP.CONTENT_TYPE, ContentType.MULTIPART_FORM_DATA.getMimeType() + ";boundary=1p2D5F8W7217As6"+"34111");

					DataOutputStream out = new DataOutputStream(con.getOutputStream());
					httpEntity.writeTo(out);
					out.flush();
				}

				// The timer starts after the request has been sent, so the logged time covers only
				// waiting for the response.
				Logger.startTimer("request");
				
				int statusCode = con.getResponseCode();
				Logger.logThreadFlag("http",
						"End request: " + res.url + ", http status code:" + statusCode + ", time took:" + Logger.stopTimer("request"), true);
				// Cookies and headers are recorded before the status check, so an error reply
				// still shows them in res and in the exception message.
				res.cookies = getCookieMap(con);

				res.headers = getHeaderMap(con);
				res.statusCode = statusCode;
				
				if (statusCode == 200) {
					InputStream is = con.getInputStream();
					
					String encoding = con.getHeaderField(HTTP.CONTENT_ENCODING);
					// Accept-Encoding was set by hand, so a gzip body is unwrapped here instead of
					// relying on transparent decompression.
					if ("gzip".equalsIgnoreCase(encoding)) {
						is = new GZIPInputStream(is);
					}
					
					// get chooses between a UTF-8 string in body and raw bytes in content read
					// with progress through the service.
					if (get) {
						res.body = CommonUtils.readStreamAsString(is, "utf-8", true);
						Logger.debug("http", "Response string is: ");
						Logger.debug("http", res.toString());
					} else {
						res.content = CommonUtils.readStreamWithProgress(is, true, service);
					}
				} else {
					Logger.debug("httpf", "请求收到http错误码 " + statusCode + ", " + res.url);
					Logger.debug("http", res.headers.toString());
					Logger.debug("http", res.cookies.toString());
											
					// Example: 404 throws and enters the retry path. 514 or 304 returns res with
					// statusCode set and no body, and the parse methods then decide.
					if (res.statusCode >= 400 && res.statusCode != 514) {
						throw new HttpRetryException("HTTP error code "+res.statusCode+" "+res.headers.toString(), res.statusCode);

					}
				}
				return res;
			} catch (IOException e) {
				// ex keeps the last failure for logging and for the final rethrow.
				ex = e;

				// retry counts failed attempts, so the first failure is reported to the handler as
				// 1.
				retry++;
				if (con != null)
					con.disconnect();

				// A delay of -1 means "do not retry". Without a handler, failures 1 to 5 are
				// retried after 5000 ms while the device reports a network, and failure 6, or a
				// failure while offline, rethrows. With a handler, its -1 ends the call at once
				// and any other value is the wait in ms.
				delay = -1;
				if (errorHandler != null) {
					delay = errorHandler.onIoError(e, retry, res.url);
				}

				if (delay == -1) {
					Logger.logWithThread("httpf", "第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 不再重试\n  " + res.url, ex, true);
					if (retry <= 5 && errorHandler == null && GlobalManager.getInstance().isNetworkConnected()) {
						delay = 5000;
					} else
						throw Api.<RuntimeException>rethrow(ex);
				}
			}

			// A host is only marked failed while the device reports a network, so failures while
			// offline are not counted against a host.
			if (GlobalManager.getInstance().isNetworkConnected())
				networkInfo.markFailed(entry.value);
			// After the eighth failure the wait is no longer logged, though the retries continue.
			if (retry < 9) {
				Logger.logWithThread("httpf",
						"第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 等待 " + delay + " ms 后重试\n  " + res.url, ex, true);
			}
			// passedTime counts only whole one-second steps; the final shorter sleep is not added.
			int passedTime = 0;

			boolean abort = false;
			
			Startable downloader = null;
			if (service != null)
				downloader = service.getDownloader();

			// wait in one-second steps so that a stop or a network change is noticed early
			do {
				// A shut-down downloader stops the wait and the whole retry loop.
				if (downloader != null && downloader.isShutdown()) {
					abort = true;
					break;
				}

				if (delay > 1000) {
					CommonUtils.sleepQuietly(1000);
					delay -= 1000;
					passedTime += 1000;
				} else {
					CommonUtils.sleepQuietly(delay);
					delay = 0;
				}

				// When a session is present and its elapsed time is under 10000 ms, the wait ends
				// once more than 3 s have passed. A 5000 ms delay is then cut to 4000 ms: after
				// four steps passedTime is 4000.
				if (session != null) {
					if (session.getElapsedMillis() < 10000L) {
						if (passedTime > 3000) {
							Logger.logThreadFlag("httpf", "网络已变化，立即重试 " + res.url, true);
							abort = false;
							break;
						}
					}
				}

			} while (delay > 0);

			// After an abort the loop ends and res is returned holding whatever the last failed
			// attempt recorded.
			if (abort) {
				Logger.logThreadFlag("httpf", "放弃重试，主动停止: " + res.url, true);
				break;
			}
		}
		return res;
	}


	/**
	 * Same request and retry logic as executeRequest, but always sent to the given host string. It
	 * uses the user-free buildParams, has no host selector, Host header or proxy handling, and
	 * never marks a host failed.
	 */
	protected static ApiResponse executeRequestToHost(String host, String method, String[] params,String[] post, UploadPart[] part,String[] cookies, boolean get, boolean upload, ServiceProvider service) {
		
		BaseTransfer session = null;
		if (service != null)
			session = service.getSession();
		
		ArrayList<NameValuePair> reqParams = new ArrayList<NameValuePair>();
		// Only method and device fields are signed; the caller's params are appended after sign.
		reqParams = buildParams(method);
		appendParams(reqParams,params);
		
		// "internal_prefer_https" is only a marker: it is removed and makes the first attempt use https
		boolean fallback = false;
		// The marker is removed with an immediate break, as in executeRequest, so the iterator is
		// not advanced after the change.
		for( NameValuePair p:reqParams){
			if(p.getName().equals("internal_prefer_https"))
			{
				reqParams.remove(p);
				fallback = true;
				break;
			}
		}
		
		HttpRequestBase http=null;
		if (upload)
			http = new HttpGet();
		else
			http=new HttpPost();
		
		RetryHandler errorHandler = null;
		if (session != null)
			errorHandler = session.getErrorHandler();
		
		ApiResponse res = new ApiResponse();
		res.url = "";
		CursorDumper.dump(res);
		
		String cookieStr = cookies != null
				               && cookies.length > 0 
					           ? buildCookieHeader(cookies)
					           : null;
		
		HttpEntity httpEntity = null;
		int retry = 0;
		IOException ex;
		http.addHeader("Accept-Encoding", "gzip");
		if (cookieStr != null)
			http.addHeader("Cookie", cookieStr);
		
		if (!upload) {
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setBoundary("1p2D5F8W7217As6"+"34111");
			if (post != null && post.length > 0) {
				Logger.debug("http", "Post body =" + CommonUtils.toKeyValueString(post));
				for (int i = 0, max = post.length; i < max; i += 2) {
					builder.addTextBody(post[i], post[i+1], ContentType.create(HTTP.PLAIN_TEXT_TYPE, HTTP.UTF_8));
				}
			}
			if (part != null && part.length > 0) {
				for (UploadPart p : part) {
					if (service == null)
					    builder.addBinaryBody(p.fileName, p.data, p.contentType, p.charset);
					else
						builder.addPart(p.fileName, new ProgressContentBody(p.charset, p.data, service));
				}
			}
			httpEntity = builder.build();
		}
		
		while (true) {
			GlobalManager.getInstance().getHostSelector();
			
			// The marker only switches the first attempt to https; the host stays the same on
			// every attempt.
			String scheme = "http";
			if (retry == 0 && fallback) {
				scheme = "https";
			}
			
			URI uri = null;
			try {
				uri = URIUtils.createURI(scheme, host, -1, "/intf.php",URLEncodedUtils.format(reqParams, HTTP.UTF_8) + "&", null);
				try {
					res.url = uri.toURL().toString();
				} catch (Exception e) { }
			} catch (Exception e) { }
			
			HttpURLConnection con = null;
			long delay;
			try {
				Logger.debug("http", "Start request: " + res.url);
				Logger.debug("http", "Cookie=" + (cookies != null ? "<hidden>" : "null"));
				
				// The request object holds the URI only so that the connection URL can be read
				// back from it.
				http.setURI(uri);

				// timeouts grow with the number of failed attempts
				int retryTime = 1;
				if (retry == 2) {
					retryTime = 2;
				} else if (retry > 2) {
					retryTime = 4;
				}
				
				int connectTimeout = retryTime*(session == null ? 10000 : session.getConnectTimeout());
				int readTimeout = retryTime*(session == null ? 30000 : session.getReadTimeout());
				
				URL url = new URL(http.getURI().toString());
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(connectTimeout);
				con.setReadTimeout(readTimeout);
			
				con.setDoInput(true);
				con.setUseCaches(false);
				
				for (Header header : http.getAllHeaders()) {
					con.addRequestProperty(header.getName(),
							               header.getValue());
				}

				// GET connects explicitly; POST connects when the body stream is opened.
				if (upload) {
					con.setRequestMethod("GET");
					con.setDoOutput(false);
					con.connect();
				} else {
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setRequestProperty("Charset", HTTP.UTF_8);
					con.setRequestProperty(HTTP.CONTENT_TYPE, ContentType.MULTIPART_FORM_DATA.getMimeType() + ";boundary=1p2D5F8W7217As6"+"34111");

					DataOutputStream out = new DataOutputStream(con.getOutputStream());
					httpEntity.writeTo(out);
					out.flush();
				}
				

				Logger.startTimer("request");
				
				int statusCode = con.getResponseCode();
				
				
				Logger.infoThread("http",
						"End request: " + res.url + ", http status code:" + statusCode + ", time took:" + Logger.stopTimer("request"), true);
				res.cookies = getCookieMap(con);
				res.headers = getHeaderMap(con);
				res.statusCode = statusCode;
				
				if (statusCode == 200) {
					InputStream is = con.getInputStream();
					
					String encoding = con.getHeaderField(HTTP.CONTENT_ENCODING);
					if ("gzip".equalsIgnoreCase(encoding)) {
						is = new GZIPInputStream(is);
					}
					
					if (get) {
						res.body = CommonUtils.readStreamAsString(is, "utf-8", true);
						Logger.debug("http", "Response string is: ");
						Logger.debug("http", res.toString());
					} else {
						res.content = CommonUtils.readStreamWithProgress(is, true,service);
					}
				} else {
					Logger.debug("httpf", "请求收到http错误码 " + statusCode + ", " + res.url);
					Logger.debug("http", res.headers.toString());
					Logger.debug("http", res.cookies.toString());
											
					// Codes of 400 and above, except 514, enter the retry path; other non-200
					// replies return without a body.
					if (res.statusCode >= 400 && res.statusCode != 514) {
						throw new HttpRetryException("HTTP error code "+res.statusCode+" "+res.headers.toString(), res.statusCode);

					}
				}
				return res;
			} catch (IOException e) {
				ex = e;

				retry++;
				delay = -1;
				if (errorHandler != null) {
					delay = errorHandler.onIoError(e, retry, res.url);
				}

				// Same policy as executeRequest: without a handler, up to five retries 5 s apart
				// while the device reports a network.
				if (delay == -1) {
					Logger.logWithThread("httpf", "第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 不再重试\n  " + res.url, ex, true);
					if (retry <= 5 && errorHandler == null && GlobalManager.getInstance().isNetworkConnected()) {
						delay = 5000;
					} else
						throw Api.<RuntimeException>rethrow(ex);
				}
			}

			// No host is marked failed here, since there is no choice of host to change.
			if (retry < 9) {
				Logger.logWithThread("httpf","第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 等待 " + delay + " ms 后重试\n  " + res.url, ex, true);
			}
			
			int passedTime = 0;

			boolean abort = false;
			
			Startable downloader = null;
			if (service != null)
				downloader = service.getDownloader();

			// wait in one-second steps so that a stop or a network change is noticed early
			do {
				// A downloader shutdown aborts the wait, and the loop then returns res as it
				// stands.
				if (downloader != null && downloader.isShutdown()) {
					abort = true;
					break;
				}

				if (delay > 1000) {
					CommonUtils.sleepQuietly(1000);
					delay -= 1000;
					passedTime += 1000;
				} else {
					CommonUtils.sleepQuietly(delay);
					delay = 0;
				}

				// Same early exit as executeRequest: after more than 3 s of waiting while the
				// session's elapsed time is under 10 s.
				if (session != null) {
					if (session.getElapsedMillis() < 10000L) {
						if (passedTime > 3000) {
							Logger.logThreadFlag("httpf", "网络已变化，立即重试 " + res.url, true);
							abort = false;
							break;
						}
					}
				}

			} while (delay > 0);

			if (abort) {
				Logger.logThreadFlag("httpf", "放弃重试，主动停止: " + res.url, true);
				break;
			}
		}
		return res;
	}

	/**
	 * Strict or lenient parse that returns the reply's "data" object; processData false only
	 * checks errno and returns null.
	 */
	public static JSONObject parseResponse(ApiResponse response, boolean acceptHttpError, boolean processData) {
		return parseJsonObject(response, acceptHttpError, processData, true);
	}

	/**
	 * Always processes and returns data; acceptHttpError decides whether errors throw or give
	 * null.
	 */
	protected static JSONObject parseResponse(ApiResponse response, boolean acceptHttpError) {
		return parseJsonObject(response, acceptHttpError, true, true);
	}

	/**
	 * Check-only parse: acceptHttpError is true so any HTTP or errno error throws, and returnData
	 * false means nothing is returned.
	 */
	protected static void parseResponse(ApiResponse response) {
		parseJsonObject(response, true, true, false);
	}

	/**
	 * Passes only for status 200, a non-empty body and errno 0; every other case throws
	 * ApiException, so the return value is always true.
	 */
	public static boolean parseJsonResult(ApiResponse response) {
		
		if (response.statusCode != HttpStatus.SC_OK) {
			response.errorCode = response.statusCode;
			throw new ApiException("Http status error: status " + response.statusCode, response);
		}

		String body = response.body;
		if (TextUtils.isEmpty(body)) {
			throw new ApiException("Can not parse empty string as json", response);
		}

		JSONObject jo;
		try {
			jo = new JSONObject(body);
			// With acceptHttpError true, a non-zero errno throws here; a missing errno key raises
			// JSONException, which is wrapped.
			checkErrno(jo, response, true);
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		
		return true;
	}

	/**
	 * acceptHttpError works as a strictness flag: when true, a status other than 200 or 206, an
	 * empty body, or a non-zero errno throws; when false each of these gives null. Example:
	 * {"errno":0,"data":{"a":1}} returns {"a":1}, {"errno":0} returns an empty object, and status
	 * 500 with the flag false returns null.
	 */
	protected static JSONObject parseJsonObject(ApiResponse response,
			boolean acceptHttpError, boolean processData, boolean returnData) {
		JSONObject jo = null;
		if (response.statusCode == HttpStatus.SC_OK
				|| response.statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
			String body = response.body;

			boolean empty = TextUtils.isEmpty(body);
			// Without processing, only errno is checked, and only for a non-empty body; the result
			// is always null.
			if (!processData) {
				if (!empty) {
					try {
						checkErrno(new JSONObject(body), response, acceptHttpError);
					} catch (JSONException e) {
						throw new ApiException(e);
					}
				}
				return jo;
			}

			if (empty) {
				if (acceptHttpError) {
					throw new ApiException("Can not parse empty string as json", response);
				}
				return jo;
			}
			try {
				JSONObject full = new JSONObject(body);
				// checkErrno returns true only for a non-zero errno it did not throw on, and then
				// jo stays null.
				if (!checkErrno(full, response, acceptHttpError) && returnData) {
					if (full.optJSONObject("data") != null) {
						jo = full.getJSONObject("data");
					} else {
						jo = new JSONObject();
					}
				}
			} catch (JSONException e) {
				throw new ApiException(e);
			}

		} else {
			if (acceptHttpError) {
				response.errorCode = response.statusCode;
				throw new ApiException("Http status error: status " + response.statusCode, response);
			}
		}
		return jo;
	}

	/**
	 * Always copies errno into response.errorCode, so a later reader sees 0 on success. It returns
	 * true for a server error it did not throw on. errmsg is required whenever errno is non-zero,
	 * or getString throws.
	 */
	private static final boolean checkErrno(JSONObject jo, ApiResponse response, boolean acceptHttpError) throws JSONException {
		boolean res = false;

		response.errorCode = jo.getInt("errno");
		if (response.errorCode != 0) {
			res = true;
			String errMsg = jo.getString("errmsg");
			response.errorMessage = errMsg;

			if (acceptHttpError) {
				throw new ApiException("Server returned error number: " + response.errorCode + ", error message: " + errMsg, response);
			}
		}
		return res;
	}

	/**
	 * Fetches a JSON document from any URL with its own DefaultHttpClient (30 s connect, 60 s
	 * socket timeout) and keeps it only if its signature checks out; any failure, including
	 * unparsable text, returns null.
	 */
	public static JSONObject fetchJson(String url) {
		HttpParams hparams = new BasicHttpParams();
		int MILLISECOND = 30000;
		HttpConnectionParams.setConnectionTimeout(hparams, MILLISECOND);
		HttpConnectionParams.setSoTimeout(hparams, 2*MILLISECOND);
		DefaultHttpClient httpclient = new DefaultHttpClient(hparams);
		StringBuilder sb = new StringBuilder();

		HttpGet httpGet = new HttpGet(url);
		HttpResponse httpResponse;
		JSONObject json = null;
		try {
			httpResponse = httpclient.execute(httpGet);
			BufferedReader br = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));
			// Lines are joined without separators, so the parsed and verified text has no line
			// breaks.
			String result = br.readLine();
			while (result != null) {
				sb.append(result);
				result = br.readLine();
			}
			String s = sb.toString();
			json = new JSONObject(s);
			// The signature is checked on the joined text after parsing; a text that does not
			// parse never reaches the check.
			if (!SignatureVerifier.verify(s,PUBLIC_KEY)) {
				json = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return json;
	}

	/**
	 * Signed parameter list for a logged-in user: method, qid, devtype, v, devid, devname and
	 * rtick are signed; ofmt, pid and m2 are added after sign and are not covered. rtick comes
	 * from user.session.generateId(true).
	 */
	static ArrayList<NameValuePair> buildParams(String method,
			User user) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params = appendParams(null, "method", method, "qid",
				user.userCenterUser.qid, "devtype", DeviceInfo.platformDirName,
				"v", AppConfig.deviceName, "devid", AppConfig.deviceId,
				"devname", AppConfig.deviceInfo, "rtick",
				String.valueOf(user.session.generateId(true)));

		// sign has to be computed before any further pair is added, because signParams hashes the
		// whole list it is given.
		params.add(new BasicNameValuePair("sign",
				signParams(params, DeviceInfo.appSecret)));
		params.add(new BasicNameValuePair("ofmt", "json"));
		params.add(new BasicNameValuePair("pid", AppConfig.channel));
		params.add(new BasicNameValuePair("m2", AppConfig.imei2Hash));

		return params;
	}

	/**
	 * Signed parameter list without a user: only method, devtype, v, devid and devname are signed,
	 * then ofmt is added. There is no qid, rtick, pid or m2.
	 */
	static ArrayList<NameValuePair> buildParams(String method) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params = appendParams(null, "method", method, "devtype", DeviceInfo.platformDirName,
							  "v", AppConfig.deviceName,
							  "devid", AppConfig.deviceId,
							  "devname", AppConfig.deviceInfo);

		params.add(new BasicNameValuePair("sign", signParams(params, DeviceInfo.appSecret)));
		params.add(new BasicNameValuePair("ofmt", "json"));

		return params;
	}

	/**
	 * Several values of one header are joined with no separator. The status line, which
	 * HttpURLConnection lists under a null key, is kept as well, since HashMap accepts a null key.
	 */
	private static HashMap<String, String> getHeaderMap(HttpURLConnection con) {

		HashMap<String, String> headerMap = new HashMap<String, String>();
		Map<String, List<String>> headerFields = con.getHeaderFields();

		for (Map.Entry<String, List<String>> entry : headerFields.entrySet()) {
			String value = "";
			for (String t : entry.getValue()) {
				value += t;
			}
			headerMap.put(entry.getKey(), value);

		}

		return headerMap;
	}

	/**
	 * Only one Set-Cookie value is read. It is split on ";" and then on "=", so "a=1; path=/"
	 * gives {a=1, path=/}, and "x=a=b" keeps only "a" for x.
	 */
	private static HashMap<String, String> getCookieMap(HttpURLConnection con) {
		
		HashMap<String, String> cookieMap = new HashMap<String, String>();
		String cookieStr = con.getHeaderField("Set-Cookie");
		if (cookieStr != null) {
			String[] cookieArray = cookieStr.split(";");
			for (int i = 0; i < cookieArray.length; i++) {
				String[] s = cookieArray[i].split("=");
				cookieMap.put(s[0].trim(), s.length > 1 ? s[1].trim() : "");
			}
		}
		return cookieMap;
	}

	/**
	 * Appends flat name/value pairs to the given list and returns that same list, creating it when
	 * null. An odd number of strings makes the last key read past the end of the array.
	 */
	public static ArrayList<NameValuePair> appendParams(
			ArrayList<NameValuePair> params, String... extraKeyValues) {
		if (params == null) {
			params = new ArrayList<NameValuePair>();
		}

		if (extraKeyValues != null && extraKeyValues.length > 0) {
			for (int i = 0, len = extraKeyValues.length; i < len; i += 2) {
				params.add(new BasicNameValuePair(extraKeyValues[i],
						extraKeyValues[i + 1]));
			}
		}
		return params;
	}

	/**
	 * Writes each pair as name=value; with no spaces, including after the last pair. Cookies named
	 * t or q in any case are written raw; all other values are URL-encoded as UTF-8. Example:
	 * {"t","a b","token","x y"} gives "t=a b;token=x+y;".
	 */
	public static String buildCookieHeader(String[] cookies) {
		final String semi = ";";
		final String eq = "=";

		StringBuilder sb = new StringBuilder("");

		for (int i = 0, len = cookies.length; i < len; i += 2) {
			String key = cookies[i], value = cookies[i + 1];
			String loKey = key.toLowerCase(Locale.US);

			if (loKey.equals("t") || loKey.equals("q")) {
				sb.append(key).append(eq).append(value).append(semi);
			} else {
				try {
					sb.append(key).append(eq)
							.append(URLEncoder.encode(value, "UTF-8"))
							.append(semi);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Each pair is rendered as its toString form, name=value with the value not encoded. The
	 * strings are sorted, concatenated without separators, the key is appended, and the result is
	 * hashed with MD5. Example: method=A and devid=B give md5("devid=Bmethod=A" + key), so the
	 * signature does not depend on insertion order.
	 */
	public static String signParams(List<NameValuePair> params, String privateKey) {
		List<String> paramsList = new ArrayList<String>();
		for (NameValuePair p : params)
			paramsList.add(p.toString());

		Collections.sort(paramsList);
		StringBuilder query = new StringBuilder();
		for (String s : paramsList) {
			query.append(s);
		}
		query.append(privateKey);
		return Md5Util.md5OfString(query.toString());
	}

	public static String getLoginJumpUrl() {
		String url = "";
		// Uses the global session's user; the token travels in the query string and is added after
		// sign, so it is not signed.
		User user = GlobalManager.getInstance().getSession().user;
		ArrayList<NameValuePair> params = buildParams("User.loginJump", user);
		params.add(new BasicNameValuePair("token", user.yunpanUser.token));
		params.add(new BasicNameValuePair("dest_addr", "msfile"));
		params.add(new BasicNameValuePair("check_ip", "0"));
		try {
			// Any failure while building the URL gives an empty string.
			url = URIUtils.createURI(SCHEME, user.userConfig.apiUrl.host, -1, "/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8), null).toURL().toString();
		} catch (Exception e) {
			Logger.debug("xxx","exception", e);
			url = "";
		}
		return url;
	}

	/**
	 * gid is optional. Width and height are sent as separate parameters here, while the other
	 * thumbnail methods send a single size value of the form w_h.
	 */
	public static String getGroupThumbUrl(String method, String host, String gid, String nid, int w, int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		if (gid != null) {
			params.add(new BasicNameValuePair("gid", gid));
		}
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("width", String.valueOf(w)));
		params.add(new BasicNameValuePair("height", String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, host, -1, "/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8), null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Example: w 120 and h 90 give size=120_90 on the user's API host.
	 */
	public static String getNidThumbUrl(String method, String nid, int w, int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_" + String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, user.userConfig.apiUrl.host, -1, "/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8), null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Photo thumbnails are sent to a fixed host rather than the user's API host; both nid and xid
	 * are included.
	 */
	public static String getPhotoThumbUrl(String method, String nid,
			String xid, int w, int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("xid", xid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, "api.photo.cloud.example", -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Also adds the user's token as an unsigned query parameter.
	 */
	public static String getUserThumbUrl(String fqid, int w, int h, User user) {
		ArrayList<NameValuePair> params = buildParams("User.getThumb", user);
		params.add(new BasicNameValuePair("fqid", fqid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		params.add(new BasicNameValuePair("token", user.yunpanUser.token));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, "api.photo.cloud.example", -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	public static String getAllPhotoThumbUrl(String method, String nid, int w,
			int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, "api.photo.cloud.example", -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Has a side effect on the caller's node: an empty fcircleFeedQid is replaced by fcircleQid
	 * before it is sent.
	 */
	public static String getShareThumbUrl(String method, FileNode file, int w,
			int h, User user) {
		if (TextUtils.isEmpty(file.fcircleFeedQid))
			file.fcircleFeedQid = file.fcircleQid;
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", file.nid));
		params.add(new BasicNameValuePair("feed_qid", file.fcircleFeedQid));
		params.add(new BasicNameValuePair("share_qid", file.fcircleQid));
		params.add(new BasicNameValuePair("feed_id", file.fcircleFeedId));
		params.add(new BasicNameValuePair("sid", file.fcircleShareId));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, "api.photo.cloud.example", -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	public static String getCoverThumbUrl(String xid, int w, int h, User user) {
		ArrayList<NameValuePair> params = buildParams("Xiangce.getCover", user);
		params.add(new BasicNameValuePair("xid", xid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, "api.photo.cloud.example", -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Type 2 selects the large icon size; every other value selects the small one.
	 */
	public static String getThumbUrl(FileNode file, int type) {
		int w, h;
		if (type == 2) {
			w = AppConfig.ICON_SIZE_LARGE[0];
			h = AppConfig.ICON_SIZE_LARGE[1];
		} else {
			w = AppConfig.ICON_SIZE_SMALL[0];
			h = AppConfig.ICON_SIZE_SMALL[1];
		}
		return getThumbUrl(file, w, h);
	}

	/**
	 * Branch order matters because a node can match more than one test: the first match wins.
	 * ShareFileItem is tested first and needs no logged-in user. Album nodes with xid "0" use the
	 * all-photo method, and any other node falls back to the nid-based File method.
	 */
	public static String getThumbUrl(FileNode file, int w, int h) {
		String url;
		if (file instanceof ShareFileItem) {
			url = getShortLinkThumbUrl((ShareFileItem) file, w, h);
		} else {
			User user = GlobalManager.getInstance().getSession().user;
			if ((file instanceof MediaItem) || (file instanceof AlbumPhoto)) {
				url = getShareThumbUrl("Notice.getThumb", file, w, h, user);
			} else {
				if (file instanceof ExtendedNode) {
					url = getFileThumbUrl("File.getThumb", file, w, h, user);
				} else if (file instanceof SafeboxNode) {
					url = getSafeboxThumbUrl("SFile.getThumbByNid", file.nid,
							w, h, user);
				} else if (file instanceof MailBoxNode) {
					url = getInboxThumbUrl("Inbox.getThumbByNid", file.nid, w,
							h, user);
				} else if (file.fcircleShareId != null) {
					url = getShareThumbUrl("Share.getThumb", file, w, h, user);
				} else if (file.isAlbumNode()) {
					// For album nodes xid must be non-null, since equals is called on it.
					if (file.xid.equals("0")) {
						url = getAllPhotoThumbUrl("AllPhoto.getThumb", file.nid,
								w, h, user);
					} else {
						url = getPhotoThumbUrl("Photo.getThumb", file.nid,
								file.xid, w, h, user);
					}
				} else {
					url = getNidThumbUrl("File.getThumbByNid", file.nid, w, h,
							user);
				}	
			}
		}
		return url;
	}

	public static String getFileThumbUrl(String method, FileNode file, int w,
			int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("id", file.nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, user.userConfig.apiUrl.host, -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Adds the safe box manager's current token as safe_key, unsigned and after sign.
	 */
	public static String getSafeboxThumbUrl(String method, String nid, int w,
			int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String safeKey = GlobalManager.getInstance().getSafeBoxManager()
				.getToken();
		params.add(new BasicNameValuePair("safe_key", safeKey));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, user.userConfig.apiUrl.host, -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	public static String getInboxThumbUrl(String method, String nid, int w,
			int h, User user) {
		ArrayList<NameValuePair> params = buildParams(method, user);
		params.add(new BasicNameValuePair("nid", nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, user.userConfig.apiUrl.host, -1,
					"/intf.php", URLEncodedUtils.format(params, HTTP.UTF_8),
					null).toURL().toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * The host is "w" followed by the node's clusterId and a fixed domain suffix. The user-free
	 * buildParams is used, so no user id or token is sent.
	 */
	public static String getShortLinkThumbUrl(ShareFileItem file, int w, int h) {
		String imgUrl = "w" + file.clusterId + ".cloud.example";
		ArrayList<NameValuePair> params = buildParams("Link.getThumbByShorturlNid");
		params.add(new BasicNameValuePair("shorturl", file.shortLink));
		params.add(new BasicNameValuePair("nid", file.nid));
		params.add(new BasicNameValuePair("size", String.valueOf(w) + "_"
				+ String.valueOf(h)));
		params.add(new BasicNameValuePair("dummy", "0"));
		String url = "";
		try {
			url = URIUtils.createURI(SCHEME, imgUrl, -1, "/intf.php",
					URLEncodedUtils.format(params, HTTP.UTF_8), null).toURL()
					.toString();
		} catch (Exception e) {
		}
		return url;
	}

	/**
	 * Walks the cause chain, so an ApiException wrapping an UnknownHostException still counts.
	 * HttpHostConnectException is a ConnectException, so either test matches it.
	 */
	public static boolean isConnectionError(Throwable e) {
		while (e != null) {
			if (e instanceof HttpHostConnectException
					|| e instanceof ConnectException
					|| e instanceof UnknownHostException) {
				return true;
			}
			e = e.getCause();
		}
		return false;
	}

	/**
	 * Downloads one byte range of a full URL with the same retry and wait policy as
	 * executeRequest, but with no host selection and no https switch. Both 200 and 206 are
	 * accepted, and the bytes go into res.content.
	 */
	protected static ApiResponse downloadRange(String orgURL, String[] cookies,
			String[] headers, long start, long end, long filesize,
			ServiceProvider service) {

		BaseTransfer session = null;
		if (service != null)
			session = service.getSession();
		
		HttpRequestBase http = null;

		http = new HttpGet();

		RetryHandler errorHandler = null;
		if (session != null)
			errorHandler = session.getErrorHandler();

		ApiResponse res = new ApiResponse();
		res.url = "";
		CursorDumper.dump(res);
		
		// the cookie header is built from the third argument
		String cookieStr = headers != null && headers.length > 0 ? buildCookieHeader(headers)
				: null;

		// ex keeps the last failure for logging and for the final rethrow.
		IOException ex;
		http.addHeader("Accept-Encoding", "gzip");
		if (cookieStr != null)
			http.addHeader("Cookie", cookieStr);

		for (int retry = 0;;) {
			long delay;
			try {
				
				// url is set on each attempt, so log lines and the retry handler always report the
				// requested address.
				res.url = orgURL;
				
				Logger.debug("http", "Start request: " + res.url);
				Logger.debug("http", "Cookie=" + (headers != null ? "<hidden>" : "null"));
				
				// timeouts grow with the number of failed attempts
				int retryTime = 1;
				if (retry == 2) {
					retryTime = 2;
				} else if (retry > 2) {
					retryTime = 4;
				}
				
				// Timeouts scale as in executeRequest: ×1 for attempts 0 and 1, ×2 for attempt 2,
				// ×4 after that.
				int connectTimeout = retryTime*(session == null ? 10000 : session.getConnectTimeout());
				int readTimeout = retryTime*(session == null ? 30000 : session.getReadTimeout());
				
				URL url = new URL(res.url);
				HttpURLConnection con = null;
				con = (HttpURLConnection) url.openConnection();
				con.setConnectTimeout(connectTimeout);
				con.setReadTimeout(readTimeout);
				
				con.setDoInput(true);
				con.setUseCaches(false);
				// end is exclusive: start 0, end 1024 and filesize 5000 give " bytes 0-1023/5000".
				String rg = String.format(" bytes %d-%d/%d", start, end-1, filesize);
				con.setRequestProperty("Range", rg);
				
				for (Header header : http.getAllHeaders()) {
					con.addRequestProperty(header.getName(),
							header.getValue());
				}

				con.setRequestMethod("GET");
				con.setDoOutput(false);
				con.connect();
				

				Logger.startTimer("request");
				
				int statusCode = con.getResponseCode();
				Logger.infoThread("http", "End request: " + res.url + ", http status code:" + statusCode + ", time took:" + Logger.stopTimer("request"), true);
				res.cookies = getCookieMap(con);
				res.headers = getHeaderMap(con);
				res.statusCode = statusCode;

				// 206 is accepted beside 200 because a range is requested.
				if (statusCode == 200 || statusCode == 206) {

					InputStream is = con.getInputStream();
					
					String encoding = con.getHeaderField(HTTP.CONTENT_ENCODING);
					if ("gzip".equalsIgnoreCase(encoding)) {
						is = new GZIPInputStream(is);
					}
					
					res.content = CommonUtils.readStreamWithProgress(is,  true, service);
					
				} else {
					Logger.debug("httpf", "请求收到http错误码 " + statusCode + ", " + res.url);
					Logger.debug("http", res.headers.toString());
					Logger.debug("http", res.cookies.toString());
											
					// As in the other loops, codes of 400 and above except 514 take the retry
					// path; other codes return res without content.
					if (res.statusCode >= 400 && res.statusCode != 514) {
						throw new HttpRetryException("HTTP error code "+res.statusCode+" "+res.headers.toString(), res.statusCode);

					}
				}

				return res;
			} catch (IOException e) {
				ex = e;

				retry++;
				delay = -1;
				if (errorHandler != null) {
					delay = errorHandler.onIoError(e, retry, res.url);
				}

				// Without a handler the download is retried up to five times 5 s apart while the
				// device reports a network; otherwise the IOException leaves unchecked.
				if (delay == -1) {
					Logger.logWithThread("httpf", "第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 不再重试\n  " + res.url, ex, true);
					if (retry <= 5 && errorHandler == null && GlobalManager.getInstance().isNetworkConnected()) {
						delay = 5000;
					} else
						throw Api.<RuntimeException>rethrow(ex);
				}
			}
			
			if (retry < 9) {
				Logger.logWithThread("httpf", "第 " + retry + " 次请求失败， 耗时 " + Logger.stopTimer("request") + " ms 等待 " + delay + " ms 后重试\n  " + res.url, ex, true);
			}
			
			int passedTime = 0;

			boolean abort = false;
			
			Startable downloader = null;
			if (service != null)
				downloader = service.getDownloader();

			// wait in one-second steps so that a stop or a network change is noticed early
			do {
				// A shut-down downloader stops the wait and the whole download loop.
				if (downloader != null && downloader.isShutdown()) {
					abort = true;
					break;
				}

				if (delay > 1000) {
					CommonUtils.sleepQuietly(1000);
					delay -= 1000;
					passedTime += 1000;
				} else {
					CommonUtils.sleepQuietly(delay);
					delay = 0;
				}

				if (session != null) {
					if (session.getElapsedMillis() < 10000L) {
						if (passedTime > 3000) {
							Logger.logThreadFlag("httpf", "网络已变化，立即重试 " + res.url, true);
							abort = false;
							break;
						}
					}
				}

			} while (delay > 0);

			if (abort) {
				Logger.logThreadFlag("httpf", "放弃重试，主动停止: " + res.url, true);
				break;
			}
		}
		return res;
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original exception object is thrown
		// unchanged; the RuntimeException return type only lets callers write "throw rethrow(ex)"
		// to end a branch.
		throw (T) thrown;
	}

}
