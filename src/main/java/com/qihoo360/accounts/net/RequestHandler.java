/*
 * Builds a request, attaches a ResponseBodyReader that stores the response bytes in body, runs the
 * request and returns those bytes.
 */
package com.qihoo360.accounts.net;

public abstract class RequestHandler {
    
    byte[] body = null;
    private HttpRequest pendingRequest;
    
    public abstract HttpRequest createRequest();
    
    public byte[] execute() throws RequestException {
        pendingRequest = createRequest();
        pendingRequest.setResponseHandler(new ResponseBodyReader(this));
        pendingRequest.execute();
        return body;
    }
    
}
