package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * Download of group files: a dialog counts the selection (DownloadInfoTaskCallback fills it) and
 * offers the download once the size fits the free space.
 */
public class DownloadTask {

    final Context context;
    final GroupInfo2 group;
    final ArrayList<FileNode> selectedItems;
    final GlobalManager serviceManager;
    final SaveCompleteListener doneListener;
    final CancelToken cancelToken = new CancelToken();
    final long freeSpace;
    Dialog dialog;
    TextView infoView;
    TextView hintView;
    Button downloadButton;
    Button knownButton;
    private View progressView;

    public DownloadTask(Activity activity, GroupInfo2 group, ArrayList<FileNode> items,
            GlobalManager serviceManager, SaveCompleteListener doneListener) {
        this.context = activity;
        this.group = group;
        this.selectedItems = items;
        this.serviceManager = serviceManager;
        this.doneListener = doneListener;
        this.freeSpace = SystemUtil.getAvailableSpace(serviceManager.getSession().cacheDir.getPath());
        showDialog();
        serviceManager.getGroupManager().getDownloadInfo(new DownloadInfoTaskCallback(this),
                cancelToken, group, items);
    }

    private void showDialog() {
        dialog = new Dialog(context, R.style.menuUploadDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.group_filelist_download, null);
        infoView = (TextView) layout.findViewById(R.id.message);
        infoView.setText(R.string.get_download_info);
        hintView = (TextView) layout.findViewById(R.id.message_extra);
        progressView = layout.findViewById(R.id.progress);
        downloadButton = (Button) layout.findViewById(R.id.btnOK);
        downloadButton.setEnabled(false);
        downloadButton.setOnClickListener(new ConfirmSaveClickListener(this));
        knownButton = (Button) layout.findViewById(R.id.btnCancel);
        knownButton.setOnClickListener(new CancelDownloadClickListener(this));
        dialog.setContentView(layout);
        dialog.setOnCancelListener(new DownloadCancelListener(this));
        dialog.show();
    }

    /**
     * Hides the counting progress once a count or an error has arrived.
     */
    void resetViews() {
        CommonUtils.setVisibilityIfChanged(progressView, View.GONE);
    }
}
