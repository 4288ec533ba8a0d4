/*
 * Confirms a list of file nodes for deletion from an album and starts the delete. start logs the
 * selection, rejects an empty list or a missing network, then shows one of two confirm layouts
 * chosen by count. Both OK buttons forward to the shared confirmListener, which does the delete,
 * while the cancel buttons only close the dialog. The album's isAutoUpload flag picks the wording,
 * whether the recycle tip shows, and how thumbnails load.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeListOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlbumFileDeleter extends NodeListOperation {

	public AlbumFileDeleter(Context context,
			ArrayList<FileNode> fileList, EmptyNodeListCallback callback, AlbumInfo album) {
		super(context, fileList, callback);
		this.album = album;
	}

	AlbumInfo album;
	/**
	 * Shared by SingleDeleteOkListener and MultiDeleteOkListener, so both layouts run one delete
	 * path.
	 */
	final DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this);
	/**
	 * Given to the progress dialog in DeleteConfirmListener as its cancel action.
	 */
	DialogInterface.OnClickListener cancelListener = new DeleteCancelListener(this);

	
	/**
	 * Handed to recyclePhotos by DeleteConfirmListener.
	 */
	CancelToken tracker = new CancelToken();
	/**
	 * Holds whichever confirm dialog is showing; the cancel listeners dismiss and clear it.
	 */
	Dialog dialog;
	
	@Override
	public void start() {
		List<FileNode> fileNodeList = getTarget();
		// Logging comes before the checks, so empty selections and offline attempts are logged
		// too.
		Logger.logFromThread("user-actionf", "\u5220\u9664 - " + CommonUtils.formatContactList(fileNodeList));
		int i = fileNodeList.size();
		if (i == 0) {
			CommonUtils.showToastRes(this.mContext, R.string.cloud_file_del_nums_no);
			return;
		}
		if (!NetworkMonitor.isConnected(mContext)) {
			CommonUtils.showToastRes(mContext, R.string.network_disabled);
			return;
		}
		// Empty lists returned above, so this branch means exactly one file.
		if(i <= 1){
			FileNode localFileNode = fileNodeList.get(0);
			Date date = new Date();
			StringBuilder builder = new StringBuilder();
			// The size is shown only when type is 0; the date follows in either case, with
			// modifyTime scaled by 1000 to milliseconds for Date.
			if (localFileNode.type == 0L) {
				builder.append(CommonUtils.formatFileSize(localFileNode.countSize));
				builder.append("  ");
			}
			date.setTime(localFileNode.modifyTime * 1000L);
			builder.append(CommonUtils.FORMAT_MINUTE.format(date));
			String content = "";
			if(!album.isAutoUpload()){
				content = mContext.getString(R.string.album_phtot_del_unifile);
			}else{
				content = mContext.getString(R.string.del_unifile);
			}
			showSingleDeleteDialog(content, localFileNode.name, builder.toString(), localFileNode);
		}else{
			// Example: 2 or 3 files open the list dialog; 5 files open the single layout showing
			// the first file's name with the count 5 and an empty detail line.
			if(i > 3){
				String content = "";
				if(!album.isAutoUpload()){
					content = mContext.getString(R.string.album_phtot_del_multifile);
				}else{
					content = mContext.getString(R.string.del_multifile);
				}
				showSingleDeleteDialog(content, mContext.getString(R.string.total_files, fileNodeList.get(0).name, Integer.valueOf(i)), "", fileNodeList.get(0));
			}else{
				showMultiDeleteDialog(fileNodeList);
			}
		}
	}
	@SuppressLint("InflateParams")
	private void showSingleDeleteDialog(String dialog_invocation, String content, String file_size, final FileNode node) {
		View delete_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete, null);

		TextView dialog_title = (TextView) delete_view.findViewById(R.id.title);
		dialog_title.setText(dialog_invocation);

		TextView file_path = (TextView) delete_view.findViewById(R.id.txt);
		file_path.setText(content);
		
		TextView album_del_tip = (TextView) delete_view.findViewById(R.id.del_tip);
		album_del_tip.setText(R.string.album_phtot_del_tip_recycle);
		
		// Non-auto-upload albums hide the recycle tip.
		if (!album.isAutoUpload()){
			album_del_tip.setVisibility(View.GONE);
		}
		
		
		TextView file_size_text = (TextView) delete_view.findViewById(R.id.detail);
		if (("".equals(file_size))) {
			CommonUtils.setVisibilityIfChanged(file_size_text, View.GONE);
		} else {
			file_size_text.setText(file_size);
		}
		ImageView imageView = (ImageView) delete_view.findViewById(R.id.icon);
		// Auto-upload albums call displayThumb1 only when isThumbReady reports false and use the
		// default image otherwise; other albums set the default image and then call
		// displayThumb1WithOptions on the same view.
		if(album.isAutoUpload()){
			if (!ImageHelper.isThumbReady(node, 1)) {
				ImageHelper.displayThumb1(node, imageView, null);
			} else
				imageView.setImageResource(R.drawable.img_default);
		}else{
			imageView.setImageResource(R.drawable.img_default);
			ImageHelper.displayThumb1WithOptions(node, imageView, null, null);
		}
		
		// OK forwards to confirmListener; cancel only closes this dialog.
		delete_view.findViewById(R.id.btnOK).setOnClickListener(new SingleDeleteOkListener(this));

		delete_view.findViewById(R.id.btnCancel).setOnClickListener(new SingleDeleteCancelListener(this));

		// Kept in the dialog field so the button listeners can dismiss it.
		dialog = DialogFactory.createViewDialog(mContext, delete_view);
		dialog.show();
	}
	
	@SuppressLint("InflateParams")
	private void showMultiDeleteDialog(List<FileNode> fileNodeList) {

		// Reached only for 2 or 3 files.
		View delete_multi_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_delete_multi, null);
		TextView album_del_tip = (TextView) delete_multi_view.findViewById(R.id.del_tip);
		album_del_tip.setText(R.string.album_phtot_del_tip_recycle);
		String invocation_content = "";
		// The recycle tip shows only for auto-upload albums, and the title counts the files with
		// wording chosen by that same flag.
		if(!album.isAutoUpload()){
			album_del_tip.setVisibility(View.GONE);
			invocation_content = mContext.getString(R.string.album_phtot_del_two_or_three, fileNodeList.size());
		}else{
			invocation_content = mContext.getString(R.string.del_two_or_three, fileNodeList.size());
			album_del_tip.setVisibility(View.VISIBLE);
		}
		
		TextView dialog_title = (TextView) delete_multi_view.findViewById(R.id.title);
		dialog_title.setText(invocation_content);

		ListView listView = (ListView) delete_multi_view.findViewById(R.id.listView);
		// The adapter gets the full node list.
		listView.setAdapter(new DeleteDialogAdapter(mContext, fileNodeList));

		delete_multi_view.findViewById(R.id.btnOK).setOnClickListener(new MultiDeleteOkListener(this));

		delete_multi_view.findViewById(R.id.btnCancel).setOnClickListener(new MultiDeleteCancelListener(this));

		dialog = DialogFactory.createViewDialog(mContext, delete_multi_view);
		dialog.show();
	}

}
