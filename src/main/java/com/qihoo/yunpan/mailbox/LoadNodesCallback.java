/*
 * Handles the result of loading the mailbox node. A non-null result points the controller at the
 * manager's root node, navigates there and shows the loading view. A null result switches to
 * NetError with a message, and a failed task shows the retry UI. Each path first checks that the
 * fragment is still added, so nothing touches views after it has detached.
 */
package com.qihoo.yunpan.mailbox;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

/**
* <p>类型: LoadNodesCallback</p>
* <p>功能: 邮箱的回调，控制切换列表种类，只针对文件列表中状态设置的切换条件</p>
*/
class LoadNodesCallback
        implements SimpleTaskCallback {

    final MailBoxFileListFrament fragment;

    LoadNodesCallback(MailBoxFileListFrament fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public Object taskFinished(Object obj) {
        if (!fragment.isAdded()) {
            return null;
        } else {
            // The loaded node is only tested for null; the folder shown comes from getRootNode.
            FileNode mailNode = (FileNode) obj;
            if (mailNode != null) {
                fragment.controller.currentFolder = fragment.manager.getMailBoxManager().getRootNode();
                fragment.controller.navigateTo(fragment.controller.currentFolder, true, false);
                CommonUtils.setVisibilityIfChanged(fragment.loadingView, View.VISIBLE);
            } else {
                fragment.setState(ListState.NetError);
                fragment.errorText.setText(fragment.getActivity().getString(R.string.getdata_from_net_error));
            }
            return null;
        }
    }

    @Override
    public Object taskFailed(Object obj) {
        if (fragment.isAdded())
            fragment.showNetworkRetry();
        return null;

    }
}
