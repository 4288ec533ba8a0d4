/*
 * Lists four actions for one file in an AlertDialog titled with the file's name and starts the
 * matching operation when a row is tapped. Download and rename get the caller's callback directly,
 * and share gets none. Delete goes through NodeListResult, which turns the list outcome into this
 * operation's single-node outcome.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The action menu of one cloud file: download, share, rename or delete it. The callback hears the
 * outcome of the chosen action.
 */
public class NodeActionDialog extends SingleNodeOperation implements DialogInterface.OnClickListener {

    /**
     * This order sets both the rows on screen and the index that onClick maps back through, since
     * the titles are built from this same array.
     */
    private static final int[] ACTIONS = { R.string.download, R.string.share, R.string.rename, R.string.delete };

    private final EmptyNodeCallback callback;

    public NodeActionDialog(Context context, FileNode node, EmptyNodeCallback callback) {
        super(context, node, callback);
        this.callback = callback;
    }

    @Override
    public void start() {
        String[] titles = new String[ACTIONS.length];
        for (int i = 0; i < ACTIONS.length; i++) {
            titles[i] = mContext.getString(ACTIONS[i]);
        }
        new AlertDialog.Builder(mContext).setTitle(mTarget.name).setItems(titles, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<FileNode> nodes = new ArrayList<FileNode>();
        nodes.add(mTarget);
        // which is the tapped row index, so it indexes ACTIONS directly; switching on R.string
        // values works only because those ids are compile-time constants here.
        switch (ACTIONS[which]) {
        case R.string.download:
            new DownloadProgressOperation(mContext, mTarget, callback).start();
            break;
        case R.string.share:
            // The context is cast to Activity, so sharing needs this dialog to have been created
            // with an Activity context.
            new ShareFileAction((Activity) mContext, nodes).start();
            break;
        case R.string.rename:
            new RenameFileAction(mContext, mTarget, callback, new NodeDownloadStatusHolder(
                    mGlobalManager.getDownloadManager().jobQueue, mGlobalManager.getSession())).start();
            break;
        case R.string.delete:
            new DeleteTask(mContext, nodes, new NodeListResult(this), -1).start();
            break;
        default:
            break;
        }
    }

    /** Passes a list outcome on as the outcome of the one file. */
    private static class NodeListResult extends EmptyNodeListCallback {
        private final NodeActionDialog dialog;

        NodeListResult(NodeActionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onSuccess(List<FileNode> nodes) {
            // The deleted list is ignored; success is always reported for mTarget.
            dialog.onSuccess(dialog.mTarget);
        }

        @Override
        public void onFailure() {
            dialog.onFailure();
        }
    }
}
