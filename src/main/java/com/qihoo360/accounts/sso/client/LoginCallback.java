/*
 * Handles the result of refreshing one stored account. It fills gaps in the returned login data
 * from the stored account, picks a login name that matches the account's login type, and re-adds
 * the refreshed account only when it still matches the stored one. An expired token removes the
 * account from the service altogether.
 */
package com.qihoo360.accounts.sso.client;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.api.operations.listeners.RefreshUserListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.codec.StringUtils;

/**
 * 账号刷新回调
 */
class LoginCallback implements RefreshUserListener {
	final QihooAccountManager manager;

	private QihooAccount account;

	final private void handleLoginResult(LoginResult result) {
		if (result != null) {
			// A blank email in the result falls back to the stored account's email before the
			// login name is chosen. With this fallback, a type-1 account never loses its email
			// name.
			if (StringUtils.isBlank(result.loginEmail)) {
				result.loginEmail = account.getEmail();
			}
			chooseLoginName(result);
			QihooAccount newAccount = result.toQihooAccount();
			// An account is written back only when matches accepts it. addAccount also updates the
			// host store and can throw on a remote failure, which is swallowed here.
			if (account.matches(newAccount)) {
				try {
					manager.addAccount(newAccount);
				} catch (RuntimeException e) {
				}
			}
		}
	}

	private void chooseLoginName(LoginResult result) {
		// Login type 2 prefers the secure phone number, type 1 the email and type 3 the user name.
		// The name is replaced only when the new value differs from the stored login name and is
		// not blank; otherwise the result keeps its own loginName.
		if (account.getLoginType() == 2 && !account.loginName.equals(result.securePhoneNumber)) {
			if (!StringUtils.isBlank(result.securePhoneNumber)) {
				result.loginName = result.securePhoneNumber;
			}
		} else if (account.getLoginType() == 1 && !account.loginName.equals(result.loginEmail)) {
			if (!StringUtils.isBlank(result.loginEmail)) {
				result.loginName = result.loginEmail;
			}
		} else if (account.getLoginType() == 3 && !account.loginName.equals(result.userName) && !StringUtils.isBlank(result.userName)) {
			result.loginName = result.userName;
		}
	}

	public LoginCallback(QihooAccountManager accountManager, QihooAccount account) {
		this.manager = accountManager;
		this.account = account;
	}

	@Override
	public void onResult(LoginResult result) {
		handleLoginResult(result);
	}

	@Override
	public void onError(int errorType, int errorCode, String errorMessage) {
	}

	@Override
	public void onTokenExpired(String alias) {
		// deleteAccount throws when remote calls fail. That is swallowed because this is a
		// background callback.
		try {
			// deleteAccount does nothing while the service is not attached, so an expiry seen
			// before connection leaves the account in place.
			manager.deleteAccount(account);
		} catch (RuntimeException e) {
		}
	}
}
