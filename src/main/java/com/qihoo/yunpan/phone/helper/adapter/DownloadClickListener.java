/*
 * Click handler that opens a transfer progress dialog for one album photo. The dialog image is a
 * snapshot of the photo view, and its text is the file's name and formatted size. The dialog is
 * kept on the owning adapter so the cancel and close listeners, which receive this object, can
 * reach it through owner.dialog and clear it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpannew.R;

class DownloadClickListener implements OnClickListener {
    final CloudAlbumPhotoAdapter owner;
    final PhotoView photoView;
    final FileNode item;
    final int position;

    DownloadClickListener(CloudAlbumPhotoAdapter adapter, PhotoView photoView, FileNode item, int position) {
        this.owner = adapter;
        this.photoView = photoView;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The snapshot is taken from the photo view itself, so the dialog shows what the cell
        // currently displays.
        Bitmap bitmap = CommonUtils.captureDrawingCache(photoView);
        // The button listeners read the dialog from owner.dialog, so it is stored there before
        // show is called.
        this.owner.dialog = new DialogFactory().createTransferInfoDialog(
                photoView.getContext(), -1,
                photoView.getContext().getString(R.string.album_download),
                item.name, R.string.album_download_cancel,
                new DownloadCancelListener(this), R.string.close,
                new DownloadDismissListener(this), bitmap, "正在下载",
                CommonUtils.formatFileSize(item.countSize),
                Color.rgb(195, 54, 54), Color.rgb(150, 150, 150), false);
        this.owner.dialog.show();
    }
}
