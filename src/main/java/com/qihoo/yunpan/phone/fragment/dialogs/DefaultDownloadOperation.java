/*
 * Downloads an ArrayList of file nodes behind a traffic warning. start() reads the target into
 * nodes, logs the action, and then either shows a toast for an empty list or gives
 * continueCallback to a TrafficWarningHelper. DefaultDownloadContinueCallback reads nodes and type
 * back from this object, so a constructor and start() must both run before it fires.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpan.phone.helper.dialog.TrafficWarningHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class DefaultDownloadOperation extends NodeListOperation {

    // 取消窗口
    DialogInterface.OnClickListener cancelListener = new CancelDownloadClickListener(this);

    // 流量回调
    TrafficCallback continueCallback = new DefaultDownloadContinueCallback(this);

    /**
     * Read by CancelDownloadClickListener, which shuts it down after dismissing its dialog.
     */
    CancelToken cancelToken = new CancelToken();

    ArrayList<FileNode> nodes;

    int type;

    public DefaultDownloadOperation(Context context, ArrayList<com.qihoo.yunpan.core.beans.FileNode> nodes, EmptyNodeListCallback callback, int type) {
        super(context, nodes, callback);
        this.type = type;
    }

    /**
     * This constructor uses type 3, the file operator's download into the cloud album directory.
     */
    public DefaultDownloadOperation(Context context, ArrayList<com.qihoo.yunpan.core.beans.FileNode> nodes, GlobalManager mGlobalManager2) {
        super(context, nodes);
        this.type = 3;
    }

    @Override
    public void start() {
        nodes = (ArrayList<FileNode>) getTarget();

        Logger.logFromThread("user-action" + "f", "下载 - " + CommonUtils.formatContactList(nodes));
        // A null or empty list only shows a toast; no warning is raised and no callback fires.
        if (nodes == null || nodes.size() == 0) {
            CommonUtils.showToastRes(mContext, R.string.cloud_file_download_nums_no);
        } else {
            // The helper instance is not kept; the download goes on only through continueCallback.
            new TrafficWarningHelper(mContext, mGlobalManager, R.string.download_picture, R.string.continue_to_download, continueCallback);
        }
    }

}
