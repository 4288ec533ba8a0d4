/*
 * Builds request URLs for a remote backup service and makes no network call itself. Each public
 * request method first collects name-value pairs for one service method. encodeParams joins those
 * pairs into one string, encrypts it with DesEncryptor under PARA_SECRET into a single para value,
 * and appends src. buildUrl then puts the fixed scheme and host in front. Any exception along the
 * way is printed, and the caller gets an empty string instead of a URL. buildHeaders separately
 * supplies cookie headers built from the current session.
 */
package com.qihoo.yunpan.backup;

import android.text.TextUtils;
import android.util.Base64;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.net.response.BackupQuery;
import com.qihoo.yunpan.net.response.SmsEntry;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class IdataApiClient {
	private static final String SCHEME = "http";
	/**
	 * Key passed to DesEncryptor for every encrypted para value. Changing it changes the
	 * ciphertext of every URL this class builds.
	 */
	private static final String PARA_SECRET = "<PARA_SECRET>";
	public static final String ENCODING = "utf-8";
	/**
	 * Name of the one query parameter carrying the encrypted string. Together with SRC_KEY, it is
	 * the only parameter that appears in plain text in a built URL.
	 */
	public static final String PARA_KEY = "para";
	public static final String SRC_KEY = "src";
	public static final String METHOD_KEY = "method";
	/**
	 * Filled from the caller's imei2 argument in every request except getDeviceList, which has no
	 * type.
	 */
	public static final String TYPE_KEY = "type";
	public static final String MID_KEY = "Mid";
	public static final String UI_VER_KEY = "UiVer";
	public static final String MY_VER_KEY = "MyVer";
	public static final String PDT_ID_KEY = "PdtId";
	/**
	 * Whenever sent, its value is Base64 with NO_WRAP, so it contains no line breaks. Depending on
	 * the request, it holds the query's model, a record's entryKey, or AppConfig.deviceInfo.
	 */
	public static final String MODEL_KEY = "Model";
	public static final String LIMIT_KEY = "Limit";
	public static final String VALUE_ONE = "1";
	public static final String VALUE_TWO = "2";
	public static final String VALUE_NINE = "9";
	public static final String UI_VER_VALUE = "100";
	public static final String PDT_ID_VALUE = "3";
	public static final String SRC_VALUE = "yunpan";
	public static final int PAGE_SIZE = 19;

	private static final String HOST = "api.data.example";
	/**
	 * These values go under METHOD_KEY, one for each public request method, and select the
	 * operation on the service.
	 */
	private static final String METHOD_GET_TOKEN = "getToken";
	private static final String METHOD_GET_DEVICE_LIST = "getDeviceList";
	private static final String METHOD_GET_VERSION_LIST = "getVersionList";
	private static final String METHOD_GET_VERSION_LIST_ALL = "getVersionListFromAll";
	private static final String METHOD_INSERT = "insert";
	private static final String METHOD_DELETE = "delete";
	private static final String METHOD_GET_VERSION_BY_ID = "getVersionById";

	public IdataApiClient() {
	}

	/**
	 * The query's model and versionId are added only when non-null, and the token only when
	 * non-empty. A null query therefore yields a URL with just the common fields.
	 */
	public String requestVersionById(final BackupQuery query, final String token, final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildVersionByIdParams(query, token, imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * The SmsEntry's entryKey, if present, becomes the Model value. The limit is fixed at 20 and
	 * is not taken from the caller.
	 */
	public String requestVersionList(final SmsEntry record, final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildVersionListParams(record, imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Unlike requestVersionList, the caller chooses the limit, and Model is always this device's
	 * info rather than a record key.
	 */
	public String requestVersionListFromAll(final int limit, final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildListFromAllParams(limit, imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Sends only the common device fields plus type, with no token and no version id.
	 */
	public String requestToken(final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildTokenParams(imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * Takes no arguments because it is the only request built without a type.
	 */
	public String requestDeviceList() {
		String url = "";
		try {
			final List<NameValuePair> params = buildDeviceListParams();
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * machineID is sent under Comments, while Mid always comes from AppConfig.machineId. An empty
	 * machineID or token is left out entirely.
	 */
	public String requestInsert(final String machineID, final String token, final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildInsertParams(machineID, token, imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	/**
	 * versionId is added only when non-empty. requestVersionById adds it whenever it is non-null,
	 * so an empty id is sent there but dropped here.
	 */
	public String requestDelete(final BackupQuery query, final String token, final String imei2) {
		String url = "";
		try {
			final List<NameValuePair> params = buildDeleteParams(query, token, imei2);
			url = buildUrl(encodeParams(params));
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return url;
	}

	// ---------------------------------------------------------------------
	// private
	// ---------------------------------------------------------------------

	private List<NameValuePair> buildVersionByIdParams(final BackupQuery query, final String token, final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// encodeParams joins pairs in list order, so the order of these adds fixes the plaintext
		// that gets encrypted. Every builder starts with method, then type where used, then Mid,
		// UiVer, MyVer and PdtId.
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_GET_VERSION_BY_ID));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		if (query != null && query.model != null) {
			// getBytes uses the platform default charset. For example, model "ab" is the bytes
			// 0x61 0x62, which Base64 turns into "YWI=".
			final String modelName = Base64.encodeToString(query.model.getBytes(), Base64.NO_WRAP);
			params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		}
		if (query != null && query.versionId != null) {
			params.add(new BasicNameValuePair("vid", query.versionId));
		}
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("Token", token));
		}
		return params;
	}

	private List<NameValuePair> buildVersionListParams(final SmsEntry record, final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_GET_VERSION_LIST));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		if (record != null && record.entryKey != null) {
			final String modelName = Base64.encodeToString(record.entryKey.getBytes(), Base64.NO_WRAP);
			params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		}
		params.add(new BasicNameValuePair(LIMIT_KEY, "20"));
		return params;
	}

	private List<NameValuePair> buildListFromAllParams(final int limit, final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_GET_VERSION_LIST_ALL));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		// AppConfig.deviceInfo is read without a null check. A null here throws, and the public
		// method then returns an empty string.
		final String modelName = Base64.encodeToString(AppConfig.deviceInfo.getBytes(), Base64.NO_WRAP);
		params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		params.add(new BasicNameValuePair(LIMIT_KEY, String.valueOf(limit)));
		return params;
	}

	private List<NameValuePair> buildInsertParams(final String machineID, final String token, final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_INSERT));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		final String modelName = Base64.encodeToString(AppConfig.deviceInfo.getBytes(), Base64.NO_WRAP);
		params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		if (!TextUtils.isEmpty(machineID)) {
			params.add(new BasicNameValuePair("Comments", machineID));
		}
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("Token", token));
		}
		return params;
	}

	private List<NameValuePair> buildDeleteParams(final BackupQuery query, final String token, final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_DELETE));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		final String modelName = Base64.encodeToString(AppConfig.deviceInfo.getBytes(), Base64.NO_WRAP);
		params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		if (query != null && !TextUtils.isEmpty(query.versionId)) {
			params.add(new BasicNameValuePair("vid", query.versionId));
		}
		if (!TextUtils.isEmpty(token)) {
			params.add(new BasicNameValuePair("Token", token));
		}
		return params;
	}

	private List<NameValuePair> buildDeviceListParams() {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_GET_DEVICE_LIST));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		final String modelName = Base64.encodeToString(AppConfig.deviceInfo.getBytes(), Base64.NO_WRAP);
		params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		return params;
	}

	private List<NameValuePair> buildTokenParams(final String imei2) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(METHOD_KEY, METHOD_GET_TOKEN));
		params.add(new BasicNameValuePair(TYPE_KEY, imei2));
		params.add(new BasicNameValuePair(MID_KEY, AppConfig.machineId));
		params.add(new BasicNameValuePair(UI_VER_KEY, UI_VER_VALUE));
		params.add(new BasicNameValuePair(MY_VER_KEY, AppConfig.appVersion));
		params.add(new BasicNameValuePair(PDT_ID_KEY, PDT_ID_VALUE));
		final String modelName = Base64.encodeToString(AppConfig.deviceInfo.getBytes(), Base64.NO_WRAP);
		params.add(new BasicNameValuePair(MODEL_KEY, modelName));
		return params;
	}

	private List<NameValuePair> encodeParams(final List<NameValuePair> oldParams) {
		final List<NameValuePair> encodeParams = new ArrayList<NameValuePair>();
		// With a null or empty list, no para pair is added, and the result holds only src.
		if (oldParams != null && !oldParams.isEmpty()) {
			final int pCount = oldParams.size();
			final StringBuffer pBuffer = new StringBuffer("");
			for (int i = 0; i < pCount; i++) {
				final NameValuePair p = oldParams.get(i);
				// Example: the pairs method=getToken and Mid=7 join to method=getToken&Mid=7, with
				// & placed only between pairs and never after the last one. A null value, such as
				// a null imei2, is appended as the text null.
				pBuffer.append(p.getName() + "=" + p.getValue());
				if (i < pCount - 1) {
					pBuffer.append("&");
				}
			}
			// 参数加密
			final String pString = new DesEncryptor().encrypt(pBuffer.toString(), PARA_SECRET, Base64.NO_WRAP);
			encodeParams.add(new BasicNameValuePair(PARA_KEY, pString));
		}
		// src is added even when there are no parameters, and it always comes last.
		encodeParams.add(new BasicNameValuePair(SRC_KEY, SRC_VALUE));
		return encodeParams;
	}

	private String buildUrl(final List<NameValuePair> params) {
		final StringBuffer sb = new StringBuffer();
		// The base always ends in ?, so an empty list yields just the host root followed by ?.
		sb.append(SCHEME + "://" + HOST + "/?");
		if (params != null && !params.isEmpty()) {
			final int pCount = params.size();
			for (int i = 0; i < pCount; i++) {
				final NameValuePair p = params.get(i);
				sb.append(p.getName() + "=" + p.getValue());
				if (i < pCount - 1) {
					sb.append("&");
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Static and independent of the URL builders. It puts the session user's secret under cookie Q
	 * and the ticket under cookie T, then has HttpHelper add them to a fresh header map. Session,
	 * user and userCenterUser are dereferenced without checks, so each must exist when this is
	 * called.
	 */
	public static Map<String, String> buildHeaders() {
		final Map<String, String> cookies = new HashMap<String, String>();
		final Map<String, String> headers = new HashMap<String, String>();
		cookies.put("Q", GlobalManager.getInstance().getSession().user.userCenterUser.secret);
		cookies.put("T", GlobalManager.getInstance().getSession().user.userCenterUser.ticket);
		return new HttpHelper().addCookieHeader(headers, cookies);
	}
}
