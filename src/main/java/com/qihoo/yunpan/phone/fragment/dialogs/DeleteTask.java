/*
 * Runs the delete flow for a list of cloud file nodes: start() logs the request, stops with a
 * toast if the list is empty or the network is down, and shows a warning dialog instead of a
 * delete prompt when a root-level node matches either of two protected folder names. Otherwise it
 * picks a confirmation dialog by count: a detailed one for a single node, a list for two or three,
 * and a summary for more than three. Each delete dialog is kept in the dialog field, and its
 * buttons get listener objects built with this task. Both constructors create the CancelToken.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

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
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.Date;
import java.util.List;

public class DeleteTask extends NodeListOperation {
	int mode = 0;
	Dialog dialog;
	
	final DialogInterface.OnClickListener confirmListener = new DeleteConfirmClickListener(this);
	DialogInterface.OnClickListener cancelListener = new CancelClickListener(this);
	
	public DeleteTask(Context context, List<FileNode> dataList) {
		super(context, dataList);
		helper = new CancelToken();
	}
	
	public DeleteTask(Context context, List<FileNode> dataList, 
			EmptyNodeListCallback callback, int mode) {
		super(context, dataList, callback);
		this.mode = mode;
		helper = new CancelToken();
	}
	
	CancelToken helper;
	
	@Override
	public void start() {
		final List<FileNode> dataList = getTarget();
		
		// The log entry is written before any check, so empty or offline requests are still
		// logged.
		Logger.logFlowFromThread("user-actionf", "删除 - " + CommonUtils.formatContactList(dataList));
		
		final int total = dataList.size();
		if (total == 0) {
			CommonUtils.showToastRes(mContext, R.string.cloud_file_del_nums_no);
		} else {
			if (!NetworkMonitor.isConnected(mContext)) {
				CommonUtils.showToastRes(mContext, R.string.network_disabled);
			} else {
				for (FileNode node : dataList) {
					// A node with no name ends start() at once, with no toast or dialog, even if
					// other nodes are fine.
					if (node.name == null) {
						return;
					} 
					
					// Only top-level nodes (parent id "0") are checked for the protected folder
					// names.
					if ("0".equals(node.pid)) {
						if (node.name.contains(mContext.getString(R.string.autobackup_folder_default))) {
							// The folder part is whatever follows the first '-'; for "abc-def" it
							// is "def", and with no '-' indexOf gives -1, so the whole name is
							// used.
							String folder = node.name.substring(node.name.indexOf("-")+1, node.name.length());
							showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_aoto_backup
									, "<font color=#c33636>" + node.name + "</font>", 
									"<font color=#c33636>" + folder + "</font>")));
							// The first protected match returns, so no delete dialog is shown for
							// the rest of the selection.
							return;
						} else if (node.name.contains(mContext.getString(R.string.df_browser))) {
							showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_save
									, "<font color=#c33636>" + node.name + "</font>")));
							return;
						}
					}
				}
				
				// The empty list was handled above, so this branch means exactly one node.
				if (total <= 1) {
					FileNode node = dataList.get(0);
					Date date = new Date();
					StringBuilder modifySb = new StringBuilder();
					// Only type 0 nodes show a size; folders (type 1) show just the time.
					if (node.type == 0) {
						modifySb.append(CommonUtils.formatFileSize(node.countSize));
						modifySb.append("  ");
					}
					if (node.modifyTime != 0) {
						// modifyTime is in seconds and Date takes milliseconds, so 1000 becomes
						// 1000000. A zero time is skipped, which can leave the detail empty.
						date.setTime(node.modifyTime * 1000L);
						modifySb.append(CommonUtils.FORMAT_MINUTE.format(date));
					}
					showDeleteDialog(mContext.getString(R.string.del_unifile),
							node.name,
							modifySb.toString(),
							node);
				} else if (total > 3) {
					// With more than three nodes only the first node's name and the total count
					// are shown, and the first node also supplies the icon.
					showDeleteDialog(mContext.getString(R.string.del_multifile),
							mContext.getString(R.string.total_files,
									dataList.get(0).name, total),
							"", 
							dataList.get(0));
				} else {
					// Two or three nodes are each listed in the dialog through
					// DeleteDialogAdapter.
					showMultiDeleteDialog(dataList);
				}
			}
		}
	}
	
	private void showDeleteDialog(String title, String txt, String detail, FileNode node) {
		View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
		
		TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
		titleTV.setText(title);
		TextView txtTV = (TextView) dialogView.findViewById(R.id.txt);
		txtTV.setText(txt);
		TextView detailTV = (TextView) dialogView.findViewById(R.id.detail);
		// An empty detail hides its view. That always happens in the more-than-three case, and for
		// a single folder with no modify time.
		if ("".equals(detail)) {
			CommonUtils.setVisibilityIfChanged(detailTV, View.GONE);
		} else {
			detailTV.setText(detail);
		}
		
		ImageView icon = (ImageView) dialogView.findViewById(R.id.icon);
		// type 1 is a folder
		boolean isFolder = node.type == 1;
		if (isFolder) {
			icon.setImageResource(R.drawable.ic_type_folder);
		} else {
			// Nodes with fileCategory 1 go through ImageHelper's thumbnail path; all others get an
			// icon chosen from the file extension.
			if (node.fileCategory == 1) {
				boolean ok = ImageHelper.isThumbReady(node, 1);
				if (!ok) {
					ImageHelper.displayThumb1(node, icon, null);
				} else {
					icon.setImageResource(R.drawable.img_default);
				}
			} else {
				int resid = FileUtils.getFileCategory(FileUtils.getFileExtension(node.name));
				icon.setImageResource(resid);
			}
		}
		
		dialogView.findViewById(R.id.btnOK).setOnClickListener(
				new OkClickListener(this));
		dialogView.findViewById(R.id.btnCancel).setOnClickListener(
				new DismissClickListener(this));
		// Storing the dialog in the field lets the listener classes, which hold this task, reach
		// the dialog that is showing.
		dialog = DialogFactory.createViewDialog(mContext, dialogView);
		dialog.show();
	}
	
	private void showMultiDeleteDialog(List<FileNode> datalist) {
		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_delete_multi, null);
		
		TextView titleTV = (TextView) dialogView.findViewById(R.id.title);
		titleTV.setText(mContext.getString(R.string.del_two_or_three, datalist.size()));
		ListView listView = (ListView) dialogView.findViewById(R.id.listView);
		DeleteDialogAdapter adapter = new DeleteDialogAdapter(mContext, datalist);
		listView.setAdapter(adapter);
		dialogView.findViewById(R.id.btnOK).setOnClickListener(
				new ConfirmClickListener(this));
		dialogView.findViewById(R.id.btnCancel).setOnClickListener(
				new CloseClickListener(this));
		dialog = DialogFactory.createViewDialog(mContext, dialogView);
		dialog.show();
	}
	
	private void showWarningDialog(Spanned strId) {
		// This local dialog hides the field and is passed straight to its button listeners, so the
		// field still holds any earlier delete dialog.
		Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
		View dialoglayout = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_warning, null);
		TextView msg = (TextView) dialoglayout.findViewById(R.id.message);
		msg.setText(strId);
		TextWithDrawable btnOK = (TextWithDrawable) dialoglayout.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new DialogOkClickListener(this, dialog));
		TextWithDrawable btnCancel = (TextWithDrawable) dialoglayout.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
		dialog.setContentView(dialoglayout);
		dialog.setCanceledOnTouchOutside(true);
		DialogFactory.setBottomWindow(dialog);
		dialog.show();
	}
}
