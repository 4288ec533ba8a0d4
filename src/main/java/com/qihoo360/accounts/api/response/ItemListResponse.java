/*
 * Carries a list of ItemEntry objects plus an errno set at construction; the inherited fillFrom
 * never fills items.
 */
package com.qihoo360.accounts.api.response;

import java.util.List;

public class ItemListResponse extends BaseResponse {
    public final static int NO_ERROR_CODE = -1;
    public List<ItemEntry> items;
    public ItemListResponse(int errno){
        this.errno = errno;
    }
}
