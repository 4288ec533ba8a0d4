/*
 * Handles taps on a member row in the add-members list, reading the AlbumMemberAddViewHolder from
 * the view tag. Taps are ignored while the activity is busy or when the row has no holder.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.album.adapter.AlbumMemberAddViewHolder;
import com.qihoo.yunpan.album.model.CloudItem;

class AlbumMemberAddItemClickListener implements View.OnClickListener {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddItemClickListener(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumMemberAddViewHolder holder = (AlbumMemberAddViewHolder) view.getTag();
        if (this.activity.isBusy()) {
            return;
        }

        if (holder == null) {
            return;
        }

        CloudItem item = holder.member;
        // In mode 0 the first tap switches to mode 2 and selects that row. In mode 2 each tap
        // toggles the row's selection by fileId. Any other mode ignores the tap.
        if (this.activity.mode == 0) {
            this.activity.setMode(2);
            this.activity.memberAdapter.selectMember(item.fileId, item);
            this.activity.memberAdapter.notifyDataSetChanged();
            this.activity.refreshSelection();
        } else if (this.activity.mode == 2) {
            if (!activity.memberAdapter.isSelected(item.fileId)) {
                this.activity.memberAdapter.selectMember(item.fileId, item);
            } else {
                this.activity.memberAdapter.deselectMember(item.fileId);
            }
            this.activity.refreshSelection();
            this.activity.memberAdapter.notifyDataSetChanged();
        }
    }
}
