/*
 * Image loading listener for an upload-video thumbnail that falls back to the remote URL when a
 * local thumbnail load fails. It carries the item and target view handed over by
 * UploadVideoAdapter.getView. Only onLoadingFailed does anything; the other callbacks are empty.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;

class VideoThumbnailListener implements ImageLoadingListener {
    final UploadVideoAdapter adapter;
    final boolean useLocalThumbnail;
    final PhotoItem video;
    final ImageView imageView;

    VideoThumbnailListener(UploadVideoAdapter adapter, boolean useLocalThumb, PhotoItem item,
            ImageView thumbnail) {
        this.adapter = adapter;
        this.useLocalThumbnail = useLocalThumb;
        this.video = item;
        this.imageView = thumbnail;
    }

    // The local thumbnail failed, fall back to the remote one
    @Override
    public void onLoadingFailed(String imageUri, View view,
            FailReason failReason) {
        // Only a local attempt is retried. The remote URL is chosen again by MIME type, with
        // "video/..." using the video URL and all else the image URL.
        if (useLocalThumbnail){
            String extension = video.mimeType!=null?video.mimeType:"";
            String imageUrl = null;
            if (extension.startsWith("video/"))
                imageUrl = video.getVideoUrl();
            else
                imageUrl = video.getImageUrl();
            // The retry passes no listener, so a failing remote load ends there instead of
            // retrying again.
            ImageLoader.getInstance().displayImage(imageUrl, imageView);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view,
            Bitmap loadedImage) {
    }
}
