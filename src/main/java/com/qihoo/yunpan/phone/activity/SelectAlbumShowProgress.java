package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.util.CommonUtils;

class SelectAlbumShowProgress implements Runnable {
    final SelectAlbumActivity activity;
            
    SelectAlbumShowProgress(SelectAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        CommonUtils.setVisibilityIfChanged(activity.progressView, 0);
    }
}
