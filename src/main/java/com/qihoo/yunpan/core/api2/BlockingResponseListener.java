package com.qihoo.yunpan.core.api2;

import java.io.IOException;

import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;

import org.json.JSONObject;

/**
 * Hands the account RPC result to the thread waiting in ApiCall through shared one-element arrays
 * and a lock.
 */
final class BlockingResponseListener implements RpcListener {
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
    public void onResult(GenericResponse paramGenericResponse) {
        // The result is written before notifyAll, and the waiter reads it only after waking, so it
        // sees the value.
        this.results[0] = paramGenericResponse.getJsonValue();
        synchronized (this.lock) {
            this.lock.notifyAll();
            return;
        }
    }

    @Override
    public void onError(int paramInt1, int paramInt2, String paramString,
                  GenericResponse paramGenericResponse) {
        // Only the message text is kept; both int codes are dropped.
        this.errors[0] = new IOException(paramString);
        synchronized (this.lock) {
            this.lock.notifyAll();
            return;
        }
    }
}
