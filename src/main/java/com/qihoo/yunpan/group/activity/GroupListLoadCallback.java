/*
 * Applies the result of a group list load to its GroupListView. It ends the pull-refresh and
 * clears the auto-refresh flag, then shows the grid with the new data, or the empty state when no
 * groups came back. A failure shows an error instead.
 */
package com.qihoo.yunpan.group.activity;

import java.util.ArrayList;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupListLoadCallback implements SimpleTaskCallback {
    final GroupListView owner;

    GroupListLoadCallback(GroupListView owner) {
        this.owner = owner;
    }

    @Override
    public Object taskFinished(Object result) {

        owner.finishRefreshDelayed();
        owner.autoRefresh = false;
        ArrayList<GroupInfo2> params = new ArrayList<GroupInfo2>();
        // The task result wraps the groups as the first element of an outer list.
        params = (ArrayList<GroupInfo2>) ((ArrayList) result).get(0);
        if (!params.isEmpty()) {
            owner.showState(GroupListViewState.Grid);
            owner.adapter.setData(params);
            if (owner.lastSelected != null) {
                owner.adapter.notifyDataSetChanged();
                // Restores the earlier scroll spot at row lastSelected.second plus one, offset
                // scrollPosition pixels from the top; for example, second 4 selects row 5.
                owner.listView.setSelectionFromTop(owner.lastSelected.second + 1, owner.scrollPosition);
            }
        } else {
            owner.showState(GroupListViewState.Empty);
        }

        return null;
    }

    @Override
    public Object taskFailed(Object result) {
        owner.autoRefresh = false;
        owner.finishRefreshDelayed();
        owner.showError(result);
        return true;
    }
}
