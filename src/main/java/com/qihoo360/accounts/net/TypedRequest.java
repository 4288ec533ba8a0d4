/*
 * Decodes a response to text, then has the parser from createParser turn that text into an
 * instance of the given class.
 */
package com.qihoo360.accounts.net;

import java.io.UnsupportedEncodingException;

public abstract class TypedRequest<T> extends StringHttpRequest {

    /**
     * The class is kept because the type argument T is erased at runtime, so the parser needs the
     * Class object.
     */
    private final Class<T> clazz;
    
    public TypedRequest(Class<T> clazz) {
        this.clazz = clazz;
    }
    
    protected abstract ServiceLocator createParser();
    
    public T parseResult() throws RequestException, UnsupportedEncodingException {
        String text = super.decodeResponse();
        return createParser().getInstance(clazz, text);
    }
}
