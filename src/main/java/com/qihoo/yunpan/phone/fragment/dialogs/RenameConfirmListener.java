/*
 * Handles the rename dialog's OK button. It trims the typed name and logs the attempt. Only when
 * the name is non-empty and passes the file-name check does it close the dialog, show the
 * cancelable progress dialog and ask the node manager to rename. The RenameTaskCallback it passes
 * reaches the owner and dialog back through this listener.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

class RenameConfirmListener implements View.OnClickListener
{
    final RenameFileAction owner;
    final EditText nameInput;
    final FileNode target;
    final Dialog dialog;

    RenameConfirmListener(RenameFileAction owner,EditText nameInput, FileNode target, Dialog dialog)
    {
        this.owner = owner;
        this.nameInput = nameInput;
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        String name = nameInput.getText().toString().trim();
        Logger.record("user-actionf","重命名文件 - " +CommonUtils.formatContactItem(target)+ " 为 "+name);
        // An empty or invalid name does nothing, and the dialog stays open for another try.
        if (!TextUtils.isEmpty(name) && FileUtils.isValidFileName(name, owner.mContext))
        {
            dialog.dismiss();
            owner.setProgressDialogVisibility(true, R.string.rename_operation, owner.cancelListener);
            owner.mGlobalManager.getNodeManager().requestRenameNode(target, name, new RenameTaskCallback(this));
        }
    }
}
