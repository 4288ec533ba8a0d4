/*
 * View holder caching a menu row's title view for ArticleListAdapter's recycled rows.
 */
package com.qihoo.yunpan.friendscircle.widget;

import android.widget.TextView;

class CopyMenuHolder {
    TextView titleView;

    final ArticleListAdapter owner;

    CopyMenuHolder(ArticleListAdapter owner) {
        this.owner = owner;
    }
}
