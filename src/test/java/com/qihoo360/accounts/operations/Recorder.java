/*
 * Implements the listener interfaces of the accounts operations and turns each callback into a
 * short string in one list. A test can wait on the count with has and check the newest entry with
 * last. Callbacks that carry a LoginResult also keep it in result, overwriting any earlier one.
 */
package com.qihoo360.accounts.operations;

import com.qihoo360.accounts.api.auth.callback.LoginListener;
import com.qihoo360.accounts.api.operations.callback.EmailCallback;
import com.qihoo360.accounts.api.operations.listeners.DownSmsRegisterListener;
import com.qihoo360.accounts.api.operations.listeners.EmailActiveListener;
import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.api.response.GenericResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/** Records every callback of the accounts operations as a line, results kept aside. */
public class Recorder implements LoginListener, DownSmsRegisterListener, EmailCallback, EmailActiveListener, RpcListener {
    /**
     * Events are kept in arrival order and never cleared, so the counts passed to has grow across
     * a whole test.
     */
    public final List<String> events = new ArrayList<String>();
    public LoginResult result;

    public String last() {
        // Returns null before any callback, so checking last() on an empty recorder fails an
        // assertion instead of throwing.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    public boolean has(int n) {
        // Using >= means a wait for n also passes if more callbacks have already arrived.
        return events.size() >= n;
    }

    @Override
    public void onLoginResult(LoginResult r) {
        result = r;
        events.add("login");
    }

    /**
     * Every error callback uses the same "error <code>" form, so a test sees the code but not
     * which interface reported it or the message.
     */
    @Override
    public void onError(int type, int code, String message, JSONObject detail) {
        events.add("error " + code);
    }

    @Override
    public void onNeedCaptcha() {
        events.add("captcha");
    }

    @Override
    public void onNeedVerify() {
        events.add("verify");
    }

    @Override
    public void onEmailPrompt(String email, String mailHostUrl) {
        events.add("activate " + email + " " + mailHostUrl);
    }

    @Override
    public void onSmsCodeSent(boolean autoSubmit) {
        events.add("sms sent");
    }

    @Override
    public void onSmsCodeTimeout() {
        events.add("sms timeout");
    }

    @Override
    public void onRegisterSuccess(LoginResult r) {
        result = r;
        events.add("registered");
    }

    @Override
    public void onRegisterError(int type, int code, String message) {
        events.add("error " + code);
    }

    @Override
    public void onAccountExists() {
        events.add("exists");
    }

    @Override
    public void onAccountExistsError(int type, int code, String message) {
        events.add("error " + code);
    }

    @Override
    public void onEmailVerified(String mailHostUrl) {
        events.add("mail " + mailHostUrl);
    }

    @Override
    public void onSuccess() {
        events.add("ok");
    }

    @Override
    public void onError(int type, int code, String message) {
        events.add("error " + code);
    }

    /**
     * Both onSuccess and onResult record "ok", so tests cannot tell them apart by the text.
     */
    @Override
    public void onResult(GenericResponse response) {
        events.add("ok");
    }

    @Override
    public void onError(int type, int code, String message, GenericResponse response) {
        events.add("error " + code);
    }
}
