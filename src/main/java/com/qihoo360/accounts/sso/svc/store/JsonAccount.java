package com.qihoo360.accounts.sso.svc.store;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stored account together with its bound package names and up to MAX_USER_DATA user-data
 * entries, ordered by UserDataEntry's priority.
 */
class JsonAccount {

	private static final String TAG = "ACCOUNT.JsonAccount";

	/**
	 * The max users data
	 */
	private static final int MAX_USER_DATA = 64;

	private QihooAccount account;
	private final ArrayList<String> packages;

	/**
	 * 自定义用户数据
	 */
	private final PriorityBlockingQueue<UserDataEntry> userData =
			new PriorityBlockingQueue<UserDataEntry>(MAX_USER_DATA);

	public JsonAccount(QihooAccount account, String packageName) {
		this.account = account;
		this.packages = new ArrayList<String>();
		if (!TextUtils.isEmpty(packageName)) {
			this.packages.add(packageName);
		}
	}

	/**
	 * Keeps a stored package only if an installed package has the same name and the uid that was
	 * saved with it. Duplicates fold into one, and a null installedApps list keeps none.
	 */
	public JsonAccount(List<PackageInfo> installedApps, JSONObject value) {
		account = new QihooAccount(value);

		loadUserData(value.optJSONArray("userdata"));

		// Do package UID checking.
		final HashSet<String> set = new HashSet<String>();
		final JSONArray pkgs = value.optJSONArray("packages");
		if (pkgs != null) {
			for (int i = 0; i < pkgs.length(); i++) {
				final JSONObject entry = pkgs.optJSONObject(i);
				if (entry != null) {
					final String pkg = entry.optString("pkg");
					final int uid = entry.optInt("uid");

					final boolean ok = !TextUtils.isEmpty(pkg) && installedApps != null;
					if (ok) {
						for (PackageInfo packageInfo : installedApps) {
							if (pkg.equals(packageInfo.packageName)
									&& packageInfo.applicationInfo != null
									&& packageInfo.applicationInfo.uid == uid) {
								set.add(pkg);
								break;
							}
						}
					}
				}
			}
		}
		packages = new ArrayList<String>();
		packages.addAll(set);
	}

	/**
	 * Derived from the wrapped account's hash.
	 */
	@Override
	public int hashCode() {
		// Must stay consistent with equals, which compares only the wrapped account.
		return 527 + account.hashCode();
	}

	/**
	 * Equal to a QihooAccount or JsonAccount holding an equal account.
	 * 
	 * @see QihooAccount#equals
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		// Matches a bare QihooAccount as well, so AccountsModel can search the list with one. This
		// is not symmetric, since QihooAccount.equals is not shown to accept a JsonAccount.
		if (o instanceof QihooAccount) {
			final QihooAccount t = (QihooAccount) o;
			return account.equals(t);
		}

		if (o instanceof JsonAccount) {
			final JsonAccount t = (JsonAccount) o;
			return account.equals(t.account);
		}

		return false;
	}

	public final QihooAccount getAccount() {
		return account;
	}

	public final int getPackageCount() {
		return packages.size();
	}

	public final boolean containsPackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).equals(packageName)) {
				return true;
			}
		}

		return false;
	}

	public final void setAccount(QihooAccount newAccount) {
		account = newAccount;
	}

	public final void addPackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}

		if (!containsPackage(packageName)) {
			packages.add(packageName);
		}
	}

	public final boolean removePackage(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return false;
		}

		for (int i = 0; i < packages.size(); i++) {
			if (packages.get(i).equals(packageName)) {
				packages.remove(i);
				return true;
			}
		}
		return false;
	}

	public final JSONObject toJson(List<PackageInfo> installedApps) {
		final JSONObject o = account.toJson();

		try {
			o.put("userdata", userDataToJson(userData));

			// Each package entry is:
			// { pkg: String, uid: Integer }

			final JSONArray ak = new JSONArray();
			for (String packageName : packages) {
				// Packages that are no longer installed are not written, so they disappear at the
				// next load; a null installedApps here would throw.
				for (PackageInfo packageInfo : installedApps) {
					if (packageName.equals(packageInfo.packageName)
							&& packageInfo.applicationInfo != null) {
						JSONObject entry = new JSONObject();
						entry.put("pkg", packageName);
						entry.put("uid", packageInfo.applicationInfo.uid);

						ak.put(entry);
					}
				}
			}
			o.put("packages", ak);
		} catch (JSONException e) {
			// can't happened.
		}

		return o;
	}

	private JSONArray userDataToJson(PriorityBlockingQueue<UserDataEntry> userData) throws JSONException {
		JSONArray jsonUserData = new JSONArray();

		if (userData != null) {
			for (UserDataEntry entry : userData) {
				jsonUserData.put(entry.toJson());
			}
		}
		return jsonUserData;
	}

	/**
	 * Put an user data.
	 *
	 * @param key   The key.
	 * @param value The value.
	 */
	public void putUserData(String key, String value) {
		final UserDataEntry entry = new UserDataEntry(key, value);

		// First remove this entry if exist.
		if (userData.contains(entry)) {
			userData.remove(entry);
		}

		// Remove head entry if the queue length has reach the limit.
		if (userData.size() >= MAX_USER_DATA) {
			userData.poll();
		}

		userData.offer(entry);
	}

	/**
	 * Get an user data.
	 *
	 * @param key The key.
	 * @return The value, or null if not exist.
	 */
	public String getUserData(String key) {

		if (key == null) {
			return null;
		}

		UserDataEntry entry = null;
		for (UserDataEntry iterator : userData) {
			if (key.equals(iterator.key)) {
				entry = iterator;
				break;
			}
		}

		if (entry != null) {
			// Remove and update the access time.
			userData.remove(entry);
			entry.touch();

			// Insert it again.
			userData.offer(entry);

			return entry.value;
		} else {
			return null;
		}
	}

	/**
	 * Load user data from persistence.
	 *
	 * @param json The cache JSONArray instance.
	 */
	private void loadUserData(JSONArray json) {
		if (json != null) {
			for (int i = 0; i < json.length(); ++i) {
				try {
					final JSONObject jo = json.getJSONObject(i);
					UserDataEntry entry = new UserDataEntry(jo);
					userData.offer(entry);
				} catch (JSONException e) {
					// Ignore.
				}
			}

			// Remove head entry if the queue length has reach the limit.
			while (userData.size() > MAX_USER_DATA) {
				userData.poll();
			}
		}
	}
}
