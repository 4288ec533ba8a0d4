/*
 * Creates a new folder under the picker's current directory from the typed name. If the folder
 * turns out writable, the picker moves into it; otherwise an error toast appears.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

import java.io.File;

class CreateSdcardDirClickListener implements View.OnClickListener {
    final SelectSdcardDirActivity activity;
    final EditText nameInput;
    final Dialog dialog;

    CreateSdcardDirClickListener(SelectSdcardDirActivity activity, EditText nameInput, Dialog dialog) {
        this.activity = activity;
        this.nameInput = nameInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String fileName = nameInput.getText().toString().trim();
        // A blank or all-space name does nothing, and the dialog stays open.
        if (!TextUtils.isEmpty(fileName)) {
            // currentDir must end with a separator, so "/sdcard/" plus "Docs" gives
            // "/sdcard/Docs/". That path becomes the new current directory.
            String path = activity.currentDir + fileName + File.separator;
            File newDir = new File(path);

            newDir.mkdir();
            if(newDir.canWrite()) {
                activity.currentDir = path;
                activity.actionPerformed(1);
            }
            else {
                CommonUtils.showToastRes(activity, R.string.file_save_error);
            }

            // The dialog closes on both the success and the error path.
            dialog.dismiss();
        }
    }
}
