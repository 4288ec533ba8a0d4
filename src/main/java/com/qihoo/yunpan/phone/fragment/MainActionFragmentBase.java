package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;

/**
 * A tab with a multi-select action mode. The mode shows a title and a select-all button whose
 * state (0 select all, 2 select none) goes to onActionClick when pressed.
 */
public abstract class MainActionFragmentBase extends MainFragmentBase {

    private ActionMode actionMode;
    private MenuItem rightBtn;
    private int rightBtnState;

    /**
     * @return layout id of a custom view for the action mode, or 0 for none
     */
    public int onCreateActionMode() {
        return 0;
    }

    public void onActionClick(int actionType) {
    }

    public void onDestroyActionMode() {
    }

    /** Leaves multi-select; tabs that have one override it. */
    public void leaveSelectMode() {
    }

    /**
     * The button starts as select all (state 0) every time a mode is created. A custom view is
     * inflated only for a non-zero layout.
     */
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        actionMode = mode;
        int layout = onCreateActionMode();
        if (layout != 0) {
            mode.setCustomView(View.inflate(getActivity(), layout, null));
        }
        rightBtn = menu.add(Menu.NONE, R.id.action_selectall_toggle, Menu.NONE, R.string.file_box_op_select_all);
        rightBtn.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        rightBtnState = 0;
        return true;
    }

    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false: the menu is never changed after creation.
        return false;
    }

    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_selectall_toggle) {
            // Passes the state the button shows now. It changes only through
            // updateActionRightBtnTitle.
            onActionClick(rightBtnState);
            return true;
        }
        return false;
    }

    public void onDestroyActionMode(ActionMode mode) {
        // Cleared so that title updates after the mode ends do nothing.
        actionMode = null;
        rightBtn = null;
        onDestroyActionMode();
    }

    public void updateActionTitle(String title) {
        if (actionMode != null) {
            actionMode.setTitle(title);
        }
    }

    /**
     * @param state 0 offers select all, 2 offers select none
     */
    public void updateActionRightBtnTitle(int state) {
        // Kept even with no mode, but the next onCreateActionMode resets it to 0. Any value other
        // than 2 shows select all.
        rightBtnState = state;
        if (rightBtn != null) {
            rightBtn.setTitle(state == 2 ? R.string.file_box_op_select_none : R.string.file_box_op_select_all);
        }
    }

    public void callActionMode() {
        // Outside an ActivityBase nothing happens.
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).CallActionMode();
        }
    }

    public void finishActionMode() {
        if (getActivity() instanceof ActivityBase) {
            ((ActivityBase) getActivity()).finishActionMode();
        }
    }
}
