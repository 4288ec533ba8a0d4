/*
 * Keeps an in-memory list of account entries, each with the package names bound to it, and makes
 * every change durable and visible. The constructor loads the list from the encrypted store. If
 * the list is empty, it seeds it from ServiceConfig.accountStore, binding each account to the
 * current package. Each public method is synchronized on this model and changes the list through
 * the private scan helpers. Each change then calls save() to rewrite the whole list and
 * broadcastChange() with a reason code and the account's hash code.
 */
package com.qihoo360.accounts.sso.svc.store;

import android.content.Context;
import android.content.Intent;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.svc.ServiceConfig;

import java.util.ArrayList;

/**
 * 全局账号管理（Qihoo360Accounts).
 * <p>
 * 保存账号及其绑定的程序包名，每次修改后写入本地文件并发送广播。
 */
public class AccountsModel {

	private static final String TAG = "ACCOUNT.AccountsModel";

	private final Context context;
	/**
	 * Entries are matched by JsonAccount.equals against a QihooAccount; the helpers below scan
	 * from the end, so the newest equal entry wins.
	 */
	private final ArrayList<JsonAccount> accounts = new ArrayList<JsonAccount>();

	public AccountsModel(Context context) {
		this.context = context;

		// Step.1 Load from local storage.
		JsonStore.load(context, accounts);

		// Step.2 Nothing stored yet: import the accounts known to the account service.
		if (accounts.size() <= 0) {
			QihooAccount[] accountsFromSvc = null;
			// Any Throwable from the account service is swallowed, so construction never fails
			// here; accountsFromSvc stays null and nothing is imported.
			try {
				if (ServiceConfig.accountStore != null) {
					accountsFromSvc = ServiceConfig.accountStore.getAccounts(context);
				}
			} catch (Throwable t) {
				// Ignore, must protect.
			}

			if (accountsFromSvc != null && accountsFromSvc.length > 0) {
				// Imported accounts are bound to this process's own package, so getAccounts for
				// that package reports them as bound.
				final String packageName = context.getPackageName();
				for (int i = 0; i < accountsFromSvc.length; i++) {
					insertAccount(accountsFromSvc[i], packageName);
				}
				save();
			}
		}
	}

	/**
	 * 获取所有账号数据，并标记是否与指定程序绑定。
	 * 
	 * @param packageName 调用方包名。
	 * @return 账号数据。
	 */
	public synchronized QihooAccount[] getAccounts(String packageName) {
		// Although the loop runs backwards, a[i] mirrors accounts.get(i), so the array keeps list
		// order.
		final QihooAccount[] a = new QihooAccount[accounts.size()];
		for (int i = accounts.size() - 1; i >= 0; i--) {
			final JsonAccount obj = accounts.get(i);
			final QihooAccount acc = new QihooAccount(obj.getAccount());
			// Binding is computed per caller: an entry bound to {"a","b"} queried with "c" yields
			// false.
			acc.boundToPackage = obj.containsPackage(packageName);
			a[i] = acc;
		}
		return a;
	}

	/**
	 * 新增 1 个账号信息；账号已存在时更新账号数据并绑定程序。
	 *
	 * @param account 账号数据
	 * @param packageName 调用本函数的程序
	 * @return 是否处理成功; account 为 null 时返回 false
	 */
	public synchronized boolean addAccount(QihooAccount account, String packageName) {
		boolean added = false;
		if (null != account) {
			if (!containsAccount(account)) {
				insertAccount(account, packageName);
				added = true;
			}
			else {
				// Replaces the stored account data with the caller's copy and adds the package if
				// it is non-empty and not already bound.
				updateAccount(account, packageName);

				// 360 account has been added, update the account-center data.
				addToService(account);
			}

			save();

			// Reason 1 for a new entry, 3 for an updated one; the result is then forced to true,
			// so any non-null account returns true.
			broadcastChange(added ? 1 : 3, account.hashCode());
			added = true;
		}
		return added;
	}

	/**
	 * 解除账号与指定应用程序包名的绑定关系。
	 *
	 * @param account 账号数据，可能是已添加的任意账号
	 * @param packageName 调用本函数的程序
	 * @return 是否解除成功; 账号未与该程序绑定时返回 false
	 */
	public synchronized boolean unbindPackage(QihooAccount account, String packageName) {
		boolean removed = false;
		if (null != account && hasPackage(account, packageName)) {
			// Comparing sizes tells whether the entry was dropped: bound only to "a" and unbound
			// from "a", the size goes 2 to 1, giving reason 2. Bound to {"a","b"}, the entry stays
			// and the reason is 3.
			final int oldSize = accounts.size();
			removePackageFromAccount(account, packageName);
			removed = accounts.size() != oldSize;

			save();

			broadcastChange(removed ? 2 : 3, account.hashCode());
			removed = true;
		}

		return removed;
	}

	/**
	 * 解除所有账号与指定应用程序包名的绑定关系。
	 *
	 * @param packageName 调用本函数的程序
	 * @return 是否解除成功; 没有此绑定关系时返回 false
	 */
	public synchronized boolean removePackageEverywhere(String packageName) {
		boolean removed = false;
		final int oldSize = accounts.size();
		// Saves whenever any binding was removed, but broadcasts only if some entry was dropped,
		// passing 0 because several accounts may be affected.
		final boolean unbound = removePackageFromAll(packageName);
		final boolean sizeChanged = accounts.size() != oldSize;
		if (unbound) {
			save();
			if (sizeChanged) {
				broadcastChange(2, 0);
			}

			removed = true;
		}

		return removed;
	}

	/**
	 * 删除一个账号信息。
	 *
	 * @param account 账号数据，可能是没有添加的任意账号
	 * @return 是否删除成功。没有此账号时返回 false。
	 */
	public synchronized  boolean removeAccount(QihooAccount account) {
		boolean removed = false;
		if (null != account && containsAccount(account)) {
			removed = removeEntry(account);
			if (removed) {
				// The store is saved before the account service is updated and listeners are told.
				save();

				// 360 account has been removed, update the account-center data.
				removeFromService(account);
				broadcastChange(2, account.hashCode());
				return true;
			}
		}

		if (!removed) {
			return false;
		}

		return true;
	}

	/**
	 * 保存指定账号的用户自定义数据
	 *
	 * @param account 账号
	 * @param key UserData 键
	 * @param value UserData 值
	 */
	public synchronized void setUserData(QihooAccount account, String key, String value) {
		if (null != account) {
			final JsonAccount obj = findEntry(account);
			// An account not in the list is ignored silently: no save, no broadcast.
			if (obj != null) {
				obj.putUserData(key, value);
				save();
				broadcastChange(4, account.hashCode());
			}
		}
	}

	/**
	 * 获取指定账号的用户自定义数据
	 *
	 * @param account 账号
	 * @param key UserData 键
	 * @return UserData 值。注意如果指定账号不存在，连同其UserData都不存在，因此本方法也返回null。
	 */
	public synchronized String getUserData(QihooAccount account, String key) {
		String value = null;
		if (null != account) {
			final JsonAccount obj = findEntry(account);
			if (obj != null) {
				// Reading a key reinserts it in the entry's user-data queue; that change is
				// neither saved nor broadcast here.
				value = obj.getUserData(key);
			}
		}
		return value;
	}

	private final boolean containsAccount(QihooAccount account) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			if (accounts.get(i).equals(account)) {
				return true;
			}
		}
		return false;
	}

	private final boolean hasPackage(QihooAccount account, String packageName) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			final JsonAccount obj = accounts.get(i);
			if (obj.equals(account) && obj.containsPackage(packageName)) {
				return true;
			}
		}
		return false;
	}

	private final JsonAccount findEntry(QihooAccount account) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			final JsonAccount a = accounts.get(i);
			if (a.equals(account)) {
				return a;
			}
		}
		return null;
	}

	/**
	 * No-op for an account already present. An empty package name yields an entry with zero
	 * packages, which the load step in JsonStore drops.
	 */
	private final void insertAccount(QihooAccount account, String packageName) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			if (accounts.get(i).equals(account)) {
				// 账号已经存在；
				return;
			}
		}

		// 账号不存在
		final JsonAccount obj = new JsonAccount(account, packageName);
		accounts.add(obj);
	}

	private final boolean updateAccount(QihooAccount account, String packageName) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			JsonAccount obj = accounts.get(i);

			if (obj.equals(account)) {
				obj.setAccount(account);
				obj.addPackage(packageName);
				return true;
			}
		}

		// 账号不存在
		return false;
	}

	private final boolean removeEntry(QihooAccount account) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			if (accounts.get(i).equals(account)) {
				accounts.remove(i);
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the last equal entry is touched. It returns true even when the package was not bound,
	 * and drops the entry once it has no packages left.
	 */
	private final boolean removePackageFromAccount(QihooAccount account, String packageName) {
		for (int i = accounts.size() - 1; i >= 0; i--) {
			JsonAccount obj = accounts.get(i);

			// 不是这个账号
			if (!obj.equals(account)) {
				continue;
			}

			// 没有绑定任何程序的账号被删除。
			obj.removePackage(packageName);
			if (obj.getPackageCount() <= 0) {
				accounts.remove(i);
			}
			return true;
		}

		return false;
	}

	/**
	 * Also drops entries that already had zero packages, even ones never bound to packageName.
	 */
	private final boolean removePackageFromAll(String packageName) {
		boolean removed = false;

		for (int i = accounts.size() - 1; i >= 0; i--) {
			JsonAccount obj = accounts.get(i);
			if (obj.removePackage(packageName)) {
				removed = true;
			}
			if (obj.getPackageCount() <= 0) {
				accounts.remove(i);
			}
		}

		return removed;
	}

	/**
	 * Rewrites the full list each time, not just the changed entry.
	 */
	private final void save() {
		JsonStore.save(context, accounts);
	}

	/**
	 * Reason: 1 added, 2 removed, 3 updated, 4 user data changed.
	 */
	private final void broadcastChange(int reason, int changedAccount) {
		// Extras carry the reason code and the changed account's hash code, or 0 for multi-account
		// changes.
		final Intent i = new Intent("com.qihoo360.accounts.action.ACCOUNTS_UPDATED");
		i.putExtra("reason", reason);
		i.putExtra("key_accounts_changed_account", changedAccount);
		context.sendBroadcast(i);
	}

	/**
	 * If the account service holds the account, remove it there too.
	 *
	 * @param account The account.
	 */
	private void removeFromService(QihooAccount account) {
		if (ServiceConfig.accountStore != null) {
			if (ServiceConfig.accountStore.hasAccount(context, account)) {
				ServiceConfig.accountStore.removeAccount(context, account);
			}
		}
	}

	/**
	 * Calls addAccount on the service only when it already reports holding the account, so the
	 * service's copy gets the updated data.
	 */
	private void addToService(QihooAccount account) {
		if (ServiceConfig.accountStore != null) {
			if (ServiceConfig.accountStore.hasAccount(context, account)) {
				ServiceConfig.accountStore.addAccount(context, account);
			}
		}
	}
}
