package com.qihoo.yunpan.friendscircle;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Image-load listener whose callbacks are all empty, so it reacts to no load event.
 */
class ImageLoadListenerAdapter implements com.b.a.b.f.a {
    final FriendsCircleListView listView;
    
    ImageLoadListenerAdapter(FriendsCircleListView listView) {
        this.listView = listView;
    }
    @Override
    public void a(String uri, View view) {}
    
    @Override
    public void a(String uri, View view, com.b.a.b.a.b cause) {}
    
    @Override
    public void a(String uri, View view, Bitmap bitmap) {}
    
    @Override
    public void b(String uri, View view) {}
}
