/*
 * Mutable upload outcome: status stays STATUS_SUCCESS unless a RequestException code replaces it.
 */
package com.qihoo360.accounts.request.wrapper;

public class UploadResult {

    public int status = AsyncUploadFileRequestWrapper.STATUS_SUCCESS;

    public String content;

}
