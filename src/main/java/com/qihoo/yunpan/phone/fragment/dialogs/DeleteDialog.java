/*
 * Confirms and starts deletion of a list of file nodes. start() shows a toast and stops when the
 * list is empty or the network is offline. Otherwise it checks root-level nodes against two
 * special folder names: a match raises a bottom warning dialog, and no match shows a plain
 * confirmation dialog. Every confirming button leads into confirmListener, which shows a progress
 * dialog and sends the node ids to the favorite manager. The close buttons dismiss the shared
 * dialog field and set it to null.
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
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.adapter.DeleteDialogAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.TextWithDrawable;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class DeleteDialog extends NodeListOperation {
	/**
	 * The confirmation dialog now shown. Each show method sets it, the OK listeners hand it to
	 * confirmListener to be dismissed, and the close listeners null it.
	 */
	Dialog dialog;
	final DialogInterface.OnClickListener confirmListener = new DeleteConfirmListener(this);
	/**
	 * Given to the progress dialog that confirmListener raises while the delete runs.
	 */
	DialogInterface.OnClickListener cancelListener = new DeleteTaskCancelListener(this);
	CancelToken task = new CancelToken();
	
	public DeleteDialog(Context context, List<FileNode> tree)
	{
		this(context, tree, null);
	}
	
	public DeleteDialog(Context context, FileNode node)
	{
		// A single node is wrapped in a one-element list, so every path works on lists.
		this(context, wrapInList(node));
	}
	
	@Override
	public void start()
	{
		List<FileNode> tree = getTarget();
		if (tree.size() == 0)
		{
			CommonUtils.showToastRes(mContext, R.string.favorite_del_nums_no);
		}
		else
		{
			// The network check comes before any dialog, so when offline the user gets only a
			// toast.
			if (NetworkMonitor.isConnected(mContext))
			{			
				for (FileNode node : tree) {
					// The loop stops at the first node that is nameless or matches a special
					// folder. A nameless node ends start() with no dialog or toast.
					if (node.name == null)
						return;
					else if ("0".equals(node.pid)) {
						if (node.name.contains(mContext.getString(R.string.autobackup_folder_default))) {
							// The text after the first dash fills the second placeholder: a name
							// A-B gives B. With no dash, indexOf gives -1, the +1 makes it 0, and
							// the whole name is used.
							String name = node.name.substring(node.name.indexOf("-")+1, node.name.length());
							// The names are wrapped in font tags and parsed by Html.fromHtml, so
							// they show in red inside the warning.
							showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_aoto_backup, "<font color=#c33636>" + node.name + "</font>", "<font color=#c33636>" + name + "</font>")));
							return;
						} else if (node.name.contains(mContext.getString(R.string.df_browser))) {
							showWarningDialog(Html.fromHtml(mContext.getString(R.string.del_save, "<font color=#c33636>" + node.name + "</font>")));
							return;
						}
					}
				}
				showDeleteDialog(mContext.getString(R.string.del_unifile));
			}
			else
			{
				CommonUtils.showToastRes(mContext, R.string.network_disabled);
			}
		}
	}
	
	private static List<FileNode> wrapInList(FileNode node)
	{
		ArrayList<FileNode> nodes = new ArrayList<FileNode>();
		nodes.add(node);
		return nodes;
	}

	public DeleteDialog(Context context, List<FileNode> tree,
			OperationCallback operation) {
		super(context, tree, operation);
	}

	/**
	 * Builds a confirmation from the favorite text-delete layout. Its OK goes to confirmListener
	 * and its close button clears the dialog field.
	 */
	private void showFavoriteDeleteDialog()
	{
		View view;
		LayoutInflater inflater;
		
		inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.dialog_favorite_text_delete, null);
		view.findViewById(R.id.btnOK).setOnClickListener(new FavoriteOkListener(this));
		view.findViewById(R.id.btnCancel).setOnClickListener(new FavoriteCloseListener(this));
		dialog = DialogFactory.createViewDialog(mContext, view);
		dialog.show();
	}
	
	private void showWarningDialog(Spanned message) {
		// This local Dialog shadows the field, so the warning is never stored in dialog. Its two
		// listeners carry it themselves, and the OK one hands it to confirmListener to be
		// dismissed.
		final Dialog dialog = new Dialog(mContext, R.style.menuUploadDialog);
		final View view;
		final LayoutInflater inflater;
		inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.dialog_double_warning, null);
		TextView msg = (TextView) view.findViewById(R.id.message);
		msg.setText(message);
		((TextWithDrawable) view.findViewById(R.id.btnOK)).setOnClickListener(new WarningOkListener(this, dialog));
		((TextWithDrawable) view.findViewById(R.id.btnCancel)).setOnClickListener(new WarningCancelListener(this, dialog));
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		DialogFactory.setBottomWindow(dialog);
		dialog.show();
	}

	private void showDeleteDialog(String title) {
		View view;
		LayoutInflater inflater;
		inflater = LayoutInflater.from(mContext);
		// The shared delete layout is reused with every part hidden except the title and the
		// buttons.
		view = inflater.inflate(R.layout.dialog_delete, null);
		((TextView) view.findViewById(R.id.title)).setText(title);
		((TextView) view.findViewById(R.id.txt)).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.del_tip)).setVisibility(View.GONE);
		view.findViewById(R.id.delete_layout).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.detail)).setVisibility(View.GONE);
		((ImageView) view.findViewById(R.id.icon)).setVisibility(View.GONE);
		view.findViewById(R.id.btnOK).setOnClickListener(new DeleteOkListener(this));
		view.findViewById(R.id.btnCancel).setOnClickListener(new DeleteCloseListener(this));
		dialog = DialogFactory.createViewDialog(mContext, view);
		dialog.show();
	}

	
	/**
	 * The title carries the node count; for 3 nodes the placeholder gets 3. The list view shows
	 * each node through DeleteDialogAdapter.
	 */
	private void showMultiDeleteDialog(List<FileNode> tree)
	{
		View view;
		LayoutInflater inflater;
		inflater = LayoutInflater.from(mContext);
		view = inflater.inflate(R.layout.dialog_delete_multi, null);
		((TextView)view.findViewById(R.id.title)).setText(mContext.getString(R.string.del_two_or_three, Integer.valueOf(tree.size())));
		((ListView)view.findViewById(R.id.listView)).setAdapter(new DeleteDialogAdapter(mContext, tree));
		view.findViewById(R.id.btnOK).setOnClickListener(new MultiDeleteOkListener(this));
		view.findViewById(R.id.btnCancel).setOnClickListener(new MultiDeleteCloseListener(this));
		dialog = DialogFactory.createViewDialog(mContext, view);
		dialog.show();
	}
	

}
