/*
 * Paging request state; pageIndex and pageSize start at -1 and keyword starts empty until set.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.beans.event.UploadJob;

public class PagingState {

    public int pageIndex = -1;
    public int pageSize = -1;
    public String keyword = "";
    public UploadJob sort;
}
