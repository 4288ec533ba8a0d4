/*
 * Reads the full content of an HTTP entity into a byte array and stores it in the owning
 * RequestHandler's body.
 */
package com.qihoo360.accounts.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

class ResponseBodyReader implements ResponseHandler{

    final RequestHandler owner;
    
    ResponseBodyReader(RequestHandler owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleEntity(HttpEntity entity) throws IOException {
        InputStream is = entity.getContent();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        try {
            // Reads in chunks of up to 1024 bytes until read returns -1; for example, 2500 bytes
            // could arrive as 1024, 1024 and 452.
            while ((length = is.read(buffer)) != -1) {
                result.write(buffer, 0, length);
            }
            owner.body = result.toByteArray();
        } catch (OutOfMemoryError e) {
            ;
        }
    }

}
