/*
 * Runs the rename flow for one node. start checks for a target and a network connection and
 * refuses when the node's local status is one of two blocked values. It then builds and shows the
 * rename dialog with the current name filled in and partly selected. The OK button goes to
 * RenameConfirmListener, which starts the request. cancelListener and cancelState are shared with
 * CancelDialogListener and RenameTaskCallback, so cancelling the progress dialog makes the later
 * result be dropped.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 文件重命名操作处理类
 */
public class RenameFileAction extends SingleNodeOperation
{
    DialogInterface.OnClickListener cancelListener = new CancelDialogListener(this);
    /**
     * Created in each constructor; RenameTaskCallback checks it before touching the UI.
     */
    CancelToken cancelState;
    private NodeDownloadStatusHolder downloadStatusHolder;

    public RenameFileAction(Context context, FileNode target, EmptyNodeCallback callback,
                            NodeDownloadStatusHolder operator)
    {
        super(context, target, callback);
        downloadStatusHolder = operator;
        cancelState = new CancelToken();
    }

    public RenameFileAction(Context context, FileNode target, NodeDownloadStatusHolder operator)
    {
        super(context, target);
        downloadStatusHolder = operator;
        cancelState = new CancelToken();
    }

    @Override
    public void start()
    {
        final FileNode target = getTarget();
        if (target == null)
        {
            return;
        }

        if (!NetworkMonitor.isConnected(mContext))
        {
            CommonUtils.showToastRes(mContext, R.string.network_disabled);
            return;
        }

        // The status lookup needs the node's path, which is built by wrapping the single target in
        // a list for PathResolver.
        String path = null;
        {
            final ArrayList<FileNode> nodes = new ArrayList<FileNode>();
            nodes.add(target);
            path = PathResolver.buildPath(nodes);
        }

        // 文件正在下载时不允许重命名
        int status = downloadStatusHolder.getLocalStatus(target, path);
        if (status == 1 || status == 1000)
        {
            CommonUtils.showToastRes(mContext, R.string.rename_downloading);
            return;
        }

        final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
        final View layout = LayoutInflater.from(mContext).inflate(R.layout.rename, null);
        ((TextView) layout.findViewById(R.id.title)).setText(R.string.file_rename);
        final EditText edit_name = (EditText) layout.findViewById(R.id.file_name_view);
        edit_name.setText(target.name);
        // For a type-0 node with an extension, only the part before the last dot is selected:
        // "report.pdf" selects 0 to 6, which is "report". In every other case the whole name is
        // selected, so typing replaces it.
        if (target.type == 0)
        {
            if ("".equals(FileUtils.getFileExtension(target.name)))
            {
                Selection.setSelection(edit_name.getText(), 0, target.name.length());
            }
            else
            {
                Selection.setSelection(edit_name.getText(), 0, target.name.lastIndexOf("."));
            }
        }
        else
        {
            Selection.setSelection(edit_name.getText(), 0, target.name.length());
        }
        // Both button listeners hold the dialog so they can dismiss it. The OK listener also holds
        // the EditText so it reads the name at click time.
        final View.OnClickListener ok = new RenameConfirmListener(this,edit_name, target, dialog);
        layout.findViewById(R.id.btnOK).setOnClickListener(ok);

        final View.OnClickListener dismiss = new RenameDismissClickListener(this,dialog);
        layout.findViewById(R.id.btnCancel).setOnClickListener(dismiss);

        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DialogFactory.setTopWindow(dialog);
        dialog.show();

        SystemUtil.hideSoftInputDelayed(mContext);
    }
}
