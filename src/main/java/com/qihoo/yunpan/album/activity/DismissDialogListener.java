/*
 * A dialog button listener that only dismisses its own dialog; the confirm listener attaches it to
 * the deleting progress dialog.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final AlbumOlderUserDeleteConfirmListener parent;
    DismissDialogListener (AlbumOlderUserDeleteConfirmListener parent) {
        this.parent = parent;
    }
    @Override
    public void onClick(DialogInterface dlg, int which) {
        dlg.dismiss();
    }
}
