/*
 * Receives the callback of one RPC request and hands the outcome to the thread waiting in
 * ApiCall.postApiRequest through the shared arrays, lock and done flag.
 */
package com.qihoo.yunpan.core.api2;

import java.io.IOException;

import com.qihoo360.accounts.api.operations.listeners.RpcListener;
import com.qihoo360.accounts.api.response.GenericResponse;

import org.json.JSONObject;

final class BlockingResponseListener implements RpcListener {
    final JSONObject[] results;
    final Object lock;
    final IOException[] errors;
    /**
     * Guarded by lock: written only inside synchronized(lock) and read by the waiting caller under
     * the same lock.
     */
    boolean done;

    BlockingResponseListener(JSONObject[] results,
                             Object lock, IOException[] errors) {
        this.results = results;
        this.lock = lock;
        this.errors = errors;
    }

    @Override
    public void onResult(GenericResponse response) {
        // Stored before the synchronized block; the caller reads it only after it reacquires the
        // lock, which makes this write visible to it.
        this.results[0] = response.getJsonValue();
        synchronized (this.lock) {
            this.done = true;
            this.lock.notifyAll();
            return;
        }
    }

    @Override
    public void onError(int type, int code, String message,
                  GenericResponse response) {
        // Only the message is kept; type, code and response are dropped.
        this.errors[0] = new IOException(message);
        synchronized (this.lock) {
            this.done = true;
            this.lock.notifyAll();
            return;
        }
    }
}
