/*
 * Starts a download once the user confirms. It closes the dialog and shows a start toast. It then
 * passes the dialog's targets and option to the node manager, with null and the value 3, and
 * reports success with no node.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class DownloadConfirmListener implements View.OnClickListener {

    final DownloadDialog owner;

    DownloadConfirmListener(DownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.dismiss();
        CommonUtils.showToastRes(owner.mContext, R.string.toast_start_downloading);
        owner.mGlobalManager.getNodeManager().requestDownload(owner.targets, null, 3, owner.option);
        owner.onSuccess(null);
    }

}
