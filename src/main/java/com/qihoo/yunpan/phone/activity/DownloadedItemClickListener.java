/*
 * Handles a tap on a downloaded-list row, reading the row's position from the status field of the
 * RowHolder tag. Outside selection mode, the tap turns selection mode on and selects the row. In
 * selection mode, an unselected row gets selected. An already-selected row is not deselected;
 * instead an event is dispatched to the node manager.
 */
package com.qihoo.yunpan.phone.activity;

import android.database.Cursor;
import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.RowHolder;

class DownloadedItemClickListener implements View.OnClickListener {
    final DownloadedListActivity activity;

    DownloadedItemClickListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int p = ((RowHolder) v.getTag()).status;
        // A position at or beyond the adapter's count is ignored.
        if (p < this.activity.adapter.getCount()) {
            Cursor cursor = (Cursor) this.activity.adapter.getItem(p);
            // The cursor row gives the id in column 0, the gcid in column 4 and the file name in
            // column 14.
            long id = cursor.getLong(0);
            String fileName = cursor.getString(14);
            String gcid = cursor.getString(4);
            if (this.activity.adapter.isSelectionMode()) {
                if (this.activity.adapter.getSelectedIds().contains(Long.valueOf(id))) {
                    this.activity.manager.getNodeManager().dispatch(281804802, new Object[0]);
                    return;
                }
                this.activity.adapter.toggleSelection(Long.valueOf(id), fileName, gcid);
                this.activity.adapter.notifyDataSetChanged();
                this.activity.refreshSelection();
                return;
            }
            DownloadedListActivity.setSelectionMode(this.activity, true);
            this.activity.adapter.toggleSelection(Long.valueOf(id), fileName, gcid);
            this.activity.adapter.notifyDataSetChanged();
            this.activity.refreshSelection();
        }
    }
}
