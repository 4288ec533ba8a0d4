package com.qihoo.alliance.internal;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.alliance.AwakeConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the alliance server which partner apps to awake for a package, and hands the AwakeConfig
 * that it answers to the result listener. The server's address is the setting
 * {@link #SERVER_PROPERTY}; without it nothing is asked.
 */
public class ServiceQueryTask extends AsyncTask<String, Void, Object> {

	public static final String SERVER_PROPERTY = "qihoo.alliance.server";

	private ResultListener listener;

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(String... params) {
		String server = System.getProperty(SERVER_PROPERTY);
		// Without the property, or without a package argument, no request is made and the listener
		// gets null.
		if (TextUtils.isEmpty(server) || params.length == 0) {
			return null;
		}
		try {
			// Only params[0] is used, URL-encoded as the pkg query value.
			URL url = new URL(server + "?pkg=" + URLEncoder.encode(params[0], "UTF-8"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Connecting and each read may take up to 10 s apiece.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Ends on -1 at end of stream.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONObject json = ResponseCodec.parseResponse(out.toString("UTF-8"));
			// An AwakeConfig is built only for errno 0 with a "data" object; anything else returns
			// null.
			JSONObject data = json == null ? null : json.optJSONObject("data");
			return data == null ? null : new AwakeConfig(data);
		} catch (Exception e) {
			// Every failure, network or parse, ends as null, so the listener is still called.
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		if (listener != null) {
			listener.onResult(result);
		}
	}
}
