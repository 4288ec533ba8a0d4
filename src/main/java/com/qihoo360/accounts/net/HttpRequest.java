/*
 * Contract for an executable HTTP request: a handler receives the response entity, execute may
 * throw RequestException, and getCharset names the encoding used to decode the body.
 */
package com.qihoo360.accounts.net;

public interface HttpRequest {

    public static final int ERROR_NETWORK = -1;

    public static final int ERROR_SERVER_RESPONSE = -2;

    public static final int ERROR_CLIENT_PROTOCOL = -3;

    public static final int ERROR_SEND_REQUEST = -4;

    public static final int ERROR_UNKNOWN = -5;

    /**
     * HttpPostRequest pairs these messages with its numeric codes, for example
     * MESSAGE_CLIENT_PROTOCOL with 20101, 20103 and 20104.
     */
    public static final String MESSAGE_SERVER_RESPONSE = "server response exception";
    public static final String MESSAGE_RECEIVE_DATA = "receive response data exception";
    public static final String MESSAGE_CLIENT_PROTOCOL = "client protocol exception";
    public static final String MESSAGE_SEND_DATA = "sned request data exception";
    public static final String MESSAGE_UNKNOWN = "unknow exception";

    public void setResponseHandler(ResponseHandler handler);

    public void setRetryCount(int count);

    public void execute() throws RequestException;

    public String getCharset();
}
