/*
 * Shows a bottom download dialog for a given node list after a traffic warning. start takes the
 * target list and, if it is not empty, hands continueCallback to TrafficWarningHelper; that
 * callback shows the dialog and fills its views from locally summed sizes. The dialog, its views
 * and its listeners are built in the constructor and reached by the listener classes through
 * package fields. cancelToken connects the dialog's cancel to showIfNotShown, so a cancelled
 * dialog is not reopened.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Download operation for an already known list of nodes. It sums their sizes locally and checks
 * the total against the free external storage.
 */
public class LocalSizeDownloadDialog extends NodeListOperation {

    /**
     * Set by start and read by the continue callback, so start must run first.
     */
    ArrayList<FileNode> files;
    Dialog dialog;
    TextView messageView;
    TextView extraMessageView;
    /**
     * Enabled and visible only when the selection fits in free space; DownloadSubmitListener
     * handles its clicks, including the automatic click from onContinue.
     */
    TextWithDrawable okButton;
    /**
     * Its text is replaced by the acknowledge string when the download cannot start.
     */
    TextWithDrawable cancelButton;
    /**
     * Holds free space in bytes, set in onContinue. A negative value is shown as "no card".
     */
    long totalSize = 0;
    DialogInterface.OnClickListener clickListener = new DownloadDialogButtonListener(this);

    /**
     * One instance per dialog, handed to each TrafficWarningHelper that start creates.
     */
    TrafficCallback continueCallback = new LocalSizeDownloadContinueCallback(this);

    /**
     * While isShutdown() is true, showIfNotShown will not show the dialog.
     */
    CancelToken cancelToken = new CancelToken();

    public LocalSizeDownloadDialog(Context mContext, List<FileNode> nodes) {
        super(mContext, nodes);
        // The dialog is built in the constructor but shown only after the traffic warning lets the
        // user continue.
        dialog = createDialog();
    }

    public LocalSizeDownloadDialog(Context mContext, List<FileNode> nodes, EmptyNodeListCallback cb) {
        super(mContext, nodes, cb);
        dialog = createDialog();
    }

    @Override
    public void start() {
        // The unchecked cast requires getTarget to return an ArrayList.
        files = (ArrayList<FileNode>) getTarget();
        Logger.logFromThread("user-actionf", "下载 - " + CommonUtils.formatContactList(files));
        // An empty or null selection shows a toast and never opens the dialog.
        if (files != null && files.size() != 0) {
            // The helper is created only for its side effect. continueCallback runs when the user
            // accepts the traffic warning.
            new TrafficWarningHelper(mContext, mGlobalManager, R.string.download, R.string.continue_to_download, continueCallback);
        } else {
            CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
        }
    }

    /**
     * Shows the dialog unless cancelToken.isShutdown() is true or it is already showing.
     */
    final void showIfNotShown() {
        if (!cancelToken.isShutdown()) {
            if (!dialog.isShowing()) { // dialog在之前隐藏
                dialog.show();
            }
        }
    }

    private Dialog createDialog() {
        // createDialog assigns the field itself and also returns it, so the constructor stores the
        // same object again.
        dialog = new Dialog(mContext, R.style.menuUploadDialog);// 创建Dialog并设置样式主题
        View view = LayoutInflater.from(mContext).inflate(R.layout.group_filelist_download, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.download);
        messageView = (TextView) view.findViewById(R.id.message);
        extraMessageView = (TextView) view.findViewById(R.id.message_extra);
        okButton = (TextWithDrawable) view.findViewById(R.id.btnOK);
        // OK starts disabled until onContinue finds that the files fit.
        okButton.setEnabled(false);
        // OK and cancel button clicks go to their own listeners, while a back press or
        // outside-touch cancel goes to LocalSizeDownloadCancelListener below.
        okButton.setOnClickListener(new DownloadSubmitListener(this));
        cancelButton = (TextWithDrawable) view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(new DownloadHideClickListener(this));
        dialog.setOnCancelListener(new LocalSizeDownloadCancelListener(this));
        dialog.setContentView(view);
        DialogFactory.setBottomWindow(dialog);
        return dialog;
    }

}
