/*
 * Forwards a check-all tap to the callback, passing the group position that bindGroupHeader stored
 * under tag -65532 (GROUP_TAG_KEY).
 */
package com.qihoo.yunpan.album.model;

import android.view.View;

class GroupCheckAllListener implements View.OnClickListener {

    final TimelineAdapter adapter;

    GroupCheckAllListener(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Integer gpi = (Integer) view.getTag(-65532);
        adapter.callback.onGroupCheckAll(gpi);
    }
}
