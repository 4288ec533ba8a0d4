/*
 * Runnable that scrolls the directory picker's list to its first entry.
 */
package com.qihoo.yunpan.phone.activity;

class SelectDirScrollTop implements Runnable {
    final SelectDirActivity activity;
            
    SelectDirScrollTop(SelectDirActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        if (activity.dirListView != null) { 
            // Leaves the list alone when it has no adapter or no entries, so setSelection(0) only
            // runs with a row to select.
            if ( (activity.dirListView.getAdapter() == null) ||  (activity.dirListView.getAdapter().getCount() == 0)) {
                return;
            }
            activity.dirListView.setSelection(0);
        }
    }
}
