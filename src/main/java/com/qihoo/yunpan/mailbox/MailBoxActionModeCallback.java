/*
 * Relays every action-mode callback from the ActionBarSherlock bar to the host activity's current
 * fragment, which owns the multi-select menu. When no fragment is set, create and prepare return
 * false and clicks report the item as unhandled.
 */
package com.qihoo.yunpan.mailbox;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * 多选框的事件
 * 
 * */
public final class MailBoxActionModeCallback implements ActionMode.Callback {
	final MailBoxFileListActivity hostActivity;

	public MailBoxActionModeCallback(MailBoxFileListActivity hostActivity) {
		this.hostActivity = hostActivity;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// The fragment is read on each call rather than cached, so a fragment set later still
		// receives the events.
		if (hostActivity.fragment != null) {
			return hostActivity.fragment.onCreateActionMode(mode, menu);
		}
		return false;
	}

	// Called each time the action mode is shown.
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		if (hostActivity.fragment != null) {
			return hostActivity.fragment.onPrepareActionMode(mode, menu);
		}
		return false;
	}

	// Called when the user selects a contextual menu item
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (hostActivity.fragment != null) {
			return hostActivity.fragment.onActionItemClicked(mode, item);
		}
		return false;
	}

	// Called when the user exits the action mode
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if (hostActivity.fragment != null) {
			hostActivity.fragment.onDestroyActionMode(mode);
		}
	}

	/**
	 * Not part of ActionMode.Callback; it lets callers set the action-mode title through the same
	 * fragment lookup.
	 */
	public void updateActionTitle(String title) {
		if (hostActivity.fragment != null) {
			hostActivity.fragment.updateActionTitle(title);
		}
	}
}
