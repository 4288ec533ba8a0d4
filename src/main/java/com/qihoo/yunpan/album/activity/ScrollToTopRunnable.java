/*
 * Runnable that jumps the folder list of AlbumUploadPanPhotoActivity back to its first row. It
 * returns early when the list, its adapter or its rows are missing.
 */
package com.qihoo.yunpan.album.activity;

class ScrollToTopRunnable implements Runnable {
    final AlbumUploadPanPhotoActivity activity;

    ScrollToTopRunnable(final AlbumUploadPanPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if((activity.folderListView != null) && (activity.folderListView.getAdapter() != null)) {
            if(activity.folderListView.getAdapter().getCount() == 0) {
                return;
            }

            activity.folderListView.setSelection(0);
        }
    }
}
