/*
 * Builds and handles the contextual action bar for selecting album nodes, and shares its menu
 * items and selection state with AlbumNodeActivity through that activity's fields. In chooser mode
 * it shows a complete item that returns the selected nodes as the activity result. Otherwise it
 * shows a select-all item whose title flips between select-all and select-none. Clicks are told
 * apart by comparing titles with string resources, so the titles set here must match those checks.
 * Ending the action mode by any route runs the same finish logic.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Activity;
import android.content.Intent;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;

public final class AlbumActionModeCallback implements ActionMode.Callback {

	final AlbumNodeActivity activity;
	
	public AlbumActionModeCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        if (!activity.isChooser) {
            // The item is stored on the activity so the click handler and setSelectAllTitle can
            // retitle it later.
            activity.selectAllMenuItem = menu.add(activity.getString(R.string.file_box_op_select_all));
            activity.selectAllMenuItem.setTitle(activity.getString(R.string.file_box_op_select_all))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        } else {
            activity.completeMenuItem = menu.add(activity.getString(R.string.choose_complete));
            activity.completeMenuItem.setTitle(activity.getString(R.string.choose_complete))
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }
	
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed here.
        return false;
    }
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Items are matched by title because they are added without ids, so changing a title
        // resource changes which branch runs.
        if (item.getTitle().equals(activity.getString(R.string.choose_complete))) {
            finishSelection();
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_all))) {
            activity.selectAllMenuItem.setTitle(activity.getString(R.string.file_box_op_select_none));
            // Both toggle branches send the same action code 406323216; only the title differs, so
            // the activity's own selection state decides what the toggle does.
            activity.actionPerformed(406323216, new Object[0]);
        } else if (item.getTitle().equals(activity.getString(R.string.file_box_op_select_none))) {
            activity.selectAllMenuItem.setTitle(activity.getString(R.string.file_box_op_select_all));
            activity.actionPerformed(406323216, new Object[0]);
        }
        return true;
    }
	
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		finishSelection();
	}
	
	/**
	 * In chooser mode, an end driven by a key event only finishes the activity. Any other end
	 * returns the selected nodes before finishing. Outside chooser mode the nodes are reloaded and
	 * the action state is reset to 0.
	 */
	private void finishSelection() {
		if (activity.isChooser) {
			try {
				// 通过调用栈判断是否由按键事件触发
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				PrintStream ps = new PrintStream(baos);
				new Exception().printStackTrace(ps);
				if (baos.toString("utf-8").contains("dispatchKeyEvent")) {
					if (!activity.isChooser) {
						activity.setActionState(0);
					} else {
						activity.finish();
					}
				} else {
					final ArrayList<FileNode> selected = activity.getSelectedNodes();
					// 选择完毕之后通过Intent返回所选节点
					if (selected.size() > 0) {
						Intent intent = new Intent();
						// In onlyChoose mode the Intent carries no extras, but the nodes are still
						// cached through cacheNodes and RESULT_OK is still set.
						if (!activity.onlyChoose) {
							intent.putExtra("extra_selected_nodes", selected);
							intent.putExtra("select-img", selected);
						}
						AlbumNodeActivity.cacheNodes(selected);
						activity.setResult(Activity.RESULT_OK, intent);
					}
					if (!activity.isChooser) {
						activity.setActionState(0);
					} else {
						activity.finish();
					}
				}
			} catch (Exception e) {
			}
		} else {
			activity.loadNodes(false);
			activity.setActionState(0);
		}
	}
	
	public void setSelectAllTitle(String title) {
		// The null check covers calls in chooser mode or before onCreateActionMode, when this item
		// has not been created.
		if (activity.selectAllMenuItem != null) {
			activity.selectAllMenuItem.setTitle(title);
		}
	}
	
}
