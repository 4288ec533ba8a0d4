package com.qihoo360.accounts.sso.svc.store;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.accounts.codec.DesUtils;
import com.qihoo360.accounts.codec.DeviceInfo;
import com.qihoo360.accounts.codec.ServiceFlagUtils;
import com.qihoo360.accounts.codec.Md5Utils;
import com.qihoo360.accounts.codec.PackageUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes the account list as an encrypted JSON array in the app's files directory, going
 * through a ".new" file that is then renamed.
 */
class JsonStore {

	private static final String TAG = "ACCOUNT.JsonStore";

	private static String keyPrefix;

	public static void load(Context context, ArrayList<JsonAccount> accounts) {
		// Step.1 Prepare the key.
		initKeyPrefix(context);

		// Step.2 Load from local file.
		final String content = readFile(context);
		if (TextUtils.isEmpty(content)) {
			return;
		}

		// Step.3 Parse the array.
		String c = DesUtils.decrypt(content, keyPrefix);
		// A failed decrypt, for example after the key changed, makes load behave as if nothing
		// were stored.
		if (TextUtils.isEmpty(c)) {
			return;
		}

		JSONArray json = null;
		try {
			json = new JSONArray(c);
		} catch (Throwable t) {
			// Ignore.
		}

		if (json == null || json.length() <= 0) {
			return;
		}

		// Loaded once and used by JsonAccount to check each saved package name and uid.
		final List<PackageInfo> installedApps =
				PackageUtils.getInstalledPackages(context.getPackageManager(), 0);

		// Step.4 Parse the records from JSON format.
		parseAccounts(accounts, installedApps, json);
	}

	public static final void save(Context context, ArrayList<JsonAccount> accounts) {
		// Step.1 Prepare the key.
		initKeyPrefix(context);

		// Step.2 Convert to JSON format.
		JSONArray json = toJson(context, accounts);
		String content = json.toString();
		if (TextUtils.isEmpty(content)) {
			return;
		}

		// Step.3 Encrypt.
		content = DesUtils.encrypt(content, keyPrefix);
		if (TextUtils.isEmpty(content)) {
			return;
		}

		// Step.4 Save to file.
		writeFile(context, content);
	}

	private static final void writeFile(Context context, String content) {
		// Step.1 Write to "new" file.
		File newFile = new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_db.new");
		// Old data left in the temporary file is cleared before writing, so a partial earlier
		// write cannot be renamed into place.
		if (newFile.exists()) {
			newFile.delete();
		}

		context.deleteFile("qihoo360_accounts_db.new");

		OutputStream out = null;
		try {
			out = context.openFileOutput("qihoo360_accounts_db.new", Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
		} catch (Throwable t) {
			// Drop the partial temporary file and keep the existing data file.
			newFile.delete();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Throwable t) {
					// Ignore.
				}
			}
		}

		// Step.2 Rename the "new" file to final.
		if (newFile.exists()) {
			// Delete old first.
			File finalFile =
					new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_db.dat");
			if (finalFile.exists()) {
				finalFile.delete();
			}

			newFile.renameTo(finalFile);
		}
	}

	private static final String readFile(Context context) {
		// Step.1 If no file, no load logic.
		final File dataFile =
				new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_db.dat");
		final File newFile =
				new File(ServiceFlagUtils.getFilesDirPath(context) + "/qihoo360_accounts_db.new");
		// Only the ".dat" file is ever read. When only ".new" exists, opening ".dat" throws and
		// null is returned.
		if (!dataFile.exists() && !newFile.exists()) {
			return null;
		}

		// Step.2 Read from file
		final Writer writer = new StringWriter();

		char[] buffer = new char[1024];
		InputStream is = null;
		try {
			is = context.openFileInput("qihoo360_accounts_db.dat");

			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} catch (Throwable t) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Throwable t) {
					// Ignore.
				}
			}
		}

		// Step.3 Return the content.
		return writer.toString();
	}

	private static final JSONArray toJson(Context context, ArrayList<JsonAccount> accounts) {
		final JSONArray json = new JSONArray();

		if (accounts != null) {
			List<PackageInfo> installedApps =
					PackageUtils.getInstalledPackages(context.getPackageManager(), 0);
			for (int i = 0; i < accounts.size(); i++) {
				JsonAccount ja = accounts.get(i);
				JSONObject jo = ja.toJson(installedApps);
				json.put(jo);
			}
		}
		return json;
	}

	private static final void parseAccounts(ArrayList<JsonAccount> accounts,
			List<PackageInfo> installedApps, JSONArray json) {
		for (int i = 0; i < json.length(); i++) {
			final JSONObject jo = json.optJSONObject(i);
			if (jo != null) {
				final JsonAccount ja = new JsonAccount(installedApps, jo);

				// Keep only accounts still bound to an installed package.
				if (ja.getPackageCount() > 0) {
					accounts.add(ja);
				}
			}
		}
	}

	/**
	 * Init the keyPrefix once, from the device id and the app uid.
	 *
	 * @param context The context.
	 */
	private static final void initKeyPrefix(Context context) {
		// Computed once per process and cached in a static field; all accounts are encrypted with
		// the same key.
		if (!TextUtils.isEmpty(keyPrefix)) {
			return;
		}

		final String data = DeviceInfo.getDeviceId(context)
				+ context.getApplicationInfo().uid;
		final String m = Md5Utils.md5(data);
		// Uses the first 8 characters of the MD5 text as the key; the fixed value is only for a
		// hash shorter than 8 characters.
		if (m.length() >= 8) {
			keyPrefix = m.substring(0, 8);
		} else {
			keyPrefix = "CHANGEME";
		}
	}

}
