/*
 * Clickable text span on the single-file screen. It opens the album user-info page for the current
 * node's owner, passing the node's qid and owner name.
 */
package com.qihoo.yunpan.phone.activity;

import android.text.style.ClickableSpan;
import android.view.View;

import com.qihoo.yunpan.album.activity.AlbumUserInfoActivity;

class UserInfoClickSpan extends ClickableSpan {
    final DownloadSingleFileActivity activity;

    UserInfoClickSpan(DownloadSingleFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        AlbumUserInfoActivity.start(this.activity, this.activity.node.qid, this.activity.node.owner_name);
    }
}
