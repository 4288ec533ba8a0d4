/*
 * Tag set on each row view, holding its adapter and current position; getView rewrites the
 * position so listeners look up the right record.
 */
package com.qihoo.yunpan.friendchat;

/**
 * View holder class.
 *
 */
class ViewHolderTag {
    int position;
    boolean selected;
    final RecordListAdapter adapter;

    ViewHolderTag(RecordListAdapter adapter) {
        this.adapter = adapter;
    }
}
