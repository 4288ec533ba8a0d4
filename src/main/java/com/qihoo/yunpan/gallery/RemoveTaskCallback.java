/*
 * Completion callback for the recent-photos reload started after a cursor-backed delete. On
 * success or failure it asks a still-attached fragment to refresh its data with the cache flag
 * set, passing isErr true only on failure.
 */
package com.qihoo.yunpan.gallery;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class RemoveTaskCallback implements SimpleTaskCallback {
    final RemoveItemCallback parentCallback;

    RemoveTaskCallback(RemoveItemCallback parent) {
        parentCallback = parent;
    }

    @Override
    public Object taskFinished(Object input) {
        // Skipped once the fragment is no longer added to its activity.
        if (parentCallback.fragment.isAdded()) {
            parentCallback.fragment.refreshData(false, true);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object input) {
        // Same check as in taskFinished, but this reports the error flag.
        if (parentCallback.fragment.isAdded()) {
            parentCallback.fragment.refreshData(true, true);
        }
        return null;
    }

}
