/*
 * Shows a transfer dialog for a photo file when its cell is tapped. It snapshots the PhotoView,
 * builds the dialog through DialogFactory with the file's name and formatted size, stores it in
 * the owning adapter's downloadDialog field and shows it. The cancel and close buttons get a
 * CancelDownloadListener and a DismissDialogListener, each constructed with this listener.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpannew.R;

/**
 * Opens the transfer dialog for a photo that is not available locally. The dialog is kept on the
 * adapter so the cancel and close buttons can dismiss it.
 */
class PhotoGridDownloadClickListener implements android.view.View.OnClickListener {

    final PhotoGridAdapter owner;
    final PhotoView photoView;
    final FileNode item;
    /**
     * Holds the transfer state value passed in, not a list position.
     */
    final int position;

    PhotoGridDownloadClickListener(PhotoGridAdapter photoGridAdapter, PhotoView imageView, FileNode file, int transferStatus) {
        owner = photoGridAdapter;
        photoView = imageView;
        item = file;
        position = transferStatus;
    }

    @Override
    public void onClick(View v) {
        // Takes a snapshot of the cell so the dialog can show it.
        Bitmap bitmap = CommonUtils.captureDrawingCache(photoView);
        // Each click builds a new dialog and overwrites downloadDialog before showing it, so the
        // field always refers to the dialog shown most recently.
        owner.downloadDialog = (new DialogFactory()).createTransferInfoDialog(photoView.getContext(), -1, photoView.getContext().getString(R.string.album_download), item.name, R.string.album_download_cancel, new CancelDownloadListener(this), R.string.close, new DismissDialogListener(this), bitmap, "\u6B63\u5728\u4E0B\u8F7D", CommonUtils.formatFileSize(item.countSize), Color.rgb(195, 54, 54),
                Color.rgb(150, 150, 150), false);
        owner.downloadDialog.show();
    }
}
