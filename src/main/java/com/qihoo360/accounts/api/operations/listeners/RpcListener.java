/*
 * Receives an RPC's GenericResponse, or an error's type, code and message together with the
 * GenericResponse.
 */
package com.qihoo360.accounts.api.operations.listeners;

import com.qihoo360.accounts.api.response.GenericResponse;

/** Outcome of RpcRequest.execute. */
public interface RpcListener {
    void onResult(GenericResponse response);

    void onError(int type, int code, String message, GenericResponse response);
}
