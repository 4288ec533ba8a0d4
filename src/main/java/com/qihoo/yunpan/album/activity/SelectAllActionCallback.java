/*
 * Runs the action mode for AlbumMemberAddActivity: onCreateActionMode adds one menu item titled
 * select-all, and each tap flips that title between select-all and select-none while handing the
 * same action code to the activity. The item's title is the only record of which state is showing,
 * so setItemTitle lets the activity reset it, and ending the mode reports back through
 * onActionModeDestroyed.
 */
package com.qihoo.yunpan.album.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class SelectAllActionCallback implements ActionMode.Callback {
	/**
	 * "全选"菜单项
	 */
	protected MenuItem selectAllItem;
	
	public SelectAllActionCallback(final AlbumMemberAddActivity newPar) { this.activity = newPar; }

	final AlbumMemberAddActivity activity;

	
	@Override
	public boolean onCreateActionMode(final ActionMode actionMode, final Menu menu) {
		this.selectAllItem = menu.add(this.activity.getString(R.string.file_box_op_select_all));
		this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_all)).setShowAsAction(1);
		return true;
	}

	/**
	 * Returns false because nothing in the menu is changed here; the title swap in
	 * onActionItemClicked already updates the item.
	 */
	@Override
	public boolean onPrepareActionMode(final ActionMode actionMode, final Menu menu) { return false; }

	@Override
	public boolean onActionItemClicked(final ActionMode actionMode, final MenuItem menuItem) {
		// Matching is by localized title text, so a tap on an item whose title equals neither
		// string changes nothing but still invalidates the mode and reports the click as handled.
		if (menuItem.getTitle().equals(this.activity.getString(R.string.file_box_op_select_all))) {
			this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_none));
			this.activity.actionPerformed(406323216);
		} else if (menuItem.getTitle().equals(this.activity.getString(R.string.file_box_op_select_none))) {
			this.selectAllItem.setTitle(this.activity.getString(R.string.file_box_op_select_all));
			this.activity.actionPerformed(406323216);
		}
		actionMode.invalidate();
		return true;
	}

	@Override
	public void onDestroyActionMode(final ActionMode actionMode) {
		this.activity.onActionModeDestroyed(false);
	}

	public void setItemTitle(final String itemTitle) {
		if (this.selectAllItem != null) this.selectAllItem.setTitle(itemTitle);
	}
}
