/*
 * Image-loader listener that finishes a single-file WeChat share once its thumbnail load ends.
 * Success shares the loaded bitmap, and failure shares a bundled default thumbnail. Both hide the
 * progress dialog and build the title and description through the owning ShareFileAction before
 * calling shareWebpage with the link URL and the moments flag.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpannew.R;

class ShareThumbLoadingListener implements ImageLoadingListener {

    ShareThumbLoadingListener(ShareFileAction action, FileNode node, ShareLink shareLink, boolean moments) {
        this.owner = action;
        this.node = node;
        this.shareLink = shareLink;
        this.moments = moments;
    }

    /**
     * 操作对象
     */
    final ShareFileAction owner;

    /**
     * 文件对象
     */
    final FileNode node;

    /**
     * 分享链接
     */
    final ShareLink shareLink;

    /**
     * true: 分享到微信朋友圈, false: 分享给微信好友
     */
    final boolean moments;

    @Override
    public void onLoadingStarted(String path, View target) {
    }

    @Override
    public void onLoadingFailed(String path, View target, FailReason fail) {
        // isCanceled is the BaseNodeOperation flag set by cancel(), for example from
        // CancelOnClickListener; a canceled operation sends nothing from here.
        if (!owner.isCanceled()) {
            // Download error
            owner.setProgressDialogVisibility(false);
            final Bitmap bitmap = BitmapFactory.decodeResource(owner.mContext.getResources(), R.raw.default_share_thumb);
            String title = owner.buildShareTitle(node, shareLink, moments);
            String desc = owner.buildShareDescription(node, shareLink, moments);
            owner.mGlobalManager.getWeChatShareHelper().shareWebpage(bitmap, shareLink.url, title, desc, moments);
        }
    }

    @Override
    public void onLoadingComplete(String path, View target, Bitmap bitmap) {
        if (!owner.isCanceled()) {
            // Download success
            owner.setProgressDialogVisibility(false);
            String title = owner.buildShareTitle(node, shareLink, moments);
            String desc = owner.buildShareDescription(node, shareLink, moments);
            owner.mGlobalManager.getWeChatShareHelper().shareWebpage(bitmap, shareLink.url, title, desc, moments);
        }
    }

    /**
     * A cancelled load hides the dialog without checking isCanceled and shares nothing.
     */
    @Override
    public void onLoadingCancelled(String path, View target) {
        owner.setProgressDialogVisibility(false);
    }

}
