/*
 * Handles the load events for one gallery page's full image, using the page views captured when
 * the page was bound. While loading, it shows a locally cached thumbnail if one exists. On failure
 * it falls back to that thumbnail or asks the adapter to show the error view. On success it hides
 * the progress view, passes the item to setItem and refreshes the zoom attacher.
 */
package com.qihoo.yunpan.gallery.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.ui.ImageHelper;

import java.io.File;

import uk.co.senab.photoview.PhotoViewAttacher;

class GalleryImageListener extends SimpleImageLoadingListener {
    final GalleryBaseAdapter adapter;
    final FileNode item;
    final ImageView imageView;
    final View progressView;
    final ViewGroup errorContainer;

    GalleryImageListener(GalleryBaseAdapter adapter, FileNode item, ImageView imageView, View progressView,
            ViewGroup errorContainer) {
        this.adapter = adapter;
        this.item = item;
        this.imageView = imageView;
        this.progressView = progressView;
        this.errorContainer = errorContainer;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ImageView image = (ImageView) view;
        // The thumbnail path is the session thumb dir, a separator and the cache key of the item's
        // thumb URL; onLoadingFailed builds the same path.
        StringBuffer sb = new StringBuffer("");
        sb.append(GlobalManager.getInstance().getSession().thumbDir).append(File.separator)
                .append(ImageHelper.toCacheKey(ImageHelper.buildThumbUrl(item, 1)));
        File f = new File(sb.toString());
        // When the file is absent, the image stays empty, as instantiateItem left it.
        if (f.exists()) {
            Drawable drawable = Drawable.createFromPath(sb.toString());
            image.setImageDrawable(drawable);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        StringBuffer sb = new StringBuffer("");
        sb.append(GlobalManager.getInstance().getSession().thumbDir).append(File.separator)
                .append(ImageHelper.toCacheKey(ImageHelper.buildThumbUrl(item, 1)));
        File f = new File(sb.toString());
        // With a thumbnail on disk, the failure shows the thumbnail instead of the error
        // container, which stays hidden.
        if (f.exists()) {
            ImageHelper.displayFileWithOptions(imageView, sb.toString(), adapter.displayOptions);
            CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
        } else {
            adapter.showLoadFailed(imageView, progressView, errorContainer);
        }

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
        adapter.setItem(item);
        ImageView image = (ImageView) view;
        image.setImageBitmap(loadedImage);
        // The attacher lives on the ImageView's tag; update() makes its zoom state follow the new
        // bitmap.
        Object tag = image.getTag();
        if (tag != null && tag instanceof PhotoViewAttacher) {
            ((PhotoViewAttacher) tag).update();
        }
    }
}
