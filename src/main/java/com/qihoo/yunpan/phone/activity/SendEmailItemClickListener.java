package com.qihoo.yunpan.phone.activity;

import android.view.View;

/**
 * 删除一个收件人: the tapped row's holder names the address.
 */
class SendEmailItemClickListener implements View.OnClickListener {
    final SendEmailActivity activity;

    SendEmailItemClickListener(SendEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rows without a holder tag are ignored.
        RecipientViewHolder holder = (RecipientViewHolder) v.getTag();
        if (holder != null) {
            activity.emails.remove(holder.address);
            // The list height is recomputed from the shorter list before the adapter redraws.
            activity.updateListHeight();
            activity.emailAdapter.notifyDataSetChanged();
        }
    }
}
