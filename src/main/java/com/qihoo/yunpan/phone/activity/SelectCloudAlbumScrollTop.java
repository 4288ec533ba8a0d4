/*
 * Runnable that moves the cloud album screen's expandable list to its first row.
 */
package com.qihoo.yunpan.phone.activity;

class SelectCloudAlbumScrollTop implements Runnable {
    final SelectCloudAlbumActivity activity;
            
    SelectCloudAlbumScrollTop(SelectCloudAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.expandableList != null) { 
            // Does nothing when the list has no adapter or the adapter is empty, so
            // setSelection(0) is never asked for a missing row.
            if ( (activity.expandableList.getAdapter() == null) ||  (activity.expandableList.getAdapter().getCount() == 0)) {
                return;
            }
            activity.expandableList.setSelection(0);
        }
    }
}
