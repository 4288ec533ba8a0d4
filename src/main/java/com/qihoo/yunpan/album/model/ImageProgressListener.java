package com.qihoo.yunpan.album.model;

import android.view.View;
import android.widget.ImageView;

import com.qihoo.yunpan.album.view.ProgressImageView;

/**
 * 一个图片显示的异步监听器
 */

class ImageProgressListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener {

    final FeedAdapter host;

    ImageProgressListener(FeedAdapter host) {
        this.host = host;
    }

    @Override
    public void onProgressUpdate(final String path, View view, int current,int total) { 
        ImageView b = (ImageView) view;
        if(b != null) {
        	// Assumes the image view's plain tag holds a ProgressImageView; any other tag throws
        	// ClassCastException.
        	ProgressImageView pb = (ProgressImageView) b.getTag();
        	// Guards the division by zero; scaled to the circle's maximum of 20 (the view sets no other).
        	if(total > 0){
                pb.setProgress((int) (current * 20L / total));
        	}
        }
    }
}
