/*
 * Image loading listener that fades an image in only the first time a given URI finishes loading.
 * Loaded URIs are remembered in a process-wide synchronized list, and an optional callback runs
 * after every completion.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

class ImageFadeInListener extends SimpleImageLoadingListener {
    /**
     * Static and never cleared here, so each URI fades in once for the life of the class; contains
     * scans the whole list.
     */
    static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());
    Runnable callback;

    public ImageFadeInListener(Runnable callback){
        this.callback = callback;
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
        // A null bitmap skips the fade and leaves the URI unrecorded, so a later successful load
        // still fades in.
        if (loadedImage!=null){
            ImageView view = (ImageView)targetView;
            boolean firstDisplay = (!loadedUrls.contains(imageUri));
            if (firstDisplay) {
                CloudAlbumPhotoAdapter.fadeIn(view, 500);
                loadedUrls.add(imageUri);
            }
        }
        // The callback runs after every completion, including those with a null bitmap.
        if (callback!=null)
            callback.run();
    }
}
