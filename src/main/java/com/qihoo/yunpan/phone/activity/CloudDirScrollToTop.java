/*
 * Scrolls the cloud folder list back to its first row, and does nothing if the list, its adapter
 * or its rows are missing.
 */
package com.qihoo.yunpan.phone.activity;

class CloudDirScrollToTop implements Runnable {
    final SelectExtractCloudDirActivity activity;

    CloudDirScrollToTop(SelectExtractCloudDirActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listView != null && activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() != 0) {
            activity.listView.setSelection(0);
        }
    }
}
