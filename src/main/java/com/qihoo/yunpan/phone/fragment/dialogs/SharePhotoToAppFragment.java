/*
 * Shares photos to other apps. showShareDialog opens the share dialog, and dispatchShare routes
 * the chosen channel id. Channel 2 starts PhotoShareToAppActivity with the share type and channel
 * components. Other ids are resolved to a package and activity pair; if that package is installed,
 * shareToApp fetches the photos under a progress dialog for ShareToAppCallback, and otherwise
 * showShareError runs.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.activity.PhotoShareToAppActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoToAppFragment extends ShareFileAction {

    /**
     * Passed as given to PhotoShareToAppActivity when channel 2 is chosen.
     */
    private int shareType;

    public SharePhotoToAppFragment(Activity context, List<FileNode> nodes, EmptyNodeListCallback callback, int shareType) {
        super(context, nodes, callback);
        this.shareType = shareType;
    }

    /**
     * 显示第三方分享Dialog
     */
    @Override
    public void showShareDialog(List<FileNode> list) {
        DialogFactory.createShareDialog(mContext, 1, channelListener).show();

    }

    /**
     * Channel 4 warns only if WeChat is installed and its API supported, and 3 only if installed,
     * so a missing app stays silent; 0, 5 and 7 always warn, and other ids never do.
     */
    private void showShareError(int channelId) {
        switch (channelId) {
            case 4:
                if (GlobalManager.getInstance().getWeChatShareHelper().isWxInstalled() && GlobalManager.getInstance().getWeChatShareHelper().isWxApiSupported() == true) {
                    CommonUtils.showToastRes(mContext, R.string.share_album_err_pyquan);
                }
                break;
            case 3:
                if (GlobalManager.getInstance().getWeChatShareHelper().isWxInstalled() == true) {
                    CommonUtils.showToastRes(mContext, R.string.share_album_err_weixin);
                }
                break;
            case 0:
                CommonUtils.showToastRes(mContext, R.string.share_album_err_sms);
                break;
            case 5:
                CommonUtils.showToastRes(mContext, R.string.share_album_err_mail);
                break;
            case 7:
                CommonUtils.showToastRes(mContext, R.string.share_album_err_friend);
                break;
        }

    }

    @Override
    protected List<Integer> getChannelIds() {
        // Builds a new list on each call, in the order 3, 4, 0, 5, 7.
        List<Integer> ids = new ArrayList<Integer>();
        ids.add(3);
        ids.add(4);
        ids.add(0);
        ids.add(5);
        ids.add(7);
        return ids;
    }

    /**
     * 点击分享按钮的操作
     */
    @Override
    protected boolean dispatchShare(int channelId, ArrayList<FileNode> nodes, String note, boolean  fromNote) {
        boolean result = false;
        if (channelId == 2) {
            PhotoShareToAppActivity.start(activity, shareType, getChannelComponents());
            result = true;
        } else {
            // A null pair or an uninstalled package goes to showShareError and returns false.
            Pair<String, String> comp = resolveChannel(channelId);
            if (comp != null && SystemUtil.isPackageInstalled(mContext, comp.first)) {
                result = shareToApp(nodes, comp.first, comp.second);
            } else {
                showShareError(channelId);
            }
        }

        return result;
    }

    /**
     * 分享到第三方
     */
    public boolean shareToApp(ArrayList<FileNode> nodes, final String packageName, final String activityName) {
        // An empty selection shows a toast and starts no fetch.
        if (nodes == null || nodes.isEmpty()) {
            CommonUtils.showToastRes(mContext, R.string.album_select_share_photo);
            return false;
        }
        // Missing package or activity names return false without any toast.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(activityName)) return false;
        // The photos are fetched under a progress dialog and ShareToAppCallback shares them when
        // the fetch completes.
        this.setProgressDialogVisibility(true, R.string.waitting_operation, progressCancelListener);
        // Returns true once the copy has started; the outcome is handled later by
        // ShareToAppCallback.
        mGlobalManager.getAlbumManager().copyThumbs(new ShareToAppCallback(this, nodes, packageName, activityName), nodes, cancelState);
        return true;
    }

}
