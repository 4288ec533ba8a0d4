/*
 * Opens the more-options dialog for a feed item's text on long press.
 */
package com.qihoo.yunpan.friendscircle;

import android.view.View;

import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;

class ItemLongClickListener implements View.OnLongClickListener {
    final FriendsCircleAdapter adapter;

    ItemLongClickListener(FriendsCircleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLongClick(View v) {
        // The tag must be the row's ShareTarget, as set on the content view by the adapter.
        ShareTarget tag = (ShareTarget)v.getTag();
        DialogFactory.createSnsMoreDialog(adapter.context, adapter.actionListener, tag.shareKey).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
