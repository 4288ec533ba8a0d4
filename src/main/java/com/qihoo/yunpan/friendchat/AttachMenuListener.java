/*
 * Routes a choice from the chat attach menu to whatever supplies the attachment. Each screen or
 * action is started against the owning ChatActivity.
 */
package com.qihoo.yunpan.friendchat;

import android.content.DialogInterface;
import android.net.Uri;

import com.qihoo.yunpan.friendscircle.EditSNSInfoCameraActivity;
import com.qihoo.yunpan.phone.activity.ChoosePanFileActivity;
import com.qihoo.yunpan.phone.activity.SelectCategoryFileActivity;
import com.qihoo.yunpan.phone.activity.SelectLocalFileActivity;
import com.qihoo.yunpannew.R;

class AttachMenuListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    AttachMenuListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface face, int id) {
        switch (id) {
            // Local files use request code 11004. Only this branch leaves the dialog open.
            case R.id.chat_attach_local:
                SelectLocalFileActivity.startForResult(activity, 11004);
                break;
            case R.id.chat_attach_file:
                // ChoosePanFileActivity and SelectCategoryFileActivity below both use request code
                // 10002.
                ChoosePanFileActivity.startWithConfirm(activity, 10002,
                        activity.getString(R.string.chat_select_pan_file_title),
                        activity.getString(R.string.chat_select_pan_file_ok));
                face.dismiss();
                break;
            case R.id.chat_attach_img:
                SelectCategoryFileActivity.start(activity, 10002, null);
                face.dismiss();
                break;
            case R.id.chat_attach_camera:
                // The output Uri comes from EditSNSInfoCameraActivity.createCameraUri and is
                // passed to sendCameraImage, so both use the same target.
                Uri output = EditSNSInfoCameraActivity.createCameraUri(activity);
                ChatActivity.sendCameraImage(activity, output);
                face.dismiss();
                break;
        }
    }
}
