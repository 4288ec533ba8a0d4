/*
 * Runs the delete flow for group nodes. start checks the selection and the network, may first warn
 * about special root folders, and then opens a confirm dialog chosen by how many nodes are
 * selected. Every OK path ends in confirmListener, which starts the two-step server request
 * handled by DeleteTaskCallback and DeleteResultCallback. Those callbacks and DeleteCancelListener
 * share cancelToken and progressCancelListener through package-private fields.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.Date;
import java.util.List;

public class GroupDeleteOperation extends NodeListOperation {
    /**
     * Holds the confirm dialog currently shown. The cancel listeners set it to null, and the OK
     * listeners pass it to confirmListener, which dismisses it.
     */
    Dialog deleteDialog;
    final DialogInterface.OnClickListener confirmListener = new ConfirmDeleteListener(this);
    DialogInterface.OnClickListener progressCancelListener = new DeleteCancelListener(this);
    /**
     * Created once per operation and shut down by DeleteCancelListener; the delete callbacks check
     * it before updating the UI.
     */
    CancelToken cancelToken = new CancelToken();

    public GroupDeleteOperation(Context context, List<FileNode> target, EmptyNodeListCallback callback,
            GroupInfo2 dir) {
        super(context, target, callback);
        targetDir = dir;
    }

    GroupInfo2 targetDir;

    /**
     * Leaves targetDir null, so both server requests receive a null directory if a delete is
     * started.
     */
    public GroupDeleteOperation(Context context, List<FileNode> target) {
        super(context, target);
    }

    @Override
    public void start() {
        List <FileNode> nodes = getTarget();

        // Logging happens before the empty check, so an empty selection is logged too.
        Logger.logFromThread("user-actionf", "删除 - " + CommonUtils.formatContactList(nodes));

        int size = nodes.size();
        if (size == 0) {
            CommonUtils.showToastRes(this.mContext, R.string.cloud_file_del_nums_no);
            return;
        }

        if (!NetworkMonitor.isConnected(this.mContext)) {
            CommonUtils.showToastRes(this.mContext, R.string.network_disabled);
            return;
        }

        // Root-level auto-backup and browser-save folders get an extra warning first
        for (FileNode tmpNode : nodes) {
            // Only the first matching node gets a warning, and start returns right after. No
            // confirm dialog opens, and the warning's OK starts the delete directly.
            if ("0".equals(tmpNode.pid)) {
                if (tmpNode.name.contains(mContext.getString(R.string.autobackup_folder_default))) {
                    String deviceName = tmpNode.name;
                    // Keeps the text after the first hyphen. For example, "Backup-Phone" gives
                    // "Phone"; with no hyphen, indexOf returns -1 and the whole name is kept.
                    deviceName = deviceName.substring(deviceName.indexOf("-") + 1, deviceName.length());
                    showWarningDialog(Html.fromHtml(
                            mContext.getString(R.string.del_aoto_backup, "<font color=#c33636>" + tmpNode.name +
                                    "</font>", "<font color=#c33636>" + deviceName + "</font>")));
                    return;
                } else if (tmpNode.name.contains(mContext.getString(R.string.df_browser))) {
                    showWarningDialog(Html.fromHtml(
                            mContext.getString(R.string.del_save, "<font color=#c33636>" + tmpNode.name + "</font>")));
                    return;
                }
            }
        }

        // size is at least 1 here, so this branch handles exactly one node. For files (type 0),
        // the detail line shows the size and two spaces before the time.
        if (size <= 1) {
            FileNode node = nodes.get(0);
            Date date = new Date();
            StringBuilder sb = new StringBuilder();
            if (node.type == 0L) {
                sb.append(
                        CommonUtils.formatFileSize(node.countSize)).append("  ");
            }
            // Date expects milliseconds, so modifyTime is scaled as seconds; for example, 60
            // becomes 60000.
            date.setTime(node.modifyTime * 1000L);
            sb.append(CommonUtils.FORMAT_MINUTE.format(date));
            showSingleDeleteDialog(mContext.getString(R.string.del_unifile), node.name, sb.toString(), node);
        } else if (size > 3) {
            showSingleDeleteDialog(mContext.getString(R.string.del_multifile),
                    mContext.getString(R.string.total_files, nodes.get(0).name, size), "", nodes.get(0));
        } else {
            showMultiDeleteDialog(nodes);
        }
    }

    /**
     * An empty detail, as passed for more than three nodes, hides the detail view. For the icon,
     * folders (type 1) get the folder image, image-category files (fileCategory 1) go through
     * ImageHelper, and other files get an icon chosen by extension.
     */
    private void showSingleDeleteDialog(String delu, String tnode, String detail, FileNode node) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
        final TextView title = ((TextView) contentView.findViewById(R.id.title));
        title.setText(delu);
        TextView txt = (TextView) contentView.findViewById(R.id.txt);
        txt.setText(tnode);
        ((TextView) contentView.findViewById(R.id.del_tip)).setText(R.string.group_delete_node_tip);
        TextView detailText = (TextView) contentView.findViewById(R.id.detail);
        if ("".equals(detail)) {
            CommonUtils.setVisibilityIfChanged(detailText, View.GONE);
        } else {
            detailText.setText(detail);
        }
        final ImageView iconView = (ImageView) contentView.findViewById(R.id.icon);

        if (node.type == 1L) {
            iconView.setImageResource(R.drawable.ic_type_folder);
        } else {
            if (node.fileCategory == 1) {
                boolean ready = ImageHelper.isThumbReady(node, 1);
                if (!ready) {
                    ImageHelper.displayThumb1(node, iconView, null);
                } else {
                    iconView.setImageResource(R.drawable.img_default);
                }
            } else {
                iconView.setImageResource(
                        FileUtils.getFileCategory(FileUtils.getFileExtension(node.name)));
            }
        }

        contentView.findViewById(R.id.btnOK).setOnClickListener(new DialogOkClickListener(this));
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new DialogCancelClickListener(this));

        // Kept in deleteDialog so the button listeners and confirmListener can dismiss it later.
        deleteDialog = DialogFactory.createViewDialog(mContext, contentView);
        deleteDialog.show();
    }

    /**
     * Lists each selected node through DeleteDialogAdapter and puts the count in the title. The
     * buttons behave like those of the single dialog.
     */
    private void showMultiDeleteDialog(List<FileNode> nodes) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_multi, null);
        TextView title = ((TextView) contentView.findViewById(R.id.title));
        title.setText(mContext.getString(R.string.del_two_or_three, nodes.size()));
        ((TextView) contentView.findViewById(R.id.del_tip)).setText(R.string.group_delete_node_tip);
        ListView nodeListView = (ListView) contentView.findViewById(R.id.listView);
        DeleteDialogAdapter adapter = new DeleteDialogAdapter(mContext, nodes);
        nodeListView.setAdapter(adapter);
        contentView.findViewById(R.id.btnOK).setOnClickListener(new MultiDialogOkClickListener(this));
        contentView.findViewById(R.id.btnCancel).setOnClickListener(new MultiDialogCancelClickListener(this));

        deleteDialog = DialogFactory.createViewDialog(mContext, contentView);
        deleteDialog.show();
    }

    /**
     * This dialog is bottom-anchored and kept local, not in deleteDialog. Touching outside it
     * cancels it, and its OK passes it straight to confirmListener.
     */
    private void showWarningDialog(Spanned warningstr) {
        final Dialog exitDialog = new Dialog(mContext, R.style.menuUploadDialog);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_double_warning, null);
        TextView message = (TextView) contentView.findViewById(R.id.message);
        TextWithDrawable btnOk = (TextWithDrawable) contentView.findViewById(R.id.btnOK);
        TextWithDrawable btnCancel = (TextWithDrawable) contentView.findViewById(R.id.btnCancel);
        message.setText(warningstr);

        btnOk.setOnClickListener(new WarningOkClickListener(this, exitDialog));
        btnCancel.setOnClickListener(new WarningCancelClickListener(this, exitDialog));

        exitDialog.setContentView(contentView);
        exitDialog.setCanceledOnTouchOutside(true);
        DialogFactory.setBottomWindow(exitDialog);
        exitDialog.show();
    }

}
