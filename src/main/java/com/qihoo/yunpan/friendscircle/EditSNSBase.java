/*
 * Base for share-editing screens: it holds the manager, the sending flag, the dialogs and the feed
 * being edited. sendShare publishes either a forward of that feed or a new share of files.
 * Subclasses set feed and editingFeed before sending.
 */
package com.qihoo.yunpan.friendscircle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class EditSNSBase extends ActivityBase {
    protected Dialog progressDialog;

    /**
     * Set by sendShare; EditSNSInfoActivity checks it to ignore repeated send taps.
     */
    protected boolean sending = false;

    protected CancelToken cancelToken;

    private static final int MSG_SEND_TIMEOUT = 1001;

    protected static final int STATE_IDLE = 0;

    protected static final int STATE_BUSY = 1;

    /**
     * scheduleTimeout posts MSG_SEND_TIMEOUT to this handler after 1000 ms.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new EditSNSHandler(this);

    public void scheduleTimeout() {
        handler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 1000);
    }

    protected GlobalManager manager;

    protected Dialog shareDialog;

    protected ShareTarget feed;

    protected boolean editingFeed;
    
    protected int shareMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Empties any saved state before super.onCreate, so the framework restores nothing from
        // it.
        if (savedInstanceState != null) {
            savedInstanceState.clear();
        }
        super.onCreate(savedInstanceState);
        manager = GlobalManager.getInstance();
    }

    DialogInterface.OnClickListener dialogClickListener = new EditSNSCancelListener(this);

    /**
     * Marks sending and shows the progress dialog, with dialogClickListener as its cancel handler,
     * before starting the request; callback receives the outcome. In edit mode the feed's shareKey
     * is overwritten in place and the files argument is not used.
     */
    protected void sendShare(SimpleTaskCallback callback, ArrayList<CloudItem> shareFriends,
            ArrayList<FileNode> files, String shareKey) {
        sending = true;
        setProgressDialogVisibility(true, R.string.op_sending_sns, dialogClickListener);
        // When editing, the existing feed is forwarded with the new text; otherwise a new
        // feed is published with the files.
        if (editingFeed) {
            feed.shareKey = shareKey;
            manager.getAlbumManager().forwardShare(callback, feed, shareFriends);
        } else {
            manager.getAlbumManager().shareFiles(callback, shareFriends, files, shareKey);
        }
    }
}
