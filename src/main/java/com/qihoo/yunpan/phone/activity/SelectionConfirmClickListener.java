/*
 * Confirm button handler. When exactly one transfer job is selected, it opens that job's local
 * file; in every case it then hides the stored view and dismisses the dialog. With zero or several
 * jobs selected, nothing is opened.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;

/**
 * 确定按钮的点击监听器
 * Note: 只有一项时打开该文件，然后隐藏view并关闭dialog
 */
class SelectionConfirmClickListener implements View.OnClickListener {
    final CloudAlbumNodeActivity activity;
    final View view;
    final Dialog dialog;

    SelectionConfirmClickListener(CloudAlbumNodeActivity activity, View view, Dialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // This reads the activity's own list of selected transfer jobs, not the adapter's map of
        // selected nodes.
        if (activity.selectedItems.size() == 1) {
            final TransferJob job = activity.selectedItems.get(0);
            FileUtils.openLocalFile(activity.appContext, job.localFile);
        } else if (activity.selectedItems.size() > 1) {
        }
        CommonUtils.setVisibilityIfChanged(view, View.GONE);
        dialog.dismiss();
    }
}
