/*
 * Tracks the download of one file node in a modal progress dialog. start() stores the node,
 * registers this object with the download manager for one action code, and shows the dialog.
 * actionPerformed dismisses the dialog and reports success when that action arrives with a
 * TransferJob for the same nid. Every dismissal, from that event or from the OK button, goes
 * through onDismiss, which unregisters the listener, so no events arrive once the dialog is gone.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

/**
 * 单个文件的下载操作
 */
public class DownloadProgressOperation extends SingleNodeOperation implements DialogInterface.OnDismissListener, ActionListener {

    /**
     * 文件节点对象
     */
    private FileNode node;

    /**
     * 下载进度对话框
     */
    Dialog dialog;

    public DownloadProgressOperation(Context context, FileNode N, EmptyNodeCallback callback) {
        super(context, N, callback);
    }

    @Override
    public void start() {
        // node must be set before the listener is registered, because actionPerformed compares
        // each job with node.nid.
        node = getTarget();

        mGlobalManager.getDownloadManager().addListener(this, new int[] {
            131072003,});
        showProgressDialog(node);
    }

    private void showProgressDialog(FileNode node) {
        dialog = new Dialog(mContext, R.style.menuUploadDialog);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_transfer_progress, null);

        ((TextView) layout.findViewById(R.id.message)).setText(node.name);
        // 文件小图标
        ImageView typeView = (ImageView) layout.findViewById(R.id.job_img);
        // Icon choice: type 1 gets the folder icon, and category 1 goes through the thumbnail
        // helpers. Any other file uses the value FileUtils derives from its extension directly as
        // the drawable resource.
        if (node.type == 1L) {
            typeView.setImageResource(R.drawable.ic_type_folder);
        } else if (node.fileCategory == 1) {
            if (!ImageHelper.isThumbReady(node, 1)) {
                ImageHelper.displayThumb1(node, typeView, null);
            } else {
                typeView.setImageResource(R.drawable.img_default);
            }
        } else {
            String currentSuffix = FileUtils.getFileExtension(node.name);
            int category = FileUtils.getFileCategory(currentSuffix);
            typeView.setImageResource(category);
        }

        ((TextView) layout.findViewById(R.id.job_status)).setText(R.string.downloading);
        ((TextView) layout.findViewById(R.id.job_size)).setText(CommonUtils.formatFileSize(node.countSize));

        // OK dismisses the dialog and cancels this node's download through
        // DownloadOkClickListener.
        layout.findViewById(R.id.btnOK).setOnClickListener(new DownloadOkClickListener(this, node));

        layout.findViewById(R.id.btnCancel).setOnClickListener(new DownloadProgressDismissListener(this));

        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.delog_bg);
        // Set before show(), so every way of closing the dialog reaches onDismiss and removes the
        // download listener.
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public Object actionPerformed(int action, Object... arg) {
        Object result = null;
        switch (action) {
            case 131072003: {
                // Jobs for other files are ignored but still yield true; any other action code
                // returns null.
                if (arg.length != 0 && arg[0] instanceof TransferJob) {
                    // 当前文件的任务则关闭对话框
                    TransferJob job = (TransferJob) arg[0];
                    if (node.nid.equals(job.nid)) {
                        // Dismissing first lets onDismiss unregister this listener before the
                        // success callback runs.
                        dialog.dismiss();
                        onSuccess(node);
                    }
                }
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removes the listener only while the global manager is not shut down.
        if (mGlobalManager != null && !mGlobalManager.isShutdown()) {
            mGlobalManager.getDownloadManager().removeListener(this);
        }
    }

}
