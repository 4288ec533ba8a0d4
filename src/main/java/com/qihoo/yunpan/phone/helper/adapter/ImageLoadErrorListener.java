/*
 * Loading listener for album images that logs the URI of each failed load under the CloudAlbum tag
 * and does nothing on completion.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.util.Logger;

class ImageLoadErrorListener extends SimpleImageLoadingListener {
    final CloudAlbumPhotoAdapter owner;

    ImageLoadErrorListener(CloudAlbumPhotoAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        // Only the URI is logged, not the failure reason.
        Logger.debug("CloudAlbum", "Loading image failed:" + imageUri);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
    }
}
