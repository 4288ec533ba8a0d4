/*
 * Adapts a StringAsyncTask to StringHttpRequest by handing request creation to the owning task.
 */
package com.qihoo360.accounts.net;

class StringTaskRequest extends StringHttpRequest{
    
    final StringAsyncTask owner;
    
    StringTaskRequest(StringAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public HttpRequest createRequest() {
        return owner.createRequest();
    }

}
