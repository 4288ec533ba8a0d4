/*
 * Reacts to a batch removal of file nodes from an album timeline. Progress updates rewrite the
 * dialog text. Finishing or cancelling drops the returned nodes from the adapter's grouper,
 * refreshes the list, resets the action state and dispatches event 275251201 through the album
 * manager. Failure clears the selection instead of removing anything.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class AlbumNodeDeleteCallback implements TaskCallback {

    final AlbumNodeActivity activity;
    /**
     * Holds the nodes originally requested; its size is the total compared against the list the
     * task hands back.
     */
    private List<FileNode> nodes;

    public AlbumNodeDeleteCallback(AlbumNodeActivity context, List<FileNode> nodes) {
        this.activity = context;
        this.nodes = nodes;
    }

    @Override
    public Object taskFinished(Object data) {
        activity.setProgressDialogVisibility(false, null);
        // This local list shadows the field and holds the nodes the task reports back; these are
        // the ones removed from the grouper.
        ArrayList<FileNode> nodes = (ArrayList<FileNode>) data;
        activity.timelineAdapter.getGrouper().removeItems(nodes);
        activity.timelineAdapter.notifyDataSetChanged();
        activity.setActionState(0);
        activity.globalManager.getAlbumManager().dispatch(275251201);

        int fail = nodes.size();
        int total = this.nodes.size();
        // A toast appears only when the counts differ. For 10 requested and 7 returned, the string
        // gets 7 and 3; when all 10 come back, no message is shown.
        if (fail != total) {
            String message = activity.getString(R.string.del_from_album_suc2,
                    fail, total - fail);
            CommonUtils.showToast(activity, message);
        }
        return null;
    }

    @Override
    public Object taskProcessing(Object data) {
        // The progress payload is a pair of integers, passed in order as the two format arguments.
        Pair<Integer, Integer> params = (Pair<Integer, Integer>) data;
        String progressMessage = activity.getString(R.string.del_from_album_progress, params.first, params.second);
        activity.updateProgressDialogMessage(progressMessage);
        return null;
    }

    @Override
    public Object taskCanceled(Object data) {
        activity.setProgressDialogVisibility(false, null);
        ArrayList<FileNode> results = (ArrayList<FileNode>) data;
        // An empty result on cancel leaves the list and the action state untouched, and nothing is
        // dispatched.
        if (results.size() > 0) {
            activity.timelineAdapter.getGrouper().removeItems(results);
            activity.timelineAdapter.notifyDataSetChanged();
            activity.setActionState(0);
            activity.globalManager.getAlbumManager().dispatch(275251201);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object data) {
        // Unlike the other paths, the dialog is hidden with the activity's delete dismiss
        // listener.
        activity.setProgressDialogVisibility(false, activity.deleteDismissListener);
        activity.timelineAdapter.getGrouper().clearSelection();
        activity.timelineAdapter.notifyDataSetChanged();
        String errMessage = activity.globalManager.getAlbumManager().getErrorMessage(data);
        CommonUtils.showToast(activity, errMessage);
        return null;
    }

}
