package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;

class SelectCloudAlbumHideProgress implements Runnable {
    final SelectCloudAlbumActivity activity;
            
    SelectCloudAlbumHideProgress(SelectCloudAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // Sets progressView to visibility 0, which is View.VISIBLE.
        CommonUtils.setVisibilityIfChanged(activity.progressView, 0);
    }
}
