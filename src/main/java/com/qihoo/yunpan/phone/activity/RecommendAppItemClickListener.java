/*
 * Handles taps on a recommended-app row by reading its FoundItemHolder from the view tag, then
 * opening the app if it is installed or starting its APK download otherwise.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.FoundItemHolder;
import com.qihoo.yunpan.album.model.RecommendedApp;

class RecommendAppItemClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;
            
    RecommendAppItemClickListener(RecommendAppActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        FoundItemHolder holder = (FoundItemHolder) v.getTag();
        // Views with no holder in their tag are ignored, so a tap on a row that is not set up does
        // nothing.
        if (holder == null) {
            return;
        }
        RecommendedApp item = holder.app;
        if (item.installed) {
            activity.openApp(item);
        } else {
            activity.downloadApk(item);
        }
    }
}
