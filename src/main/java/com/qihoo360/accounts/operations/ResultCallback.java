/*
 * Receives either a list of ItemEntry results or an error described by a type, a code and a
 * message.
 */
package com.qihoo360.accounts.operations;

import com.qihoo360.accounts.api.response.ItemEntry;

import java.util.List;

public interface ResultCallback {
    public void onResult(List<ItemEntry> itemList);
    
    public void onError(int type, int errorCode, String errorMessage);
}
