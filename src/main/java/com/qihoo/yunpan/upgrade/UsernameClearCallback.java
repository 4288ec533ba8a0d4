/*
 * Wraps a login listener so that a successful login removes the saved "username" entry from the
 * given preferences, and then forwards every result, successful or not, to the wrapped listener.
 */
package com.qihoo.yunpan.upgrade;

import android.content.SharedPreferences;

import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.LoginResultListener;

final class UsernameClearCallback implements LoginResultListener
{

    final SharedPreferences preferences;
    final LoginResultListener delegate;

    UsernameClearCallback(SharedPreferences preferences, LoginResultListener delegate)
    {
        this.preferences = preferences;
        this.delegate = delegate;
    }

    @Override
    public void onLoginResult(LoginResult loginResult)
    {
        // A non-null user counts as success; the removal is committed before the delegate is
        // called, so a later loginSavedAccount does not start another login.
        if(loginResult.user != null)
        {
            preferences.edit().remove("username").commit();
        }
        delegate.onLoginResult(loginResult);
    }
}
