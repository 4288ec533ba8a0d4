/*
 * Row holder for a contact entry; the add listener reads the contact's email through this holder's
 * tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.TextView;

import com.qihoo.yunpan.core.beans.UserContactInfo;

/**
 * 移动端 联系人列表
 */
class SendEmailContactViewHolder {
    final SendEmailActivity activity;
    TextView label;
    UserContactInfo contact;

    SendEmailContactViewHolder(SendEmailActivity activity) {
        this.activity = activity;
    }
}
