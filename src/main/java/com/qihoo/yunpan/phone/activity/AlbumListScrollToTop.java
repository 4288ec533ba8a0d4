/*
 * Scrolls the album folder list to its first row, and skips the jump when the list, its adapter or
 * the adapter's rows are missing.
 */
package com.qihoo.yunpan.phone.activity;

class AlbumListScrollToTop implements Runnable {
    final SelectExtractAlbumAllActivity activity;

    AlbumListScrollToTop(SelectExtractAlbumAllActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.folderListView != null && activity.folderListView.getAdapter() != null && activity.folderListView.getAdapter().getCount() != 0) {
            activity.folderListView.setSelection(0);
        }
    }
}
