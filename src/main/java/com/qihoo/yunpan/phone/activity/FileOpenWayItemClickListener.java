/*
 * Handles a row tap in the open-with chooser by marking that position as selected. The set-default
 * box and its label are enabled only if the activity says this option can be a default. Otherwise
 * the box is unchecked and disabled, so an earlier check cannot carry over to this option.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class FileOpenWayItemClickListener implements View.OnClickListener {
    final FileOpenWayActivity activity;

    FileOpenWayItemClickListener(FileOpenWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int index = ((FileOpenWayViewHolder) v.getTag()).position;
        this.activity.adapter.setSelectedPosition(index);
        OpenWayOption opt = (OpenWayOption) this.activity.adapter.getItem(index);
        if (this.activity.canSetDefault(opt)) {
            this.activity.setDefaultBox.setEnabled(true);
            this.activity.setDefaultLabel.setEnabled(true);
            return;
        }
        this.activity.setDefaultBox.setChecked(false);
        this.activity.setDefaultBox.setEnabled(false);
        this.activity.setDefaultLabel.setEnabled(false);
    }
}
