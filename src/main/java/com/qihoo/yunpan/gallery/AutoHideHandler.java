/*
 * Handles messages for a gallery container view on the handler's thread. A message whose what is 0
 * hides the container's menu, and every other code is ignored.
 */
package com.qihoo.yunpan.gallery;

import android.os.Handler;
import android.os.Message;

class AutoHideHandler extends Handler {
    final GalleryContainerView layout;

    AutoHideHandler(GalleryContainerView layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                layout.hideMenu();
                break;
        }
    }
}
