package com.qihoo.yunpan.core.api2;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Hands the account RPC result to the thread waiting in ApiCall through shared one-element arrays
 * and a lock.
 */
final class BlockingResponseListener implements com.qihoo360.accounts.a.a.a.f {
    final JSONObject[] results;
    final Object lock;
    final IOException[] errors;

    BlockingResponseListener(JSONObject[] paramArrayOfJSONObject,
                             Object paramObject, IOException[] paramArrayOfIOException) {
        this.results = paramArrayOfJSONObject;
        this.lock = paramObject;
        this.errors = paramArrayOfIOException;
    }

    @Override
    public void a(com.qihoo360.accounts.a.a.c.a.l paramGenericResponse) {
        // The result is written before notifyAll, and the waiter reads it only after waking, so it
        // sees the value.
        this.results[0] = paramGenericResponse.e();
        synchronized (this.lock) {
            this.lock.notifyAll();
            return;
        }
    }

    @Override
    public void a(int paramInt1, int paramInt2, String paramString,
                  com.qihoo360.accounts.a.a.c.a.l paramGenericResponse) {
        // Only the message text is kept; both int codes are dropped.
        this.errors[0] = new IOException(paramString);
        synchronized (this.lock) {
            this.lock.notifyAll();
            return;
        }
    }
}
