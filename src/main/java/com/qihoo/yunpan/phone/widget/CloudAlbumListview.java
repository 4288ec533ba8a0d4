/*
 * PullToRefreshListView subclass for the album list that adds no behaviour; both constructors pass
 * their arguments straight to the library view.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 相册的列表
 */
public class CloudAlbumListview extends PullToRefreshListView {
    public CloudAlbumListview(Context context) {
        super(context);
    }

    public CloudAlbumListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
