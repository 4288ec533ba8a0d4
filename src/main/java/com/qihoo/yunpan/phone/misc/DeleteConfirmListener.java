/*
 * Handles both buttons of the delete confirmation dialog. The positive button removes the record
 * with nodeId through a TransferDao built on "download_disk", then passes code 131072001 to
 * actionListener. The negative button only dismisses the dialog.
 */
package com.qihoo.yunpan.phone.misc;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.database.TransferDao;
import com.qihoo.yunpan.core.manager.util.ActionListener;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final long nodeId;
    final SQLiteDatabase database;
    final ActionListener actionListener;
    DeleteConfirmListener(final long nid, final SQLiteDatabase db, final ActionListener listener){
        this.nodeId = nid;
        this.database = db;
        this.actionListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            TransferDao holder = new TransferDao("download_disk");
            holder.deleteById(nodeId, database);
            // actionListener must be non-null, or this call throws after the record has already
            // been deleted.
            actionListener.actionPerformed(131072001);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss();
        }
    }
}
