/*
 * Traffic-warning callback tied to one open-with option. Continuing launches that option through
 * the chooser activity; cancelling does nothing, so the chooser stays open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class OpenWayContinueCallback implements TrafficCallback {
    final FileOpenWayActivity activity;
    final OpenWayOption opt;

    OpenWayContinueCallback(FileOpenWayActivity activity, OpenWayOption opt) {
        this.activity = activity;
        this.opt = opt;
    }

    @Override
    public void onContinue() {
        this.activity.launchItem(this.opt);
    }

    @Override
    public void onCancel() {
    }
}
