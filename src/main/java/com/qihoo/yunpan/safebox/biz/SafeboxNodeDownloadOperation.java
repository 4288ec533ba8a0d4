/*
 * Downloads safebox nodes after a bottom dialog first gathers their total size and file count.
 * start() logs the selection, rejects a null or empty list, and creates a TrafficWarningHelper
 * whose continue callback runs queryDownloadInfo. That method resets the dialog, creates a new
 * CancelToken, reads free space in the session cache directory and asks the safebox manager for
 * download info. The TaskCallback updates the dialog as progress and final results arrive,
 * enabling OK only when the data fits and contains files. OK queues the download, while the cancel
 * button and the back key shut the current token down.
 */
package com.qihoo.yunpan.safebox.biz;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class SafeboxNodeDownloadOperation extends NodeListOperation {

    TextView infoText;

    TextView extraText;

    TextWithDrawable okButton;

    TextWithDrawable cancelButton;

    /**
     * Free bytes in the session cache directory, re-read on each query. A negative value is shown
     * as the no-storage-card message.
     */
    long availableSpace = 0;

    Dialog dialog;

    /**
     * Set in start() from getTarget(). Both the info query and the OK button use this list, so
     * start() must run before either.
     */
    ArrayList<FileNode> selectedNodes;

    /**
     * Replaced by a fresh token on each query, so shutting it down affects only the current
     * request. showIfNotDownloading checks it before opening the dialog.
     */
    CancelToken downloadTask;

    /**
     * Stays null unless setDownloadPath is called before OK is clicked. The value is passed as-is
     * to the safebox manager's download.
     */
    String downloadPath;

    /**
     * Left at 0 by the two-argument constructor; the same value goes to both getDownloadInfo and
     * download.
     */
    int downloadMode;

    DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Does nothing but call shutdown on the token; the dialog itself is only dismissed.
            downloadTask.shutdown();
        }
    };

    /**
     * onCancel is empty, so declining the warning neither queries nor opens the dialog.
     */
    TrafficCallback continueCallback = new TrafficCallback() {
        @Override
        public void onContinue() {
            queryDownloadInfo(downloadMode);
        }

        @Override
        public void onCancel() {
        }
    };

    /**
     * Builds the dialog at once, so infoText, okButton and the other views exist before
     * queryDownloadInfo or the callbacks touch them.
     */
    public SafeboxNodeDownloadOperation(Context ctx, List<FileNode> target) {
        super(ctx, target);
        downloadTask = new CancelToken();
        dialog = createDialog();
    }


    public SafeboxNodeDownloadOperation(Context ctx, List<FileNode> target, EmptyNodeListCallback callback, int downloadMode) {
        super(ctx, target, callback);
        this.downloadMode = downloadMode;
        downloadTask = new CancelToken();
        dialog = createDialog();
    }


    public void setDownloadPath(String path) {
        downloadPath = path;
    }

    @Override
    public void start() {
        selectedNodes = (ArrayList<FileNode>)getTarget();
        Logger.logFromThread("user-actionf",
                "下载 - " + CommonUtils.formatContactList(selectedNodes));

        if (selectedNodes == null || selectedNodes.size() == 0) {
            CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
            return;
        }

        // The helper instance is not kept; the flow continues only through continueCallback.
        new TrafficWarningHelper(mContext, mGlobalManager, R.string.download,
                R.string.continue_to_download, continueCallback);
    }

    /**
     * OK is disabled and hidden until taskFinished decides the download fits. The cancel label is
     * reset because an earlier oversized result may have changed it to the acknowledge text.
     */
    final void queryDownloadInfo(int downloadMode) {
        okButton.setEnabled(false);
        CommonUtils.setVisibilityIfChanged(okButton, View.GONE);

        infoText.setText(mContext.getString(R.string.get_download_info));
        extraText.setVisibility(View.GONE);
        cancelButton.setText(R.string.cancel);

        downloadTask = new CancelToken();
        availableSpace = SystemUtil.getAvailableSpace(GlobalManager.getInstance().getSession().cacheDir.getPath());
        mGlobalManager.getSafeBoxManager().getDownloadInfo(taskCallback,
                downloadTask, selectedNodes, downloadMode);
    }

    private TaskCallback taskCallback = new TaskCallback() {

        @Override
        public Object taskProcessing(Object result) {
            // A null bundle is ignored. Otherwise the running count and size are shown, and an
            // oversize warning can appear before the query finishes.
            Bundle data = (Bundle)result;
            if (data != null) {
                showIfNotDownloading();
                Long size = data.getLong("total_size", 0);
                Long numFiles = data.getLong("total_files", 0);
                infoText.setText(mContext.getString(R.string.get_download_info) + "\n"
                        + mContext.getString(R.string.get_download_info_progress,
                                String.valueOf(numFiles),
                                FileUtils.formatFileSize(size)));
                // With 2 GB found so far and 1 GB free, extraText shows the formatted free size.
                // With availableSpace below zero, it shows the no-card text instead.
                if (size > availableSpace) {
                    cancelButton.setText(R.string.group_download_iknown);
                    if (availableSpace < 0) {
                        extraText.setText(R.string.group_download_nocard);
                    } else {
                        extraText.setText(mContext.getString(R.string.group_download_prompt,
                                FileUtils.formatFileSize(availableSpace)));
                    }
                    CommonUtils.setVisibilityIfChanged(extraText, View.VISIBLE);
                } else {
                    CommonUtils.setVisibilityIfChanged(extraText, View.GONE);
                }
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        public Object taskFinished(Object result) {
            Bundle data = (Bundle)result;
            if (data != null) {
                showIfNotDownloading();

                Long numFiles = data.getLong("total_files", 0);
                Long size = data.getLong("total_size", 0);
                Long numDirs = data.getLong("total_dirs", 0);
                infoText.setText(mContext.getString(R.string.get_download_info_over,
                        String.valueOf(numFiles),
                        FileUtils.formatFileSize(size)));
                // OK is enabled only when the total fits and at least one file was found. Example:
                // 100 MB in 3 files with no directories and 1 GB free enables OK and clicks it at
                // once. The same data with one directory enables OK but waits for the user.
                if (size <= availableSpace && numFiles != 0) {
                    okButton.setEnabled(true);
                    // 500 * 1024 * 1024 is 524288000 bytes, which fits in an int. Any Throwable
                    // from callOnClick is swallowed, leaving OK visible for a manual press.
                    if (size < 500 * 1024 * 1024 && numDirs == 0) {
                        try {
                            okButton.callOnClick();
                        } catch (Throwable e) {
                            // do nothing
                        }
                    }
                    CommonUtils.setVisibilityIfChanged(okButton, View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(extraText, View.GONE);
                } else {
                    okButton.setEnabled(false);
                    cancelButton.setText(R.string.group_download_iknown);
                    // A result of zero files also lands here when its size fits, so it is tested
                    // before the space messages.
                    if (numFiles == 0) {
                        extraText.setText(R.string.group_download_nofile);
                    } else if (availableSpace < 0) {
                        extraText.setText(R.string.group_download_nocard);
                    } else {
                        extraText.setText(mContext.getString(R.string.group_download_prompt,
                                FileUtils.formatFileSize(availableSpace)));
                    }
                    CommonUtils.setVisibilityIfChanged(okButton, View.GONE);
                    CommonUtils.setVisibilityIfChanged(extraText, View.VISIBLE);
                }
            }
            return null;
        }

        @Override
        public Object taskFailed(Object result) {
            // A null result does nothing. A non-zero server error code is turned into text through
            // the table schema, with the server message passed along. Any other failure shows the
            // network-disabled toast.
            if (result != null) {
                showIfNotDownloading();
                ApiException exception = (ApiException)result;
                if (exception != null && exception.response != null &&
                        exception.response.errorCode != 0) {
                    String transferErrMsg = mGlobalManager.getTableSchema().getErrorMessage(
                            String.valueOf(exception.response.errorCode), exception.response.errorMessage);
                    CommonUtils.showToast(mContext, transferErrMsg);
                } else {
                    CommonUtils.showToastRes(mContext, R.string.network_disabled);
                }
            }
            return null;
        }

        @Override
        public Object taskCanceled(Object result) {
            // Returns without touching the dialog or the views.
            return null;
        }

    };

    final void showIfNotDownloading() {
        // The dialog opens on the first callback only, not once the token is shut down.
        if (!downloadTask.isShutdown() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Called from both constructors right after super(), so it relies on mContext already being
     * set. It also binds the view fields the rest of the class uses.
     */
    private Dialog createDialog() {

        Dialog downloadDialog = new Dialog(mContext, R.style.menuUploadDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_filelist_download, null);
        ((TextView)view.findViewById(R.id.title)).setText(R.string.download);
        infoText = (TextView)view.findViewById(R.id.message);
        extraText = (TextView)view.findViewById(R.id.message_extra);
        okButton = (TextWithDrawable)view.findViewById(R.id.btnOK);
        okButton.setEnabled(false);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then queues the download with the selected list, downloadPath,
                // the literal 5 and the mode. onSuccess gets null because no single node is the
                // result.
                dialog.dismiss();
                CommonUtils.showToastRes(mContext, R.string.toast_start_downloading);
                mGlobalManager.getSafeBoxManager().download(selectedNodes, downloadPath,
                        5, downloadMode);
                onSuccess(null);
            }
        });
        cancelButton = (TextWithDrawable)view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissal and the back key both end with the same shutdown call on the token.
                dialog.hide();
                dialog.dismiss();
                downloadTask.shutdown();
            }
        });
        downloadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.shutdown();
            }
        });
        downloadDialog.setContentView(view);
        DialogFactory.setBottomWindow(downloadDialog);
        return downloadDialog;
    }
}
