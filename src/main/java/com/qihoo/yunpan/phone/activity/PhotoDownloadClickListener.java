/*
 * Opens a transfer info dialog for a photo that is still downloading and stores it in the
 * adapter's currentDialog. The cancel and close listeners created here use that field to dismiss
 * it.
 */
package com.qihoo.yunpan.phone.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.PhotoView;
import com.qihoo.yunpannew.R;

/**
 * 点击下载中的照片时显示下载信息对话框的监听器
 */
class PhotoDownloadClickListener implements View.OnClickListener {
    final CloudAlbumAdapter adapter;
    final FileNode item;
    final int position;
    final PhotoView view;

    PhotoDownloadClickListener(CloudAlbumAdapter adapter, PhotoView view, FileNode item, int position) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Whatever the cell currently shows, such as the thumbnail or the placeholder colour,
        // becomes the dialog's preview bitmap.
        Bitmap bitmap = CommonUtils.captureDrawingCache(view);

        // The arguments give the title, the file name, the two buttons with their listeners, the
        // preview, the size text formatted from countSize, a red and a grey colour, and a final
        // false flag.
        adapter.currentDialog = new DialogFactory().createTransferInfoDialog(
                view.getContext(),
                -1,
                view.getContext().getString(R.string.album_download),
                item.name,
                R.string.album_download_cancel, new DownloadCancelListener(this),
                R.string.close, new DialogCloseListener(this),
                bitmap,
                "正在下载",
                CommonUtils.formatFileSize(item.countSize),
                Color.rgb(195, 54, 54),
                Color.rgb(150, 150, 150),
                false
        );
        adapter.currentDialog.show();
    }
}
