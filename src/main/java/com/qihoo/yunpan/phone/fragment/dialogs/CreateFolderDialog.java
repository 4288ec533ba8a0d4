/*
 * Lets the user create a folder inside the selected node. start builds a name dialog from the
 * rename layout and wires OK to CreateFolderConfirmListener and cancel to
 * CreateFolderCancelListener. The confirm listener sends the request, and
 * CreateFolderResultCallback later handles the result through this object's fields. The shared
 * helper token, shut down from the progress dialog, tells that callback to drop a late result.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpannew.R;

/**
 * 新建文件夹
 *
 */
public class CreateFolderDialog extends SingleNodeOperation {

    /**
     * The same listener instance is passed every time the progress dialog is shown or hidden for
     * this operation.
     */
    DialogInterface.OnClickListener cancelListener = new CreateFolderDismissListener(this);
    CancelToken helper = new CancelToken();

    public CreateFolderDialog(Context context, FileNode node, EmptyNodeCallback cb) {
        super(context, node, cb);
    }

    @Override
    public void start() {
        // 此节点为选中节点，默认为父节点
        FileNode parent = mTarget;
        final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
        // Inflated with no parent, then retitled, so the rename layout doubles as the folder-name
        // form.
        View view = LayoutInflater.from(mContext).inflate(R.layout.rename, null);
        ((TextView) view.findViewById(R.id.title)).setText(R.string.create_folder);
        final EditText nameInput = (EditText) view.findViewById(R.id.file_name_view);
        view.findViewById(R.id.btnOK).setOnClickListener(new CreateFolderConfirmListener(this, nameInput, parent, dialog));
        view.findViewById(R.id.btnCancel).setOnClickListener(new CreateFolderCancelListener(this, dialog));
        dialog.setContentView(view);
        // Outside touches and the back key can also close the input dialog, with no request sent.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        DialogFactory.setTopWindow(dialog);
        dialog.show();
        SystemUtil.hideSoftInputDelayed(mContext);
    }

}
