/*
 * Cancels the download shown in the fragment's progress dialog. It reads the download id stored as
 * the tag of the dialog's close button, asks the download manager to cancel that id, and dismisses
 * the dialog.
 */
package com.qihoo.yunpan.gallery;

import android.content.DialogInterface;
import android.widget.ImageButton;

import com.qihoo.yunpannew.R;

class DeleteDialogClickListener implements DialogInterface.OnClickListener {
    final GalleryFragment fragment;

    DeleteDialogClickListener(GalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (null != fragment.dialog) {
            ImageButton button = (ImageButton) fragment.dialog
                    .findViewById(R.id.btnClose);
            // The tag must hold a Long; unboxing a missing tag would throw.
            long id = (Long) button.getTag();
            fragment.manager.getDownloadManager().cancel(id);
            dialog.dismiss();
        }
    }
}
