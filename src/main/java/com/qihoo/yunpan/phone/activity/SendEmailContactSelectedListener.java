/*
 * Adds a picked contact's address to the recipients, resizes and refreshes the list, then scrolls
 * to the new last row after 200 ms.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.widget.ContactSelectListener;

/**
 * 移动端 联系人选择
 */
class SendEmailContactSelectedListener implements ContactSelectListener {
    final SendEmailActivity activity;

    SendEmailContactSelectedListener(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onContactSelected(String email) {
        // The address is added even if it is already in the list.
        activity.emails.add(email);
        activity.updateListHeight();
        activity.emailAdapter.notifyDataSetChanged();
        activity.emailList.postDelayed(new SendEmailScrollToLastRunnable(this), 200L);
    }
}
