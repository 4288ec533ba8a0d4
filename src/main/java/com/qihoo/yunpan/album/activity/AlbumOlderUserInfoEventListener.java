/*
 * Reloads the user info screen's data whenever a service event arrives with state 101. The manager
 * and command names are not checked, so any source reporting that state triggers a refresh.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.service.ServiceEventListener;

class AlbumOlderUserInfoEventListener implements ServiceEventListener {
    final AlbumOlderUserInfoActivity activity;
    AlbumOlderUserInfoEventListener(AlbumOlderUserInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onMessage(String manager, String command, int state) {
        if (state == 101) {
            activity.refreshData();
        }
    }
}
