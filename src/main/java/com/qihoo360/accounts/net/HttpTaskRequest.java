/*
 * Adapts an HttpAsyncTask to RequestHandler by handing request creation to the owning task.
 */
package com.qihoo360.accounts.net;

class HttpTaskRequest extends RequestHandler{
    
    final HttpAsyncTask owner;
    
    HttpTaskRequest(HttpAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public HttpRequest createRequest() {
        return owner.createRequest();
    }

}
