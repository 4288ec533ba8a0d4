/*
 * Adds the tapped contact's email to the recipients, then resizes and refreshes the list, without
 * scrolling it.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class SendEmailRecipientAddListener implements View.OnClickListener {
    final SendEmailActivity activity;

    SendEmailRecipientAddListener(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SendEmailContactViewHolder holder = (SendEmailContactViewHolder) v.getTag();
        // A view without a holder tag is ignored.
        if (holder != null) {
            activity.emails.add(holder.contact.email);
            activity.updateListHeight();
            activity.emailAdapter.notifyDataSetChanged();
        }
    }
}
