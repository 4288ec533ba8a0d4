/*
 * Builds a BottomToolBar with white item text and chooses its items from the node. A group node
 * gets download, original image and save. A non-null ChatInfo with exactly one item gets only
 * save. Any other node gets download, share, original image and delete, but share is left out for
 * safe-box and mailbox nodes. Each item carries an action code, and the ActionListener passed in
 * is handed to the BottomToolBar.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.phone.widget.BottomMenuItem;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.safebox.core.SafeboxNode;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部工具栏菜单，按节点类型添加不同的菜单项
 */
public class ToolBarMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * 菜单栏
	 */
	private BottomToolBar toolBar;

	/**
	 * 事件监听
	 */
	private ActionListener actionListener;

	/**
	 * With no ChatInfo, the save-only branch can never be chosen.
	 */
	public ToolBarMenu(Context context, FileNode node, ActionListener action) {
		super(context);
		setupToolBar(context, node, action, null);
	}

	public ToolBarMenu(Context context, FileNode node, ActionListener action,
			ChatInfo group) {
		super(context);
		setupToolBar(context, node, action, group);
	}

	/**
	 * Each call adds a new BottomToolBar without removing any earlier one.
	 */
	public void setupToolBar(Context context, FileNode node,
			ActionListener action, ChatInfo group) {

		actionListener = action;
		toolBar = new BottomToolBar(this.getContext());

		toolBar.setBackgroundResource(R.drawable.gallery_bar_bg);

		toolBar.setItemBackground(R.drawable.tab_2_icon_bg);

		toolBar.setItemTextColor(Color.WHITE);
		toolBar.setPadding(0, 0, 0, 0);

		// The order of checks decides the branch. A group node gets the group items even when a
		// one-item ChatInfo is passed. node must be non-null, since it is read here before any
		// item is built.
		if (node.isGroupNode()) {
			this.addGroupItems(toolBar);
		} else if ((group != null) && (group.items.size() == 1)) {
			this.addSaveItem(toolBar);
		}else {
			this.addNodeItems(toolBar, node);
		}
		this.addView(toolBar);
	}

	private void addNodeItems(BottomToolBar toolBar, FileNode node) {

		List<BottomMenuItem> item = new ArrayList<BottomMenuItem>();

		item.add(new BottomMenuItem(getContext().getString(R.string.download),
				getResources().getDrawable(R.drawable.ic_img_download),
				412876802));

		// Safebox and mailbox nodes do not show the Share item
		if (!(node instanceof SafeboxNode) && !(node instanceof MailBoxNode)) {
			item.add(new BottomMenuItem(getContext().getString(R.string.share),
					getResources().getDrawable(R.drawable.ic_img_share),
					412876803));
		}

		item.add(new BottomMenuItem(getContext().getString(
				R.string.original_image), getResources().getDrawable(
				R.drawable.ic_img_origin), 412876801));

		item.add(new BottomMenuItem(getContext().getString(R.string.delete),
				getResources().getDrawable(R.drawable.ic_img_del),
				412876804));

		toolBar.setItems(item);
		toolBar.setActionListener(actionListener);
	}

	private void addGroupItems(BottomToolBar toolBar) {

		List<BottomMenuItem> item = new ArrayList<BottomMenuItem>();

		item.add(new BottomMenuItem(getContext().getString(R.string.download),
				getResources().getDrawable(R.drawable.ic_img_download),
				412876802));

		item.add(new BottomMenuItem(getContext().getString(
				R.string.original_image), getResources().getDrawable(
				R.drawable.ic_img_origin), 412876801));

		item.add(new BottomMenuItem(getContext().getString(
				R.string.group_save), getResources().getDrawable(
				R.drawable.ic_img_save), 412876806));

		toolBar.setItems(item);
		toolBar.setActionListener(actionListener);
	}

	private void addSaveItem(BottomToolBar toolBar) {

		List<BottomMenuItem> item = new ArrayList<BottomMenuItem>();

		// This save action code differs from the one in addGroupItems, so the listener receives a
		// different code for each case.
		item.add(new BottomMenuItem(getContext().getString(
				R.string.group_save), getResources().getDrawable(
				R.drawable.ic_img_save), 412876816));

		toolBar.setItems(item);
		toolBar.setActionListener(actionListener);
	}

	/**
	 * Does nothing. Item actions are wired only through toolBar.setActionListener in the add
	 * methods.
	 */
	@Override
	public void onClick(View v) {
	}
}
