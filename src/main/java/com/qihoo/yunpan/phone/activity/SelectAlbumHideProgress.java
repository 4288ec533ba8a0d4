package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;

class SelectAlbumHideProgress implements Runnable {
    final SelectAlbumActivity activity;
            
    SelectAlbumHideProgress(SelectAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Sets progressView to visibility 0, which is View.VISIBLE.
        CommonUtils.setVisibilityIfChanged(activity.progressView, 0);
    }
}
