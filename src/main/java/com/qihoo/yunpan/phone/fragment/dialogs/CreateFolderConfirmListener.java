/*
 * Handles the OK button of the new-folder name dialog. It trims and logs the entered name, then
 * checks it. Only a non-empty, valid name closes the input dialog, shows the progress dialog and
 * asks the node manager to create the directory under parent.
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

class CreateFolderConfirmListener implements View.OnClickListener {

    final CreateFolderDialog owner;
    final EditText nameInput;
    final FileNode parent;
    final Dialog dialog;

    CreateFolderConfirmListener(CreateFolderDialog createFolderDialog, EditText nameInput, FileNode parent,
            Dialog dialog) {
        owner = createFolderDialog;
        this.nameInput = nameInput;
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String name = nameInput.getText().toString().trim();
        Logger.logFromThread("user-actionf", "新建目录 - " + name + " 父目录: " + CommonUtils.formatContactItem(parent));
        // An empty or invalid name returns silently and leaves the input dialog open for editing.
        if (!TextUtils.isEmpty(name) && FileUtils.isValidFileName(name, owner.mContext)) {
            dialog.dismiss();
            // cancelListener goes with the progress dialog so that cancelling it shuts down the
            // owner's helper.
            owner.setProgressDialogVisibility(true, R.string.create_operation, owner.cancelListener);
            // The helper is not passed to the request. Cancellation is honoured only by
            // CreateFolderResultCallback checking helper.isShutdown().
            owner.mGlobalManager.getNodeManager().requestNewDir(parent, name, new CreateFolderResultCallback(this));
        }
    }

}
