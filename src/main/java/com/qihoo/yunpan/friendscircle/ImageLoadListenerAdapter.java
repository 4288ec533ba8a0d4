package com.qihoo.yunpan.friendscircle;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Implements every image loading callback as a no-op, so loads given this listener do no extra
 * work on start, failure, completion or cancellation. It only keeps a reference to the list view.
 */
class ImageLoadListenerAdapter implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener {
    final FriendsCircleListView listView;
    
    ImageLoadListenerAdapter(FriendsCircleListView listView) {
        this.listView = listView;
    }
    @Override
    public void onLoadingStarted(String uri, View view) {}
    
    @Override
    public void onLoadingFailed(String uri, View view, com.nostra13.universalimageloader.core.assist.FailReason cause) {}
    
    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {}
    
    @Override
    public void onLoadingCancelled(String uri, View view) {}
}
