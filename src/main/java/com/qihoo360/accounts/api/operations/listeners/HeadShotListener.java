package com.qihoo360.accounts.api.operations.listeners;

/** Outcome of HeadShotUploader.upload: the new head shot URL and the refreshed Q and T cookies. */
public interface HeadShotListener {
    /**
     * The upload hands back a new Q and T pair along with the head shot URL.
     */
    void onSuccess(String headShotUrl, String q, String t);

    void onError(int type, int code, String message);
}
