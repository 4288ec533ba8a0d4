/*
 * Receives the result of creating a share link and routes it by mode. taskFinished builds the
 * share URL, adding the password when there is one. It derives a name, a count, a common category
 * and a folder/file mask from the nodes, then hands them off by mode 0 to 7 to a DialogFactory
 * dialog, WeChat, another app with email as fallback, or an activity. taskFailed shows an error
 * toast and hides the progress dialog. Both return true and do nothing while the owner's
 * cancelState is missing or shut down.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.friend.SelectFriendForShareActivity;
import com.qihoo.yunpan.friendscircle.EditSNSInfoFileActivity;
import com.qihoo.yunpan.phone.activity.SendEmailActivity;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class ShareTaskCallback implements SimpleTaskCallback {

    ShareTaskCallback(ShareFileAction action, ArrayList nodes, int mode) {
        this.owner = action;
        this.nodes = nodes;
        this.mode = mode;
    }

    /**
     * 文件列表
     */
    final ArrayList nodes;

    /**
     * 操作对象
     */
    final ShareFileAction owner;

    /**
     * 分享方式 (0 - 7)
     */
    final int mode;

    /**
     * Acts only once the owner's cancel state exists and is not shut down; otherwise the
     * result is dropped and still returns true.
     */
    @Override
    public Object taskFinished(Object result) {
        if (owner.cancelState != null && !owner.cancelState.isShutdown()) {
            final ShareLink shareLink = (ShareLink) result;
            String link = shareLink.url;
            String shareUrl;
            // Example: url u with an empty password gives shareUrl u; with password p, the
            // share_url string is formatted with u and p.
            if (TextUtils.isEmpty(shareLink.password)) {
                shareUrl = link;
            } else {
                shareUrl = owner.mContext.getString(R.string.share_url, shareLink.url, shareLink.password);
            }

            // 1: 含文件夹, 2: 含文件
            int type = 0;
            String name = "";
            int size = nodes.size();

            int category = -1;
            // 多选综合类型计算
            for (Object foo : nodes) {
                FileNode node = (FileNode) foo;
                // name keeps the first node's name and moves on to later nodes only while it is
                // still empty.
                if (name.equals("")) {
                    name = node.name;
                }
                // type is a bit mask over the nodes: a folder adds 1 and a file adds 2, so a
                // folder plus a file gives 3.
                if (node.type == 1L) {
                    type = type | 1;
                } else {
                    type = type | 2;
                }
                // category starts at -1, takes the first node's category, and drops to 0 at the
                // first mismatch; categories 1, 1, 2 end as 0.
                if (category == -1) {
                    // 初始化
                    category = node.fileCategory;
                } else if (category != node.fileCategory) {
                    // 文件类型不同
                    category = 0;
                }
            }

            // An empty URL only shows an error toast and skips every mode branch, yet onSuccess
            // below still runs, as it does for a mode outside 0 to 7.
            if (TextUtils.isEmpty(shareUrl)) {
                CommonUtils.showToastRes(owner.mContext, R.string.share_link_mail_error);
            } else if (mode == 0) {
                owner.setProgressDialogVisibility(false);
                DialogFactory.shareContent(owner.mContext, shareUrl, name, size, category, type);
            } else if (mode == 1) {
                owner.setProgressDialogVisibility(false);
                DialogFactory.sendLinkMail(owner.mContext, shareUrl);
            } else if (mode == 2) {
                owner.setProgressDialogVisibility(false);
                // 分享到相册
                DialogFactory.shareAlbumPhotos(owner.mContext, shareUrl, name, size, category, type, nodes, owner.getChannelComponents());
            } else if (mode == 3) {
                // Modes 3 and 4 send a single file to shareSingleFile with the progress dialog
                // still showing. Several files first hide the dialog and go to shareLinkForList.
                // The boolean picks friends (false) or moments (true).
                if (owner.mGlobalManager.getWeChatShareHelper().isWxInstalled()) {
                    if (size == 1) {
                        // 单文件分享
                        final FileNode node = (FileNode) nodes.get(0);
                        // 获取缩略图
                        owner.shareSingleFile(node, shareLink, false);
                    } else {
                        owner.setProgressDialogVisibility(false);
                        // 多文件分享
                        owner.shareLinkForList(nodes, shareLink,
                            // 微信好友
                            false);
                    }
                } else {
                    // 未安装
                    owner.setProgressDialogVisibility(false);
                    CommonUtils.showToast(owner.mContext, "微信未安装");
                }
            } else if (mode == 4) {
                // 微信朋友圈
                if (owner.mGlobalManager.getWeChatShareHelper().isWxInstalled() && owner.mGlobalManager.getWeChatShareHelper().isWxApiSupported()) {
                    if (size == 1) {
                        // 单文件
                        final FileNode node = (FileNode) nodes.get(0);
                        // 获取缩略图
                        owner.shareSingleFile(node, shareLink, true);
                    } else {
                        owner.setProgressDialogVisibility(false);
                        // 多文件分享
                        // 微信朋友圈
                        owner.shareLinkForList(nodes, shareLink, true);
                    }
                } else {
                    // 未安装
                    owner.setProgressDialogVisibility(false);
                    CommonUtils.showToast(owner.mContext, "微信未安装或者版本太低");
                }
            } else if (mode == 5) {
                // 分享到其他app
                owner.setProgressDialogVisibility(false);
                // Falls back to SendEmailActivity when no channel pair is resolved or shareToApp
                // returns false. Both paths pass the link and the share_pwd text separately.
                Pair<String, String> p = owner.resolveChannel(5);
                if (p == null || !PhotoShareToAppActivity.shareToApp(owner.mContext, link, owner.mContext.getString(R.string.share_pwd, shareLink.password), nodes, p.first, p.second)) {
                    // 否则通过邮件发送
                    SendEmailActivity.start(owner.mContext, link, owner.mContext.getString(R.string.share_pwd, shareLink.password), nodes);
                }
            } else if (mode == 6) {
                owner.setProgressDialogVisibility(false);
                EditSNSInfoFileActivity.start(owner.mContext, nodes);
            } else if (mode == 7) {
                // 分享好友
                owner.setProgressDialogVisibility(false);
                // Unlike the other modes, this passes the owner's target rather than nodes.
                SelectFriendForShareActivity.start(owner.mContext, owner.getTarget(), 2);
            }

            // 通知流程完成
            owner.onSuccess(nodes);
        }

        // true is returned whether or not the cancel check let the result through.
        return true;
    }

    @Override
    public Object taskFailed(Object result) {
        if (owner.cancelState != null && !owner.cancelState.isShutdown()) {
            // A null result skips the toast. An exception with no response, or with error code 0,
            // shows network_disabled; any other code shows the schema message looked up by the
            // code as a string.
            if (result != null) {
                final ApiException cr = (ApiException) result;
                if (cr == null || cr.response == null || cr.response.errorCode == 0) {
                    CommonUtils.showToastRes(owner.mContext, R.string.network_disabled);
                } else {
                    String msg = owner.mGlobalManager.getTableSchema().getErrorMessage(String.valueOf(cr.response.errorCode), cr.response.errorMessage);
                    CommonUtils.showToast(owner.mContext, msg);
                }
            }
            // Hides through the msgId overload; with visible false, its message and listener are
            // ignored.
            owner.setProgressDialogVisibility(false, R.string.waitting_operation, owner.progressCancelListener);
        }
        return true;// 通知流程完成
    }
}
