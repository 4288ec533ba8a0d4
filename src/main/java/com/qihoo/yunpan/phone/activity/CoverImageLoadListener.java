/*
 * Image-loader callback for cover thumbnails in SelectCloudPhotoDirActivity. On success the bitmap
 * becomes the view's image. On failure a default icon chosen by the activity's catetype is set as
 * the background. Start and cancel do nothing, and the view passed in must be an ImageView.
 */
package com.qihoo.yunpan.phone.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qihoo.yunpannew.R;

class CoverImageLoadListener implements ImageLoadingListener {
    final SelectCloudPhotoDirActivity activity;
            
    CoverImageLoadListener(SelectCloudPhotoDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }
    
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only types 1 and 4 get a fallback background; for other types the failed view is left
        // unchanged.
        ImageView iv = (ImageView) view;
        if (activity.catetype == 1) {
            iv.setBackgroundResource(R.drawable.icon_img_default);
        } else if (activity.catetype == 4) {
            iv.setBackgroundResource(R.drawable.icon_video_default);
        }
    }
    
    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageView iv = (ImageView) view;
        iv.setImageBitmap(loadedImage);
    }
    
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }
}
