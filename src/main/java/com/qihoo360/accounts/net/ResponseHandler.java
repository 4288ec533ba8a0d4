/*
 * Consumes the response entity. HttpPostRequest reports its IOException as code 20102.
 */
package com.qihoo360.accounts.net;

import java.io.IOException;

import org.apache.http.HttpEntity;

public interface ResponseHandler {

    public void handleEntity(HttpEntity entity) throws IOException;

}
