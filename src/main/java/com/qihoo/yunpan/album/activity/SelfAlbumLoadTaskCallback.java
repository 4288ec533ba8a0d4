/*
 * Applies the result of an album node load to the activity. Building a callback sets the
 * activity's loading flag, and both outcomes clear it. A non-append load replaces the grouper's
 * contents, while an append load adds to them. Afterwards an empty album shows empty view 2, or
 * empty view 3 after a failure; a failure with content already shown instead sets the footer to a
 * failure message, and every failure toasts the error.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelfAlbumLoadTaskCallback implements SimpleTaskCallback {

    final SelfAlbumNodeActivity activity;
    private boolean append = false;

    public SelfAlbumLoadTaskCallback(SelfAlbumNodeActivity activity) {
        this(activity, false);
    }

    public SelfAlbumLoadTaskCallback(SelfAlbumNodeActivity activity, boolean append) {
        this.activity = activity;
        this.append = append;
        activity.loading = true;
    }

    @Override
    public Object taskFinished(Object object) {
        // The flag is cleared before the finishing check, so it is reset even while the activity
        // is closing.
        activity.loading = false;
        if (!activity.isFinishing()) {
            activity.refreshView.onRefreshComplete();
            ArrayList<FileNode> nodes = (ArrayList<FileNode>) object;
            if (!append) {
                activity.adapter.getGrouper().clear();
            }
            activity.adapter.getGrouper().addItems(new ArrayList<FileNode>(nodes));
            activity.adapter.notifyDataSetChanged();
            // scrollToTop is one-shot: it is cleared after the jump to the first row, and also on
            // failure.
            if (activity.scrollToTop) {
                activity.listView.setSelection(0);
                activity.scrollToTop = false;
            }
            if (activity.adapter.getGrouper().countAll() == 0) {
                activity.showEmptyView(2);
            }
            activity.listView.invalidateViews();
            activity.afterDataLoaded();
        }
        return null;
    }

    @Override
    public Object taskFailed(Object object) {
        activity.loading = false;
        activity.scrollToTop = false;
        if (!activity.isFinishing()) {
            activity.refreshView.onRefreshComplete();
            if (activity.adapter.getGrouper().countAll() == 0) {
                activity.showEmptyView(3);
            } else {
                activity.footerTextView.setText("加载失败");
            }
            String errorMsg = activity.globalManager.getAlbumManager().getErrorMessage(object);
            CommonUtils.showToast(activity, errorMsg);
        }
        return null;
    }
}
