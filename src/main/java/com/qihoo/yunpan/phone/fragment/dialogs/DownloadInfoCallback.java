/*
 * Updates DownloadDialog while the size of its targets is gathered and once the totals are in.
 * Progress and finished results are Bundles carrying total_files, total_size and total_dirs.
 * owner.taskId is used as the size limit, and a negative limit selects the group_download_nocard
 * message. The finished totals decide whether the OK button is enabled, shown, or clicked
 * automatically, or whether an explanation replaces it.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

class DownloadInfoCallback implements TaskCallback {

    final DownloadDialog owner;

    DownloadInfoCallback(DownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public Object taskCanceled(Object arg) {
        return null;
    }

    @Override
    public Object taskFailed(Object arg) {
        // A null failure argument does nothing, not even showing the dialog.
        if (arg != null) {
            owner.showDialogIfNeeded();
            ApiException err = (ApiException) arg;
            if (err == null || err.response == null || err.response.errorCode == 0) {
                CommonUtils.showToastRes(owner.mContext, R.string.network_disabled);
            } else {
                String text = owner.mGlobalManager.getTableSchema().getErrorText(String.valueOf(err.response.errorCode), err.response.errorMessage);
                CommonUtils.showToast(owner.mContext, text);
            }

        }
        return null;
    }

    @SuppressLint("NewApi")
    @Override
    public Object taskFinished(Object arg) {
        // A null bundle leaves the dialog untouched and unshown.
        Bundle bundle = (Bundle) arg;
        if (bundle != null) {
            owner.showDialogIfNeeded();
            // Missing keys read as 0, so an empty bundle reports no files and size 0.
            Long total_files = bundle.getLong("total_files", 0);
            Long total_size = bundle.getLong("total_size", 0);
            Long total_dirs = bundle.getLong("total_dirs", 0);

            owner.messageView.setText(owner.mContext.getString(R.string.get_download_info_over, String.valueOf(total_files), FileUtils.formatFileSize(total_size)));
            // Allowed only when the size is within the limit and at least one file exists. For
            // example, a 1 GB limit with 5 files of 300 MB total passes.
            if (total_size <= owner.taskId && total_files != 0) { // 未超出
                owner.okButton.setEnabled(true);
                // The threshold is 524,288,000 bytes. It is an int product that does not overflow.
                // In the example above, 300 MB with no folders clicks OK automatically.
                if (total_size < 1024 * 1024 * 500 && total_dirs == 0) { // 不超500M，且无文件夹
                    try {
                        // Fires whatever click listener okButton has. Any throwable is swallowed,
                        // and the visibility updates below still run.
                        owner.okButton.callOnClick();
                    } catch (Throwable e) {

                    }
                }
                CommonUtils.setVisibilityIfChanged(owner.okButton, View.VISIBLE);
                CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.GONE);
            } else {
                owner.okButton.setEnabled(false);
                owner.cancelButton.setText(R.string.group_download_iknown);
                // With zero files, the no-file text wins, even when the size is also over the
                // limit.
                if (total_files == 0) {
                    owner.extraMessageView.setText(R.string.group_download_nofile);
                } else {
                    if (owner.taskId < 0) {
                        owner.extraMessageView.setText(R.string.group_download_nocard);
                    } else {
                        owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt,
                                FileUtils.formatFileSize(owner.taskId)));
                    }
                }
                CommonUtils.setVisibilityIfChanged(owner.okButton, View.GONE);
                CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.VISIBLE);
            }

        }
        return null;
    }

    @Override
    public Object taskProcessing(Object arg) {
        Bundle bundle = (Bundle) arg;
        if (bundle != null) {
            // Shows the dialog on the first progress update, so the user sees the running totals.
            owner.showDialogIfNeeded();
            Long total_files = bundle.getLong("total_files", 0);
            Long total_size = bundle.getLong("total_size", 0);

            owner.messageView.setText(owner.mContext.getString(R.string.get_download_info) + "\n"
                    + owner.mContext.getString(R.string.get_download_info_progress, String.valueOf(total_files), FileUtils.formatFileSize(total_size)));
            // During progress, going over the limit only changes the cancel text and shows the
            // explanation. The OK button's enabled state is left as it is.
            if (total_size > owner.taskId) { // 超出
                owner.cancelButton.setText(R.string.group_download_iknown);
                if (owner.taskId < 0) {
                    owner.extraMessageView.setText(R.string.group_download_nocard);
                } else {
                    owner.extraMessageView.setText(owner.mContext.getString(R.string.group_download_prompt,
                            FileUtils.formatFileSize(owner.taskId)));
                }
                CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.VISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(owner.extraMessageView, View.GONE);
            }
        }
        return null;
    }

}
