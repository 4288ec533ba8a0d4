package com.qihoo.yunpan.phone;

/**
 * Listener for login result
 *
 */
public interface LoginResultListener {
    /**
     * Called by LoginTask from onPostExecute with the result built in login.
     */
    public void onLoginResult(LoginResult result);
}
