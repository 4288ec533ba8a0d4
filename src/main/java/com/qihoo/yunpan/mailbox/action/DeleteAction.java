/*
 * Asks the user to confirm deleting a list of mailbox file nodes, then hands the delete to
 * DeleteConfirmListener. start rejects an empty list or a missing network, then picks a confirm
 * layout. The dialog field holds the shown confirm so the OK and cancel view listeners can pass it
 * on or clear it. okListener, cancelListener and deleteTask are shared with helper classes that
 * reach them through their owner field.
 */
package com.qihoo.yunpan.mailbox.action;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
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

public class DeleteAction extends NodeListOperation {

	
	int mode = 0;
	public DeleteAction(Context context, List<FileNode> list) {
		super(context, list);
		// Each action gets its own token. DeleteConfirmListener passes it to deleteFile, and
		// DeleteCancelListener shuts it down from the progress dialog.
		deleteTask = new CancelToken();
	}
	
	public DeleteAction(Context context, List<FileNode> list, EmptyNodeListCallback callback, int mode) {
		super(context, list, callback);
		this.mode = mode;
		deleteTask = new CancelToken();
	}

	@Override
	public void start() {
		List<FileNode> NodeList = getTarget();
		Logger.logFromThread("user-actionf", "删除 - " + CommonUtils.formatContactList(NodeList));
		int totalNums = NodeList.size();
		Date mTime = new Date();
		String timeText;
		StringBuilder mTmpBuilder;
		// one node: detailed confirm; more than three: summary confirm; two or three: list confirm
		if (totalNums == 0) {
			CommonUtils.showToastRes(mContext, R.string.cloud_file_del_nums_no);
		} else if (!NetworkMonitor.isConnected(mContext)) {
			CommonUtils.showToastRes(mContext, R.string.network_disabled);
		} else if (totalNums <= 1) {
			FileNode mTmpnode = NodeList.get(0);
			mTmpBuilder = new StringBuilder();
			// Only type 0 nodes get a size prefix. Folders (type 1, per the icon choice below)
			// show only the time.
			if (mTmpnode.type == 0L) {
				mTmpBuilder.append(CommonUtils.formatFileSize(mTmpnode.countSize));
				mTmpBuilder.append("  ");
			}
			// modifyTime is in seconds and Date takes milliseconds, so 90 becomes 90000.
			mTime.setTime(mTmpnode.modifyTime * 1000L);
			
			mTmpBuilder.append(CommonUtils.FORMAT_MINUTE.format(mTime));
			timeText = mTmpBuilder.toString();
			 showSingleConfirm(mContext.getString(R.string.del_unifile), mTmpnode.name, timeText, mTmpnode);
		} else if (totalNums > 3) {
			// The summary dialog shows the first node's name with the total count and uses the
			// first node's icon. Its empty detail hides the detail row.
			showSingleConfirm(mContext.getString(R.string.del_multifile), mContext.getString(R.string.total_files, NodeList.get(0).name, totalNums), "", NodeList.get(0));
		}else {
			showMultiConfirm(NodeList);
		}

		
	}

	/**
	 * Every confirm button, including the double warning's OK, calls this with the dialog that
	 * should be dismissed.
	 */
	final DialogInterface.OnClickListener okListener = new DeleteConfirmListener(this);

	/**
	 * DeleteConfirmListener gives this to the progress dialog, so cancelling the progress shuts
	 * down deleteTask.
	 */
	DialogInterface.OnClickListener cancelListener = new DeleteCancelListener(this);

	
	/**
	 * Holds the confirm dialog currently shown. The cancel view listeners dismiss it and set it to
	 * null.
	 */
	Dialog dialog;
	
	CancelToken deleteTask;

	private void showSingleConfirm(String titleStr, String textStr, String detailStr, FileNode selectedNode) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);
		
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(titleStr);
		TextView txt = (TextView) view.findViewById(R.id.txt);
		txt.setText(textStr);
		TextView detail = (TextView) view.findViewById(R.id.detail);
		// An empty detail hides the row instead of leaving a blank line.
		if ("".equals(detailStr))
			CommonUtils.setVisibilityIfChanged(detail, View.GONE);
		else
			detail.setText(detailStr);
		
		ImageView icon = (ImageView)view.findViewById(R.id.icon);
		// Type 1 nodes get a folder icon. Category 1 files go through ImageHelper, and other files
		// get an icon chosen from the file extension.
		if (selectedNode.type == 1L) {
			icon.setImageResource(R.drawable.ic_type_folder);
		} else {
			if (selectedNode.fileCategory == 1) {
				if (!ImageHelper.isThumbReady(selectedNode, 1)) {
					ImageHelper.displayThumb1(selectedNode, icon, null);
				} else {
					
					icon.setImageResource(R.drawable.img_default);
				}

			} else {
				int id = FileUtils.getFileCategory(FileUtils.getFileExtension(selectedNode.name));
				icon.setImageResource(id);
			}
		}
		view.findViewById(R.id.btnOK).setOnClickListener(new SingleDeleteOkListener(this));
		view.findViewById(R.id.btnCancel).setOnClickListener(new SingleDeleteCancelListener(this));
	
		dialog = DialogFactory.createViewDialog(mContext, view);
		dialog.show();
		
	}
	
	
	private void showMultiConfirm(List<FileNode> NodeList){
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_multi, null);
		
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(mContext.getString(R.string.del_two_or_three, NodeList.size()));
		
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new DeleteDialogAdapter(mContext, NodeList));
		view.findViewById(R.id.btnOK).setOnClickListener(new MultiDeleteOkListener(this));
		view.findViewById(R.id.btnCancel).setOnClickListener(new MultiDeleteCancelListener(this));
	
		dialog = DialogFactory.createViewDialog(mContext, view);

		dialog.show();
		
	}
	
	
	/**
	 * The warning dialog is kept in a local variable, not the dialog field, so its listeners are
	 * given it directly.
	 */
	private void showDoubleWarning(Spanned string) {
		final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
	

		View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_double_warning, null);  
		TextView message = (TextView) v.findViewById(R.id.message);
   
        message.setText(string);
        TextWithDrawable btnOK = (TextWithDrawable) v.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new WarningOkListener(this, dialog));
		TextWithDrawable btnCancel = (TextWithDrawable) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new WarningCancelListener(this, dialog));
	  
        dialog.setContentView(v);
        // Touching outside closes it without starting the delete.
        dialog.setCanceledOnTouchOutside(true);
        DialogFactory.setBottomWindow(dialog);
		dialog.show();
	}
}
