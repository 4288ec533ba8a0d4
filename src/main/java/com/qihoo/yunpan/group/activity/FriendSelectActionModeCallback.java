/*
 * Supplies the action-mode menu of FriendSelectActivity: a single item whose title flips between
 * select all and select none. Clicks are matched by title text. Ending the mode calls back into
 * the activity with visibility animation 0.
 */
package com.qihoo.yunpan.group.activity;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpannew.R;

public final class FriendSelectActionModeCallback implements ActionMode.Callback {

	final FriendSelectActivity activity;

	public FriendSelectActionModeCallback(FriendSelectActivity activity) {
		super();
		this.activity = activity;
	}
	
	/**
	 * Kept so the title can be flipped on click and set from outside through setTitle; it is null
	 * until onCreateActionMode runs.
	 */
	protected MenuItem selectAllItem;

	@Override
	public boolean onCreateActionMode(com.actionbarsherlock.view.ActionMode mode,
			Menu menu) {
		selectAllItem = menu.add(activity.getString(R.string.file_box_op_select_all));
		selectAllItem.setTitle(activity.getString(R.string.file_box_op_select_all))
		.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareActionMode(
			com.actionbarsherlock.view.ActionMode mode, Menu menu) {
		// Returning false tells the action mode that nothing in the menu was changed here.
		return false;
	}

	@Override
	public boolean onActionItemClicked(
			com.actionbarsherlock.view.ActionMode mode, MenuItem item) {
		// The item is recognised by its current title, so a click acts only when the title matches
		// one of the two strings. Both branches send the same code 406323216; only the new title
		// differs.
		if (item.getTitle().equals(
				activity.getString(R.string.file_box_op_select_all))) {

			selectAllItem.setTitle(activity
					.getString(R.string.file_box_op_select_none));
			activity.actionPerformed(406323216);
		} else if (item.getTitle().equals(
				activity.getString(R.string.file_box_op_select_none))) {

			selectAllItem.setTitle(activity
					.getString(R.string.file_box_op_select_all));
			activity.actionPerformed(406323216);
		}
		mode.invalidate();
		return true;
	}

	@Override
	public void onDestroyActionMode(
			com.actionbarsherlock.view.ActionMode mode) {
		activity.setVisibilityAnimation(0);
	}
	
	/**
	 * Lets the activity set the item's title; the call is ignored before the menu exists.
	 */
	public void setTitle(String title) {
		if(selectAllItem != null) {
			selectAllItem.setTitle(title);
		}
	}
}
