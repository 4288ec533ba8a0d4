/*
 * Scrolls the upload folder list back to its first row, but only when the list view exists, its
 * adapter is set and the adapter holds at least one item.
 */
package com.qihoo.yunpan.phone.activity;

class UploadPanScrollRunnable implements Runnable {

    final UploadPanFileActivity activity;

    UploadPanScrollRunnable(UploadPanFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.listView != null) {
            if (activity.listView.getAdapter() != null && activity.listView.getAdapter().getCount() != 0) {
                activity.listView.setSelection(0);
            }
        }
    }

}
