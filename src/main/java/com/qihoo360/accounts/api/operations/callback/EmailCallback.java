package com.qihoo360.accounts.api.operations.callback;

/** RegisterCallback of a registration whose email has to be activated by mail first. */
public interface EmailCallback extends RegisterCallback {
    /**
     * Adds an activation-mail step to the outcomes, with the mail host URL.
     */
    void onEmailVerified(String mailHostUrl);
}
