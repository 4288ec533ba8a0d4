/*
 * Turns an error number and an optional server message into user-facing text from string
 * resources. getErrorMessage holds the only rule; the other getters forward to it or to
 * getDefaultErrorMessage unchanged.
 */
package com.qihoo.yunpan.core.util;

import android.app.Application;
import android.text.TextUtils;

import com.qihoo.yunpannew.R;

/**
 * The texts shown for errors of the cloud API: the server's own message when it gave one, a
 * network message for error 130, else the general failure text.
 */
public class TableSchema {

    private static final String NETWORK_ERROR = "130";

    private final Application app;

    public TableSchema(Application app) {
        this.app = app;
    }

    public String getDefaultErrorMessage() {
        return app.getString(R.string.operation_failed);
    }

    /**
     * The server's text wins even for error 130: ("130", "busy") returns "busy", while ("130", "")
     * gives the network text. Numbers are compared as strings, so "0130" or null falls to the
     * default.
     */
    public String getErrorMessage(String errno, String serverMessage) {
        if (!TextUtils.isEmpty(serverMessage)) {
            return serverMessage;
        }
        if (NETWORK_ERROR.equals(errno)) {
            return app.getString(R.string.network_disabled);
        }
        return getDefaultErrorMessage();
    }

    public String getErrorText(String errno, String serverMessage) {
        return getErrorMessage(errno, serverMessage);
    }

    public String getString(String errno, String serverMessage) {
        return getErrorMessage(errno, serverMessage);
    }

    public String getMessage(String errno, String serverMessage) {
        return getErrorMessage(errno, serverMessage);
    }

    public String getErrorDescription(String errno, String serverMessage) {
        return getErrorMessage(errno, serverMessage);
    }

    public String getDefaultMessage() {
        return getDefaultErrorMessage();
    }
}
