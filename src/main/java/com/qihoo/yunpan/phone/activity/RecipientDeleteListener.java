/*
 * Deletes a recipient when a row's delete button is tapped, then recomputes the list height and
 * refreshes the adapter.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class RecipientDeleteListener implements View.OnClickListener {
    final RecipientAdapter adapter;

    RecipientDeleteListener(RecipientAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        RecipientViewHolder holder = (RecipientViewHolder) v.getTag();
        if (holder != null) {
            // Removal goes by address value, not by row position.
            adapter.activity.emails.remove(holder.address);
            adapter.activity.updateListHeight();
            adapter.notifyDataSetChanged();
        }
    }
}
