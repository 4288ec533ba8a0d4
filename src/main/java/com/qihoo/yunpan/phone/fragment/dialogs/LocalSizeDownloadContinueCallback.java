/*
 * The continuation that LocalSizeDownloadDialog hands to TrafficWarningHelper. When the user goes
 * on, it shows the dialog, reads free space on the external directory, sums countSize over the
 * selected files and writes a summary. If the files fit, OK is enabled and pressed automatically
 * for small selections. Otherwise OK is hidden and a reason is shown in the extra message view.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.annotation.SuppressLint;
import android.view.View;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpannew.R;

/**
 * Runs after the traffic check. It fills in the download dialog from local node sizes instead of a
 * server query.
 */
class LocalSizeDownloadContinueCallback implements TrafficCallback {

    final LocalSizeDownloadDialog owner;

    LocalSizeDownloadContinueCallback(LocalSizeDownloadDialog dialog) {
        owner = dialog;
    }

    @SuppressLint("NewApi")
    @Override
    public void onContinue() {

        // The dialog is shown before the views are filled. If the token is already shut down
        // nothing appears, but the fields are still updated.
        owner.showIfNotShown();

        // Free space must be read before the comparison below, since it is the limit used there.
        owner.totalSize = SystemUtil.getAvailableSpace(AppConfig.EXTERNAL_DIR.getAbsolutePath());

        // The number of selected entries as a boxed Long; the != 0 test below unboxes it for a
        // numeric comparison.
        Long total_files = Long.valueOf(owner.files.size());
        Long total_size = Long.valueOf(0);
        for (FileNode file : owner.files) {
            // Sums countSize as a boxed Long. Overflow past Long.MAX_VALUE is not handled.
            total_size += file.countSize;
        }
        // Always 0 here, so the folder condition never blocks the automatic click.
        Long total_dirs = Long.valueOf(0);
        owner.messageView.setText(owner.mContext.getString(R.string.get_download_info_over, String.valueOf(total_files), FileUtils.formatFileSize(total_size)));
        // Example: three files of 100 MB sum to 300 MB, and with 1 GB free this branch enables OK.
        // An empty list goes to the else branch even when there is room.
        if (total_size <= owner.totalSize && total_files != 0) { // 未超出
            owner.okButton.setEnabled(true);
            // Below 524,288,000 bytes (500 MiB), the download starts without a tap.
            if (total_size < 1024 * 1024 * 500 && total_dirs == 0) { // 不超500M，且无文件夹
                try {
                    // callOnClick runs OK's listener as if tapped. Any throwable is swallowed, so
                    // the code below still makes OK visible and hides the extra message.
                    owner.okButton.callOnClick();
                } catch (Throwable e) {

                }
            }
            CommonUtils.setVisibilityIfChanged(owner.okButton, View.VISIBLE);
            CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.GONE);
        } else {
            owner.okButton.setEnabled(false);
            // No download can start from this state, so the cancel button is relabelled with the
            // acknowledge string.
            owner.cancelButton.setText(R.string.group_download_iknown);
            // Exactly one reason is shown: no files, no card when free space is negative, or not
            // enough space together with the free amount.
            if (total_files == 0) {
                owner.extraMessageView.setText(R.string.group_download_nofile);
            } else {
                // A negative free-space value shows the "no card" message.
                if (owner.totalSize < 0) {
                    owner.extraMessageView.setText(R.string.group_download_nocard);
                } else {
                    owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt,
                            FileUtils.formatFileSize(owner.totalSize)));
                }
            }
            CommonUtils.setVisibilityIfChanged(owner.okButton, View.GONE);
            CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.VISIBLE);
        }
    }

    /**
     * Declining the traffic warning does nothing here, so the dialog is never shown.
     */
    @Override
    public void onCancel() {

    }

}
